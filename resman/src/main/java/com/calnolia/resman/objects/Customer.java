/*
 * A Contact with a customer id, a Discount and a blacklist flag. Each inherited apply and add
 * method is overridden only to call the Contact version and return this typed as Customer. That
 * way a chain such as applyName(...).applyDiscount(...) keeps compiling. The all-fields
 * constructor passes the contact parts to Contact and then sets the three customer fields.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class Customer extends Contact implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private Long customerId;
	private Discount discount;
	private Boolean blackListed;

	public Customer() {
		super();
	}

	/**
	 * Defaults are a null id and customer id, a default name and address, empty lists and notes, a
	 * default Discount and blackListed set to false.
	 */
	public Customer(boolean initValues) {
		this(null,null,new Name(initValues),new Address(initValues),new LinkedList<Phone>(),new LinkedList<Email>(),"",new Discount(initValues),false);
	}

	public Customer(Long id) {
		super(id);
	}

	/**
	 * The argument order puts customerId second, straight after id, while discount and blackListed
	 * come last. Employee's constructor orders its extra fields differently.
	 */
	public Customer(Long id,
					Long customerId,
					Name name,
					Address address,
					LinkedList<Phone> phoneNumbers,
					LinkedList<Email> emailAddresses,
					String notes,
					Discount discount,
					Boolean blackListed) {
		super(id, name, address, phoneNumbers, emailAddresses, notes);
		this.setCustomerId(customerId);
		this.setDiscount(discount);
		this.setBlackListed(blackListed);
	}

	public Customer applyCustomerId(Long customerId) {
		this.setCustomerId(customerId);
		return this;
	}

	public Customer applyDiscount(Discount discount) {
		this.setDiscount(discount);
		return this;
	}

	public Customer applyBlackListed(Boolean blackListed) {
		this.setBlackListed(blackListed);
		return this;
	}

	/**
	 * Returning Customer instead of Contact lets the chain continue with Customer-only methods.
	 */
	public Customer applyName(Name name) {
		super.applyName(name);
		return this;
	}

	/**
	 * Contact's version ends by calling applyName(Name) on this object, which dispatches to the
	 * override above before it reaches Contact.
	 */
	public Customer applyName(String first, String middle, String last) {
		super.applyName(first, middle, last);
		return this;
	}

	public Customer applyAddress(Address address) {
		super.applyAddress(address);
		return this;
	}

	public Customer applyAddress(	String address1,
							String address2,
							String city,
							String stateProvince,
							String zipcode,
							String country,
							String poBox) {
		super.applyAddress(address1, address2, city, stateProvince, zipcode, country, poBox);
		return this;
	}

	public Customer addPhoneNumber(Phone phoneNumber) {
		super.addPhoneNumber(phoneNumber);
		return this;
	}

	public Customer addPhoneNumber(Long id, String value, PhoneType type) {
		super.addPhoneNumber(id, value, type);
		return this;
	}

	public Customer addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		super.addPhoneNumber(id, value, type, primary);
		return this;
	}

	public Customer addEmailAddress(Email emailAddress) {
		super.addEmailAddress(emailAddress);
		return this;
	}

	public Customer addEmailAddress(Long id, String emailValue) {
		super.addEmailAddress(id, emailValue);
		return this;
	}

	public Customer addEmailAddress(Long id, String emailValue, Boolean primary) {
		super.addEmailAddress(id, emailValue, primary);
		return this;
	}

	public Customer applyNotes(String notes) {
		super.applyNotes(notes);
		return this;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * Rebuilds a Customer from this one's values. The name, address, lists and discount are shared
	 * with the original, not duplicated.
	 */
	public Object clone() {
		return new Customer(this.getId(),
							this.getCustomerId(),
							this.getName(),
							this.getAddress(),
							this.getPhoneNumbers(),
							this.getEmailAddresses(),
							this.getNotes(),
							this.getDiscount(),
							this.getBlackListed());
	}

	public Long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(Long customerId) {
		this.customerId = customerId;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	/**
	 * This is a Boolean, so it is null on customers built without defaults, and unboxing a null
	 * value throws NullPointerException.
	 */
	public Boolean getBlackListed() {
		return blackListed;
	}

	public void setBlackListed(Boolean blackListed) {
		this.blackListed = blackListed;
	}
}
