/*
 * Business domain object that also loads and saves itself with SQL. The rows live in the BUSINESS
 * table; locations carry the business id directly, while discounts and contacts are linked through
 * xref tables. Each public method that takes no connector opens a connection from DBConnection,
 * delegates to its connector overload, then commits or rolls back and always destroys the
 * connection. Failures in those wrappers are swallowed and shown through FacesMessenger. The
 * connector overloads throw SQLException and leave the transaction to the caller. The
 * add/update/delete list helpers change memory only; addToCollection writes a child to the
 * database and then adds it to the list.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Employee;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.DiscountType;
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

/**
 * Persistable entity for a Business: the inherited fields hold the data and this class supplies
 * the SQL that reads and writes them.
 */
public class BusinessEntity extends Business implements Serializable, Persistable<Business> {
	private static final long serialVersionUID = 1L;

	
	public BusinessEntity() {
		super();
	}
	
	/**
	 * Builds an entity from an existing Business by passing its id, name and three child lists
	 * into the parent constructor.
	 */
	public BusinessEntity(Business b) {
		super(b.getId(), b.getBusinessName(), b.getLocations(), b.getDiscounts(), b.getContacts());
	}

	/**
	 * The wrapper methods call this again for create, query, commit, rollback and destroy, so each
	 * call must reach the connection opened by createConnection for that sequence to share one
	 * transaction.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	@Override
	public Business applyBusinessName(String businessName) {
		this.setBusinessName(businessName);
		return this;
	}

	@Override
	public Business addLocation(final Location location) {
		// Creates the list on first use, so a business read without cascade can still take
		// children.
		if (this.getLocations() == null) {
			this.setLocations(new ArrayList<>());;
		}				
		this.getLocations().add(location);
		return this;
	}

	/**
	 * Convenience overload that builds the Location from its parts and reuses the single-argument
	 * add.
	 */
	public Business addLocation(final Long id,
						    	final String locationName,
						    	final Address address, 
						    	final LinkedList<Phone> phoneNumbers, 
						    	final ArrayList<Employee> employees, 
						    	final ArrayList<Operation> operations) {
		return addLocation(new Location(id, locationName, address, phoneNumbers, employees, operations));
	}

	/**
	 * Changes memory only; nothing is written to the database here.
	 */
	public Boolean updateLocation(final Location location) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(location, this.getLocations());
		// Because of the short-circuit, the location is re-added only if removeFromList reported a
		// removal, so an unknown location is never appended. A replaced one moves to the end of
		// the list.
		output = output && this.getLocations().add(location);
		
