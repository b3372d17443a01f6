/*
 * An email address value with a primary flag and the inherited id, rendered by ObjectUtil.toJson.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Email extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String value;
	private Boolean primary;

	public Email() {
		super();
	}

	/**
	 * Defaults to a null id, an empty value and primary set to false.
	 */
	public Email(boolean initValues) {
		this(null,"",false);
	}

	public Email(Long id) {
		super(id);
	}

	/**
	 * Delegates with primary set to false, so an email built with two arguments is never marked
	 * primary.
	 */
	public Email(Long id,
				String value) {
		this(id,value,false);
	}

	public Email(Long id,
				String value,
				Boolean primary) {
		super(id);
		this.setValue(value);
		this.setPrimary(primary);
	}

	public Email applyValue(String value) {
		this.setValue(value);
		return this;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * Copies the id, the value and the primary flag into a new Email.
	 */
	public Object clone() {
		return new Email(this.getId(),
						this.getValue(),
						this.getPrimary());
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Boolean getPrimary() {
		return primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}
}
