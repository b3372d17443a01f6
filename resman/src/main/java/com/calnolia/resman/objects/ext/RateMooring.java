/*
 * Extends the base rate with the bounds a mooring rate covers: a minimum and maximum vessel size
 * that share one size measure, and a minimum and maximum stay that share one stay measure. Fields
 * are set by the full constructor, the setters or the chaining apply methods, which return the
 * same instance. toString appends the six fields after the parent's text, each group in the order
 * minimum, maximum, measure. No method checks that a minimum does not exceed its maximum.
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.objects.types.ext.StayMeasure;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class RateMooring extends Rate implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer minVesselSize;
	private Integer maxVesselSize;
	/**
	 * This single unit governs both minVesselSize and maxVesselSize, so the two bounds cannot be
	 * stated in different measures.
	 */
	private SizeMeasure vesselSizeMeasure;
	private Integer minStay;
	private Integer maxStay;
	/**
	 * Shared by minStay and maxStay in the same way as the size measure.
	 */
	private StayMeasure stayMeasure;
	
	public RateMooring() {
		
	}

	/**
	 * The flag is not read, so the defaults are fixed: an HOURLY rate of 0.0, an empty
	 * description, both size bounds 0 in FOOT, and both stay bounds 0 in DAY.
	 */
	public RateMooring(boolean initValues) {
		this(null, Double.valueOf(0.0), RateType.HOURLY, "", Integer.valueOf(0), Integer.valueOf(0), SizeMeasure.FOOT, Integer.valueOf(0), Integer.valueOf(0), StayMeasure.DAY);
	}

	public RateMooring(Long id) {
		super(id);
	}
	
	/**
	 * value is handed to the parent as the rate amount, alongside rateType and description. The
	 * six mooring fields are then stored through the setters exactly as given.
	 */
	public RateMooring(Long id, Double value, RateType rateType, String description, Integer minVesselSize, Integer maxVesselSize, SizeMeasure vesselSizeMeasure, Integer minStay, Integer maxStay, StayMeasure stayMeasure) {
		super(id, value, rateType, description);
		
		setMinVesselSize(minVesselSize);
		setMaxVesselSize(maxVesselSize);
		setVesselSizeMeasure(vesselSizeMeasure);
		setMinStay(minStay);
		setMaxStay(maxStay);
		setStayMeasure(stayMeasure);
	}

	public RateMooring applyMinVesselSize(Integer minVesselSize) {
		setMinVesselSize(minVesselSize);
		return this;
	}
	
	public RateMooring applyMaxVesselSize(Integer maxVesselSize) {
		setMaxVesselSize(maxVesselSize);
		return this;
	}
	
	public RateMooring applyVesselSizeMeasure(SizeMeasure vesselSizeMeasure) {
		setVesselSizeMeasure(vesselSizeMeasure);
		return this;
	}
	
	public RateMooring applyMinStay(Integer minStay) {
		setMinStay(minStay);
		return this;
	}
	
	public RateMooring applyMaxStay(Integer maxStay) {
		setMaxStay(maxStay);
		return this;
	}
	
	public RateMooring applyStayMeasure(StayMeasure stayMeasure) {
		setStayMeasure(stayMeasure);
		return this;
	}
	
	public String toString() {
		String output = "";
		
		output += super.toString();
		output += ObjectUtil.toXML("minVesselSize", getMinVesselSize());
		output += ObjectUtil.toXML("maxVesselSize", getMaxVesselSize());
		output += ObjectUtil.toXML("vesselSizeMeasure", getVesselSizeMeasure());
		output += ObjectUtil.toXML("minStay", getMinStay());
		output += ObjectUtil.toXML("maxStay", getMaxStay());
		output += ObjectUtil.toXML("stayMeasure", getStayMeasure());
	
		return output;
	}
	
	public Integer getMinVesselSize() {
		return minVesselSize;
	}
	public void setMinVesselSize(Integer minVesselSize) {
		this.minVesselSize = minVesselSize;
	}
	public Integer getMaxVesselSize() {
		return maxVesselSize;
	}
	public void setMaxVesselSize(Integer maxVesselSize) {
		this.maxVesselSize = maxVesselSize;
	}
	public SizeMeasure getVesselSizeMeasure() {
		return vesselSizeMeasure;
	}
	public void setVesselSizeMeasure(SizeMeasure vesselSizeMeasure) {
		this.vesselSizeMeasure = vesselSizeMeasure;
	}
	public Integer getMinStay() {
		return minStay;
	}
	public void setMinStay(Integer minStay) {
		this.minStay = minStay;
	}
	public Integer getMaxStay() {
		return maxStay;
	}
	public void setMaxStay(Integer maxStay) {
		this.maxStay = maxStay;
	}
	public StayMeasure getStayMeasure() {
		return stayMeasure;
	}
	public void setStayMeasure(StayMeasure stayMeasure) {
		this.stayMeasure = stayMeasure;
	}
}
