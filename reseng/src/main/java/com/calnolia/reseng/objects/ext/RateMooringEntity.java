/*
 * Adds fluent setters and database access to a mooring rate by extending RateMooring and
 * implementing Persistable. The apply methods set the vessel size range and its unit, and the stay
 * range and its unit, each returning the object so a rate can be configured in one chain. The
 * no-argument query and one-argument persist pass on the entity's own id.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.ext.RateMooring;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.objects.types.ext.StayMeasure;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

public class RateMooringEntity extends RateMooring implements Serializable, Persistable<RateMooring> {
	private static final long serialVersionUID = 1L;
    
	/**
	 * Leaves every field at the superclass default; the apply methods fill them in later.
	 */
	public RateMooringEntity() {}
	
	public RateMooringEntity(RateMooring rateMooring) {
		// Copies a base rate through its getters in the order the superclass constructor expects.
		// Any field added to RateMooring must also be passed here, or a wrapped rate will not
		// carry it.
		super(rateMooring.getId(), rateMooring.getValue(), rateMooring.getRateType(), rateMooring.getDescription(), rateMooring.getMinVesselSize(), rateMooring.getMaxVesselSize(), rateMooring.getVesselSizeMeasure(), rateMooring.getMinStay(), rateMooring.getMaxStay(), rateMooring.getStayMeasure());
	}

	public DatabaseConnector getConnector() {
		// Fetches the connector from DBConnection.getInstance() on every call rather than storing
		// one.
		return DBConnection.getInstance();
	}

	@Override
	public RateMooringEntity applyMinVesselSize(Integer minVesselSize) {
		// The minimum and maximum sizes are plain numbers whose unit comes from
		// applyVesselSizeMeasure. No check is made that the minimum is not larger than the
		// maximum.
		setMinVesselSize(minVesselSize);
		return this;
	}

	@Override
	public RateMooringEntity applyMaxVesselSize(Integer maxVesselSize) {
		setMaxVesselSize(maxVesselSize);
		return this;
	}

	@Override
	public RateMooringEntity applyVesselSizeMeasure(SizeMeasure sizeMeasure) {
		setVesselSizeMeasure(sizeMeasure);
		return this;
	}

	@Override
	public RateMooringEntity applyMinStay(Integer minStay) {
		// The minimum and maximum stay are counted in the unit set by applyStayMeasure. Neither
		// setter checks the order of the two bounds.
		setMinStay(minStay);
		return this;
	}

	@Override
	public RateMooringEntity applyMaxStay(Integer maxStay) {
		setMaxStay(maxStay);
		return this;
	}

	@Override
	public RateMooringEntity applyStayMeasure(StayMeasure stayMeasure) {
		setStayMeasure(stayMeasure);
		return this;
	}
	
	// ---------------------------------------------------------------
	//
	//	Query database
	//
	// ---------------------------------------------------------------
	
	@Override
	public RateMooringEntity query() {
		// Reloads by the entity's own id with cascading turned on.
		return query(getId(), true);
	}

	@Override
	public RateMooringEntity query(Long id) {
		return null;
	}

	@Override
	public RateMooringEntity query(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public RateMooringEntity query(Long id, boolean cascade) {
		return null;
	}

	@Override
	public RateMooringEntity query(Long id, DatabaseConnector connector, boolean cascade)
			throws SQLException {
		return null;
	}
	
	@Override
	public ArrayList<RateMooring> queryCollection(Long id) {
		return null;
	}

	@Override
	public ArrayList<RateMooring> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<RateMooring> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		return null;
	}
	
	@Override
	public boolean exists(Long id) {
		return false;
	}
	
	@Override
	public boolean exists(Long id, DatabaseConnector connector) throws SQLException {
		return false;
	}

	// ---------------------------------------------------------------
	//
	//	Persist to/alter database
	//
	// ---------------------------------------------------------------
	
	@Override
	public boolean persist(SqlType sqlType) {
		// Uses the entity's own id, so the id must be set before this call.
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
	public boolean persist(Long id, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		return false;
	}
	
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
