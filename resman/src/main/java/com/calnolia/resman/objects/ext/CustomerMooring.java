/*
 * Extends the base customer with a list of vessels and with chaining methods that each change one
 * field and return the same instance, so a customer can be built in a single expression. The add
 * methods create their list on first use when it is null and then append. The apply methods
 * replace a value outright. toString appends the vessel list after the parent's text. Nothing here
 * checks for duplicates or nulls in what is added.
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class CustomerMooring extends Customer implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null after the no-argument or id-only constructor until addVessel or setVessels runs. The
	 * full constructor stores the list it is given, not a copy.
	 */
	private ArrayList<Vessel> vessels;
	
	public CustomerMooring() {
		
	}
	
	/**
	 * Passes initValues on to the Name, Address and Discount it creates. Both ids stay null, notes
	 * are empty and blackListed is false. The phone, email and vessel lists start empty rather
	 * than null.
	 */
	public CustomerMooring(boolean initValues) {
		this(null, null, new Name(initValues), new Address(initValues), new LinkedList<Phone>(), new LinkedList<Email>(), "", new Discount(initValues), Boolean.valueOf(false), new ArrayList<Vessel>());
	}
	
	public CustomerMooring(Long id) {
		super(id);
	}
	
	public CustomerMooring(Long id, Long customerId, Name name, Address address, LinkedList<Phone> phoneNumbers, LinkedList<Email> emailAddresses, String notes, Discount discount, Boolean blackListed, ArrayList<Vessel> vessels) {
		super(id, customerId, name, address, phoneNumbers, emailAddresses, notes, discount, blackListed);
		setVessels(vessels);
	}
	
	public CustomerMooring applyName(Name name) {
		setName(name);
		return this;
	}
	public CustomerMooring applyName(String first, String middle, String last) {
		return applyName(new Name(first, middle, last));
	}
	
	public CustomerMooring applyAddress(Address address) {
		setAddress(address);
		return this;
	}
	public CustomerMooring applyAddress(String address1, String address2, String city, String stateProvince, String zipcode, String country, String poBox) {
		return applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	/**
	 * If the list is null it is first replaced by an empty LinkedList, so this works on an
	 * instance whose phone list was never set. A null argument is appended as it is.
	 */
	public CustomerMooring addPhoneNumber(Phone phoneNumber) {
		if(getPhoneNumbers() == null) {
			setPhoneNumbers(new LinkedList<Phone>());
		}
		getPhoneNumbers().add(phoneNumber);
		return this;
	}
	/**
	 * Defaults the primary flag to false before building the Phone.
	 */
	public CustomerMooring addPhoneNumber(Long id, String value, PhoneType type) {
		return addPhoneNumber(id, value, type, Boolean.valueOf(false));
	}
	public CustomerMooring addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		return addPhoneNumber(new Phone(id, value, type, primary));
	}
	
	public CustomerMooring addEmailAddress(Email emailAddress) {
		if(getEmailAddresses() == null) {
			setEmailAddresses(new LinkedList<Email>());
		}
		getEmailAddresses().add(emailAddress);
		return this;
	}
	
	public CustomerMooring applyNotes(String notes) {
		setNotes(notes);
		return this;
	}
	
	public CustomerMooring applyDiscount(Discount discount) {
		setDiscount(discount);
		return this;
	}
	
	public CustomerMooring applyBlackListed(Boolean blackListed) {
		setBlackListed(blackListed);
		return this;
	}

	/**
	 * Uses the same lazy creation as for phones: on a null list a new ArrayList is set before
	 * appending. Calling this twice with one vessel stores it twice.
	 */
	public CustomerMooring addVessel(Vessel vessel) {
		if(getVessels() == null) {
			setVessels(new ArrayList<Vessel>());
		}
		getVessels().add(vessel);
		return this;
	}
	public CustomerMooring addVessel(Long id, String name, String make, String yearBuilt, Integer length, SizeMeasure lengthMeasure, Integer draft, SizeMeasure draftMeasure, Integer beam, SizeMeasure beamMeasure, Integer electricityAmperage, PropulsionType propulsionType) {
		return addVessel(new Vessel(id, name, make, yearBuilt, length, lengthMeasure, draft, draftMeasure, beam, beamMeasure, electricityAmperage, propulsionType));
	}
	
	/**
	 * The parent's text comes first and the vessels section follows it, so customer fields always
	 * precede vessels in the output.
	 */
	public String toString() {
		String output = "";
		
		output += super.toString();
		output += ObjectUtil.toXML("vessels", "vessel", getVessels());
		
		return output;
	}
	
	public ArrayList<Vessel> getVessels() {
		return vessels;
	}
	public void setVessels(ArrayList<Vessel> vessels) {
		this.vessels = vessels;
	}
}
