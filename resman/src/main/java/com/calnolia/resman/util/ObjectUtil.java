/*
 * Builds indented XML-style text by string concatenation and turns CommonObjects into JSON with
 * Gson. Every element starts with "\n\t", and nested text has each "\n\t" changed to "\n\t\t", so
 * output from one call placed inside another moves one tab deeper. The overloads differ in whether
 * they write type attributes, wrap each collection item in its own element, and write anything at
 * all for a null input.
 */
package com.calnolia.resman.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnolia.resman.objects.CommonObject;

import java.util.Collection;
import java.util.SortedMap;

public class ObjectUtil {

	/**
	 * Same as the five-argument form with inline false.
	 */
	public static String toXML(String name, String subname, String type, Collection<?> value) {
		return toXML(name, subname, type, value, false);
	}
	/**
	 * Each non-null item becomes a subname element carrying the type attribute, and the outer
	 * element carries it too. With values [1], name "l", subname "i", type "t" and inline false,
	 * the result is "\n\t<l type=\"t\">\n\t\t<i type=\"t\">1\n\t\t</i>\n\t</l>". A null or empty
	 * collection still writes the empty outer element.
	 */
	public static String toXML(String name, String subname, String type, Collection<?> value, boolean inline) {
		String output = "";
		String item = "";
		if(value != null) for(Object obj : value) if(obj != null) item += "\n\t<" + subname + " type=\"" + type + "\">" + obj.toString().replace("\n\t", "\n\t\t") + (inline ? "" : "\n\t") + "</" + subname + ">";
		output += "\n\t<" + name + " type=\"" + type + "\">" + item.replace("\n\t", "\n\t\t") + "\n\t</" + name + ">";
		return output;
	}
	
	public static String toXML(String name, Collection<?> value) {
		return toXML(name, value, false);
	}
	/**
	 * Item texts are joined directly with no wrapper per item. A null collection still writes the
	 * empty outer element.
	 */
	public static String toXML(String name, Collection<?> value, boolean inline) {
		String output = "";
		String item = "";
		if(value != null) for(Object obj : value) if(obj != null) item += obj.toString();
		output += "\n\t<" + name + ">" + item.replace("\n\t", "\n\t\t") + "\n\t</" + name + ">";
		return output;
	}
	
	public static String toXML(String name, String subname, Collection<?> value) {
		return toXML(name, subname, value, false);
	}
	/**
	 * Unlike the typed form, a null collection returns an empty string rather than an empty
	 * element.
	 */
	public static String toXML(String name, String subname, Collection<?> value, boolean inline) {
		String output = "";
		String item = "";
		if(value != null) {
			for(Object obj : value) {
				if(obj != null) item += "\n\t<" + subname + ">" + obj.toString().replace("\n\t", "\n\t\t") + (inline ? "" : "\n\t") + "</" + subname + ">";
			}
			output += "\n\t<" + name + ">" + item.replace("\n\t", "\n\t\t")  + "\n\t</" + name + ">";
		}
		return output;
	}
	
	/**
	 * The type argument comes after the collection here and is written only on the item elements;
	 * the outer element has none. A null collection gives an empty string.
	 */
	public static String toXML(String name, String subname, Collection<?> value, String type, boolean inline) {
		String output = "";
		String item = "";
		if(value != null) {
			for(Object obj : value) {
				if(obj != null) item += "\n\t<" + subname + " type=\"" + type + "\">" + obj.toString().replace("\n\t", "\n\t\t") + (inline ? "" : "\n\t") + "</" + subname + ">";
			}
			output += "\n\t<" + name + ">" + item.replace("\n\t", "\n\t\t")  + "\n\t</" + name + ">";
		}
		return output;
	}
	
	public static String toXML(String name, String subname, SortedMap<String, ?> value) {
		return toXML(name, subname, value, false);
	}
	/**
	 * Keys are visited in the map's sorted order, and each key becomes the type attribute of its
	 * item. Entries with null values are skipped.
	 */
	public static String toXML(String name, String subname, SortedMap<String, ?> value, boolean inline) {
		String output = "";
		String item = "";
		if(value != null) {
			for(String key : value.keySet()) {
				if(value.get(key) != null) item += "\n\t<" + subname + " type=\"" + key + "\">" + value.get(key).toString().replace("\n\t", "\n\t\t") + (inline ? "" : "\n\t")  + "</" + subname + ">";
			}
			output += "\n\t<" + name + ">" + item.replace("\n\t", "\n\t\t")  + "\n\t</" + name + ">";
		}
		return output;
	}
	
	/**
	 * Chosen by the argument's static type. The object's text is indented one level deeper, and
	 * the closing tag goes on its own line; null gives an empty string.
	 */
	public static String toXML(String name, CommonObject value) {
		String output = "";
		
		if(value != null)  output += "\n\t<" + name + ">" + value.toString().replace("\n\t", "\n\t\t") + "\n\t</" + name + ">";
		return output;
	}
	
	/**
	 * Writes a one-line element with the value's text as it is, with no re-indenting;
	 * Vessel.toString uses this form for its scalar fields. Null gives an empty string.
	 */
	public static String toXML(String name, Object value) {
		String output = "";
		if(value != null)  output += "\n\t<" + name + ">" + value.toString() + "</" + name + ">";
		return output;
	}
	
	/**
	 * Adds a type attribute, re-indents the content and puts the closing tag on its own line.
	 */
	public static String toXML(String name, String type, Object value) {
		String output = "";
		if(value != null)  output += "\n\t<" + name + " type=\"" + type + "\">" + value.toString().replace("\n\t", "\n\t\t") + "\n\t</" + name + ">";
		return output;
	}
	public static <T extends CommonObject> String toJson(T obj) {
		return toJson(obj, true);
	}

	public static <T extends CommonObject> String toJson(Collection<T> collection) {
		return toJson(collection, true);
	}

	/**
	 * A new Gson is built on every call. Pretty printing adds line breaks and indentation to the
	 * JSON.
	 */
	public static <T extends CommonObject> String toJson(T obj, boolean prettyPrint) {
		String output = "";
		
		if(!prettyPrint) {
			Gson gson = new Gson();
			output = gson.toJson(obj);
		}
		else {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			output = gson.toJson(obj);
		}
		
		return output;
	}
	

	/**
	 * Same as the single-object form, but serializes the whole collection as one JSON array.
	 */
	public static <T extends CommonObject> String toJson(Collection<T> collection, boolean prettyPrint) {
		String output = "";
		
		if(!prettyPrint) {
			Gson gson = new Gson();
			output = gson.toJson(collection);
		}
		else {
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			output = gson.toJson(collection);
		}
		
		return output;
	}
}
