/*
 * Gives an Email bean database access: it loads one EMAIL row by id, lists the emails linked to a
 * contact through CONTACT_EMAIL_XREF, tests whether an id exists and writes its row through
 * SqlUtil according to a SqlType. Each database operation comes in two layers. The variant without
 * a connector opens the shared DBConnection connector, delegates, reports any exception as a fatal
 * Faces message and releases the connection in a finally block. The variant taking a
 * DatabaseConnector runs on the caller's connection and throws SQLException, so other entities can
 * include it in one transaction. Only the persist wrapper commits or rolls back.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Email;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EmailEntity extends Email implements Serializable, Persistable<Email> {

	private static final long serialVersionUID = 1L;
	
	public EmailEntity() {}
	
	public EmailEntity(Email e) {
		// Copies only the id, value and primary flag of the given email, so the new entity can be
		// queried or persisted in its place.
		super(e.getId(), e.getValue(), e.getPrimary());
	}
	
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	public Email applyValue(String value) {
		super.setValue(value);
		return this;
	}

	public Email makePrimary(boolean primary) {
		super.setPrimary(primary);
		return this;
	}

	//
	// DATABASE FOOTPRINT INTERFACE
	//
	@Override
	public EmailEntity query() {
		return query(super.getId(), true);
	}

	@Override
	public EmailEntity query(Long emailId) {
		return query(emailId, true);
	}
	
	@Override
	public EmailEntity query(Long emailId, DatabaseConnector connector) throws SQLException {
		return query(emailId, connector, true);
	}

	@Override
	public EmailEntity query(Long emailId, boolean cascade) {
		try {
			// The connection is opened before delegating and released in the finally block whether
			// or not the query threw; on an exception the user sees a fatal message and this
			// object comes back with the fields it held before.
			this.getConnector().createConnection(false);
			this.query(emailId, this.getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return this;
	}
	
	@Override
	public EmailEntity query(Long emailId, DatabaseConnector connector, boolean cascade) throws SQLException {
		// A null id is rejected here because ps.setLong would otherwise fail while unboxing it.
		if (emailId == null) throw new SQLException("ID cannot be null");
		
		String sql = "SELECT EMAIL_ID, EMAIL_VALUE FROM EMAIL WHERE EMAIL_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, emailId);	
		
		// The regular expression drops everything up to the last ": " on the first line of the
		// statement's string form before logging it.
		if (DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));
		
		ResultSet rs = ps.executeQuery();
		if (rs != null) {
			// Only the first matching row is read; when no row matches, the fields stay as they
			// were and this object is returned unchanged.
			if (rs.next()) {
				super.setId(rs.getLong("EMAIL_ID"));
				super.setValue(rs.getString("EMAIL_VALUE"));
			} 
		}
		rs.close();
		ps.close();
		return this;
	}
	
	
	@Override
	public ArrayList<Email> queryCollection(Long contactId) {
		// Stays null if opening the connection or the query throws, so callers get null on failure
		// but an empty list when the contact has no emails.
		ArrayList<Email> output = null;
		
		try {
			this.getConnector().createConnection(false);
			output = this.queryCollection(contactId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return output;
	}
	
	@Override
	public ArrayList<Email> queryCollection(Long contactId, DatabaseConnector connector) throws SQLException {
		return queryCollection(contactId, connector, ContactEntity.class);
	}
	
	@Override
	public ArrayList<Email> queryCollection(Long contactId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// Every email row linked to the given contact id through the join table is returned.
		String sql = "SELECT e.EMAIL_ID, EMAIL_VALUE FROM EMAIL e, CONTACT_EMAIL_XREF x WHERE e.EMAIL_ID = x.EMAIL_ID AND x.CONTACT_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, contactId);	
		
		if (DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));
		
		ArrayList<Email> emails = new ArrayList<Email>();
		ResultSet rs = ps.executeQuery();
		while (rs != null && rs.next()) {
			// Each row becomes a plain Email, not an EmailEntity, so the list holds value objects
			// only.
			Email e = new Email();
			e.setId(rs.getLong("EMAIL_ID"));
			e.setValue(rs.getString("EMAIL_VALUE"));
			emails.add(e);
		}
		rs.close();
		ps.close();
		
		return emails;
	}
	
	@Override
	public boolean exists(Long emailId) {
		// Stays false when an exception is caught, so a database failure reads the same as a
		// missing row.
		boolean exists = false;
		try {
			this.getConnector().createConnection(false);
			exists = this.exists(emailId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return exists;
	}
	
	@Override
	public boolean exists(Long emailId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("EMAIL", "EMAIL_ID", emailId, connector, DEBUG);
		return exists;
	}
	
	@Override
	public boolean persist(SqlType sqlType) {
		return this.persist(super.getId(), sqlType);
	}

	@Override
	public boolean persist(Long emailId, SqlType sqlType) {
		return this.persist(emailId, sqlType, false);
	}
	
	@Override
	public boolean persist(Long emailId, SqlType sqlType, boolean cascade) {
		// The inner persist runs on one connection and is committed only when it returns true; a
		// false result or any exception rolls back and the method returns false.
		boolean successful = true;
		try {
			this.getConnector().createConnection(false);
			successful = this.persist(emailId, sqlType, cascade, this.getConnector());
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
	public boolean persist(Long emailId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		if (emailId == null) throw new SQLException("ID cannot be null");
		
		// The given id is stored on this object first, so the row written and the object agree
		// even when it differs from the id held before.
		super.setId(emailId);
		
		String idName = "EMAIL_ID";
		// colNames and colValues are matched by position: EMAIL_ID with the id and EMAIL_VALUE
		// with the value.
		String[] colNames = {
				idName,
				"EMAIL_VALUE",
		};
		
		String tableName = "EMAIL";
		
		Object[] colValues = {
				super.getId(),
				super.getValue(),
		};
	
		boolean successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		
		return successful;
	}
	
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		// Returns false for any argument and changes nothing.
		return false;
	}

	
}
