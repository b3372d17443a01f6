/*
 * Reads, checks and saves rows of the RATE table, where each rate belongs to a service through
 * SERVICE_ID, and converts a rate between time periods. A wrapper method opens the connector's
 * connection and calls the overload that takes a DatabaseConnector. It reports exceptions as fatal
 * faces messages and destroys the connection in finally, while the inner overload runs the SQL. In
 * the persist family the Long argument is the owning service id, not the rate id. The rate id
 * comes from this object or is generated on insert.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class RateEntity extends Rate implements Serializable, Persistable<Rate> {
	
	private static final long serialVersionUID = 1L;
	
	public RateEntity() {super();}
	public RateEntity(Rate r) {
		super(r.getId(), r.getValue(), r.getRateType(), r.getDescription());
	}

	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	/**
	 * These fluent setters return this typed as RateEntity so that calls can be chained.
	 */
	@Override
	public RateEntity applyRate(Double rate) {
		this.setValue(rate);
		return this;
	}
	
	@Override
	public RateEntity applyRateType(RateType rateType) {
		this.setRateType(rateType);
		return this;
	}
	
	@Override
	public RateEntity applyDescription(String description) {
		this.setDescription(description);
		return this;
	}
	
	// Converts this time-based rate into the given time-based rate type; null for non-time target types.
	public Double valueOf(RateType rateType) {
		Double output = null;
		
		// factor is the number of hours in one target period. NIGHTLY counts as 24 hours like
		// DAILY, a month is 30 days and a quarter is 3 such months: 7*24 = 168, 30*24 = 720, 90*24
		// = 2160, 365*24 = 8760. Switching on a null rateType throws NullPointerException.
		Integer factor = null;
		switch (rateType) {
			case HOURLY: factor = 1; break;
			case DAILY: factor = 24; break;
			case NIGHTLY: factor = 24; break;
			case WEEKLY: factor = 168; break;
			case MONTHLY: factor = 720; break;
			case QUARTERLY: factor = 2160; break;
			case YEARLY: factor = 8760; break;
			default: factor = null; break;
		}
		
		if (factor != null) {
			// The stored value is first reduced to a per-hour amount using the same day counts,
			// then multiplied by factor. For example, a WEEKLY 700 asked for as DAILY gives 700 /
			// 7 / 24 * 24 = 100, and a DAILY 50 as MONTHLY gives 50 / 24 * 720 = 1500.
			switch (this.getRateType()) {
				case HOURLY: output = this.getValue() * factor; break;
				case DAILY: output = this.getValue() / 24.0 * factor; break;
				case NIGHTLY: output = this.getValue() / 24.0 * factor; break;
				case WEEKLY: output = this.getValue() / 7.0 / 24.0 * factor; break;
				case MONTHLY: output = this.getValue() / 30.0 / 24.0 * factor; break;
				case QUARTERLY: output = this.getValue() / 3.0 / 30.0 / 24.0 * factor; break;
				case YEARLY: output = this.getValue() / 365.0 / 24.0 * factor; break;
				// A stored rate type outside the listed periods comes back unchanged, whatever
				// target period was asked for.
				default: output = this.getValue(); break;
			}
		}
		return output;
	}
	
	@Override
	public RateEntity query() {
		return this.query(this.getId(), true);
	}
	
	@Override
	public RateEntity query(Long rateId) {
		return this.query(rateId, true);
	}

	@Override
	public RateEntity query(Long rateId, DatabaseConnector connector) throws SQLException {
		return this.query(rateId, connector, true);
	}
	
	@Override
	public RateEntity query(Long rateId, boolean cascade)  {
		// Errors are only reported here: this is returned as it was, which is also the result when
		// no row has that id.
		try {
			this.getConnector().createConnection(false);
			this.query(rateId, this.getConnector(), cascade);
			
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return this;
	}
	
	@Override
	public RateEntity query(Long rateId, DatabaseConnector connector, boolean cascade) throws SQLException {
		if (rateId == null)
			throw new SQLException("ID cannot be null");
		
		// SERVICE_ID is selected but not copied onto this. Only id, value, description and type
		// are loaded, from the first matching row.
		String sql = "SELECT RATE_ID, SERVICE_ID, RATE_VALUE, DESCRIPTION, RATE_TYPE FROM RATE WHERE RATE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, rateId);
		if (DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ResultSet rs = ps.executeQuery();
		if (rs != null && rs.next()) {
			this.setId(rs.getLong("RATE_ID"));
			// getDouble yields 0.0 for a NULL RATE_VALUE, so a stored null reads back as zero.
			this.setValue(rs.getDouble("RATE_VALUE"));
			this.setDescription(rs.getString("DESCRIPTION"));
			// RateType.valueOf throws when the stored RATE_TYPE names no constant; the wrapper
			// turns that into a fatal message.
			this.setRateType(RateType.valueOf(rs.getString("RATE_TYPE")));
		}
		rs.close();
		ps.close();
		
		return this;
	}

	@Override
	public ArrayList<Rate> queryCollection(Long serviceId) {
		// Stays null if the inner query throws, so null means failure while an empty list means
		// the service has no rates.
		ArrayList<Rate> output = null;
		try {
			this.getConnector().createConnection(false);
			output = this.queryCollection(serviceId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return output;
	}

	@Override
	public ArrayList<Rate> queryCollection(Long serviceId, DatabaseConnector connector) throws SQLException {
		return this.queryCollection(serviceId, connector, ServiceEntity.class);
	}
	
	@Override
	public ArrayList<Rate> queryCollection(Long serviceId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// Rates hang directly off their service by SERVICE_ID, so no cross-reference join is
		// needed.
		String sql = "SELECT RATE_ID, SERVICE_ID, RATE_VALUE, DESCRIPTION, RATE_TYPE FROM RATE WHERE SERVICE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx=1;
		ps.setLong(idx++, serviceId);
		if (DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ArrayList<Rate> rates = new ArrayList<Rate>();
		ResultSet rs = ps.executeQuery();
		while (rs != null && rs.next()) {
			Rate r = new Rate();
			r.setId(rs.getLong("RATE_ID"));
			r.setValue(rs.getDouble("RATE_VALUE"));
			r.setDescription(rs.getString("DESCRIPTION"));
			r.setRateType(RateType.valueOf(rs.getString("RATE_TYPE")));
			
			rates.add(r);
		}
		rs.close();
		ps.close();
		
		return rates;
	}

	@Override
	public boolean exists(Long rateId) {
		// Also false when the check itself fails, so false does not prove that the rate is absent.
		boolean exists = false;
		try {
			this.getConnector().createConnection(false);
			exists = this.exists(rateId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: "+ e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		return exists;
	}

	@Override
	public boolean exists(Long rateId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("RATE", "RATE_ID", rateId, connector, DEBUG);
		return exists;
	}
	
	@Override
	public boolean persist(SqlType sqlType) {
		// With no service id at hand, this reads the SERVICE_ID stored against this rate's
		// RATE_ID, so an update keeps the rate under the same service.
		return this.persist(SqlUtil.lookupParentId("RATE", "SERVICE_ID", "RATE_ID", this.getId(), this.getConnector()), sqlType);
	}
	
	@Override
	public boolean persist(Long serviceId, SqlType sqlType) {
		return this.persist(serviceId, sqlType, false);
	}
	
	@Override
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade) {
		// Commits only on a true result from the inner persist. A false result or an exception
		// rolls back, and an exception also sets the result to false.
		boolean successful = true;
		try {
			this.getConnector().createConnection(false);
			successful = this.persist(serviceId, sqlType, cascade, this.getConnector());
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
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		String idName = "RATE_ID";
		String[] colNames = new String[] {idName, "SERVICE_ID", "RATE_VALUE", "DESCRIPTION", "RATE_TYPE"};
		String tableName = "RATE";
		
		// An UPDATE on a rate that has no id becomes an INSERT. Every INSERT takes a fresh id from
		// SqlUtil.generateNextId, replacing any id already set, and that id stays on this even if
		// the write is later rolled back.
		if (sqlType == SqlType.UPDATE && this.getId() == null) sqlType = SqlType.INSERT;
		if (sqlType == SqlType.INSERT) this.setId(SqlUtil.generateNextId(idName, connector));
		
		// Values line up one-to-one with colNames. The rate type is saved through toString and
		// read back with RateType.valueOf, so the two must agree, and a null rate type throws
		// here.
		Object[] colValues = new Object[] {this.getId(), serviceId, this.getValue(), this.getDescription(), this.getRateType().toString()};
		boolean successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		return successful;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
	
}
