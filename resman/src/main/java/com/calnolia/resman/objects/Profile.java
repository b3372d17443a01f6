/*
 * Groups one name, address, phone and email into a single record, rendered by ObjectUtil.toJson.
 * Unlike Contact, it holds a single phone and email rather than lists.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Profile extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private Name name;
	private Address address;
	private Phone phone;
	private Email email;

	public Profile() {
		super();
	}

	/**
	 * The id stays null because CommonObject's no-argument constructor runs implicitly, so set it
	 * with setId when needed.
	 */
	public Profile(Name name,
					Address address,
					Phone phone,
					Email email) {
		this.setName(name);
		this.setAddress(address);
		this.setPhone(phone);
		this.setEmail(email);
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	public Name getName() {
		return name;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	public Email getEmail() {
		return email;
	}

	public void setEmail(Email email) {
		this.email = email;
	}
}
