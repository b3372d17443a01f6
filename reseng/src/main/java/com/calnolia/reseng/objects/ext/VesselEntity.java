/*
 * Extends the Vessel model with the Persistable contract so a vessel can be queried and persisted.
 * The copy constructor reads all twelve vessel fields from an existing Vessel and passes them to
 * the parent in constructor order. Each apply override sets one field and returns this under the
 * narrower VesselEntity type. A chain started on an entity therefore stays on the entity and can
 * end in a persist call, and the one-argument persist takes its key from the vessel's own id.
 */
package com.calnolia.reseng.objects.ext;

import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.ext.Vessel;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

public class VesselEntity extends Vessel implements Serializable, Persistable<Vessel> {
	
	private static final long serialVersionUID = 1L;

	public VesselEntity() {
		
	}
	
	/**
	 * Each size travels with its measure as a pair (length with lengthMeasure, draft with
	 * draftMeasure, beam with beamMeasure). The order matters because swapping two same-typed
	 * arguments compiles but attaches a size to the wrong field.
	 */
	public VesselEntity(Vessel v) {
		super(v.getId(), v.getName(), v.getMake(), v.getYearBuilt(), 
				v.getLength(), v.getLengthMeasure(), 
				v.getDraft(), v.getDraftMeasure(), 
				v.getBeam(), v.getBeamMeasure(), 
				v.getElectricityAmperage(), v.getPropulsionType());
	}

	/**
	 * Overrides the parent's builder method with a covariant return type. The stored value is the
	 * same and only the static type of the result changes, so new
	 * VesselEntity().applyName(n).applyMake(m) still has persist available at the end.
	 */
	@Override
	public VesselEntity applyName(String name) {
		setName(name);
		return this;
	}

	@Override
	public VesselEntity applyMake(String make) {
		setMake(make);
		return this;
	}

	@Override
	public VesselEntity applyYearBuilt(String yearBuilt) {
		setYearBuilt(yearBuilt);
		return this;
	}

	/**
	 * The number is stored as given, with no unit conversion. Its unit is whatever
	 * applyLengthMeasure sets, so a length alone does not say how long the vessel is.
	 */
	@Override
	public VesselEntity applyLength(Integer length) {
		setLength(length);
		return this;
	}

	@Override
	public VesselEntity applyLengthMeasure(SizeMeasure lengthMeasure) {
		setLengthMeasure(lengthMeasure);
		return this;
	}

	@Override
	public VesselEntity applyDraft(Integer draft) {
		setDraft(draft);
		return this;
	}

	@Override
	public VesselEntity applyDraftMeasure(SizeMeasure draftMeasure) {
		setDraftMeasure(draftMeasure);
		return this;
	}

	@Override
	public VesselEntity applyBeam(Integer beam) {
		setBeam(beam);
		return this;
	}

	@Override
	public VesselEntity applyBeamMeasure(SizeMeasure beamMeasure) {
		setBeamMeasure(beamMeasure);
		return this;
	}

	@Override
	public VesselEntity applyElectricityAmperage(Integer electricityAmperage) {
		setElectricityAmperage(electricityAmperage);
		return this;
	}

	@Override
	public VesselEntity applyPropulsionType(PropulsionType propulsionType) {
		setPropulsionType(propulsionType);
		return this;
	}

	@Override
	public VesselEntity query() {
		return null;
	}

	@Override
	public VesselEntity query(Long primaryKey) {
		return null;
	}

	@Override
	public VesselEntity query(Long primaryKey, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public VesselEntity query(Long primaryKey, boolean cascade) {
		return null;
	}

	@Override
	public VesselEntity query(Long primaryKey, DatabaseConnector connector, boolean cascade) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<Vessel> queryCollection(Long id) {
		return null;
	}

	@Override
	public ArrayList<Vessel> queryCollection(Long id, DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<Vessel> queryCollection(Long id, DatabaseConnector connector, Class<?> containingClass)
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
	 * Supplies the vessel's own id as the key and passes the SqlType on, so the caller chooses
	 * only INSERT, UPDATE or DELETE.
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
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
}
