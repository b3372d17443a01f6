/*
 * Adds fluent setters and database access to a moored-boat customer by extending CustomerMooring
 * and implementing Persistable. Each apply method sets one field and returns the object, so a
 * customer can be built in a single chained expression. Each add method appends to the phone,
 * email or vessel list, creating that list first if it is null. The shortest query and persist
 * overloads take the entity's own id and pass it on to the next overload.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.ext.CustomerMooring;
import com.calnolia.resman.objects.ext.Vessel;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The generic argument is the base type, so the collection methods are typed as lists of
 * CustomerMooring rather than of this entity.
 */
public class CustomerMooringEntity extends CustomerMooring implements Serializable, Persistable<CustomerMooring> {
	private static final long serialVersionUID = 1L;
	
    /**
     * Leaves every field at the superclass default; the list fields may therefore be null until an
     * add method creates them.
     */
    public CustomerMooringEntity() {
    	super();
	}
    
    public CustomerMooringEntity(CustomerMooring customer) {
		// Copies a base customer field by field through its getters. The argument order must match
		// the superclass constructor exactly, and any field added to CustomerMooring must be added
		// here or a wrapped customer will not carry it.
		super(customer.getId(), customer.getCustomerId(), customer.getName(), customer.getAddress(), customer.getPhoneNumbers(), customer.getEmailAddresses(), customer.getNotes(), customer.getDiscount(), customer.getBlackListed(), customer.getVessels());
	}
    
	public DatabaseConnector getConnector() {
		// Asks DBConnection.getInstance() on every call; the entity keeps no connector of its own.
		return DBConnection.getInstance();
	}

	@Override
	public CustomerMooringEntity applyName(Name name) {
		setName(name);
		return this;
	}

	@Override
	public CustomerMooringEntity applyName(String firstName, String middleName, String lastName) {
		// Builds a Name and passes it to applyName(Name), so setting the name happens in one
		// place.
		return this.applyName(new Name(firstName, middleName, lastName));
	}

	@Override
	public CustomerMooringEntity applyAddress(Address address) {
		setAddress(address);
		return this;
	}

	@Override
	public CustomerMooringEntity applyAddress(String address1, String address2, String city, String stateProvince, String zipcode, String country, String pobox) {
		// The seven strings must be in the order the Address constructor expects; passing them in
		// a different order would silently swap fields.
		return applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, pobox));
	}

	@Override
	public CustomerMooringEntity addPhoneNumber(Phone phoneNumber) {
		// A null list is replaced with an empty LinkedList before the add. An existing list is
		// appended to as is, so adding the same phone twice keeps both copies.
		if(getPhoneNumbers() == null) setPhoneNumbers(new LinkedList<Phone>());
		getPhoneNumbers().add(phoneNumber);
		return this;
	}

	@Override
	public CustomerMooringEntity addPhoneNumber(Long id, String rawPhoneNumber, PhoneType phoneType) {
		// Delegates with isDefault set to false, so a number added this way is never the default
		// one.
		return addPhoneNumber(id, rawPhoneNumber, phoneType, false);
	}

	@Override
	public CustomerMooringEntity addPhoneNumber(Long id, String rawPhoneNumber, PhoneType phoneType, Boolean isDefault) {
		return addPhoneNumber(new Phone(id, rawPhoneNumber, phoneType, isDefault));
	}

	@Override
	public CustomerMooringEntity addEmailAddress(Email emailAddress) {
		// Same lazy creation as for phones; duplicate addresses are kept.
		if(getEmailAddresses() == null) setEmailAddresses(new LinkedList<Email>());
		getEmailAddresses().add(emailAddress);
		return this;
	}

	@Override
	public CustomerMooringEntity applyNotes(String notes) {
		setNotes(notes);
		return this;
	}

	@Override
	public CustomerMooringEntity applyDiscount(Discount discount) {
		setDiscount(discount);
		return this;
	}

	@Override
	public CustomerMooringEntity applyBlackListed(Boolean blackListed) {
		setBlackListed(blackListed);
		return this;
	}

	@Override
	public CustomerMooringEntity addVessel(Vessel vessel) {
		// Vessels go into an ArrayList rather than a LinkedList; the list is created only when it
		// is still null.
		if(getVessels() == null) setVessels(new ArrayList<Vessel>());
		getVessels().add(vessel);
		return this;
	}
	
	/**
	 * Declared to return CustomerMooring, not the entity, so code chaining after this call sees
	 * only the base type.
	 */
	@Override
	public CustomerMooring addVessel(Long id, String name, String make, String yearBuilt, Integer length, SizeMeasure lengthMeasure, Integer draft, SizeMeasure draftMeasure, Integer beam, SizeMeasure beamMeasure, Integer electricalAmperage, PropulsionType propulsionType) {
		return addVessel(new Vessel(id, name, make, yearBuilt, length, lengthMeasure, draft, draftMeasure, beam, beamMeasure, electricalAmperage, propulsionType));
	}
	
	// ---------------------------------------------------------------
	//
	//	Query database
	//
	// ---------------------------------------------------------------
	
	@Override
	public CustomerMooringEntity query() {
		// Uses the entity's own id and asks for a cascading load.
		return query(getId(), true);
	}

	@Override
	public CustomerMooringEntity query(Long id) {
		return null;
	}

	@Override
	public CustomerMooringEntity query(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public CustomerMooringEntity query(Long id, boolean cascade) {
		return null;
	}

	@Override
	public CustomerMooringEntity query(Long id, DatabaseConnector connector, boolean cascade) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<CustomerMooring> queryCollection(Long id) {
		return null;
	}

	@Override
	public ArrayList<CustomerMooring> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<CustomerMooring> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		return null;
	}
	
	@Override
	public boolean exists(Long id) {
		return false;
	}
	
	@Override
	public boolean exists(Long id, DatabaseConnector connector) throws SQLException {
		return false;
	}

	// ---------------------------------------------------------------
	//
	//	Persist to/alter database
	//
	// ---------------------------------------------------------------
	
	@Override
	public boolean persist(SqlType sqlType) {
		// Fills in the entity's own id, so the id must be set before this call.
		return persist( getId(), sqlType );
	}
	
	@Override
	public boolean persist(Long id, SqlType sqlType) {
		return false;
	}
	
	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade) {
		return false;
	}
	
	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		return false;
	}
	
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
