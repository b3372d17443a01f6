/*
 * Reads and writes an operation in the OPERATION table together with its services (SERVICE rows
 * carrying OPERATION_ID) and customers (linked through OPERATION_CUSTOMER_XREF). Each public
 * overload without a connector opens a connection on the connector from
 * DBConnection.getInstance(), delegates to the overload that takes one, and destroys the
 * connection in finally. Write paths commit on success and roll back otherwise, and errors go to
 * FacesMessenger instead of being thrown. Keywords are stored as one semicolon-joined string and
 * split apart again on read. Cascading reads and writes recurse into ServiceEntity and
 * CustomerEntity, passing the same connector down.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Service;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class OperationEntity extends Operation implements Serializable, Persistable<Operation> {

	private static final long serialVersionUID = 1L;

	public OperationEntity() {
	}

	/**
	 * Wraps a plain Operation for persistence, handing its id, name, services, keywords and
	 * customers to the superclass constructor.
	 */
	public OperationEntity(Operation o) {
		super(o.getId(), o.getOperationName(), o.getServices(), o.getKeywords(), o.getCustomers());
	}

	/**
	 * Looked up through DBConnection.getInstance() on every call rather than held in a field; the
	 * wrapper methods call it separately to open, use and destroy the connection.
	 */
	public DatabaseConnector getConnector() {
		return(DBConnection.getInstance());
	}

	@Override
	public Operation applyOperationName(String operationName) {
		this.setOperationName(operationName);
		return(this);
	}

	/**
	 * Creates the service list on first use; returns this so calls can be chained.
	 */
	@Override
	public Operation addService(Service service) {
		if (this.getServices() == null) {
			this.setServices(new ArrayList<Service>());
		}
		this.getServices().add(service);
		return(this);
	}

	@Override
	public Operation addKeyword(String keyword) {
		if (this.getKeywords() == null) {
			this.setKeywords(new ArrayList<String>());
		}
		this.getKeywords().add(keyword);
		return(this);
	}

	/**
	 * Copies the current customers into a new list, appends the given one and replaces the list,
	 * so afterwards the stored list is a new ArrayList<Customer>.
	 */
	@Override
	public Operation addCustomer(Customer customer) {
		if (this.getCustomers() == null) {
			this.setCustomers(new ArrayList<Customer>());
		}
		ArrayList<Customer> customers = new ArrayList<Customer>();
		for (Customer c : this.getCustomers()) {
			customers.add(c);
		}
		customers.add(customer);
		this.setCustomers(customers);
		return(this);
	}

	/**
	 * Re-reads this entity by its own id, with services and customers included.
	 */
	@Override
	public OperationEntity query() {
		return(this.query(this.getId(), true));
	}

	@Override
	public OperationEntity query(Long operationId) {
		return(this.query(operationId, true));
	}

	@Override
	public OperationEntity query(Long operationId, DatabaseConnector connector) throws SQLException {
		return(this.query(operationId, connector, true));
	}

	/**
	 * On any failure a fatal message is shown and this is returned as it stood, so the return
	 * value alone cannot tell a failed read from a missing row.
	 */
	@Override
	public OperationEntity query(Long operationId, boolean cascade) {
		try {
			this.getConnector().createConnection(false);
			this.query(operationId, this.getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return(this);
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		return(this);
	}

	@Override
	public OperationEntity query(Long operationId, DatabaseConnector connector, boolean cascade) throws SQLException {
		// A null id is rejected before any SQL runs; if no row matches, nothing is set and this is
		// returned unchanged.
		if (operationId == null) {
			throw(new SQLException("ID cannot be null"));
		}
		String sql = "SELECT OPERATION_ID, OPERATION_NAME, KEYWORDS FROM OPERATION WHERE OPERATION_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, operationId);

		if (DEBUG) {
			// Strips the text up to the last ": " on the first line of the statement's string form
			// before logging it.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}

		ResultSet rs = ps.executeQuery();
		
        if (rs != null && rs.next()) {
        	this.setId(rs.getLong("OPERATION_ID"));
        	this.setOperationName(rs.getString("OPERATION_NAME"));

    		// Splits on ';', skips empty pieces and trims the rest, e.g. "spa; golf;;x" gives spa,
    		// golf and x; they are appended to the keywords already held.
    		String keywords = rs.getString("KEYWORDS");
        	if (keywords != null) {
        		String[] arr = keywords.split(";");
        		if (arr != null) {
        			for (String kw : arr) {
        				if (kw != null && !kw.isEmpty()) {
        					this.addKeyword(kw.trim());
        				}
        			}
        		}
        	}

        	if (cascade) {
        		// Read the children afresh, so that a second query does not add them again
        		this.setServices(null);
        		this.setCustomers(null);

        		// Get Services
        		sql = "SELECT SERVICE_ID FROM SERVICE WHERE OPERATION_ID = ?";
        		PreparedStatement psService = connector.getConn().prepareStatement(sql);
        		idx = 1;
        		psService.setLong(idx++, this.getId());

        		if (DEBUG) {
        			Log.message(psService.toString().replaceFirst("^.*: ", ""));
        		}

        		ResultSet rsService = psService.executeQuery();
        		while (rsService != null && rsService.next()) {
        			// Each service is loaded by id on the same connector with cascade still on, so
        			// its own children are read too.
        			this.addService(new ServiceEntity().query(rsService.getLong("SERVICE_ID"), connector, cascade));
        		}

        		rsService.close();
        		psService.close();
        		
        		// Get Customers
        		sql = "SELECT CUSTOMER_ID FROM OPERATION_CUSTOMER_XREF WHERE OPERATION_ID = ?";
        		PreparedStatement psCustomer = connector.getConn().prepareStatement(sql);
        		idx = 1;
        		psCustomer.setLong(idx++, this.getId());

        		if (DEBUG) {
        			Log.message(psCustomer.toString().replaceFirst("^.*: ", ""));
        		}

        		ResultSet rsCustomer = psCustomer.executeQuery();
        		while (rsCustomer != null && rsCustomer.next()) {
        			// Customer ids come from the cross-reference table, each loaded fully through
        			// CustomerEntity on the same connector.
        			this.addCustomer(new CustomerEntity().query(rsCustomer.getLong("CUSTOMER_ID"), connector, cascade));
        		}

        		rsCustomer.close();
        		psCustomer.close();
        	}
        }

        rs.close();
        ps.close();
        
        return(this);
	}

	@Override
	public ArrayList<Operation> queryCollection(Long locationId) {
		ArrayList<Operation> output = null;

		try {
			this.getConnector().createConnection(false);
			output = this.queryCollection(locationId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return(output);
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}

		return(output);
	}

	@Override
	public ArrayList<Operation> queryCollection(Long locationId, DatabaseConnector connector) throws SQLException {
		// Defaults the containing class to LocationEntity; the three-argument version filters by
		// LOCATION_ID whatever class is passed.
		return(this.queryCollection(locationId, connector, LocationEntity.class));
	}

	@Override
	public ArrayList<Operation> queryCollection(Long locationId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// Builds shallow entities holding only id, name and keywords; no services or customers are
		// read.
		String sql = "SELECT OPERATION_ID, OPERATION_NAME, KEYWORDS FROM OPERATION WHERE LOCATION_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		// locationId must not be null, since unboxing it for setLong throws NullPointerException.
		ps.setLong(idx++, locationId);

		if (DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}

		ArrayList<Operation> operations = new ArrayList<Operation>();
		ResultSet rs = ps.executeQuery();
		
        while (rs != null && rs.next()) {
        	OperationEntity o = new OperationEntity();
        	o.setId(rs.getLong("OPERATION_ID"));
        	o.setOperationName(rs.getString("OPERATION_NAME"));

    		String keywords = rs.getString("KEYWORDS");
        	if (keywords != null) {
        		String[] arr = keywords.split(";");
        		if (arr != null) {
        			for (String kw : arr) {
        				if (kw != null && !kw.isEmpty()) {
        					o.addKeyword(kw.trim());
        				}
        			}
        		}
        	}

        	operations.add(o);
        }

        rs.close();
        ps.close();

		return(operations);
	}

	@Override
	public boolean exists(Long operationId) {
		boolean exists = false;

		try {
			this.getConnector().createConnection(false);
			exists = this.exists(operationId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			return(exists);
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}

		return(exists);
	}

	@Override
	public boolean exists(Long operationId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("OPERATION", "OPERATION_ID", operationId, connector, DEBUG);
		return(exists);
	}

	@Override
	public boolean persist(SqlType sqlType) {
		// The location comes from the OPERATION row matching this entity's id; the write itself
		// does not cascade.
		return(this.persist(SqlUtil.lookupParentId("OPERATION", "LOCATION_ID", "OPERATION_ID", this.getId(), this.getConnector()), sqlType));
	}

	@Override
	public boolean persist(Long locationId, SqlType sqlType) {
		// Writes only the OPERATION row; services and customers are left alone.
		return(this.persist(locationId, sqlType, false));
	}

	@Override
	public boolean persist(Long locationId, SqlType sqlType, boolean cascade) {
		// Commits when every step reported success, rolls back with an error message when one
		// returned false, and rolls back with a fatal message on an exception; both failure cases
		// return false.
		boolean successful = true;

		try {
			this.getConnector().createConnection(false);
			successful = this.persist(locationId, sqlType, cascade, this.getConnector());
			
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
			return(successful);
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}

		return(successful);
	}

	@Override
	public boolean persist(Long locationId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		final String idName = "OPERATION_ID";
		final String[] colNames = { idName, "LOCATION_ID", "OPERATION_NAME", "KEYWORDS" };
		final String tableName = "OPERATION";

		// An UPDATE without an ID becomes an INSERT
		if (sqlType == SqlType.UPDATE && this.getId() == null) {
			sqlType = SqlType.INSERT;
		}

		// The new id is kept on this entity, so the children written below are linked to it.
		if (sqlType == SqlType.INSERT) {
			/*
			 * Generate ID
			 */
			this.setId(SqlUtil.generateNextId(idName, connector));
		}

		// Joins with ';', e.g. [spa, golf] gives "spa;golf" and a null list gives the empty
		// string; a keyword containing ';' is read back as several keywords.
		String keywords = "";
		if (this.getKeywords() != null) {
			boolean first = true;
			for (String s : this.getKeywords()) {
				if (!first) {
					keywords += ";";
				}
				keywords += s;
				first = false;
			}
		}

		Object[] colValues = { this.getId(), locationId, this.getOperationName(), keywords };

		boolean successful = true;
		if (sqlType != SqlType.DELETE) {
			successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}

		// The && short-circuit skips the remaining child group once a step has failed.
		if (cascade) {
			if (sqlType == SqlType.DELETE) {
				successful = successful && this.persistServices(sqlType, cascade, connector);
				successful = successful && this.persistCustomers(sqlType, cascade, connector);
			} else {
				successful = successful && this.persistCustomers(sqlType, cascade, connector);
				successful = successful && this.persistServices(sqlType, cascade, connector);
			}
		}

		// The OPERATION row is deleted only if every child delete before it succeeded.
		if (sqlType == SqlType.DELETE) {
			successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}

		return(successful);
	}

	/**
	 * Writes each customer through a CustomerEntity copy; a failed customer makes the result false
	 * but the loop continues with the rest.
	 */
	private boolean persistCustomers(SqlType collectionSqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;

		if (this.getCustomers() != null) {
			Iterator<? extends Customer> it = this.getCustomers().iterator();
			while (it.hasNext()) {
				Customer customer = it.next();
				CustomerEntity record = new CustomerEntity(customer);
				boolean updateSuccessful = true;

				String contactSubIdName = "CONTACT_ID";
				String customerSubIdName = "CUSTOMER_ID";

				// An UPDATE without an ID becomes an INSERT (for this record only)
				SqlType sqlType = collectionSqlType;
				// Decided per record, so an UPDATE pass inserts customers without an id and
				// updates the known ones.
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) {
					sqlType = SqlType.INSERT;
				}

				// INSERT draws a new CONTACT_ID and CUSTOMER_ID; otherwise the record's id serves
				// as the contact id and its existing customer id is kept.
				Long contactId = (sqlType == SqlType.INSERT ? SqlUtil.generateNextId(contactSubIdName, connector) : record.getId());
				Long customerId = (sqlType == SqlType.INSERT ? SqlUtil.generateNextId(customerSubIdName, connector) : record.getCustomerId());
				record.setCustomerId(customerId);
				// Also set on the original object, so the caller's list carries the customer id.
				customer.setCustomerId(customerId);

				// The contact id goes in as the first argument of CustomerEntity.persist.
				updateSuccessful = record.persist(contactId, sqlType, cascade, connector);

				// The cross-reference link is added on INSERT and removed on DELETE; an UPDATE
				// leaves the existing link as it is.
				if (!updateSuccessful) {
					successful = false;
				} else if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					updateSuccessful = SqlUtil.persistXref("OPERATION_ID", this.getId(), customerSubIdName, customerId, "OPERATION_CUSTOMER_XREF", sqlType, connector, DEBUG);
					if (!updateSuccessful) {
						successful = false;
					}
				}
			}
		}

		return(successful);
	}

	/**
	 * Persists each service with this operation's id as its parent id; no cross-reference is
	 * written because the service row holds OPERATION_ID itself. A failure makes the result false
	 * without stopping the loop.
	 */
	private boolean persistServices(SqlType collectionSqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;

		if (this.getServices() != null) {
			Iterator<Service> it = this.getServices().iterator();
			while (it.hasNext()) {
				ServiceEntity record = new ServiceEntity(it.next());

				// An UPDATE without an ID becomes an INSERT (for this record only)
				SqlType sqlType = collectionSqlType;
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) {
					sqlType = SqlType.INSERT;
				}

				boolean updateSuccessful = record.persist(this.getId(), sqlType, cascade, connector);

				if (!updateSuccessful) {
					successful = false;
				}
			}
		}

		return(successful);
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		boolean successful = true;

		try {
			this.getConnector().createConnection(false);
	  		CustomerEntity customerEntity = new CustomerEntity();
			ServiceEntity serviceEntity = new ServiceEntity();

			if (commonObject instanceof Customer) {
	        	SqlType sqlType = SqlType.INSERT;
	        	if (commonObject.getId() != null && customerEntity.exists(commonObject.getId())) {
	        		sqlType = SqlType.UPDATE;
	        	}
				// the others are stored already: only a record without id is inserted
				if (sqlType == SqlType.INSERT) {
					// Clearing the id on the caller's object makes the per-record rule in the
					// persist helpers insert it.
					commonObject.setId(null);
				}
				this.addCustomer((Customer) commonObject);
				// The whole list is passed as UPDATE without cascade, so customers already held
				// are updated again, the cleared one is inserted, and only that one gets a
				// cross-reference row.
				successful = successful && this.persistCustomers(SqlType.UPDATE, false, this.getConnector());
			} else if (commonObject instanceof Service) {
	        	SqlType sqlType = SqlType.INSERT;
	        	if (commonObject.getId() != null && serviceEntity.exists(commonObject.getId())) {
	        		sqlType = SqlType.UPDATE;
	        	}
				if (sqlType == SqlType.INSERT) {
					commonObject.setId(null);
				}
				this.addService((Service) commonObject);
				// Likewise, held services are updated and the new one is inserted under this
				// operation's id.
				successful = successful && this.persistServices(SqlType.UPDATE, false, this.getConnector());
			}

			// Commit records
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
			return(successful);
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return(successful);
	}
}
