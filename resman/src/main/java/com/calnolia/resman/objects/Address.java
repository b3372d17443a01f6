/*
 * A postal address held as seven string fields. Values are set through the all-fields constructor,
 * through the setters, or through apply methods that set one field and return the same object so
 * calls can be chained. It extends CommonObject for its id, and toString renders it with
 * ObjectUtil.toJson.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Address extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String address1;
	private String address2;
	private String city;
	private String stateProvince;
	private String zipcode;
	private String country;
	private String poBox;

	public Address() {
		super();
	}

	/**
	 * Builds an address whose seven fields are empty strings rather than null, whatever the flag's
	 * value. The id stays null.
	 */
	public Address(boolean initValues) {
		this("","","","","","","");
	}

	/**
	 * The id is left null because CommonObject's no-argument constructor runs implicitly, so
	 * callers that need an id call setId afterwards, as clone does.
	 */
	public Address(String address1,
					String address2,
					String city,
					String stateProvince,
					String zipcode,
					String country,
					String poBox) {
		this.setAddress1(address1);
		this.setAddress2(address2);
		this.setCity(city);
		this.setStateProvince(stateProvince);
		this.setZipcode(zipcode);
		this.setCountry(country);
		this.setPoBox(poBox);
	}

	/**
	 * Sets one field and returns this so calls chain, for example new
	 * Address(true).applyCity(c).applyCountry(k).
	 */
	public Address applyAddress1(String address1) {
		this.setAddress1(address1);
		return this;
	}

	public Address applyAddress2(String address2) {
		this.setAddress2(address2);
		return this;
	}

	public Address applyCity(String city) {
		this.setCity(city);
		return this;
	}

	public Address applyStateProvince(String stateProvince) {
		this.setStateProvince(stateProvince);
		return this;
	}

	public Address applyZipcode(String zipcode) {
		this.setZipcode(zipcode);
		return this;
	}

	public Address applyCountry(String country) {
		this.setCountry(country);
		return this;
	}

	public Address applyPoBox(String poBox) {
		this.setPoBox(poBox);
		return this;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * The seven-argument constructor takes no id, so the id is copied in a separate step; without
	 * that line the copy would have a null id. Strings are immutable, so sharing them with the
	 * copy cannot let one object change the other.
	 */
	public Object clone() {
		Address output = new Address(this.getAddress1(),
							this.getAddress2(),
							this.getCity(),
							this.getStateProvince(),
							this.getZipcode(),
							this.getCountry(),
							this.getPoBox());
		output.setId(this.getId());
		return output;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStateProvince() {
		return stateProvince;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPoBox() {
		return poBox;
	}

	public void setPoBox(String poBox) {
		this.poBox = poBox;
	}
}
