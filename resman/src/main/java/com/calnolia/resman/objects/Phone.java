/*
 * Holds one phone number as a raw string, together with its PhoneType and a primary flag.
 * formatPhoneNumber() with no argument delegates to the one-argument form with a fixed pattern.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Phone extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String value;
	private PhoneType type;
	private Boolean primary;

	public Phone() {
		super();
	}
	
	/**
	 * The flag's value is never read: the result is an empty BUSINESS number that is not primary.
	 */
	public Phone(boolean initValues) {
		this(null,"",PhoneType.BUSINESS,false);
	}

	public Phone(Long id) {
		super(id);
	}
	
	/**
	 * Sets primary to false; the three-argument Location.addPhoneNumber relies on this.
	 */
	public Phone(Long id,
			String value,
			PhoneType type) {
		this(id,value,type,false);
	}

	public Phone(Long id,
				String value,
				PhoneType type,
				Boolean primary) {
		super(id);
		this.setValue(value);
		this.setType(type);
		this.setPrimary(primary);
	}
	
	public Phone applyValue(String value) {
		this.setValue(value);
		return this;
	}
	
	public Phone applyType(PhoneType type) {
		this.setType(type);
		return this;
	}
	
	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}
	
	public String formatPhoneNumber() {
		String output = this.formatPhoneNumber("(999) 999-9999");
		return output;
	}
	
	public String formatPhoneNumber(String format) {
		String output = this.getValue();
		return output;
	}
	
	/**
	 * Builds a new Phone from the id, value, type and primary through the four-argument
	 * constructor. The id, value and primary are held as immutable Long, String and Boolean
	 * objects, so the copy has no changeable state in those fields that it shares with the
	 * original.
	 */
	public Object clone() {
		return new Phone(this.getId(),
						this.getValue(),
						this.getType(),
						this.getPrimary());
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public PhoneType getType() {
		return type;
	}

	public void setType(PhoneType type) {
		this.type = type;
	}

	public Boolean getPrimary() {
		return primary;
	}

	public void setPrimary(Boolean primary) {
		this.primary = primary;
	}
}
