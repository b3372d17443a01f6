/*
 * Extends the mooring reservation model with the Persistable and Payable contracts. The second
 * constructor lifts an existing ReservationMooring into this type by reading each field through
 * its getter and passing them in order to the parent constructor. Each apply method sets one field
 * and returns the same instance, so setup can be written as one chain. The no-argument query and
 * the one-argument persist take the key from the object's own id and hand off to longer overloads.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.objects.Payable;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.ext.ReservationMooring;
import com.calnolia.resman.objects.ext.Vessel;
import com.calnolia.resman.objects.types.ext.MooringType;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class ReservationMooringEntity extends ReservationMooring implements Serializable, Payable, Persistable<ReservationMooring> {
	
	private static final long serialVersionUID = 1L;

	public ReservationMooringEntity() {
		
	}
	
	/**
	 * The getters must stay in the exact order of the parent constructor's parameters: swapping
	 * two arguments of the same type would still compile but store values in the wrong fields.
	 */
	public ReservationMooringEntity(ReservationMooring r) {
		super(r.getId(), r.getCustomer(), r.getCreationDate(), r.getConfirmationDate(), r.getStartDate(), 
				r.getEndDate(), r.getNotes(), r.getStatus(), r.getCost(), r.getTax(), r.getBill(), 
				r.getDiscount(), r.getReservationType(), r.getDeposit(), r.getPayments(), r.getRefunds(), 
				r.getConfirmationNumber(), r.getVessel(), r.getMooringId(), r.getMooringType(), 
				r.getFinalPaymentDate(), r.getMinimumDeposit(), r.getOtherOccupants());
	}

	/**
	 * The entity keeps no connection of its own, so each call asks DBConnection.getInstance() for
	 * the connector to use.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	/**
	 * The declared return type is ReservationMooring rather than this entity, so a chain that goes
	 * on after this call sees only the parent's methods unless the result is cast back.
	 */
	public ReservationMooring applyVessel(Vessel vessel) {
		setVessel(vessel);
		return this;
	}
	
	/**
	 * Builds a Vessel from the given fields, in the order of Vessel's constructor, and passes it
	 * to applyVessel(Vessel). Both overloads therefore end in the same setVessel call, and the new
	 * Vessel replaces any that was already set.
	 */
	public ReservationMooring applyVessel(Long id, String name, String make, String yearBuilt, 
			Integer length, SizeMeasure lengthMeasure, 
			Integer draft, SizeMeasure draftMeasure, 
			Integer beam, SizeMeasure beamMeasure, 
			Integer electricityAmperage, PropulsionType propulsionType) {
		return applyVessel(new Vessel(id, name, make, yearBuilt, 
				length, lengthMeasure, 
				draft, draftMeasure, 
				beam, beamMeasure, 
				electricityAmperage, propulsionType));
	}
	
	public ReservationMooring applyMooringId(Long mooringId) {
		setMooringId(mooringId);
		return this;
	}

	public ReservationMooring applyMooringType(MooringType mooringType) {
		setMooringType(mooringType);
		return this;
	}
	
	public ReservationMooring applyFinalPaymentDate(Date finalPaymentDate) {
		setFinalPaymentDate(finalPaymentDate);
		return this;
	}
	
	public ReservationMooring applyMinimumDeposit(Double minimumDeposit) {
		setMinimumDeposit(minimumDeposit);
		return this;
	}
	
	public ReservationMooring applyOtherOccupants(String otherOccupants) {
		setOtherOccupants(otherOccupants);
		return this;
	}
	
	/**
	 * Looks the reservation up by its own id with cascade set to true, so the caller supplies no
	 * key, but the id must already be set.
	 */
	@Override
	public ReservationMooringEntity query() {
		return query(getId(), true);
	}

	@Override
	public ReservationMooringEntity query(Long primaryKey) {
		return null;
	}

	@Override
	public ReservationMooringEntity query(Long primaryKey, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ReservationMooringEntity query(Long primaryKey, boolean cascade) {
		return null;
	}

	@Override
	public ReservationMooringEntity query(Long primaryKey, DatabaseConnector connector, boolean cascade)
			throws SQLException {
		return null;
	}

	@Override
	public ArrayList<ReservationMooring> queryCollection(Long id) {
		return null;
	}

	@Override
	public ArrayList<ReservationMooring> queryCollection(Long id, DatabaseConnector connector)
			throws SQLException {
		return null;
	}

	@Override
	public ArrayList<ReservationMooring> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass)
			throws SQLException {
		return null;
	}

	@Override
	public boolean exists(Long primaryKey) {
		return false;
	}

	@Override
	public boolean exists(Long primaryKey, DatabaseConnector connector) throws SQLException {
		return false;
	}

	/**
	 * Uses the object's own id as the key. For example, persist(SqlType.UPDATE) on an entity built
	 * by the copy constructor targets the id copied from the source reservation.
	 */
	@Override
	public boolean persist(SqlType sqlType) {
		return persist(getId(), sqlType);
	}

	@Override
	public boolean persist(Long id, SqlType sqlType) {
		return false;
	}

	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade) {
		return false;
	}

	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade, DatabaseConnector connector)
			throws SQLException {
		return false;
	}

	@Override
	public boolean makePayment(Double paymentAmount) {
		return false;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
