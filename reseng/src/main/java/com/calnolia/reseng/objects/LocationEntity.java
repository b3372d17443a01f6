/*
 * Maps a Location onto the LOCATION table and its child rows: operations in OPERATION, employees
 * linked through LOCATION_EMPLOYEE_XREF, and phone numbers linked through LOCATION_PHONE_XREF.
 * Each public query, exists and persist method that takes no connector is a wrapper. It opens a
 * connection from getConnector(), delegates to the overload that takes a DatabaseConnector,
 * reports failures through FacesMessenger and destroys the connection in finally; the persisting
 * wrappers also commit or roll back. The connector overloads run the SQL and call each other, so a
 * location and its children are read or written on one connection. The add, update and delete
 * helpers change only this object in memory.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Employee;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.AccessType;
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

/**
 * This is a class that persists to the database a location object.
 */
public class LocationEntity extends Location implements Serializable, Persistable<Location> {
	private static final long serialVersionUID = 1L;

	public LocationEntity() {
		super();
	}
	
	/**
	 * Builds an entity with the given Location's id, name, address, phones, employees and
	 * operations, so a plain Location can be queried or persisted.
	 */
	public LocationEntity(Location l) {
		super(l.getId(), l.getLocationName(), l.getAddress(), l.getPhoneNumbers(), l.getEmployees(), l.getOperations());
	}

	/**
	 * Every wrapper calls this again for createConnection, commit, rollback and destroyConnection,
	 * so those steps share one connection as long as DBConnection.getInstance() returns the same
	 * connector each time.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	@Override
	public Location applyLocationName(String locationName) {
		this.setLocationName(locationName);
		return this;
	}

	@Override
	public Location applyAddress(Address address) {
		this.setAddress(address);
		return this;
	}

	/**
	 * Packs the seven address parts into one Address, in the same order as the ADDRESS1 to PO_BOX
	 * columns, so a query row can be applied directly.
	 */
	public Location applyAddress(String address1, String address2, String city, String stateProvince, String zipcode, String country, String poBox) {
		return this.applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	@Override
	public Location addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		this.addPhoneNumber(new Phone(id, value, type, primary));
		return this;
	}

	@Override
	public Location addPhoneNumber(Long id, String value, PhoneType type) {
		this.addPhoneNumber(new Phone(id, value, type));
		return this;
	}

	@Override
	public Location addPhoneNumber(Phone phoneNumber) {
		// The list is created lazily as a LinkedList, so adding a phone works on a location that
		// was loaded or built without phones.
		if (this.getPhoneNumbers() == null) {this.setPhoneNumbers(new LinkedList<>());}
		this.getPhoneNumbers().add(phoneNumber);
		return this;
	}

	/**
	 * Removes the element that CommonObjectUtil.removeFromList matches and appends the given one
	 * at the end; because && short-circuits, a phone that was not found is not added and false is
	 * returned.
	 */
	public Boolean updatePhoneNumber(Phone phoneNumber) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(phoneNumber, this.getPhoneNumbers());
		
		output = output && this.getPhoneNumbers().add(phoneNumber);
		
