/*
 * Adds fluent setters and database access to an accommodation rate by extending RateAccommodation
 * and implementing Persistable. Each apply method sets one field, such as the person limits, the
 * minimum stay and its unit, or the start and end dates, and returns the object so calls can be
 * chained. The no-argument query and one-argument persist use the entity's own id.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.ext.RateAccommodation;
import com.calnolia.resman.objects.types.ext.StayMeasure;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class RateAccommodationEntity extends RateAccommodation implements Serializable, Persistable<RateAccommodation> {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves all fields at the superclass defaults so they can be filled in with the apply
	 * methods.
	 */
	public RateAccommodationEntity() {}
	
	public RateAccommodationEntity(RateAccommodation rateAccommodation) {
		// Copies a base rate through its getters. The argument order must match the superclass
		// constructor, and a new RateAccommodation field has to be added here or a wrapped rate
		// will not carry it.
		super(rateAccommodation.getId(), rateAccommodation.getValue(), rateAccommodation.getRateType(), rateAccommodation.getDescription(), rateAccommodation.getMinPersons(), rateAccommodation.getMaxPersons(), rateAccommodation.getMinStay(), rateAccommodation.getStayMeasure(), rateAccommodation.getStartDate(), rateAccommodation.getEndDate());
	}

	public DatabaseConnector getConnector() {
		// Calls DBConnection.getInstance() each time instead of caching a connector in the entity.
		return DBConnection.getInstance();
	}

	@Override
	public RateAccommodationEntity applyMinPersons(Integer minPersons) {
		setMinPersons(minPersons);
		return this;
	}

	@Override
	public RateAccommodationEntity applyMaxPersons(Integer maxPersons) {
		setMaxPersons(maxPersons);
		return this;
	}

	@Override
	public RateAccommodationEntity applyMinStay(Integer minStay) {
		// The minimum stay is a bare count; applyStayMeasure sets the unit it is counted in, so
		// the two are set together.
		setMinStay(minStay);
		return this;
	}

	@Override
	public RateAccommodationEntity applyStayMeasure(StayMeasure stayMeasure) {
		setStayMeasure(stayMeasure);
		return this;
	}
	
	@Override
	public RateAccommodationEntity applyStartDate(Date startDate) {
		// Together with applyEndDate, this sets the period the rate covers. Neither method checks
		// that the start comes before the end.
		setStartDate(startDate);
		return this;
	}

	@Override
	public RateAccommodationEntity applyEndDate(Date endDate) {
		setEndDate(endDate);
		return this;
	}

	// ---------------------------------------------------------------
	//
	//	Query database
	//
	// ---------------------------------------------------------------
	
	@Override
	public RateAccommodationEntity query() {
		// Reloads using the entity's own id with cascading turned on.
		return query(getId(), true);
	}

	@Override
	public RateAccommodationEntity query(Long id) {
		return null;
	}

	@Override
	public RateAccommodationEntity query(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public RateAccommodationEntity query(Long id, boolean cascade) {
		return null;
	}

	@Override
	public RateAccommodationEntity query(Long id, DatabaseConnector connector, boolean cascade) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<RateAccommodation> queryCollection(Long id) {
		return null;
	}

	@Override
	public ArrayList<RateAccommodation> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<RateAccommodation> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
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
		// Passes the entity's own id on, so the id has to be set before persisting.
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
