/*
 * A labelled setting whose value may be any object, with the inherited id. It implements neither
 * Cloneable nor a clone method.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Preference extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String label;
	/**
	 * This is typed as Object, so callers cast it when reading. Java serialization of a Preference
	 * fails with NotSerializableException if the held value is not Serializable.
	 */
	private Object value;

	public Preference() {
		super();
	}

	public Preference(Long id,
					String label,
					Object value) {
		super(id);
		this.setLabel(label);
		this.setValue(value);
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