		return output;
	}

	/**
	 * Removes the matching location from memory only and returns removeFromList's result; no row
	 * is deleted.
	 */
	public Boolean deleteLocation(final Location location) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(location, this.getLocations());
		
		return output;
	}

	/**
	 * Same lazy list creation as addLocation, for discounts.
	 */
	public Business addDiscount(final Discount discount) {
		if (this.getDiscounts() == null) {
			this.setDiscounts(new ArrayList<>());
		}
		this.getDiscounts().add(discount);
		return this;
	}

	/**
	 * Builds the Discount from its parts and delegates to the single-argument add.
	 */
	public Business addDiscount(final Long id,
								final String caption,
								final String terms,
								final Double discountValue,
								final DiscountType discountType) {
		return addDiscount(new Discount(id, caption, terms, discountValue, discountType));
	}

	/**
	 * Remove-then-append like updateLocation: the discount is appended only when a matching one
	 * was removed.
	 */
	public Boolean updateDiscount(final Discount discount) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(discount, this.getDiscounts());
		output = output && this.getDiscounts().add(discount);
		
		return output;
	}

	/**
	 * Memory-only removal; the database keeps the discount and its xref row.
	 */
	public Boolean deleteDiscount(final Discount discount) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(discount, this.getDiscounts());
		
		return output;
	}

	/**
	 * Same lazy list creation as addLocation, for contacts.
	 */
	@Override
	public Business addContact(final Contact contact) {
		if (this.getContacts() == null) {
			this.setContacts(new ArrayList<>());;
		}
		this.getContacts().add(contact);
		return this;
	}

	/**
	 * Builds the Contact from its parts and delegates to the single-argument add.
	 */
	@Override
	public Business addContact(final Long id,
							   final Name name, 
							   final Address address, 
						  	   final LinkedList<Phone> phoneNumbers, 
						  	   final LinkedList<Email> emailAddresses, 
						  	   final String notes) {
		return addContact(new Contact(id, name, address, phoneNumbers, emailAddresses, notes));
	}

	/**
	 * Remove-then-append like updateLocation: the contact is appended only when a matching one was
	 * removed.
	 */
	public Boolean updateContact(final Contact contact) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(contact, this.getContacts());
		output = output && this.getContacts().add(contact);
		
		return output;
	}

	/**
	 * Memory-only removal, like deleteLocation.
	 */
	public Boolean deleteContact(final Contact contact) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(contact, this.getContacts());
		
		return output;
	}

	
	/**
	 * Reloads this entity from its own id with children. A null id makes the connector overload
	 * throw, and the wrapper below turns that into a fatal message.
	 */
	@Override
	public BusinessEntity query() {
		return query(this.getId(), true);
	}

	@Override
	public BusinessEntity query(Long businessId) {
		return query(businessId, true);
	}

	@Override
	public BusinessEntity query(Long businessId, DatabaseConnector connector) throws SQLException {
		return query(businessId, connector, true);
	}
	
	/**
	 * Wrapper that owns its connection. On any exception it reports a fatal message and returns
	 * this, which may be partly filled. The finally block still destroys the connection, even
	 * after the return in the catch.
	 */
	@Override
	public BusinessEntity query(final Long businessId, final boolean cascade) {
		try {
			this.getConnector().createConnection(false);
			// The return value is ignored because the connector overload fills this object and
			// returns it.
			query(businessId, this.getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return this;
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return this;
	}
	
	/**
	 * Reads the business row and, with cascade, every child, all through the same connector. If no
	 * row matches, this object is returned unchanged and no children are read.
	 */
	@Override
	public BusinessEntity query(final Long businessId, final DatabaseConnector connector, final boolean cascade) throws SQLException {		
		if (businessId == null) {
		    throw new SQLException("ID cannot be null");
		}

		String sql = "SELECT BUSINESS_ID, BUSINESS_NAME FROM BUSINESS WHERE BUSINESS_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		int idx = 1; /** Parameter Index **/
		ps.setLong(idx++, businessId);

		// Debug logging strips everything up to the last ": " on the first line of the statement's
		// text, e.g. "Stmt@1f: SELECT ..." logs as "SELECT ...".
		if (DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));

	    ResultSet rs = ps.executeQuery();
	    // At most one row is read; BUSINESS_ID is matched by equality.
	    if (rs != null && rs.next()) {
	    	this.setId(rs.getLong("BUSINESS_ID"));
	    	this.setBusinessName(rs.getString("BUSINESS_NAME"));

	    	if (cascade) {
	    		/** Read the children afresh, so that a second query does not add them again **/
	    		this.setLocations(null);
	    		this.setDiscounts(null);
	    		this.setContacts(null);
	    		
		    	/** Query Locations **/
		    	sql = "SELECT LOCATION_ID FROM LOCATION WHERE BUSINESS_ID = ?";
		    	PreparedStatement psLocation = connector.getConn().prepareStatement(sql);
		    	idx = 1; /** Parameter Index **/
		    	psLocation.setLong(idx++, businessId);
		    	if (DEBUG) Log.message(psLocation.toString().replaceFirst("^.*: ", ""));
		    	
		    	ResultSet rsLocation = psLocation.executeQuery();
		    	while (rsLocation != null && rsLocation.next()) {
		    		// Each location is loaded by its own LocationEntity query over the passed
		    		// connector, so the whole read shares one open connection.
		    		this.addLocation(new LocationEntity().query(rsLocation.getLong("LOCATION_ID"), connector));
		    	}
		    	
		    	rsLocation.close();
		    	psLocation.close();
		    	
		    	/** Query Discounts **/
		    	sql = "SELECT DISCOUNT_ID FROM BUSINESS_DISCOUNT_XREF WHERE BUSINESS_ID = ?";
		    	PreparedStatement psDiscount = connector.getConn().prepareStatement(sql);
		    	idx = 1; /** Parameter Index **/
		    	psDiscount.setLong(idx++, businessId);
		    	if (DEBUG) Log.message(psDiscount.toString().replaceFirst("^.*: ", ""));
		    	
		    	ResultSet rsDiscount = psDiscount.executeQuery();
		    	while (rsDiscount != null && rsDiscount.next()) {
		    		// Discount ids come from the xref table, not from a business column; each id
		    		// is then loaded by DiscountEntity on the same connector.
		    		this.addDiscount(new DiscountEntity().query(rsDiscount.getLong("DISCOUNT_ID"), connector));
		    	}
		    	
		    	rsDiscount.close();
		    	psDiscount.close();
		    	
		    	/** Query Contacts **/
		    	sql = "SELECT CONTACT_ID FROM BUSINESS_CONTACT_XREF WHERE BUSINESS_ID = ?";
		    	PreparedStatement psContact = connector.getConn().prepareStatement(sql);
		    	idx = 1; /** Parameter Index **/
		    	psContact.setLong(idx++, businessId);
		    	if (DEBUG) Log.message(psContact.toString().replaceFirst("^.*: ", ""));
		    	
		    	ResultSet rsContact = psContact.executeQuery();
		    	while (rsContact != null && rsContact.next()) {
		    		// Contact ids likewise come from BUSINESS_CONTACT_XREF and are loaded one by
		    		// one through ContactEntity.
		    		this.addContact(new ContactEntity().query(rsContact.getLong("CONTACT_ID"), connector));
		    	}
		    	
		    	rsContact.close();
		    	psContact.close();
	    	}
	    }
	    
	    // The outer result set and statement are closed whether or not a row matched.
	    rs.close();
	    ps.close();

		return this;
	}
	
	/**
	 * Returns null when the read fails, but an empty list when it succeeds with no rows, so
	 * callers can tell the two apart.
	 */
	@Override
	public ArrayList<Business> queryCollection(final Long userId) {
		ArrayList<Business> output = null;
		
		try {
			this.getConnector().createConnection(false);
			output = queryCollection(userId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return output;
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return output;
	}

	@Override
	public ArrayList<Business> queryCollection(final Long userId, final DatabaseConnector connector) throws SQLException {
		// Defaults the containing class to UserEntity.
		return queryCollection(userId, connector, UserEntity.class);
	}
	
	@Override
	public ArrayList<Business> queryCollection(final Long userId, final DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// Joins USER_BUSINESS_XREF to select the businesses linked to the user. setLong takes a
		// primitive long, so a null userId throws NullPointerException on unboxing.
		String sql = "SELECT b.BUSINESS_ID, BUSINESS_NAME FROM BUSINESS b, USER_BUSINESS_XREF x WHERE b.BUSINESS_ID = x.BUSINESS_ID AND x.USER_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		
		int idx = 1; /** Parameter Index **/
		ps.setLong(idx++, userId);
		
		if (DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));
		
		ArrayList<Business> businesses = new ArrayList<>();
	    ResultSet rs = ps.executeQuery();
	    while (rs != null && rs.next()) {
	    	// Builds plain Business objects holding only id and name; no children are loaded for
	    	// list results.
	    	Business b = new Business();
	    	b.setId(rs.getLong("BUSINESS_ID"));
	    	b.setBusinessName(rs.getString("BUSINESS_NAME"));

	    	businesses.add(b);
	    }
	    
	    rs.close();
	    ps.close();
	    
		return businesses;
	}
	
	/**
	 * Returns false both when the business is absent and when the check fails, so a false result
	 * alone does not prove absence.
	 */
	@Override
	public boolean exists(final Long businessId) {
		boolean exists = false;
		
		try {
			this.getConnector().createConnection(false);
			exists = exists(businessId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return exists;
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return exists;
	}
	
	@Override
	public boolean exists(final Long businessId, final DatabaseConnector connector) throws SQLException {
		// Checks BUSINESS for a row whose BUSINESS_ID equals the given id.
		boolean exists = SqlUtil.exists("BUSINESS", "BUSINESS_ID", businessId, connector, DEBUG);
		
		return exists;
	}

	/**
	 * Saves under this object's own id, without children by default (see the next overload).
	 */
	@Override
	public boolean persist(final SqlType sqlType) {
		return persist(this.getId(), sqlType);
	}

	@Override
	public boolean persist(final Long businessId, final SqlType sqlType) {
		return persist(businessId, sqlType, false);
	}

	/**
	 * Commits only when the whole write reported success. A false result rolls back with an error
	 * message, and an exception rolls back with a fatal message. The connection is destroyed in
	 * every case.
	 */
	@Override
	public boolean persist(final Long businessId, final SqlType sqlType, final boolean cascade) {
		boolean successful = true;
		
		try {
			this.getConnector().createConnection(false);
			successful = persist(businessId, sqlType, cascade, this.getConnector());			
			if (successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record was not successfully committed to the database!");
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
			return successful;
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return successful;
	}
	
	@Override
	public boolean persist(final Long businessId, SqlType sqlType, final boolean cascade, final DatabaseConnector connector) throws SQLException {
		String idName = "BUSINESS_ID";
		String[] colNames = {idName, "BUSINESS_NAME"};
		String tableName = "BUSINESS";
		
		// An UPDATE on an object that has never been saved has no row to update, so it becomes an
		// INSERT.
		if (sqlType == SqlType.UPDATE && this.getId() == null) {
			sqlType = SqlType.INSERT;
		}
		
		if (sqlType == SqlType.INSERT) {
			// INSERT takes the given id or draws the next BUSINESS_ID. For UPDATE the businessId
			// argument is ignored and this object's own id is used.
			this.setId((businessId != null) ? businessId : SqlUtil.generateNextId(idName, connector));
		}
		
		// DELETE adopts the given id, so the parent row and the children's xref rows are removed
		// under it.
		if (sqlType == SqlType.DELETE && businessId != null) {
			this.setId(businessId);
		}
		
		// Values are taken after the id is settled, in the same order as colNames.
		Object[] colValues = {this.getId(), this.getBusinessName()};
		
		boolean successful = true;
		// For INSERT and UPDATE the parent row is written before any child, so children are saved
		// against a business row that exists; DELETE waits until after them.
		if (sqlType != SqlType.DELETE) successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		
		/** CASCADE Persist the children **/
		if (cascade) {
			// Short-circuiting means a failure stops later groups. For example, if contacts fail,
			// persistDiscounts and persistLocations are not called, and the final DELETE below is
			// skipped too.
			successful = successful && persistContacts(sqlType, cascade, connector);
			successful = successful && persistDiscounts(sqlType, cascade, connector);
			successful = successful && persistLocations(sqlType, cascade, connector);
		}
		
		/** Have to delete the parent record last **/
		if (sqlType == SqlType.DELETE) {
			// Runs only when every earlier step succeeded, so a failed child delete leaves the
			// business row in place for the rollback.
			successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		
		return successful;
	}
	
	@Override
	public boolean addToCollection(final CommonObject commonObject) {
		boolean successful = true;
		
		try {
			this.getConnector().createConnection(false);
			
			if (commonObject instanceof Location) {	
				LocationEntity locationEntity = new LocationEntity((Location) commonObject);
				
				SqlType sqlType = SqlType.INSERT;
				// A child counts as an UPDATE only if it has an id and that id is already in its
				// table; otherwise it is inserted.
				if (commonObject.getId() != null && locationEntity.exists(commonObject.getId())) sqlType = SqlType.UPDATE;
				
				/** A location is stored under the id of its business; an inserted one draws its own id **/
				successful = successful && locationEntity.persist(this.getId(), sqlType, false, this.getConnector());
				// Copies back the id the LocationEntity ended with, so an inserted location learns
				// its generated id.
				commonObject.setId(locationEntity.getId());
				// The in-memory list changes only after a successful write, keeping memory and
				// database aligned when the write fails.
				if (successful) this.addLocation(((Location) commonObject));
				
			} else if (commonObject instanceof Discount) {
				DiscountEntity discountEntity = new DiscountEntity((Discount) commonObject);
				
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null && discountEntity.exists(commonObject.getId())) sqlType = SqlType.UPDATE;
				
				String subIdName = "DISCOUNT_ID";
				// INSERT draws a fresh DISCOUNT_ID; UPDATE reuses the existing one.
				Long primaryId = (sqlType == SqlType.INSERT) ? SqlUtil.generateNextId(subIdName, this.getConnector()) : commonObject.getId();
				// Gives a new discount the generated id so the in-memory object matches its row.
				if (commonObject.getId() == null) commonObject.setId(primaryId);
				
				successful = successful && discountEntity.persist(primaryId, sqlType, false, this.getConnector());
				// The xref link is created only on INSERT; an update leaves the existing link to
				// this business as it is.
				if (sqlType == SqlType.INSERT) successful = successful && SqlUtil.persistXref("BUSINESS_ID", this.getId(), subIdName, primaryId, "BUSINESS_DISCOUNT_XREF", sqlType, this.getConnector(), DEBUG);
				if (successful) this.addDiscount((Discount) commonObject);
				
			} else if (commonObject instanceof Contact) {
				ContactEntity contactEntity = new ContactEntity((Contact) commonObject);
				
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null && contactEntity.exists(commonObject.getId())) sqlType = SqlType.UPDATE;
				
				String subIdName = "CONTACT_ID";
				// Same id rule as for discounts, using CONTACT_ID.
				Long primaryId = (sqlType == SqlType.INSERT) ? SqlUtil.generateNextId(subIdName, this.getConnector()) : commonObject.getId();
				if (commonObject.getId() == null) commonObject.setId(primaryId);
				
				successful = successful && contactEntity.persist(primaryId, sqlType, false, this.getConnector());
				// Links a newly inserted contact to this business; updates keep their existing
				// xref row.
				if (sqlType == SqlType.INSERT) successful = successful && SqlUtil.persistXref("BUSINESS_ID", this.getId(), subIdName, primaryId, "BUSINESS_CONTACT_XREF", sqlType, this.getConnector(), DEBUG);
				if (successful) this.addContact((Contact) commonObject);
				
			}
			
			// All writes for this child share one transaction: commit if every step succeeded,
			// otherwise roll back and report.
			if (successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record(s) not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record(s) not successfully committed to the database!");
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
			return successful;
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return successful;
	}
	
	/**
	 * Saves each discount through a DiscountEntity copy and keeps its xref row in step. One failed
	 * record marks the result false but does not stop the loop.
	 */
	private boolean persistDiscounts(final SqlType collectionSqlType, final boolean cascade, final DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		
		if (this.getDiscounts() != null) {
			Iterator<? extends Discount> it = this.getDiscounts().iterator();
			while (it.hasNext()) {
				/** Work off a copy of the record **/
				Discount discount = it.next();
				DiscountEntity record = new DiscountEntity(discount);
				boolean updateSuccessful = true;
				String subIdName = "DISCOUNT_ID";
				
				/** If the sqlType is an update and the internal id is null then we should treat the sqlType (of this record only) as an insert **/
				SqlType sqlType = collectionSqlType;
				// Only this record falls back to INSERT; the other records keep collectionSqlType.
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) {
					sqlType = SqlType.INSERT;
				}
				
				// For UPDATE and DELETE the record's existing id is used; only INSERT draws a new
				// DISCOUNT_ID.
				Long primaryId = (sqlType == SqlType.INSERT) ? SqlUtil.generateNextId(subIdName, connector) : record.getId();
				updateSuccessful = record.persist(primaryId, sqlType, cascade, connector);
				// Writes the id back onto the discount held in this business's list, before the
				// success check, so even a failed record keeps the id it was tried with.
				discount.setId(primaryId);

				if (!updateSuccessful) {
					successful = false;
					// Skips the xref write for a record whose own row failed.
					continue; 
				}
				
				/** Persist the xref record **/
				if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					updateSuccessful = SqlUtil.persistXref("BUSINESS_ID", this.getId(), subIdName, primaryId, "BUSINESS_DISCOUNT_XREF", sqlType, connector, DEBUG);
					if (!updateSuccessful) successful = false;
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * Same per-record flow as persistDiscounts, using CONTACT_ID and BUSINESS_CONTACT_XREF.
	 */
	private boolean persistContacts(final SqlType collectionSqlType, final boolean cascade, final DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		
		if (this.getContacts() != null) {
			Iterator<? extends Contact> it = this.getContacts().iterator();
			while (it.hasNext()) {
				/** Work off a copy of the record **/
				Contact contact = it.next();
				ContactEntity record = new ContactEntity(contact);
				boolean updateSuccessful = true;
				String subIdName = "CONTACT_ID";
				
				/** If the sqlType is an update and the internal id is null then we should treat the sqlType (of this record only) as an insert **/
				SqlType sqlType = collectionSqlType;
				// A contact never saved gets INSERT even within an UPDATE pass, so it receives a
				// generated id.
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) {
					sqlType = SqlType.INSERT;
				}
				
				Long primaryId = (sqlType == SqlType.INSERT) ? SqlUtil.generateNextId(subIdName, connector) : record.getId();
				updateSuccessful = record.persist(primaryId, sqlType, cascade, connector);
				// The generated or reused id is written back to the in-memory contact.
				contact.setId(primaryId);

				if (!updateSuccessful) {
					successful = false;
					continue; 
				}
				
				/** Persist the xref record **/
				if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					// Creates or removes the contact's link to this business; UPDATE leaves it
					// untouched.
					updateSuccessful = SqlUtil.persistXref("BUSINESS_ID", this.getId(), subIdName, primaryId, "BUSINESS_CONTACT_XREF", sqlType, connector, DEBUG);
					if (!updateSuccessful) successful = false;
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * Locations are saved under this business's id and have no xref table. The SqlType is passed
	 * through without any per-record INSERT fallback, and no id is written back to the in-memory
	 * Location.
	 */
	private boolean persistLocations(final SqlType sqlType, final boolean cascade, final DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		
		if (this.getLocations() != null) {
			Iterator<? extends Location> it = this.getLocations().iterator();
			while (it.hasNext()) {
				/** Work off a copy of the record **/
				LocationEntity record = new LocationEntity(it.next());
				boolean locationUpdateSuccessful = record.persist(this.getId(), sqlType, cascade, connector);
				
				// One failed location marks the result false, but the remaining locations are
				// still written.
				if (!locationUpdateSuccessful) successful = false;
			}
		}
		
		return successful;
	}
	
}
