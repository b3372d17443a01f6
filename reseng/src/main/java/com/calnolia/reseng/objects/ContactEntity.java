/*
 * Maps a Contact onto the CONTACT table and its phone numbers and email addresses onto their own
 * rows, linked through CONTACT_PHONE_XREF and CONTACT_EMAIL_XREF. Chainable apply and add methods
 * build the contact in memory. query loads one contact and, with cascade, each linked phone and
 * email through PhoneEntity and EmailEntity on the same connector. queryCollection loads the
 * contacts linked to a business but not their phones or emails. Each wrapper opens a connection,
 * delegates to the connector form, commits or rolls back, and destroys the connection. persist
 * with cascade writes the contact row, each child row and its link row.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ContactEntity extends Contact implements Serializable, Persistable<Contact> {

	private static final long serialVersionUID = 1L;
	
	public ContactEntity() {
		super();
	}

	/**
	 * Builds the entity from the six fields of the given Contact.
	 */
	public ContactEntity(Contact c) {
		super(c.getId(), c.getName(), c.getAddress(), c.getPhoneNumbers(), c.getEmailAddresses(), c.getNotes());
	}
	
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
	
	public Contact applyName(Name name) {
		setName(name);
		return this;
	}

	public Contact applyName(String first, String middle, String last) {
		return applyName(new Name(first,middle,last));
	}

	public Contact applyAddress(Address address) {
		setAddress(address);
		return this;
	}
	
	public Contact applyAddress(String address1, String address2, String city, String stateProvince, String zipcode, String country, String poBox) {
		return applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	/**
	 * Creates a LinkedList on the first add. Duplicates are not checked, so adding the same phone
	 * twice stores it twice.
	 */
	public Contact addPhoneNumber(Phone phoneNumber) {
		if (getPhoneNumbers() == null)
			setPhoneNumbers(new LinkedList<Phone>());
		getPhoneNumbers().add(phoneNumber);
		return this;
	}
	
	public Contact addPhoneNumber(Long id, String value, PhoneType type) {
		return addPhoneNumber(id, value, type, false);
	}
		
	/**
	 * The shorter overload passes false for primary.
	 */
	public Contact addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		return addPhoneNumber(new Phone(id, value, type, primary));
	}

	/**
	 * Uses the same lazy list creation as addPhoneNumber, with no duplicate check.
	 */
	public Contact addEmailAddress(Email emailAddress) {
		if (getEmailAddresses() == null)
			setEmailAddresses(new LinkedList<Email>());
		getEmailAddresses().add(emailAddress);
		return this;
	}

	public Contact addEmailAddress(Long id, String emailValue) {
		return addEmailAddress(id, emailValue, false);		
	}
	
	public Contact addEmailAddress(Long id, String emailValue, Boolean primary) {
		return addEmailAddress(new Email(id, emailValue, primary));		
	}

	public Contact applyNotes(String notes) {
		setNotes(notes);
		return this;
	}

	/**
	 * Replaces an entry by removing the match through CommonObjectUtil.removeFromList and then
	 * appending the given phone. Because of the short-circuit &&, the add runs only if the removal
	 * returned true, so a phone not already in the list is not added and false comes back. The
	 * replaced entry moves to the end of the list.
	 */
	public Boolean updatePhoneNumber(PhoneEntity phoneNumber) {
		
		Boolean output = false;
		output = CommonObjectUtil.removeFromList((Phone)phoneNumber, getPhoneNumbers());
		output = output && getPhoneNumbers().add(phoneNumber);
		return output;
	}
	
	/**
	 * Changes only the in-memory list; the database row and its link stay until persist runs with
	 * DELETE.
	 */
	public Boolean deletePhoneNumber(PhoneEntity phoneNumber) {
		
		Boolean output = false;
		output = CommonObjectUtil.removeFromList((Phone)phoneNumber, getPhoneNumbers());
		return output;
	}

	/**
	 * Goes through query(Long), so phones and emails are loaded too.
	 */
	public ContactEntity query() {
		return query(super.getId());
	}
	
	public ContactEntity query(Long contactId) {
		return query(contactId,true);
	}
	
	public ContactEntity query(Long contactId, DatabaseConnector connector) throws SQLException {
		return query(contactId,connector,true);
	}

	public ContactEntity query(Long contactId, boolean cascade) {
		try {
			getConnector().createConnection(false);
			query(contactId, getConnector(), cascade);
		}
		catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+e.getMessage()+"... Please contact system administrator!");
			e.printStackTrace();
		}
		finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}
		return this;
	}
	
	/**
	 * A null id throws before any SQL runs. Name and address are rebuilt from the columns as
	 * NameEntity and AddressEntity. If no row matches, the entity is left as it was.
	 */
	public ContactEntity query(Long contactId, DatabaseConnector connector, boolean cascade) throws SQLException {
		
		if (contactId == null)
			throw new SQLException("ID cannot be null");
		
		String sql = 
				"SELECT CONTACT_ID, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX, ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX, NOTES" + 
	            " FROM CONTACT" +
				" WHERE CONTACT_ID = ?";

		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, contactId);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ",""));
		
		ResultSet rs = ps.executeQuery();
		if (rs!=null && rs.next()) {
			
			String first = rs.getString("FIRSTNAME");
			String middle = rs.getString("MIDDLENAME");
			String last = rs.getString("LASTNAME");
			String suffix = rs.getString("SUFFIX");
			String address1 = rs.getString("ADDRESS1");
			String address2 = rs.getString("ADDRESS2");
			String city = rs.getString("CITY");
			String stateProvince = rs.getString("STATE_PROVINCE");
			String zipcode = rs.getString("ZIPCODE");
			String country = rs.getString("COUNTRY");
			String poBox = rs.getString("PO_BOX");
			String notes = rs.getString("NOTES");
			
			setId(rs.getLong("CONTACT_ID"));
			applyName(new NameEntity().applyFirst(first).applyMiddle(middle).applyLast(last).applySuffix(suffix));
			applyAddress(new AddressEntity().applyAddress1(address1).applyAddress2(address2).applyCity(city).
					applyStateProvince(stateProvince).applyZipcode(zipcode).applyCountry(country).applyPoBox(poBox));
			applyNotes(notes);
			
			// Child lookups run only after the contact row is found. Their results are appended to
			// the lists the entity already holds.
			if (cascade) {
				
				// ****************************************
				// Query the Phone numbers for the Contact
				// ****************************************	
				sql = 
					"SELECT PHONE_ID" + 
		            " FROM CONTACT_PHONE_XREF" +
					" WHERE CONTACT_ID = ?";

				PreparedStatement psPhone = connector.getConn().prepareStatement(sql);
				idx=1;
				// Binds the id just read from the row, which equals contactId.
				psPhone.setLong(idx++, getId());
				
				ResultSet rsPhone = psPhone.executeQuery();
				while (rsPhone!=null && rsPhone.next()) {				
					// Issues one PhoneEntity query per linked PHONE_ID, each on this same
					// connector and therefore this same connection.
					addPhoneNumber(new PhoneEntity().query(rsPhone.getLong("PHONE_ID"),connector));
				}
				rsPhone.close();
				psPhone.close();
				
				// ****************************************
				// Query the Email addresses for the Contact
				// ****************************************	
				sql = 
					"SELECT EMAIL_ID" + 
		            " FROM CONTACT_EMAIL_XREF" +
					" WHERE CONTACT_ID = ?";

				PreparedStatement psEmail = connector.getConn().prepareStatement(sql);
				idx=1;
				psEmail.setLong(idx++, getId());
				
				ResultSet rsEmail = psEmail.executeQuery();
				while (rsEmail!=null && rsEmail.next()) {				
					// Loads each linked email the same way as the phones above.
					addEmailAddress(new EmailEntity().query(rsEmail.getLong("EMAIL_ID"),connector));
				}
				rsEmail.close();
				psEmail.close();
			
			}
		}
		
		rs.close();
		ps.close();
		return this;
	}

	/**
	 * Returns null on an exception and an empty list when the business has no contacts.
	 */
	public ArrayList<Contact> queryCollection(Long businessId) {
		
		ArrayList<Contact> output = null;
		try {
			getConnector().createConnection(false);
			output = queryCollection(businessId, getConnector());
		}
		catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+e.getMessage()+"... Please contact system administrator!");
			e.printStackTrace();
		}
		
		finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}	
		return output;
	}

	public ArrayList<Contact> queryCollection(Long businessId, DatabaseConnector connector) throws SQLException {
		return queryCollection(businessId, connector, BusinessEntity.class);
	}
	
	/**
	 * Joins through BUSINESS_CONTACT_XREF. A null businessId fails with a NullPointerException
	 * when setLong unboxes it.
	 */
	public ArrayList<Contact> queryCollection(Long businessId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {

		String sql = 
				"SELECT c.CONTACT_ID, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX, ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX, NOTES"+
	            " FROM CONTACT c, BUSINESS_CONTACT_XREF x" +
				" WHERE c.CONTACT_ID = x.CONTACT_ID" + 
				" AND x.BUSINESS_ID = ?";

		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, businessId);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ",""));
			
		ArrayList<Contact> contacts = new ArrayList<>();
		ResultSet rs = ps.executeQuery();
		while (rs!=null && rs.next()) {
			
			// Plain Contact objects hold only name, address, notes and id; their phone and email
			// lists are not filled.
			Contact c = new Contact();
			
			String first = rs.getString("FIRSTNAME");
			String middle = rs.getString("MIDDLENAME");
			String last = rs.getString("LASTNAME");
			String suffix = rs.getString("SUFFIX");
			String address1 = rs.getString("ADDRESS1");
			String address2 = rs.getString("ADDRESS2");
			String city = rs.getString("CITY");
			String stateProvince = rs.getString("STATE_PROVINCE");
			String zipcode = rs.getString("ZIPCODE");
			String country = rs.getString("COUNTRY");
			String poBox = rs.getString("PO_BOX");
			String notes = rs.getString("NOTES");
			
			c.setId(rs.getLong("CONTACT_ID"));
			c.applyName(new Name().applyFirst(first).applyMiddle(middle).applyLast(last).applySuffix(suffix));
			c.applyAddress(new Address().applyAddress1(address1).applyAddress2(address2).applyCity(city).
					applyStateProvince(stateProvince).applyZipcode(zipcode).applyCountry(country).applyPoBox(poBox));
			c.applyNotes(notes);
			
			contacts.add(c);	
		}
		rs.close();
		ps.close();
		return contacts;
	}
	
	public boolean exists(Long contactId) {
		
		boolean exists = false;
		try {
			getConnector().createConnection(false);
			exists = exists(contactId, getConnector());
		}
		catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+e.getMessage()+"... Please contact system administrator!");
			e.printStackTrace();
		}
		finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}	
		return exists;
	}
	
	public boolean exists(Long contactId, DatabaseConnector connector) throws SQLException {
		
		boolean exists = SqlUtil.exists("CONTACT", "CONTACT_ID", contactId, connector, DEBUG);
		return exists;
	}
	
	public boolean persist(Long contactId, SqlType sqlType) {
		return persist(contactId, sqlType, false);
	}

	/**
	 * Persists under this entity's current id, without cascade.
	 */
	public boolean persist(SqlType sqlType) {
		return persist(super.getId(),sqlType);
	}
	
	/**
	 * Any false result from the inner persist or any exception rolls back the whole transaction,
	 * so a failing child also undoes the contact row and the other children.
	 */
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade) {
		
		boolean successful = true;
		try {
			getConnector().createConnection(false);
			successful = persist(contactId, sqlType, cascade, getConnector());
			if (successful) {
				getConnector().commit();
			}
			else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG)
					Log.message("Error: Record was not successfully committed to the database!");
				getConnector().rollback();
			}
		}
		catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: "+e.getMessage()+"... Please contact system administrator!");
			e.printStackTrace();
			getConnector().rollback();
		}
		finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}
		return successful;
	}
	
	/**
	 * The contact takes the given id as is. No id is generated here and no null check is made,
	 * unlike the children below, which get fresh ids on insert.
	 */
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {

		setId(contactId);
		
		final String idName = "CONTACT_ID";
		final String[] colNames = {idName, "FIRSTNAME", "MIDDLENAME", "LASTNAME", "SUFFIX", "ADDRESS1", "ADDRESS2", 
				"CITY", "STATE_PROVINCE", "ZIPCODE", "COUNTRY", "PO_BOX", "NOTES"};
		final String tableName = "CONTACT";
		
		// A missing name or address writes empty strings in those columns rather than nulls. Notes
		// are written as they are.
		final Object[] colValues = {getId(),
				(getName()!=null ? getName().getFirst() : ""),
				(getName()!=null ? getName().getMiddle() : ""),
				(getName()!=null ? getName().getLast() : ""),
				(getName()!=null ? getName().getSuffix() : ""),
				(getAddress()!=null ? getAddress().getAddress1() : ""),
				(getAddress()!=null ? getAddress().getAddress2() : ""),
				(getAddress()!=null ? getAddress().getCity() : ""),
				(getAddress()!=null ? getAddress().getStateProvince() : ""),
				(getAddress()!=null ? getAddress().getZipcode() : ""),
				(getAddress()!=null ? getAddress().getCountry() : ""),
				(getAddress()!=null ? getAddress().getPoBox() : ""),
				getNotes()
			};
		
		boolean successful = true;
		
		if (sqlType != SqlType.DELETE)  //  On delete the parent row is removed only after its children
			successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		
		if (cascade) {  // Also persist/delete submitted XREF table values
			
			// ****************************************
			// Persist/delete Phone Number
			// ****************************************
			if (getPhoneNumbers() != null) {
				Iterator<? extends Phone> it = getPhoneNumbers().iterator();
				while (it.hasNext()) {
					PhoneEntity record = new PhoneEntity(it.next());
					
					boolean updateSuccessful = true;
					final String subIdName = "PHONE_ID";
					
					// An UPDATE of a record without id inserts that record (and no other)
					SqlType recordSqlType = sqlType;
					if (recordSqlType == SqlType.UPDATE && (record == null || record.getId() == null))
						recordSqlType = SqlType.INSERT;
						
					// INSERT takes a fresh PHONE_ID; other types reuse the record's id. For
					// example, an UPDATE over phones with ids 7 and null updates row 7 in place,
					// then inserts the second phone under a new id and links it to this contact.
					Long primaryId = (recordSqlType == SqlType.INSERT ? SqlUtil.generateNextId(subIdName, connector) : record.getId());
					updateSuccessful = record.persist(primaryId, recordSqlType, cascade, connector);
					// A failed child marks the whole call unsuccessful but the loop goes on with
					// the rest; the wrapper then rolls everything back.
					if (!updateSuccessful) {
						successful = false;
						continue;
					}
					
					// Link rows change only on INSERT or DELETE; an UPDATE keeps both ids, so its
					// existing link still holds.
					if (recordSqlType==SqlType.INSERT || recordSqlType==SqlType.DELETE) {
						updateSuccessful = SqlUtil.persistXref("CONTACT_ID", getId(), subIdName, primaryId, "CONTACT_PHONE_XREF", recordSqlType, connector, DEBUG);
						if (!updateSuccessful)
							successful = false;
					}
				}
			}
	
			// ****************************************
			// Persist/delete Email Addresses
			// ****************************************
			if (getEmailAddresses() != null) {
				Iterator<? extends Email> it = getEmailAddresses().iterator();
				while (it.hasNext()) {
					EmailEntity record = new EmailEntity(it.next());
					
					boolean updateSuccessful = true;
					final String subIdName = "EMAIL_ID";
					
					// An UPDATE of a record without id inserts that record (and no other)
					SqlType recordSqlType = sqlType;
					if (recordSqlType == SqlType.UPDATE && (record == null || record.getId() == null))
						recordSqlType = SqlType.INSERT;
						
					// Emails follow the same id rule as phones.
					Long primaryId = (recordSqlType == SqlType.INSERT ? SqlUtil.generateNextId(subIdName, connector) : record.getId());
					updateSuccessful = record.persist(primaryId, recordSqlType, cascade, connector);
					if (!updateSuccessful) {
						successful = false;
						continue;
					}
					
					// As for phones, only an insert or delete touches CONTACT_EMAIL_XREF.
					if (recordSqlType==SqlType.INSERT || recordSqlType==SqlType.DELETE) {
						updateSuccessful = SqlUtil.persistXref("CONTACT_ID", getId(), subIdName, primaryId, "CONTACT_EMAIL_XREF", recordSqlType, connector, DEBUG);
						if (!updateSuccessful)
							successful = false;
					}
				}
			}
		}
		
		// If any child step failed, the short-circuit skips deleting the contact row.
		if (sqlType == SqlType.DELETE)
			successful = successful &&  SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);  //  Must delete children first
	
		return successful;	
	}
	
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
