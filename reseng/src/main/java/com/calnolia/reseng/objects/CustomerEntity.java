/*
 * Maps a customer onto the CONTACT and CUSTOMER tables, handing the shared contact part to
 * ContactEntity and the linked discount to DiscountEntity. The apply and add methods return the
 * same instance, so a customer can be built in one chain. Each query, exists and persist operation
 * comes in two forms. One takes a DatabaseConnector and throws SQLException, so it can share a
 * caller's connection and transaction. The other opens the DBConnection instance, delegates to the
 * first, reports any exception as a JSF fatal message and destroys the connection in a finally
 * block.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomerEntity
	extends Customer
	implements Serializable, Persistable<Customer>
{
	private static final long serialVersionUID = 1L;
	
	public CustomerEntity()
	{
		super();
	}

	/**
	 * Copy constructor: passes each getter result of the source customer, including its phone and
	 * email lists, straight to the Customer constructor.
	 */
	public CustomerEntity(Customer c) {
		super(c.getId(), c.getCustomerId(), c.getName(), c.getAddress(), c.getPhoneNumbers(), c.getEmailAddresses(),
				c.getNotes(), c.getDiscount(), c.getBlackListed());
	}

	/**
	 * Each overload without a connector calls this again, so all of them open and destroy the
	 * connection held by the instance that DBConnection.getInstance() returns.
	 */
	public DatabaseConnector getConnector()
	{
		return DBConnection.getInstance();
	}

	public Customer applyCustomerId(Long customerId)
	{
		this.setCustomerId(customerId);
		return this;
	}

	public Customer applyName(Name name)
	{
		this.setName(name);
		return this;
	}

	public Customer applyName(String first, String middle, String last)
	{
		return this.applyName(new Name(first, middle, last));
	}

	public Customer applyAddress(Address address)
	{
		this.setAddress(address);
		return this;
	}

	public Customer applyAddress(String address1, String address2, String city, String stateProvince,
			String zipcode, String country, String poBox)
	{
		return this.applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	public Customer addPhoneNumber(Phone phoneNumber)
	{
		// Creates the list lazily, so a customer with no phones can still take one; an existing
		// list is appended to, duplicates included.
		if(this.getPhoneNumbers() == null)
		{
			this.setPhoneNumbers(new LinkedList<Phone>());
		}
		this.getPhoneNumbers().add(phoneNumber);
		return this;
	}

	/**
	 * Defaults primary to false.
	 */
	public Customer addPhoneNumber(Long id, String value, PhoneType type)
	{
		return this.addPhoneNumber(id, value, type, false);
	}

	public Customer addPhoneNumber(Long id, String value, PhoneType type, Boolean primary)
	{
		return this.addPhoneNumber(new Phone(id, value, type, primary));
	}

	public Customer addEmailAddress(Email emailAddress)
	{
		// Same lazy list creation as for phone numbers: a new LinkedList is made only when none is
		// set.
		if(this.getEmailAddresses() == null)
		{
			this.setEmailAddresses(new LinkedList<Email>());
		}
		this.getEmailAddresses().add(emailAddress);
		return this;
	}

	public Customer addEmailAddress(Long id, String emailValue)
	{
		return this.addEmailAddress(id, emailValue, false);
	}

	public Customer addEmailAddress(Long id, String emailValue, Boolean primary)
	{
		return this.addEmailAddress(new Email(id, emailValue, primary));
	}

	public Customer applyNotes(String notes)
	{
		this.setNotes(notes);
		return this;
	}

	public Customer applyDiscount(Discount discount)
	{
		this.setDiscount(discount);
		return this;
	}

	public Customer applyBlackListed(Boolean blackListed)
	{
		this.setBlackListed(blackListed);
		return this;
	}

	/**
	 * Keys on the customer id already on this entity, which is CUSTOMER_ID, not the contact id
	 * held by getId().
	 */
	public CustomerEntity query()
	{
		return this.query(this.getCustomerId());
	}

	/**
	 * Defaults to cascading into the contact load.
	 */
	public CustomerEntity query(Long customerId)
	{
		return this.query(customerId, true);
	}

	@Override
	public CustomerEntity query(Long customerId, DatabaseConnector connector)
			throws SQLException
	{
		return this.query(customerId, connector, true);
	}

	public CustomerEntity query(Long customerId, boolean cascade)
	{
		try
		{
			this.getConnector().createConnection(false);
			this.query(customerId, this.getConnector(), cascade);
		}
		catch(Exception e)
		{
			// Failures do not propagate: the message goes to the JSF context and the entity is
			// returned as it stood, possibly partly filled.
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}
		return this;
	}

	public CustomerEntity query(Long customerId, DatabaseConnector connector, boolean cascade)
			throws SQLException
	{
		// A null id is rejected before any statement is prepared; the wrapper turns this into a
		// fatal message.
		if(customerId == null)
		{
			throw new SQLException("ID cannot be null");
		}
		
		String sql = "SELECT cu.CUSTOMER_ID, co.CONTACT_ID, DISCOUNT_ID, BLACK_LISTED" +
				" FROM CONTACT co, CUSTOMER cu" +
				" WHERE cu.CONTACT_ID = co.CONTACT_ID" +
				" AND cu.CUSTOMER_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		int idx = 1;
		ps.setLong(idx++, customerId);
		// Logs the statement after removing the longest prefix of the PreparedStatement's
		// toString() that ends in ": ".
		if(DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));

		ResultSet rs = ps.executeQuery();
		// At most one row is used; if none matches, the entity is returned unchanged.
		if(rs != null && rs.next())
		{
			Long contactId = rs.getLong("CONTACT_ID");
			// getLong returns 0 for SQL NULL, so a customer with no discount passes 0 rather than
			// null to the discount lookup, and the id check below decides whether a discount was
			// found.
			Long discountId = rs.getLong("DISCOUNT_ID");
			String blackListed = rs.getString("BLACK_LISTED");
			
			// Contact
			this.applyContact(new ContactEntity(this.extractContact()).query(contactId, connector, cascade));

			// Customer
			this.applyCustomerId(rs.getLong("CUSTOMER_ID"));

			Discount d = new DiscountEntity().query(discountId, connector);
			// DiscountEntity.query leaves its fields untouched when no row matches, so a result
			// without an id counts as no discount and clears the field.
			this.applyDiscount((d.getId() != null ? d : null));

			// "Y" in any letter case counts as blacklisted; null or any other value gives false.
			this.applyBlackListed((blackListed != null && blackListed.equalsIgnoreCase("Y") ? true : false));
		}
		rs.close(); // clean-up
		ps.close(); // clean-up

		return this;
	}

	/**
	 * Returns null, not an empty list, when the connection or query fails; an empty list means the
	 * business has no customers.
	 */
	public ArrayList<Customer> queryCollection(Long businessId)
	{
		ArrayList<Customer> output = null;
		
		try
		{
			this.getConnector().createConnection(false);
			output = this.queryCollection(businessId, this.getConnector());
		}
		catch(Exception e)
		{
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return output;
	}

	@Override
	public ArrayList<Customer> queryCollection(Long businessId, DatabaseConnector connector)
			throws SQLException
	{
		return this.queryCollection(businessId, connector, BusinessEntity.class);
	}

	@Override
	public ArrayList<Customer> queryCollection(Long businessId, DatabaseConnector connector, Class<?> containingClass)
			throws SQLException
	{
		// Customers belong to a business through BUSINESS_CONTACT_XREF on the contact id; name,
		// address and notes come from the same row, and phones and emails are not loaded here.
		String sql = "SELECT c.CONTACT_ID, u.CUSTOMER_ID, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX"
				+ ", ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX"
				+ ", NOTES, DISCOUNT_ID, BLACK_LISTED" 
				+ " FROM CONTACT c, CUSTOMER u, BUSINESS_CONTACT_XREF x"
				+ " WHERE c.CONTACT_ID = x.CONTACT_ID"
				+ " AND c.CONTACT_ID = u.CONTACT_ID"
				+ " AND x.BUSINESS_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
	
		int idx = 1;
		ps.setLong(idx++, businessId);
		if(DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));
	
		ArrayList<Customer> customers = new ArrayList<Customer>();
		
		ResultSet rs = ps.executeQuery();
		while(rs != null && rs.next())
		{
			// Rows become plain Customer objects, not entities, so callers get no persistence
			// methods on them.
			Customer c = new Customer();
			
			String first = rs.getString("FIRSTNAME"),
					middle = rs.getString("MIDDLENAME"),
					last = rs.getString("LASTNAME"),
					suffix = rs.getString("SUFFIX"),
					address1 = rs.getString("ADDRESS1"),
					address2 = rs.getString("ADDRESS2"),
					city = rs.getString("CITY"),
					stateProvince = rs.getString("STATE_PROVINCE"),
					zipcode = rs.getString("ZIPCODE"),
					country = rs.getString("COUNTRY"),
					poBox = rs.getString("PO_BOX"),
					notes = rs.getString("NOTES"),
					blackListed = rs.getString("BLACK_LISTED");
			// As in query, a NULL DISCOUNT_ID reads as 0.
			Long discountId = rs.getLong("DISCOUNT_ID");
			
			// getId() holds the contact id and getCustomerId() holds the customer key.
			c.setId(rs.getLong("CONTACT_ID"));
			c.setCustomerId(rs.getLong("CUSTOMER_ID"));
			
			// Name
			c.applyName(new Name()
				.applyFirst(first)
				.applyMiddle(middle)
				.applyLast(last)
				.applySuffix(suffix));
			
			// Address
			c.applyAddress(new Address()
				.applyAddress1(address1)
				.applyAddress2(address2)
				.applyCity(city)
				.applyStateProvince(stateProvince)
				.applyZipcode(zipcode)
				.applyCountry(country)
				.applyPoBox(poBox));
			
			c.applyNotes(notes);
			
			// Runs one more DISCOUNT query for each customer row, reusing the open connection.
			c.applyDiscount(new DiscountEntity().query(discountId, connector));

			// Only an exact uppercase "Y" marks the customer as blacklisted here.
			c.applyBlackListed(blackListed != null && blackListed.equals("Y") ? true : false);
			
			customers.add(c);
		}
		rs.close(); // clean-up
		ps.close(); // clean-up
	
		return customers;
	}

	/**
	 * Returns false on any failure as well as when no row exists.
	 */
	@Override
	public boolean exists(Long customerId)
	{
		boolean exists = false;

		try
		{
			this.getConnector().createConnection(false);
			exists = this.exists(customerId, this.getConnector());
		}
		catch(Exception e)
		{
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return exists;
	}

	@Override
	public boolean exists(Long customerId, DatabaseConnector connector)
			throws SQLException
	{
		// a fresh entity holds no contact id: then only the customer row is looked for
		boolean exists = this.getId() == null || new ContactEntity(this.extractContact()).exists(this.getId(), connector);
		// Short-circuits: the CUSTOMER lookup runs only if the contact check passed.
		exists = exists && SqlUtil.exists("CUSTOMER", "CUSTOMER_ID", customerId, connector, DEBUG);
		return exists;
	}

	@Override
	public boolean persist(SqlType sqlType)
	{
		// Uses the contact id from getId(); if it is null, the connector overload throws, and the
		// wrapper rolls back and returns false.
		return this.persist(this.getId(), sqlType);
	}

	@Override
	public boolean persist(Long contactId, SqlType sqlType)
	{
		// Cascade defaults to false here, while query defaults to true.
		return this.persist(contactId, sqlType, false);
	}

	@Override
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade)
	{
		boolean successful = true;

		try
		{
			this.getConnector().createConnection(false);
			successful = this.persist(contactId, sqlType, cascade, this.getConnector());
			// One commit or rollback covers the contact and customer writes together, since both
			// run on this one connection.
			if(successful)
			{
				this.getConnector().commit();
			}
			else
			{
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if(DEBUG) Log.message("Error: Record was not successfully committed to the database!");
				this.getConnector().rollback();
			}
		}
		catch(Exception e)
		{
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return successful;
	}

	@Override
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade, DatabaseConnector connector)
			throws SQLException
	{
		// contactId is the key shared by the CONTACT and CUSTOMER rows.
		if(contactId == null)
		{
			throw new SQLException("ID cannot be null");
		}

		boolean successful = true;

		if(sqlType != SqlType.DELETE) // Upsert, create first reference then reference it
			successful = new ContactEntity(this.extractContact()).persist(contactId, sqlType, cascade, connector);

		String idName = "CUSTOMER_ID";
		String colNames[] = { idName, "CONTACT_ID", "DISCOUNT_ID", "BLACK_LISTED" };
		String tableName = "CUSTOMER";
		
		// An UPDATE on an entity with no contact id becomes an INSERT. The switch comes after the
		// contact step, which has already run with the caller's type.
		if(sqlType == SqlType.UPDATE && this.getId() == null)
		{
			sqlType = SqlType.INSERT;
		}
		// New rows get a key from SqlUtil.generateNextId for the CUSTOMER_ID column; an id the
		// caller already set is kept.
		if(sqlType == SqlType.INSERT && this.getCustomerId() == null)
		{
			this.setCustomerId(SqlUtil.generateNextId(idName, connector));
		}

		// Order must match colNames. Example: a discount with id 7 and blackListed null give
		// {customerId, contactId, 7, "N"}; a discount without an id stores null.
		Object colValues[] = {
				this.getCustomerId(),
				contactId,
				(this.getDiscount() != null && this.getDiscount().getId() != null ? this.getDiscount().getId() : null),
				(this.getBlackListed() != null && this.getBlackListed() ? "Y" : "N") };
		
		// Skipped when the contact step failed, so a false result stops the chain and the wrapper
		// rolls back.
		successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);

		if(sqlType == SqlType.DELETE) // Delete, remove this referencing record first then the contact
			successful = successful && new ContactEntity(this.extractContact()).persist(contactId, sqlType, cascade, connector);

		return successful;
	}
	
	/**
	 * Always returns false and leaves the entity unchanged.
	 */
	@Override
	public boolean addToCollection(CommonObject commonObject)
	{
		return false;
	}
}
