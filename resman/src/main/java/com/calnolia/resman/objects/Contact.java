/*
 * A person or party with a name, an address, lists of phone numbers and email addresses, and
 * notes; Customer and Employee extend it. Each apply method sets one part and returns this. Each
 * add method appends to a list, creating the list first when it is null. Overloads that take raw
 * values build the Name, Address, Phone or Email and pass it to the version that takes the object.
 * applyContact and extractContact copy all fields in or out, sharing the referenced objects rather
 * than duplicating them.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class Contact extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private Name name;
	private Address address;
	private LinkedList<Phone> phoneNumbers;
	private LinkedList<Email> emailAddresses;
	private String notes;

	public Contact() {
		super();
	}

	/**
	 * Fills the parts with defaults built from the same flag, plus empty lists, empty notes and a
	 * null id.
	 */
	public Contact(boolean initValues) {
		this(null,new Name(initValues),new Address(initValues),new LinkedList<Phone>(),new LinkedList<Email>(),"");
	}

	public Contact(Long id) {
		super(id);
	}

	public Contact(Long id,
					Name name,
					Address address,
					LinkedList<Phone> phoneNumbers,
					LinkedList<Email> emailAddresses,
					String notes) {
		super(id);
		this.setName(name);
		this.setAddress(address);
		this.setPhoneNumbers(phoneNumbers);
		this.setEmailAddresses(emailAddresses);
		this.setNotes(notes);
	}

	public Contact applyName(Name name) {
		this.setName(name);
		return this;
	}

	/**
	 * Wraps the three strings in a new Name and calls applyName(Name) on this object, so a
	 * subclass override of that method also runs for this call.
	 */
	public Contact applyName(String first, String middle, String last) {
		return this.applyName(new Name(first, middle, last));
	}

	public Contact applyAddress(Address address) {
		this.setAddress(address);
		return this;
	}

	public Contact applyAddress(	String address1,
									String address2,
									String city,
									String stateProvince,
									String zipcode,
									String country,
									String poBox) {
		return this.applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	/**
	 * A null list, as left by the no-argument and id-only constructors, is replaced with an empty
	 * LinkedList before appending. The new number goes at the end.
	 */
	public Contact addPhoneNumber(Phone phoneNumber) {
		if(this.getPhoneNumbers()==null) this.setPhoneNumbers(new LinkedList<Phone>());
		this.getPhoneNumbers().add(phoneNumber);
		return this;
	}

	public Contact addPhoneNumber(Long id, String value, PhoneType type) {
		return this.addPhoneNumber(new Phone(id, value, type));
	}

	/**
	 * Unlike the three-argument form, this passes an explicit primary flag to the Phone
	 * constructor.
	 */
	public Contact addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		return this.addPhoneNumber(new Phone(id, value, type, primary));
	}

	public Contact addEmailAddress(Email emailAddress) {
		if(this.getEmailAddresses()==null) this.setEmailAddresses(new LinkedList<Email>());
		this.getEmailAddresses().add(emailAddress);
		return this;
	}

	public Contact addEmailAddress(Long id, String emailValue) {
		return this.addEmailAddress(new Email(id, emailValue));
	}

	public Contact addEmailAddress(Long id, String emailValue, Boolean primary) {
		return this.addEmailAddress(new Email(id, emailValue, primary));
	}

	public Contact applyNotes(String notes) {
		this.setNotes(notes);
		return this;
	}

	/**
	 * Overwrites every field of this contact, the id included, with the other contact's values.
	 * The lists and objects become shared with the argument, and a null argument throws
	 * NullPointerException. Customer and Employee fields are not touched.
	 */
	public Contact applyContact(Contact contact) {
		this.setId(contact.getId());
		this.setName(contact.getName());
		this.setAddress(contact.getAddress());
		this.setPhoneNumbers(contact.getPhoneNumbers());
		this.setEmailAddresses(contact.getEmailAddresses());
		this.setNotes(contact.getNotes());
		return this;
	}

	/**
	 * Returns CommonObjectUtil.lookup's result for this id over the phone list.
	 */
	public Phone lookupPhoneNumber(Long id) {
		return CommonObjectUtil.lookup(id, this.getPhoneNumbers());
	}

	public Email lookupEmailAddress(Long id) {
		return CommonObjectUtil.lookup(id, this.getEmailAddresses());
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * Always builds a plain Contact, so on a Customer or an Employee the subclass fields are
	 * dropped. The new contact shares this one's name, address and lists.
	 */
	public Contact extractContact() {
		return new Contact(this.getId(),
							this.getName(),
							this.getAddress(),
							this.getPhoneNumbers(),
							this.getEmailAddresses(),
							this.getNotes());
	}

	/**
	 * Customer and Employee override this method, so only direct Contact instances clone through
	 * extractContact.
	 */
	public Object clone() {
		return this.extractContact();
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

	public LinkedList<Phone> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(LinkedList<Phone> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public LinkedList<Email> getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(LinkedList<Email> emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
