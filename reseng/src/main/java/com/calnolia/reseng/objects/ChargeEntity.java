/*
 * Maps a Charge onto the CHARGE table: it loads one row by id, loads every row for a reservation
 * id, checks whether an id exists, and writes a row as an insert or update according to SqlType.
 * Most operations come in two forms. One takes a DatabaseConnector, throws SQLException and leaves
 * the transaction to the caller. The other opens a connection from DBConnection, delegates to the
 * first, reports failures through FacesMessenger and destroys the connection in its finally block.
 * A charge is tied to its reservation only through the RESERVATION_ID column, which persist must
 * receive or look up.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class ChargeEntity extends Charge implements Serializable, Persistable<Charge> {

	private static final long serialVersionUID = 1L;
	
	public ChargeEntity() {
		super();
	}

	/**
	 * Copies the five fields of the given Charge, so query and persist then act on them through
	 * the inherited accessors.
	 */
	public ChargeEntity(Charge c) {
		super(c.getId(), c.getProcessDate(), c.getNotes(), c.getAmount(), c.getChargeType());
	}
	
	/**
	 * The wrappers open a connection on one call's result and later commit, roll back and destroy
	 * through fresh calls, so they depend on this returning the same connector each time.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	/**
	 * Reloads the row matching this entity's current id, with cascade on.
	 */
	public ChargeEntity query() {
		return query(super.getId(),true);
	}

	public ChargeEntity query(Long chargeId) {
		return query(chargeId,true);
	}

	public ChargeEntity query(Long chargeId, DatabaseConnector connector) throws SQLException {
		return query(chargeId,connector,true);
	}

	/**
	 * Errors are not rethrown. The message goes to FacesMessenger and this entity is returned with
	 * whatever fields it held, so the return value looks the same on failure as on success.
	 */
	public ChargeEntity query(Long chargeId, boolean cascade) {
		try {
			getConnector().createConnection(false);
			query(chargeId, getConnector(), cascade);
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
	 * A null id throws before any SQL runs. If no row matches, the fields keep their previous
	 * values and this is returned unchanged.
	 */
	public ChargeEntity query(Long chargeId, DatabaseConnector connector, boolean cascade) throws SQLException {
		
		if (chargeId == null)
			throw new SQLException("ID cannot be null");
		
		String sql = "SELECT CHARGE_ID, PROCESS_DT, NOTES, AMOUNT, CHARGE_TYPE FROM CHARGE WHERE CHARGE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, chargeId);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ",""));
		ResultSet rs = ps.executeQuery();
		if (rs!=null && rs.next()) {
			setId(rs.getLong("CHARGE_ID"));
			setProcessDate(rs.getTimestamp("PROCESS_DT"));
			setNotes(rs.getString("NOTES"));
			// By JDBC rules, getDouble and getLong give 0 for a SQL NULL.
			setAmount(rs.getDouble("AMOUNT"));
			// Enum valueOf throws if CHARGE_TYPE holds a name that ChargeType lacks.
			setChargeType(ChargeType.valueOf(rs.getString("CHARGE_TYPE")));
		}
		rs.close();
		ps.close();
		return this;
	}

	/**
	 * Returns null when an exception occurs, while an empty list means the reservation has no
	 * charges.
	 */
	public ArrayList<Charge> queryCollection(Long reservationId) {
		ArrayList<Charge> output = null;
		try {
			getConnector().createConnection(false);
			output = queryCollection(reservationId, getConnector());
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

	public ArrayList<Charge> queryCollection(Long reservationId, DatabaseConnector connector) throws SQLException {
		return queryCollection(reservationId, connector, Reservation.class);
	}

	/**
	 * Builds one plain Charge per row, not a ChargeEntity. A null reservationId fails with a
	 * NullPointerException when setLong unboxes it.
	 */
	public ArrayList<Charge> queryCollection(Long reservationId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {

		String sql = 
				"SELECT CHARGE_ID, PROCESS_DT, NOTES, AMOUNT, CHARGE_TYPE" + 
	            " FROM CHARGE" +
				" WHERE RESERVATION_ID = ?";

		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, reservationId);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ",""));
			
		ArrayList<Charge> charges = new ArrayList<>();
		ResultSet rs = ps.executeQuery();
		while (rs!=null && rs.next()) {				
			Charge c = new Charge();
			c.setId(rs.getLong("CHARGE_ID"));
			c.setProcessDate(rs.getTimestamp("PROCESS_DT"));
			c.setNotes(rs.getString("NOTES"));
			c.setAmount(rs.getDouble("AMOUNT"));
			c.setChargeType(ChargeType.valueOf(rs.getString("CHARGE_TYPE")));
			charges.add(c);	
		}
		rs.close();
		ps.close();
		return charges;
	}

	/**
	 * Returns false both when the row is absent and when the check failed.
	 */
	public boolean exists(Long chargeId) {
		boolean exists = false;
		try {
			getConnector().createConnection(false);
			exists = exists(chargeId, getConnector());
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

	public boolean exists(Long chargeId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("CHARGE", "CHARGE_ID", chargeId, connector, DEBUG);
		return exists;
	}

	/**
	 * Finds the reservation by reading RESERVATION_ID from the CHARGE row with this entity's id,
	 * so it only suits a charge that is already stored.
	 */
	public boolean persist(SqlType sqlType) {
		return persist(SqlUtil.lookupParentId("CHARGE", "RESERVATION_ID", "CHARGE_ID", super.getId(), getConnector()),sqlType);
	}

	public boolean persist(Long reservationId, SqlType sqlType) {
		return persist(reservationId, sqlType, false);
	}

	/**
	 * Commits only when the inner persist returns true. A false result or an exception rolls back,
	 * so nothing from this call is left half-written.
	 */
	public boolean persist(Long reservationId, SqlType sqlType, boolean cascade) {
		boolean successful = true;
		try {
			getConnector().createConnection(false);
			successful = persist(reservationId, sqlType, cascade, getConnector());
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
	 * A null reservationId throws before anything is written. Every INSERT draws a fresh CHARGE_ID
	 * from generateNextId and stores it on this entity, replacing any id it had, so the caller can
	 * read the new id afterwards.
	 */
	public boolean persist(Long reservationId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		
		if (reservationId == null)
			throw new SQLException("ID cannot be null");
		
		final String idName = "CHARGE_ID";
		final String[] colNames = {idName, "RESERVATION_ID", "PROCESS_DT", "NOTES", "AMOUNT", "CHARGE_TYPE"};
		final String tableName = "CHARGE";
		
		// An UPDATE without an id has no row to target, so it becomes an insert.
		if (sqlType == SqlType.UPDATE && super.getId() == null)
			sqlType = SqlType.INSERT;
		
		if (sqlType == SqlType.INSERT)
			super.setId(SqlUtil.generateNextId(idName, connector));
			
		// Values line up one for one with colNames. A null processDate or chargeType throws a
		// NullPointerException here, before any write.
		final Object[] colValues = {super.getId(),
				reservationId,
				new Timestamp(super.getProcessDate().getTime()),
				super.getNotes(),
				super.getAmount(),
				super.getChargeType().toString()
			};
		
		boolean successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		
		return successful;	
	}
	
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
