/*
 * Reads, checks and saves phone rows in the PHONE table, either by phone id or by the contact or
 * location that links to them through a cross-reference table. Each operation has two layers. A
 * wrapper opens a connection on the connector from getConnector, calls the overload that takes a
 * DatabaseConnector, turns any exception into a fatal faces message, and destroys the connection
 * in finally. The inner overload runs the SQL and lets SQLException escape. Only the persist
 * wrapper commits or rolls back, so a caller that passes its own connector owns the transaction.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PhoneEntity extends Phone implements Serializable, Persistable<Phone> {
	
	private static final long serialVersionUID = 1L;

	public PhoneEntity() {super();}
	public PhoneEntity(Phone p) {
		super(p.getId(), p.getValue(), p.getType(), p.getPrimary());
	}

	/**
	 * The wrappers call this several times between createConnection and destroyConnection, so they
	 * rely on each call returning the connector that holds the open connection.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
	
	public Phone applyValue(String value) {
		setValue(value);
		return this;
	}
	
	public Phone applyType(PhoneType type) {
		setType(type);
		return this;
	}
	
	public String formatPhoneNumber() {
		// Looks up the 'phoneFormat' preference with "(999) 999-9999" as its default and passes it
		// on, so the result is still the stored value.
		String output = this.formatPhoneNumber((String)UserEntity.getPref().lookup("phoneFormat", String.class, "(999) 999-9999"));
		return output;
	}
	
	// The format is currently not applied; the raw value is returned.
	public String formatPhoneNumber(String format) {
		String output = this.getValue();
		return output;
	}
	
	@Override
	public PhoneEntity query() {
		return this.query(this.getId(), true);
	}
	
	@Override
	public PhoneEntity query(Long phoneId) {
		return this.query(phoneId, true);
	}

	@Override
	public PhoneEntity query(Long phoneId, DatabaseConnector connector) throws SQLException {
		return this.query(phoneId, connector, true);
	}
	
	@Override
	public PhoneEntity query(Long phoneId, boolean cascade) {
		// Failures are only reported: this is returned with the fields it already had, which is
		// also what happens when no row matches.
		try {
			this.getConnector().createConnection(false);
			this.query(phoneId, this.getConnector(), cascade);
			
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return this;
	}
	
	@Override
	public PhoneEntity query(Long phoneId, DatabaseConnector connector, boolean cascade) throws SQLException {
		// A null id is rejected before any statement is prepared; through the wrapper this becomes
		// a fatal message instead of an exception.
		if (phoneId == null)
			throw new SQLException("ID cannot be null");
		
		String sql = "SELECT PHONE_ID, PHONE_VALUE, PHONE_TYPE FROM PHONE WHERE PHONE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, phoneId);
		if (DEBUG) {
			// Strips the statement's string form up to its last ': ' so the log keeps only the
			// text after that prefix.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ResultSet rs = ps.executeQuery();
		// Only the first matching row is read, and the primary flag is not loaded.
		// PhoneType.valueOf throws when the stored PHONE_TYPE names no constant.
		if (rs != null && rs.next()) {
			this.setId(rs.getLong("PHONE_ID"));
			this.setValue(rs.getString("PHONE_VALUE"));
			this.setType(PhoneType.valueOf(rs.getString("PHONE_TYPE")));
		}
		rs.close();
		ps.close();
		
		return this;
	}

	@Override
	public ArrayList<Phone> queryCollection(Long id) {
		// Stays null if the inner query throws, so callers get null on failure and an empty list
		// when the owner has no phones.
		ArrayList<Phone> output = null;
		try {
			this.getConnector().createConnection(false);
			output = this.queryCollection(id, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return output;
	}

	@Override
	public ArrayList<Phone> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return this.queryCollection(id, connector, ContactEntity.class);
	}
	
	@Override
	public ArrayList<Phone> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// The join table is chosen by the identity of the owning class: ContactEntity uses
		// CONTACT_PHONE_XREF keyed by CONTACT_ID, and LocationEntity uses LOCATION_PHONE_XREF
		// keyed by LOCATION_ID.
		String sql = null;
		if (containingClass == ContactEntity.class)
			sql = "SELECT p.PHONE_ID, PHONE_VALUE, PHONE_TYPE FROM PHONE p, CONTACT_PHONE_XREF x WHERE p.PHONE_ID = x.PHONE_ID AND x.CONTACT_ID = ?";
		else if (containingClass == LocationEntity.class)
			sql = "SELECT p.PHONE_ID, PHONE_VALUE, PHONE_TYPE FROM PHONE p, LOCATION_PHONE_XREF x WHERE p.PHONE_ID = x.PHONE_ID AND x.LOCATION_ID = ?";
		
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, id);
		if (DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ArrayList<Phone> phones = new ArrayList<Phone>();
		ResultSet rs = ps.executeQuery();
		while (rs != null && rs.next()) {
			// Each row becomes a new plain Phone, not a PhoneEntity, so the returned list shares
			// nothing with this.
			Phone p = new Phone();
			p.setId(rs.getLong("PHONE_ID"));
			p.setValue(rs.getString("PHONE_VALUE"));
			p.setType(PhoneType.valueOf(rs.getString("PHONE_TYPE")));
			phones.add(p);
		}
		rs.close();
		ps.close();
		
		return phones;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}

	@Override
	public boolean exists(Long id) {
		// The wrapper also returns false on any error, so false can mean either that no PHONE row
		// has that id or that the check failed.
		boolean exists = false;
		try {
			this.getConnector().createConnection(false);
			exists = this.exists(id, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return exists;
	}

	@Override
	public boolean exists(Long id, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("PHONE", "PHONE_ID", id, connector, DEBUG);
		return exists;
	}
	
	@Override
	public boolean persist(SqlType sqlType) {
		return this.persist(this.getId(), sqlType);
	}

	@Override
	public boolean persist(Long id, SqlType sqlType) {
		return this.persist(id, sqlType, false);
	}
	
	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade) {
		// Commits only when the inner persist reports success. A false result rolls back, and an
		// exception also rolls back and forces the result to false.
		boolean successful = true;
		try {
			this.getConnector().createConnection(false);
			successful = this.persist(id, sqlType, cascade, this.getConnector());
			if (successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record was not successfully committed to the database!");
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return successful;
	}

	@Override
	public boolean persist(Long phoneId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		// Here the id is the phone's own key and is copied onto this before saving. No id is
		// generated, so an INSERT needs the caller to supply an unused one.
		if (phoneId == null) throw new SQLException("ID cannot be null");
		this.setId(phoneId);
		boolean successful = true;
		String idName = "PHONE_ID";
		String[] colNames = new String[] {idName, "PHONE_VALUE", "PHONE_TYPE"};
		String tableName = "PHONE";
		// Only id, value and type are written. The type is saved through toString and read back
		// with PhoneType.valueOf, so the two must agree, and a null type throws here.
		Object[] colValues = new Object[] {this.getId(), this.getValue(), this.getType().toString()};
		successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		return successful;
	}
	
}
