/*
 * Maps an Employee onto an EMPLOYEE row that points to a CONTACT row, handing the contact fields
 * to ContactEntity. Chainable apply and add methods fill the object in memory. Reading fetches the
 * employee row, loads its contact through ContactEntity on the same connector and copies both into
 * this object. Writing stores the contact and employee rows on one connector, so the outer persist
 * commits or rolls back both together. Each wrapper without a connector opens the shared
 * DBConnection connector and releases it in finally, while the variant taking a DatabaseConnector
 * throws SQLException to its caller.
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
import com.calnolia.resman.objects.Employee;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.AccessType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EmployeeEntity extends Employee implements Serializable, Persistable<Employee> {

	private static final long serialVersionUID = 1L;
	
	public EmployeeEntity() {}
	
	public EmployeeEntity(Employee e) {
		super(e.getId(), 
				e.getName(), 
				e.getAddress(), 
				e.getPhoneNumbers(), 
				e.getEmailAddresses(), 
				e.getNotes(),
				
				e.getEmployeeId(),
				e.getEmployeeNumber(),
				e.getAccessType());
	}
	
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
	
	//
	// SETTER INVOCATION INTERFACE
	//
	public Employee applyContact(Contact contact) {
		// Copies every contact field, including the id, so after this call getId() returns the
		// contact's id; persist(SqlType) passes that id on as the contact id.
		super.setId(contact.getId());
		super.setName(contact.getName());
		super.setAddress(contact.getAddress());
		super.setPhoneNumbers(contact.getPhoneNumbers());
		super.setEmailAddresses(contact.getEmailAddresses());
		super.setNotes(contact.getNotes());
		return this;
	}
	
	public Employee applyEmployeeId(Long employeeId) {
		super.setEmployeeId(employeeId);
		return this;
	}
	
	@Override
	public Employee applyEmployeeNumber(String employeeNumber) {
		super.setEmployeeNumber(employeeNumber);
		return this;
	}
	
	@Override
	public Employee applyAccessType(AccessType accessType) {
		super.setAccessType(accessType);
		return this;
	}
	
	@Override
	public Employee applyName(Name name) {
		super.setName(name);
		return this;
	}
	
	@Override
	public Employee applyName(String first, String middle, String last) {
		return this.applyName(new Name(first, middle, last));
	}

	@Override
	public Employee applyAddress(Address address) {
		super.setAddress(address);
		return this;
	}

	@Override
	public Employee applyAddress(String address1, String address2,
			String city, String stateProvince, String zipcode,
			String country, String poBox) {
		return this.applyAddress(new Address(address1, address2, city, stateProvince, zipcode, country, poBox));
	}

	@Override
	public Employee addPhoneNumber(Phone phoneNumber) {
		// The list is created on first use; entries are appended without any check for duplicates.
		if (super.getPhoneNumbers() == null) super.setPhoneNumbers(new LinkedList<Phone>());
		super.getPhoneNumbers().add(phoneNumber);
		return this;
	}
	
	@Override
	public Employee addPhoneNumber(Long id, String value, PhoneType type) {
		// A phone added without a primary flag is marked not primary, and the email overloads
		// below do the same.
		return this.addPhoneNumber(id, value, type, false);
	}

	@Override
	public Employee addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		return this.addPhoneNumber(new Phone(id, value, type, primary));
	}

	@Override
	public Employee addEmailAddress(Email emailAddress) {
		if (super.getEmailAddresses() == null) super.setEmailAddresses(new LinkedList<Email>());
		super.getEmailAddresses().add(emailAddress);
		return this;
	}
	
	@Override
	public Employee addEmailAddress(Long id, String emailValue) {
		return this.addEmailAddress(id, emailValue, false);
	}

	@Override
	public Employee addEmailAddress(Long id, String emailValue, Boolean primary) {
		return this.addEmailAddress(new Email(id, emailValue, primary));
	}
	
	@Override
	public Employee applyNotes(String notes) {
		super.setNotes(notes);
		return this;
	}
	
	//
	// DATABASE FOOTPRINT INTERFACE
	//
	@Override
	public EmployeeEntity query() {
		return query(super.getId(), true);
	}

	@Override
	public EmployeeEntity query(Long employeeId) {
		return query(employeeId, true);
	}
	
	@Override
	public EmployeeEntity query(Long employeeId, DatabaseConnector connector) throws SQLException {
		return query(employeeId, connector, true);
	}

	@Override
	public EmployeeEntity query(Long employeeId, boolean cascade) {
		try {
			// On an exception the user gets a fatal message and this object is returned with the
			// fields it held before; the connection is released either way.
			this.getConnector().createConnection(false);
			this.query(employeeId, this.getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return this;
	}
	
	@Override
	public EmployeeEntity query(Long employeeId, DatabaseConnector connector, boolean cascade) throws SQLException {
		if (employeeId == null) throw new SQLException("ID cannot be null");
		
		// Joins EMPLOYEE to CONTACT on CONTACT_ID, so an employee row with no matching contact
		// yields no row and leaves this object unchanged.
		String sql = "SELECT emp.EMPLOYEE_ID, co.CONTACT_ID, EMPLOYEE_NUMBER, ACCESS_TYPE "
				+ "FROM CONTACT co, EMPLOYEE emp "
				+ "WHERE emp.CONTACT_ID = co.CONTACT_ID AND emp.EMPLOYEE_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, employeeId);	
		
		if (DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));

		ResultSet rs = ps.executeQuery();
		if (rs != null) {
			if (rs.next()) {
				Long contactId = rs.getLong("CONTACT_ID");
				String accessType = rs.getString("ACCESS_TYPE");
				
				// The contact is loaded through ContactEntity on the caller's connector with the
				// same cascade flag and then copied in, which replaces this object's id with the
				// contact id.
				this.applyContact(new ContactEntity().query(contactId, connector, cascade));
				this.applyEmployeeId(rs.getLong("EMPLOYEE_ID"));
				this.applyEmployeeNumber(rs.getString("EMPLOYEE_NUMBER"));
				// A null ACCESS_TYPE falls back to EMPLOYEE; any other text must match an
				// AccessType constant exactly, or valueOf throws IllegalArgumentException, which
				// the wrapper reports as a fatal message.
				this.applyAccessType(AccessType.valueOf((accessType != null ? accessType:AccessType.EMPLOYEE.toString())));
			} 
		}
		rs.close();
		ps.close();
		return this;
	}
	
	@Override
	public ArrayList<Employee> queryCollection(Long id) {
		// All three queryCollection overloads return null without touching the database.
		return null;
	}

	@Override
	public ArrayList<Employee> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<Employee> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		return null;
	}

	@Override
	public boolean exists(Long employeeId) {
		// Stays false if an exception is caught.
		boolean exists = false;
		try {
			this.getConnector().createConnection(false);
			exists = this.exists(employeeId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return exists;
	}

	@Override
	public boolean exists(Long employeeId, DatabaseConnector connector) throws SQLException {
		// a fresh entity holds no contact id: then only the employee row is looked for
		boolean exists = (super.getId() == null || new ContactEntity(super.extractContact()).exists(super.getId(), connector)) && SqlUtil.exists("EMPLOYEE", "EMPLOYEE_ID", employeeId, connector, DEBUG);
		return exists;
	}

	@Override
	public boolean persist(SqlType sqlType) {
		return this.persist(super.getId(), sqlType);
	}
	
	@Override
	public boolean persist(Long contactId, SqlType sqlType) {
		return this.persist(contactId, sqlType, false);
	}

	@Override
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade) {
		// Contact and employee writes share this one connection, so the commit or rollback here
		// covers both rows together.
		boolean successful = true;
		try {
			this.getConnector().createConnection(false);
			successful = this.persist(contactId, sqlType, cascade, this.getConnector());
			if (successful) this.getConnector().commit();
			else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record was not successfully committed to the database!");
				this.getConnector().rollback();
			}
			
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return successful;
	}
		
	@Override
	public boolean persist(Long contactId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		// A null contact id is rejected before any row is written.
		if (contactId == null) throw new SQLException("ID cannot be null");
		boolean successful = true;
		
		// For insert and update the contact row is written first, with the employee's contact
		// fields extracted into a ContactEntity.
		if (sqlType != SqlType.DELETE) 
			successful = new ContactEntity(super.extractContact()).persist(contactId, sqlType, cascade, connector);
		
		String idName = "EMPLOYEE_ID";
		String[] colNames = {
				idName,
				"CONTACT_ID",
				
				"EMPLOYEE_NUMBER",
				"ACCESS_TYPE",
		};
		
		String tableName = "EMPLOYEE";
		// An UPDATE for an entity with no id becomes an INSERT of the employee row only, while the
		// contact call above has already run with UPDATE. Example: a new employee saved with
		// UPDATE and contact id 7 updates contact 7, then inserts an EMPLOYEE row pointing at 7.
		if (sqlType == SqlType.UPDATE && super.getId() == null) sqlType = SqlType.INSERT;
		
		// Values line up with colNames by position; getAccessType() must be non-null here, or
		// toString throws NullPointerException.
		Object[] colValues = {
				super.getEmployeeId(),
				contactId,
				
				super.getEmployeeNumber(),
				super.getAccessType().toString(),
		};
	
		// The && short-circuits, so if the contact write failed the employee row is not written.
		successful = (successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG));
		
		// On DELETE the employee row goes before the contact row it names, and the contact is
		// removed only if that delete succeeded.
		if (sqlType == SqlType.DELETE) 
			successful = successful && new ContactEntity(super.extractContact()).persist(contactId, sqlType, cascade, connector);
		
		return successful;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		// Returns false for any argument and changes nothing.
		return false;
	}

	

}
