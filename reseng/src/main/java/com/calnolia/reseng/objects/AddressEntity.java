/*
 * An Address subtype marked as a JAXB root element and Serializable. Each apply method sets one
 * field and returns this typed as AddressEntity, so chained calls keep the subtype.
 */
package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.Address;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AddressEntity extends Address implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public AddressEntity() {
		super();
	}
	
	/**
	 * Copies the seven fields from any Address into a new instance; a null address throws
	 * NullPointerException.
	 */
	public AddressEntity(Address address) {
		super(address.getAddress1(), address.getAddress2(), address.getCity(),
			  address.getStateProvince(), address.getZipcode(), address.getCountry(),
			  address.getPoBox());
	}
	
	/**
	 * Returning AddressEntity lets calls such as new AddressEntity().applyCity(c).applyZipcode(z)
	 * stay typed as AddressEntity.
	 */
	@Override
	public AddressEntity applyAddress1(String address1) {
		this.setAddress1(address1);
		return this;
	}
	
	@Override
	public AddressEntity applyAddress2(String address2) {
		this.setAddress2(address2);
		return this;
	}
	
	@Override
	public AddressEntity applyCity(String city) {
		this.setCity(city);
		return this;
	}
	
	@Override
	public AddressEntity applyStateProvince(String stateProvince) {
		this.setStateProvince(stateProvince);
		return this;
	}
	
	@Override
	public AddressEntity applyZipcode(String zipcode) {
		this.setZipcode(zipcode);
		return this;
	}
	
	@Override
	public AddressEntity applyCountry(String country) {
		this.setCountry(country);
		return this;
	}
	
	@Override
	public AddressEntity applyPoBox(String poBox) {
		this.setPoBox(poBox);
		return this;
	}
}
