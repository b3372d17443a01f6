/*
 * Loads and saves an accommodation reservation that is stored in two places. The base reservation
 * is handled by ReservationEntity, while the final payment date and minimum deposit are kept in
 * RESERVATION_ACCOMMODATION under the same RESERVATION_ID. Each overload without a connector opens
 * one with createConnection(false) and passes it to the overload that takes a connector. Any
 * exception becomes a fatal FacesMessenger message and a stack trace, and the connection is
 * destroyed in a finally block. Persisting commits only after the whole save reports success.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.CustomerEntity;
import com.calnolia.reseng.objects.Payable;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.ReservationEntity;
import com.calnolia.reseng.objects.StatusEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.ext.ReservationAccommodation;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ReservationAccommodationEntity extends ReservationAccommodation implements Serializable, Payable, Persistable<ReservationAccommodation> {
	private static final long serialVersionUID = 1L;
	
	public ReservationAccommodationEntity() {}
	
	public ReservationAccommodationEntity(ReservationAccommodation reservation) {
		super(reservation.getId(), reservation.getCustomer(), reservation.getCreationDate(), reservation.getConfirmationDate(), reservation.getStartDate(), reservation.getEndDate(), reservation.getNotes(), reservation.getStatus(), reservation.getCost(), reservation.getTax(), reservation.getBill(), reservation.getDiscount(), reservation.getReservationType(), reservation.getDeposit(), reservation.getPayments(), reservation.getRefunds(), reservation.getConfirmationNumber(), reservation.getFinalPaymentDate(), reservation.getMinimumDeposit());
		// The employee is not one of the superclass constructor's parameters, so it is copied
		// separately.
		setEmployee(reservation.getEmployee());
	}
	
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
	
	public ReservationAccommodation applyFinalPaymentDate(Date finalPaymentDate) {
		setFinalPaymentDate( finalPaymentDate );
		return this;
	}
	
	@Override
	public ReservationAccommodationEntity applyMinimumDeposit(Double minimumDeposit) {
		setMinimumDeposit( minimumDeposit );
		return this;
	}
	
	// ---------------------------------------------------------------
	//
	//	Query database
	//
	// ---------------------------------------------------------------
	
	@Override
	public ReservationAccommodationEntity query() {
		return query( getId(), true );
	}
	
	@Override
	public ReservationAccommodationEntity query(Long reservationId) {
		// Loads with cascading on.
		return query(reservationId, true);
	}

	@Override
	public ReservationAccommodationEntity query(Long reservationId, DatabaseConnector connector) throws SQLException {
		return query(reservationId, connector, true);
	}

	@Override
	public ReservationAccommodationEntity query(Long reservationId, boolean cascade) {
		try {
			getConnector().createConnection(false);
			// The return value is ignored because the connector overload fills in this same
			// object.
			query(reservationId, getConnector(), cascade);
		} catch(Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(getConnector() != null) getConnector().destroyConnection();
		}
		// Returns this even if an exception was caught, so the object may be only partly loaded;
		// the error shows up only as the fatal message.
		return this;
	}

	@Override
	public ReservationAccommodationEntity query(Long reservationId, DatabaseConnector connector, boolean cascade)
			throws SQLException {
		// A null id is rejected before any database work.
		if( reservationId == null ) throw new SQLException("ID cannot be null");
		// The shared reservation columns are loaded and applied first; only the two accommodation
		// columns are read below.
		applyReservation(new ReservationEntity().query(reservationId, connector, cascade));
		String sql = "SELECT FINAL_PAYMENT_DT, MINIMUM_DEPOSIT FROM RESERVATION_ACCOMMODATION WHERE RESERVATION_ID = ?";
    	PreparedStatement ps = connector.getConn().prepareStatement(sql);
		
    	int idx = 1;
    	ps.setLong(idx++, reservationId);
		
        // When DEBUG is set, the statement text is logged after removing everything up to the last
        // ": " on its first line.
        if( DEBUG ) Log.message(ps.toString().replaceFirst("^.*: ", ""));
        
        ResultSet rs = ps.executeQuery();
        // Only the first matching row is used. If there is none, the final payment date and
        // minimum deposit keep whatever values they had.
        if( rs != null && rs.next() ) {
        	setFinalPaymentDate(rs.getTimestamp("FINAL_PAYMENT_DT"));
        	// JDBC getDouble returns 0 for SQL NULL, so a missing minimum deposit is read back as
        	// 0.0.
        	setMinimumDeposit(rs.getDouble("MINIMUM_DEPOSIT"));
        }
        rs.close();
        ps.close();
		return this;
	}

	@Override
	public ArrayList<ReservationAccommodation> queryCollection(Long serviceId) {
		ArrayList<ReservationAccommodation> output = null;
		try {
			getConnector().createConnection(false);
			output = queryCollection(serviceId, getConnector());
		} catch(Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(getConnector() != null) getConnector().destroyConnection();
		}
		// Null means an exception was caught, while an empty list means no reservations matched.
		return output;
	}

	@Override
	public ArrayList<ReservationAccommodation> queryCollection(Long serviceId, DatabaseConnector connector) throws SQLException {
		// Uses Service.class as the containing class, because the id here is a service id rather
		// than a reservation id.
		return queryCollection(serviceId, connector, Service.class);
	}

	@Override
	public ArrayList<ReservationAccommodation> queryCollection(Long serviceId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		// The inner join lists only reservations that also have a RESERVATION_ACCOMMODATION row,
		// filtered by the parent service.
		String sql = "SELECT r.RESERVATION_ID, CUSTOMER_ID, STATUS_ID, RESERVATION_TYPE, START_DT, END_DT, COST, TAX, BILL, DISCOUNT, NOTES, CONFIRMATION_NBR, CONFIRMATION_DT, CREATION_DT, a.MINIMUM_DEPOSIT, a.FINAL_PAYMENT_DT FROM RESERVATION r, RESERVATION_ACCOMMODATION a WHERE r.RESERVATION_ID = a.RESERVATION_ID AND r.SERVICE_ID = ?";
    	PreparedStatement ps = connector.getConn().prepareStatement(sql);
		
    	int idx = 1;
    	ps.setLong(idx++, serviceId);
		
        if( DEBUG ) Log.message(ps.toString().replaceFirst("^.*: ", ""));
        
        ArrayList<ReservationAccommodation> reservations = new ArrayList<ReservationAccommodation>();
        
        ResultSet rs = ps.executeQuery();
		while( rs != null && rs.next() ) {
			// The results are plain ReservationAccommodation objects. Fields not selected, such as
			// the employee, deposit, payments and refunds, are left unset.
			ReservationAccommodation r = new ReservationAccommodation();
			r.setId(rs.getLong("RESERVATION_ID"));
			// The customer and status are each loaded through the same connector, which means two
			// more queries for every row.
			r.setCustomer(new CustomerEntity().query(rs.getLong("CUSTOMER_ID"), connector));
			r.setStatus(new StatusEntity().query(rs.getLong("STATUS_ID"), connector));
			// Enum valueOf throws IllegalArgumentException for a stored name that matches no
			// constant, and NullPointerException for NULL, which ends the whole list.
			r.setReservationType(ReservationType.valueOf(rs.getString("RESERVATION_TYPE")));
			r.setStartDate(rs.getTimestamp("START_DT"));
			r.setEndDate(rs.getTimestamp("END_DT"));
			r.setCost(rs.getDouble("COST"));
			r.setTax(rs.getDouble("TAX"));
			r.setBill(rs.getDouble("BILL"));
			r.setDiscount(rs.getDouble("DISCOUNT"));
			r.setNotes(rs.getString("NOTES"));
			r.setConfirmationNumber(rs.getString("CONFIRMATION_NBR"));
			r.setConfirmationDate(rs.getTimestamp("CONFIRMATION_DT"));
			r.setCreationDate(rs.getTimestamp("CREATION_DT"));
			r.setMinimumDeposit(rs.getDouble("MINIMUM_DEPOSIT"));
			r.setFinalPaymentDate(rs.getTimestamp("FINAL_PAYMENT_DT"));
			reservations.add(r);
		}
		rs.close();
		ps.close();
		return reservations;
	}

	@Override
	public boolean exists(Long reservationId) {
		boolean exists = false;
		try {
			getConnector().createConnection(false);
			exists = exists(reservationId, getConnector());
		} catch(Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(getConnector() != null) getConnector().destroyConnection();
		}
		// Returns false both when the row is missing and when an exception was caught.
		return exists;
	}

	@Override
	public boolean exists(Long reservationId, DatabaseConnector connector) throws SQLException {
		// Checks the RESERVATION table, so any reservation id counts as existing, even one that
		// has no accommodation row.
		boolean exists = SqlUtil.exists("RESERVATION", "RESERVATION_ID", reservationId, connector, DEBUG);
		return exists;
	}

	// ---------------------------------------------------------------
	//
	//	Persist to/alter database
	//
	// ---------------------------------------------------------------

	@Override
	public boolean persist(SqlType sqlType) {
		// Looks up this reservation's SERVICE_ID in RESERVATION and saves under that service.
		return persist(SqlUtil.lookupParentId("RESERVATION", "SERVICE_ID", "RESERVATION_ID", getId(), getConnector()), sqlType);
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType) {
		// Saves without cascading by default.
		return persist(serviceId, sqlType, false);
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade) {
		boolean successful = false;
		try {
			getConnector().createConnection(false);
			successful = persist(serviceId, sqlType, cascade, getConnector());
			// Commits only when both table writes succeed; otherwise the connection is destroyed
			// without a commit.
			if(successful) getConnector().commit();
		} catch(Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(getConnector() != null) getConnector().destroyConnection();
		}
		return successful;
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		// The base reservation is saved first so its id is known before the accommodation row is
		// written.
		ReservationEntity reservation = new ReservationEntity(super.extractReservation());
		boolean successful = reservation.persist(serviceId, sqlType, cascade, connector);
		// Copies back whatever id the ReservationEntity holds after saving, so RESERVATION_ID
		// below matches the base row.
		setId(reservation.getId());
		String idName = "RESERVATION_ID";
		String[] colNames = { idName, "FINAL_PAYMENT_DT", "MINIMUM_DEPOSIT" };
		String tableName = "RESERVATION_ACCOMMODATION";
		Object[] colValues = { getId(), getFinalPaymentDate(), getMinimumDeposit() };
		// Because of the short-circuit, the accommodation row is not written if the base save
		// failed. colNames and colValues are matched by position.
		successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		return successful;
	}

	@Override
	public boolean makePayment(Double paymentAmount) {
		// Records the amount as a payment labelled "Payment", passing null as the first argument
		// and using the JVM's default time zone and locale.
		return addPayment(null, "Payment", paymentAmount, TimeZone.getDefault(), Locale.getDefault());
	}
	
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}

}
