/*
 * Holds a person's name parts and joins them into one display string in a chosen order through
 * formatName. Parts may be null or blank: formatting skips them and falls back to "Name Unknown"
 * when nothing is left.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Name extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String first;
	private String middle;
	private String last;
	private String suffix;

	/**
	 * Unlike the boolean constructor, this leaves every part null.
	 */
	public Name() {
		this(null,null,null);
	}
	
	/**
	 * The flag's value is never read: all four parts become empty strings.
	 */
	public Name(boolean initValues) {
		this("","","","");
	}

	public Name(String first, String middle, String last) {
		this(first,middle,last,null);
	}
	
	public Name(String first,
				String middle,
				String last,
				String suffix) {
		this.setFirst(first);
		this.setMiddle(middle);
		this.setLast(last);
		this.setSuffix(suffix);
	}
	
	public Name applyFirst(String first) {
		this.setFirst(first);
		return this;
	}
	
	public Name applyMiddle(String middle) {
		this.setMiddle(middle);
		return this;
	}
	
	public Name applyLast(String last) {
		this.setLast(last);
		return this;
	}
	
	public Name applySuffix(String suffix) {
		this.setSuffix(suffix);
		return this;
	}
	
	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}
	
	/**
	 * FIRST_LAST is the default, so the middle name and suffix are left out.
	 */
	public String formatName() {
		String output = this.formatName(NameFormat.FIRST_LAST);
		return output;
	}
	
	/**
	 * Each branch appends the non-blank parts. A part placed after the first is preceded by a
	 * space, and the first name after a last name is preceded by a comma and a space. For first
	 * "Ann", middle "Lee" and last "Smith", FIRST_MIDDLE_LAST gives "Ann Lee Smith" and
	 * LAST_FIRST_MIDDLE gives "Smith, Ann Lee". No branch reads the suffix. Any other format,
	 * including null, leaves the output empty.
	 */
	public String formatName(NameFormat format) {
		String output = "";
		
		if(format==NameFormat.FIRST_LAST) {
			output += (this.getFirst()!=null && !this.getFirst().trim().isEmpty() ? this.getFirst() : "");
			output += (this.getLast()!=null && !this.getLast().trim().isEmpty() ? " " + this.getLast() : "");
		} else if(format==NameFormat.FIRST_MIDDLE_LAST) {
			output += (this.getFirst()!=null && !this.getFirst().trim().isEmpty() ? this.getFirst() : "");
			output += (this.getMiddle()!=null && !this.getMiddle().trim().isEmpty() ? " " + this.getMiddle() : "");
			output += (this.getLast()!=null && !this.getLast().trim().isEmpty() ? " " + this.getLast() : "");
		} else if(format==NameFormat.LAST_FIRST) {
			output += (this.getLast()!=null && !this.getLast().trim().isEmpty() ? this.getLast() : "");
			output += (this.getFirst()!=null && !this.getFirst().trim().isEmpty() ? (this.getLast()!=null && this.getFirst()!=null ? ", " + this.getFirst() : "") : "");
		} else if(format==NameFormat.LAST_FIRST_MIDDLE) {
			output += (this.getLast()!=null && !this.getLast().trim().isEmpty() ? this.getLast() : "");
			output += (this.getFirst()!=null && !this.getFirst().trim().isEmpty() ? (this.getLast()!=null && this.getFirst()!=null ? ", " + this.getFirst() : "") : "");
			output += (this.getMiddle()!=null && !this.getMiddle().trim().isEmpty() ? " " + this.getMiddle() : "");
		}
		
		// An empty or whitespace-only result becomes "Name Unknown". Otherwise the string is
		// trimmed, so spaces at the start of the first part or the end of the last part are
		// dropped.
		if(output.trim().isEmpty()) output = "Name Unknown";
		
		return output.trim();
	}
	
	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
