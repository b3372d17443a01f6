/*
 * A business that owns lists of locations, discounts and contacts, plus a name and an inherited
 * id. The add methods create a list on first use when it is null. The lookup methods pass an id
 * and one of those lists to CommonObjectUtil.lookup. lookupReservations walks the locations and
 * gathers each one's reservations into one new list. clone builds a new Business that refers to
 * the same three lists, so adding through either object shows in both.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class Business extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String businessName;
	private ArrayList<Location> locations;
	private ArrayList<Discount> discounts;
	private ArrayList<Contact> contacts;

	public Business() {
		super();
	}

	/**
	 * Starts with a null id, an empty name and three empty lists, so the add methods never need to
	 * create them; the flag's value does not change the result.
	 */
	public Business(boolean initValues) {
		this(null,"",new ArrayList<Location>(),new ArrayList<Discount>(),new ArrayList<Contact>());
	}

	public Business(Long id) {
		super(id);
	}

	public Business(Long id,
					String businessName,
					ArrayList<Location> locations,
					ArrayList<Discount> discounts,
					ArrayList<Contact> contacts) {
		super(id);
		this.setBusinessName(businessName);
		this.setLocations(locations);
		this.setDiscounts(discounts);
		this.setContacts(contacts);
	}

	public Business applyBusinessName(String businessName) {
		this.setBusinessName(businessName);
		return this;
	}

	/**
	 * A business built with the no-argument or id-only constructor has a null list, so the list is
	 * created here before the first add. Null and duplicate entries are appended as given.
	 */
	public Business addLocation(Location location) {
		if(this.getLocations()==null) this.setLocations(new ArrayList<Location>());
		this.getLocations().add(location);
		return this;
	}

	public Business addDiscount(Discount discount) {
		if(this.getDiscounts()==null) this.setDiscounts(new ArrayList<Discount>());
		this.getDiscounts().add(discount);
		return this;
	}

	public Business addContact(Contact contact) {
		if(this.getContacts()==null) this.setContacts(new ArrayList<Contact>());
		this.getContacts().add(contact);
		return this;
	}

	/**
	 * Builds the Contact from its parts and appends it through addContact(Contact), so the lazy
	 * list creation applies here too.
	 */
	public Business addContact(Long id,
								Name name,
								Address address,
								LinkedList<Phone> phoneNumbers,
								LinkedList<Email> emailAddresses,
								String notes) {
		return this.addContact(new Contact(id, name, address, phoneNumbers, emailAddresses, notes));
	}

	/**
	 * Returns whatever CommonObjectUtil.lookup gives for this id over the locations list, typed as
	 * Location.
	 */
	public Location lookupLocation(Long id) {
		return CommonObjectUtil.lookup(id, this.getLocations());
	}

	public Discount lookupDiscount(Long id) {
		return CommonObjectUtil.lookup(id, this.getDiscounts());
	}

	public Contact lookupContact(Long id) {
		return CommonObjectUtil.lookup(id, this.getContacts());
	}

	/**
	 * Collects the reservations of each non-null location, in list order, into a fresh list. With
	 * a null or empty locations list the result is an empty list, not null.
	 */
	public ArrayList<Reservation> lookupReservations() {
		ArrayList<Reservation> output = new ArrayList<Reservation>();

		if(this.getLocations()!=null) for(Location l : this.getLocations()) {
			if(l!=null) output.addAll(l.lookupReservations());
		}

		return output;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * The three lists are passed by reference and not copied, so the clone and this business share
	 * them.
	 */
	public Object clone() {
		return new Business(this.getId(),
							this.getBusinessName(),
							this.getLocations(),
							this.getDiscounts(),
							this.getContacts());
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public ArrayList<Location> getLocations() {
		return locations;
	}

	public void setLocations(ArrayList<Location> locations) {
		this.locations = locations;
	}

	public ArrayList<Discount> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(ArrayList<Discount> discounts) {
		this.discounts = discounts;
	}

	public ArrayList<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<Contact> contacts) {
		this.contacts = contacts;
	}
}
