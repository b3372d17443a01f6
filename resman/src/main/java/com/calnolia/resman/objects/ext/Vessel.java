/*
 * Holds one vessel's details: name, make, build year, three dimensions each paired with its own
 * SizeMeasure unit, electrical amperage and propulsion type, on top of the id kept by
 * CommonObject. Values arrive through the constructors, the plain setters, or the apply methods,
 * which call the same setters and return this so calls can be chained. toString adds one XML
 * element per non-null field after the superclass's own text, using ObjectUtil.toXML(String,
 * Object).
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Vessel extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves every field declared in this class null.
	 */
	public Vessel() {
		
	}
	
	/**
	 * The flag is never read, so true and false give the same result: a null id, empty name, make
	 * and year, zero length, draft, beam and amperage, every unit FOOT and propulsion POWER.
	 */
	public Vessel(boolean initValues) {

		// initialize vessel
		this(null, "", "", "", 0, SizeMeasure.FOOT, 0, SizeMeasure.FOOT, 0, SizeMeasure.FOOT, 0, PropulsionType.POWER);
	}
	
	/**
	 * Only the id is set; every vessel field stays null.
	 */
	public Vessel(Long id) {
		super(id);
	}
	
	public Vessel(Long id, String name, String make, String yearBuilt, 
			Integer length, SizeMeasure lengthMeasure, Integer draft, SizeMeasure draftMeasure, 
			Integer beam, SizeMeasure beamMeasure, Integer electricityAmperage, PropulsionType propulsionType) {
		// Every other argument passes straight to its setter, and the setters only assign, so null
		// arguments are stored as null.
		super(id);
		
		setName(name);
		setMake(make);
		setYearBuilt(yearBuilt);
		
		setLength(length);
		setLengthMeasure(lengthMeasure);
		
		setDraft(draft);
		setDraftMeasure(draftMeasure);
		
		setBeam(beam);
		setBeamMeasure(beamMeasure);
		
		setElectricityAmperage(electricityAmperage);
		setPropulsionType(propulsionType);
	}

	private String name;
	
	private String make;
	
	/**
	 * Kept as free text; nothing parses or checks it.
	 */
	private String yearBuilt;
	
	/**
	 * A bare number that means something only together with lengthMeasure; no unit conversion
	 * happens anywhere in this class.
	 */
	private Integer length;
	
	private SizeMeasure lengthMeasure;
	
	/**
	 * Read with draftMeasure, the same way length is read with its unit.
	 */
	private Integer draft;

	private SizeMeasure draftMeasure;
	
	/**
	 * Read with beamMeasure, the same way length is read with its unit.
	 */
	private Integer beam;
	
	private SizeMeasure beamMeasure;
	
	private Integer electricityAmperage;
	
	private PropulsionType propulsionType;

	/**
	 * Each apply method does the same work as its setter but returns this, e.g. new
	 * Vessel().applyName("A").applyLength(30).
	 */
	public Vessel applyName(String name) {
		setName(name);
		return this;
	}
	
	public Vessel applyMake(String make) {
		setMake(make);
		return this;
	}
	
	public Vessel applyYearBuilt(String yearBuilt) {
		setYearBuilt(yearBuilt);
		return this;
	}
	
	public Vessel applyLength(Integer length) {
		setLength(length);
		return this;
	}
	
	public Vessel applyLengthMeasure(SizeMeasure lengthMeasure) {
		setLengthMeasure(lengthMeasure);
		return this;
	}
	
	public Vessel applyDraft(Integer draft) {
		setDraft(draft);
		return this;
	}
	public Vessel applyDraftMeasure(SizeMeasure draftMeasure) {
		setDraftMeasure(draftMeasure);
		return this;
	}
	
	public Vessel applyBeam(Integer beam) {
		setBeam(beam);
		return this;
	}
	
	public Vessel applyBeamMeasure(SizeMeasure beamMeasure) {
		setBeamMeasure(beamMeasure);
		return this;
	}
	
	public Vessel applyElectricityAmperage(Integer electricityAmperage) {
		setElectricityAmperage(electricityAmperage);
		return this;
	}
	
	public Vessel applyPropulsionType(PropulsionType propulsionType) {
		setPropulsionType(propulsionType);
		return this;
	}
	
	/**
	 * Null fields produce no element. For example, a vessel with only name "Sea" set gives the
	 * superclass text followed by "\n\t<name>Sea</name>". Units and propulsion appear as enum
	 * constant names.
	 */
	@Override
	public String toString() {
		String output = "";
		
		output += super.toString();
		
		output += ObjectUtil.toXML("name", getName());
		output += ObjectUtil.toXML("make", getMake());
		output += ObjectUtil.toXML("yearBuilt", getYearBuilt());
		
		output += ObjectUtil.toXML("length", getLength());
		output += ObjectUtil.toXML("lengthMeasure", getLengthMeasure());
		output += ObjectUtil.toXML("draft", getDraft());
		output += ObjectUtil.toXML("draftMeasure", getDraftMeasure());
		output += ObjectUtil.toXML("beam", getBeam());
		output += ObjectUtil.toXML("beamMeasure", getBeamMeasure());
		
		output += ObjectUtil.toXML("electricityAmperage", getElectricityAmperage());
		output += ObjectUtil.toXML("propulsionType", getPropulsionType());
		
		return output;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public String getYearBuilt() {
		return yearBuilt;
	}

	public void setYearBuilt(String yearBuilt) {
		this.yearBuilt = yearBuilt;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public SizeMeasure getLengthMeasure() {
		return lengthMeasure;
	}

	public void setLengthMeasure(SizeMeasure lengthMeasure) {
		this.lengthMeasure = lengthMeasure;
	}

	public Integer getDraft() {
		return draft;
	}

	public void setDraft(Integer draft) {
		this.draft = draft;
	}

	public SizeMeasure getDraftMeasure() {
		return draftMeasure;
	}

	public void setDraftMeasure(SizeMeasure draftMeasure) {
		this.draftMeasure = draftMeasure;
	}

	public Integer getBeam() {
		return beam;
	}

	public void setBeam(Integer beam) {
		this.beam = beam;
	}

	public SizeMeasure getBeamMeasure() {
		return beamMeasure;
	}

	public void setBeamMeasure(SizeMeasure beamMeasure) {
		this.beamMeasure = beamMeasure;
	}

	public Integer getElectricityAmperage() {
		return electricityAmperage;
	}

	public void setElectricityAmperage(Integer electricityAmperage) {
		this.electricityAmperage = electricityAmperage;
	}

	public PropulsionType getPropulsionType() {
		return propulsionType;
	}

	public void setPropulsionType(PropulsionType propulsionType) {
		this.propulsionType = propulsionType;
	}
}