		return output;
	}
	
	/**
	 * Only the in-memory list changes; nothing here touches the database.
	 */
	public Boolean deletePhoneNumber(Phone phoneNumber) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(phoneNumber, this.getPhoneNumbers());
		
		return output;
	}
	
	public Location addEmployee(Long id, Name name, Address address, LinkedList<Phone> phoneNumbers, LinkedList<Email> emailAddresses, 
												String notes, Long employeeId,String employeeNumber, AccessType accessType) {
		this.addEmployee(new Employee(id, name, address, phoneNumbers, emailAddresses, notes, employeeId, employeeNumber, accessType));
		return this;
	}

	@Override
	public Location addEmployee(Employee employee) {
		// Created lazily as an ArrayList, unlike the LinkedList used for phones.
		if (this.getEmployees() == null) {this.setEmployees(new ArrayList<>());}
		this.getEmployees().add(employee);
		return this;
	}

	/**
	 * Follows the same remove-then-append rule as updatePhoneNumber: an employee not already in
	 * the list is not added, and the result is false.
	 */
	public Boolean updateEmployee(Employee employee) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(employee, this.getEmployees());
		
		output = output && this.getEmployees().add(employee);
		
		return output;
	}
	
	public Boolean deleteEmployee(Employee employee) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(employee, this.getEmployees());
		
		return output;
	}
	
	@Override
	public Location addOperation(Operation operation) {
		if (this.getOperations() == null) {this.setOperations(new ArrayList<>());}
		this.getOperations().add(operation);
		return this;
	}

	/**
	 * Follows the same remove-then-append rule; an operation not found is left out and false is
	 * returned.
	 */
	public Boolean updateOperation(Operation operation) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(operation, this.getOperations());
		
		output = output && this.getOperations().add(operation);
		
		return output;
	}
	
	public Boolean deleteOperation(Operation operation) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(operation, this.getOperations());
		
		return output;
	}

	/**
	 * Reloads this object from the row that matches its own id, children included.
	 */
	@Override
	public LocationEntity query() {
		return this.query(this.getId(), true);
	}

	@Override
	public LocationEntity query(Long locationId) {
		return this.query(locationId, true);
	}
	
	@Override
	public LocationEntity query(Long locationId, DatabaseConnector connector) throws SQLException {
		return this.query(locationId, connector, true);
	}
	
	/**
	 * Errors are shown as a fatal FacesMessenger message and swallowed, so the caller always gets
	 * this object back, possibly unchanged or only partly filled.
	 */
	@Override
	public LocationEntity query(Long locationId, boolean cascade) {
		try {
			this.getConnector().createConnection(false);
			this.query(locationId, this.getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return this;
	}

	@Override
	public LocationEntity query(Long locationId, DatabaseConnector connector, boolean cascade) throws SQLException {
		// check for required field(s)
		if (locationId == null) {
			// A null id is rejected before any statement is prepared.
			throw new SQLException("ID cannot be null");
		}
		
		String sql = 	"SELECT " +
							"LOCATION_ID, " +
							"LOCATION_NAME, " +
							"ADDRESS1, " +
							"ADDRESS2, " +
							"CITY, " +
							"STATE_PROVINCE, " +
							"ZIPCODE, " +
							"COUNTRY, " +
							"PO_BOX " +
						"FROM " +
							"LOCATION " +
						"WHERE " +
							"LOCATION_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		
		int idx = 1;
		ps.setLong(idx++, locationId);
		
		// The greedy pattern drops everything up to the last ": " on the first line of the
		// statement's text and logs the rest; for example, "Stmt@1f: SELECT ..." is logged as
		// "SELECT ...".
		if (DEBUG) {Log.message(ps.toString().replaceFirst("^.*: ", ""));}
		
		ResultSet rs = ps.executeQuery();
		
		// When no row matches, the fields keep their old values and no error is raised; children
		// are read only after a matching row.
		if (rs != null && rs.next()) {
			this.setId(rs.getLong("LOCATION_ID"));
			this.setLocationName(rs.getString("LOCATION_NAME"));
			this.applyAddress(rs.getString("ADDRESS1"), rs.getString("ADDRESS2"), rs.getString("CITY"), rs.getString("STATE_PROVINCE"), rs.getString("ZIPCODE"), rs.getString("COUNTRY"), rs.getString("PO_BOX"));
			
			// With cascade false, only the location's own columns are loaded.
			if (cascade) {
				// read the children afresh, so that a second query does not add them again
				this.setOperations(null);
				this.setEmployees(null);
				
				// get all the operations for this location
				sql = 	"SELECT " + 
							"OPERATION_ID " +
						"FROM " +
							"OPERATION " +
						"WHERE " +
							"LOCATION_ID = ?";
				// Each operation id found here is loaded by OperationEntity.query on the same
				// connector.
				PreparedStatement psService = connector.getConn().prepareStatement(sql);
				
				idx = 1;
				psService.setLong(idx++, this.getId());
				
				if (DEBUG) {Log.message(psService.toString().replaceFirst("^.*: ", ""));}
				
				ResultSet rsService = psService.executeQuery();
				
				while (rsService != null && rsService.next()) {
					this.addOperation(new OperationEntity().query(rsService.getLong("OPERATION_ID"), connector));
				}
				rsService.close();
				psService.close();
				
				// get all the employees for this location
				sql =	"SELECT " +
							"EMPLOYEE_ID " +
						"FROM " +
							"LOCATION_EMPLOYEE_XREF " +
						"WHERE " +
							"LOCATION_ID = ?";
				// Employees are found through the xref table, and each is loaded by
				// EmployeeEntity.query on the same connector.
				PreparedStatement psEmployee = connector.getConn().prepareStatement(sql);
				
				idx = 1;
				psEmployee.setLong(idx++, this.getId());
				
				if (DEBUG) {Log.message(psEmployee.toString().replaceFirst("^.*: ", ""));}
				
				ResultSet rsEmployee = psEmployee.executeQuery();
				
				while (rsEmployee != null && rsEmployee.next()) {
					this.addEmployee(new EmployeeEntity().query(rsEmployee.getLong("EMPLOYEE_ID"), connector));
				}
				rsEmployee.close();
				psEmployee.close();

				// get all the phone numbers for this location
				this.setPhoneNumbers(new LinkedList<>(new PhoneEntity().queryCollection(this.getId(), connector, LocationEntity.class)));
			}
		}
		
		rs.close();
		ps.close();
		
		return this;
	}

	@Override
	public ArrayList<Location> queryCollection(Long businessId) {
		ArrayList<Location> output = null;
		
		try {
			this.getConnector().createConnection(false);
			output = this.queryCollection(businessId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return output;
	}

	@Override
	public ArrayList<Location> queryCollection(Long businessId, DatabaseConnector connector) throws SQLException {
		// Locations are selected by BUSINESS_ID, with BusinessEntity passed as the containing
		// class.
		return queryCollection(businessId, connector, BusinessEntity.class);
	}
	
	@Override
	public ArrayList<Location> queryCollection(Long businessId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// Each row becomes a LocationEntity with only its id, name and address; operations,
		// employees and phones are not loaded, and a business with no locations yields an empty
		// list.
		String sql = 	"SELECT " +
							"LOCATION_ID, " +
							"LOCATION_NAME, " +
							"ADDRESS1, " +
							"ADDRESS2, " +
							"CITY, " +
							"STATE_PROVINCE, " +
							"ZIPCODE, " +
							"COUNTRY, " +
							"PO_BOX " +
						"FROM " +
							"LOCATION " +
						"WHERE " +
							"BUSINESS_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		
		int idx = 1;
		ps.setLong(idx++, businessId);
		
		if (DEBUG) {Log.message(ps.toString().replaceFirst("^.*: ", ""));}
		
		ArrayList<Location> locations = new ArrayList<>();
		ResultSet rs = ps.executeQuery();
		while (rs != null && rs.next()) {
			LocationEntity l = new LocationEntity();
			
			l.setId(rs.getLong("LOCATION_ID"));
			l.setLocationName(rs.getString("LOCATION_NAME"));
			l.applyAddress(rs.getString("ADDRESS1"), rs.getString("ADDRESS2"), rs.getString("CITY"), rs.getString("STATE_PROVINCE"), rs.getString("ZIPCODE"), rs.getString("COUNTRY"), rs.getString("PO_BOX"));
			
			locations.add(l);
		}
		rs.close();
		ps.close();
		
		return locations;
	}

	@Override
	public boolean exists(Long locationId) {
		boolean exists = false;
		
		try {
			this.getConnector().createConnection(false);
			exists = this.exists(locationId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return exists;
	}

	@Override
	public boolean exists(Long locationId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("LOCATION", "LOCATION_ID", locationId, connector, DEBUG);
		
		return exists;
	}
	
	@Override
	public boolean persist(SqlType sqlType) {
		// The business id is read from the stored LOCATION row through SqlUtil.lookupParentId for
		// this object's id, so this form is meant for locations already stored.
		return this.persist(SqlUtil.lookupParentId("LOCATION", "BUSINESS_ID", "LOCATION_ID", this.getId(), this.getConnector()), sqlType);
	}
	
	@Override
	public boolean persist(Long businessId, SqlType sqlType) {
		// With cascade false, this form writes no children.
		return this.persist(businessId, sqlType, false);
	}
	
	@Override
	public boolean persist(Long businessId, SqlType sqlType, boolean cascade) {
		boolean successful = true;
		
		try {
			this.getConnector().createConnection(false);
			successful = this.persist(businessId, sqlType, cascade, this.getConnector());
			
			// monitor the successful return and rollback if unsuccessful...otherwise, commit the changes
			if (successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) {Log.message("Error: Record was not successfully committed to the database!");}
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return successful;
	}

	@Override
	public boolean persist(Long businessId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		String idName = "LOCATION_ID";
		String[] colNames = new String[] {	
												idName,
												"BUSINESS_ID",
												"LOCATION_NAME",
												"ADDRESS1",
												"ADDRESS2",
												"CITY",
												"STATE_PROVINCE",
												"ZIPCODE",
												"COUNTRY",
												"PO_BOX" };
		String tableName = "LOCATION";
		
		// if the sqlType is UPDATE but the object has no ID, persist the object as an INSERT
		if (sqlType == SqlType.UPDATE && this.getId() == null) {
			sqlType = SqlType.INSERT;
		}
		
		// generate new ID if being inserted
		if (sqlType == SqlType.INSERT) {
			// An INSERT always takes a new id from SqlUtil.generateNextId, replacing any id the
			// object already held.
			this.setId(SqlUtil.generateNextId(idName, connector));
		}
		
		// gather the values
		String address1 = null;
		String address2 = null;
		String city = null;
		String stateProvince = null;
		String zipcode = null;
		String country = null;
		String poBox = null;
		// With no address, every address column is written as null.
		if (this.getAddress() != null) {
			address1 = this.getAddress().getAddress1();
			address2 = this.getAddress().getAddress2();
			city = this.getAddress().getCity();
			stateProvince = this.getAddress().getStateProvince();
			zipcode = this.getAddress().getZipcode();
			country = this.getAddress().getCountry();
			poBox = this.getAddress().getPoBox();
		}
		// The values must stay position by position in the same order as colNames.
		Object[] colValues = new Object[] {
			this.getId(),
			businessId,
			this.getLocationName(),
			address1,
			address2,
			city,
			stateProvince,
			zipcode,
			country,
			poBox};
		
		boolean successful = true;
		// persist this object first unless it is being deleted
		if (sqlType != SqlType.DELETE) {
			successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		
		// persist the elements that make up this object if cascade == true
		if (cascade) {
			// Each step runs only while every earlier one has succeeded, because &&
			// short-circuits, so the groups after the first failure are skipped.
			if (sqlType == SqlType.DELETE) {
				successful = successful && persistOperations(sqlType, cascade, connector);
				successful = successful && persistEmployees(sqlType, cascade, connector);
				successful = successful && persistPhoneNumbers(sqlType, cascade, connector);
			} else {
				successful = successful && persistPhoneNumbers(sqlType, cascade, connector);
				successful = successful && persistEmployees(sqlType, cascade, connector);
				successful = successful && persistOperations(sqlType, cascade, connector);
			}
		}
		
		// if it is a delete, then drop the main object
		if (sqlType == SqlType.DELETE) {
			// With cascade false, a delete removes only the LOCATION row.
			successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}

		return successful;
	}

	/**
	 * Each phone is wrapped in a PhoneEntity and written on its own; a failing record sets the
	 * result to false, but the loop goes on with the rest.
	 */
	private boolean persistPhoneNumbers(SqlType collectionSqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (this.getPhoneNumbers() != null) {
			Iterator<? extends Phone> it = this.getPhoneNumbers().iterator();
			while (it.hasNext()) {
				PhoneEntity record = new PhoneEntity(it.next());
				
				boolean updateSuccessful = true;
				// if the sqlType is UPDATE but the record has no ID, persist this record as an INSERT
				SqlType sqlType = collectionSqlType;
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) {
					sqlType = SqlType.INSERT;
				}
				// An insert takes a new PHONE_ID, which is both passed to the phone's persist and
				// written to the xref; an update reuses the stored id.
				Long phoneId = (sqlType == SqlType.INSERT ? SqlUtil.generateNextId("PHONE_ID", connector) : record.getId());
				updateSuccessful = record.persist(phoneId, sqlType, cascade, connector);
				// The continue skips the xref step, so no link is written for a phone that was not
				// stored.
				if (!updateSuccessful) {successful = false; continue;}
				
				// write to the xref if inserting or deleting
				if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					updateSuccessful = SqlUtil.persistXref("LOCATION_ID", this.getId(), "PHONE_ID", phoneId, "LOCATION_PHONE_XREF", sqlType, connector, DEBUG);
					if (!updateSuccessful) {successful = false;}
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * An employee has two ids: CONTACT_ID, which is passed to the employee's persist, and
	 * EMPLOYEE_ID, which the xref links to this location.
	 */
	private boolean persistEmployees(SqlType collectionSqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (this.getEmployees() != null) {
			Iterator<? extends Employee> it = this.getEmployees().iterator();
			while (it.hasNext()) {
				EmployeeEntity record = new EmployeeEntity(it.next());

				boolean updateSuccessful = true;
				// if the sqlType is UPDATE but the record has no ID, persist this record as an INSERT
				SqlType sqlType = collectionSqlType;
				if (sqlType == SqlType.UPDATE && record.getId() == null) {
					sqlType = SqlType.INSERT;
				}
				Long contactId = (sqlType == SqlType.INSERT ? SqlUtil.generateNextId("CONTACT_ID", connector) : record.getId());
				Long employeeId = (sqlType == SqlType.INSERT ? SqlUtil.generateNextId("EMPLOYEE_ID", connector) : record.getEmployeeId());
				// The ids are set on the wrapper before persist, so the record is written with the
				// same ids that the xref uses.
				record.setId(contactId);
				record.setEmployeeId(employeeId);
				
				updateSuccessful = record.persist(contactId, sqlType, cascade, connector);
				if (!updateSuccessful) {successful = false; continue;}
				
				// write to the xref if inserting or deleting
				if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					updateSuccessful = SqlUtil.persistXref("LOCATION_ID", this.getId(), "EMPLOYEE_ID", employeeId, "LOCATION_EMPLOYEE_XREF", sqlType, connector, DEBUG);
					if (!updateSuccessful) {successful = false;}
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * Operations have no xref here; each is persisted with this location's id as its parent, and
	 * the given sqlType is passed on unchanged.
	 */
	private boolean persistOperations(SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (this.getOperations() != null) {
			Iterator<? extends Operation> it = this.getOperations().iterator();
			while (it.hasNext()) {
				OperationEntity record = new OperationEntity(it.next());

				boolean operationUpdateSuccessful = record.persist(this.getId(), sqlType, cascade, connector);
				if (!operationUpdateSuccessful) {successful = false;}
			}
		}
		
		return successful;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		boolean successful = true;
		
		try {
			this.getConnector().createConnection(false);
			
			PhoneEntity phoneEntity = new PhoneEntity();
			EmployeeEntity employeeEntity = new EmployeeEntity();
			OperationEntity operationEntity = new OperationEntity();
			
			if (commonObject instanceof Phone) {			// phone
				SqlType sqlType = SqlType.INSERT;
				// An object whose id is null, or whose id is not found, is treated as new.
				if (commonObject.getId() != null && phoneEntity.exists(commonObject.getId())) {
					sqlType = SqlType.UPDATE;
				}
				// the others are stored already: only a record without id is inserted
				if (sqlType == SqlType.INSERT) {commonObject.setId(null);}
				this.addPhoneNumber((Phone)commonObject);
				// The whole phone list is persisted, not only the new element, and cascade false
				// is passed to each record.
				successful = successful && this.persistPhoneNumbers(SqlType.UPDATE, false, this.getConnector());
			} else if (commonObject instanceof Employee) {	// employee
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null && employeeEntity.exists(commonObject.getId())) {
					sqlType = SqlType.UPDATE;
				}
				if (sqlType == SqlType.INSERT) {commonObject.setId(null);}
				this.addEmployee((Employee)commonObject);
				// A new employee, with its id cleared, gets a fresh CONTACT_ID and EMPLOYEE_ID
				// plus an xref row; the existing employees are rewritten as updates.
				successful = successful && this.persistEmployees(SqlType.UPDATE, false, this.getConnector());
			} else if (commonObject instanceof Operation) {	// operation
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null && operationEntity.exists(commonObject.getId())) {
					sqlType = SqlType.UPDATE;
				}
				if (sqlType == SqlType.INSERT) {commonObject.setId(null);}
				this.addOperation((Operation)commonObject);
				// persistOperations passes UPDATE to every operation, including the new one whose
				// id was cleared.
				successful = successful && this.persistOperations(SqlType.UPDATE, false, this.getConnector());
			}
			
			// monitor the successful return and rollback if unsuccessful...otherwise, commit the changes
			if (successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record(s) not successfully committed to the database!");
				if (DEBUG) {Log.message("Error: Record(s) not successfully committed to the database!");}
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		} finally {
			if (this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return successful;
	}

}
