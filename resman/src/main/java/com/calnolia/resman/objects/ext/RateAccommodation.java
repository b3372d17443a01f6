/*
 * Extends the base rate with the limits that qualify an accommodation rate: a person range, a
 * minimum stay with its stay measure, and a start and end date. Values arrive through the
 * constructors, the plain setters or the apply methods, which set one field and return the same
 * instance for chaining. toString appends each added field after the parent's text, in declaration
 * order. No method compares the minimum with the maximum or the start with the end.
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ext.StayMeasure;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public class RateAccommodation extends Rate implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Integer minPersons;
	private Integer maxPersons;
	private Integer minStay;
	private StayMeasure stayMeasure;
	
	/**
	 * Date is mutable and the setters keep the caller's object, so changing that Date afterwards
	 * also changes this rate's range.
	 */
	private Date startDate;
	private Date endDate;
	
	public RateAccommodation() {
		
	}

	/**
	 * The flag itself is never read, so every call yields the same defaults: a NIGHTLY rate of 0.0
	 * with an empty description, zero persons, and a zero stay in NIGHT. Start and end are each
	 * set to the current time, from two separate Date objects.
	 */
	public RateAccommodation(boolean initValues) {
		this(null, Double.valueOf(0.0), RateType.NIGHTLY, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), StayMeasure.NIGHT, new Date(), new Date());
	}

	public RateAccommodation(Long id) {
		super(id);
	}
	
	/**
	 * rate, rateType and description go to the parent. The remaining values are stored through the
	 * setters in order, each as given, nulls included.
	 */
	public RateAccommodation(Long id, Double rate, RateType rateType, String description, Integer minPersons, Integer maxPersons, Integer minStay, StayMeasure stayMeasure, Date startDate, Date endDate) {
		super(id, rate, rateType, description);
		
		setMinPersons(minPersons);
		setMaxPersons(maxPersons);
		setMinStay(minStay);
		setStayMeasure(stayMeasure);
		setStartDate(startDate);
		setEndDate(endDate);
	}
	
	public RateAccommodation applyMinPersons(Integer minPersons) {
		setMinPersons(minPersons);
		return this;
	}
	
	public RateAccommodation applyMaxPersons(Integer maxPersons) {
		setMaxPersons(maxPersons);
		return this;
	}
	
	public RateAccommodation applyMinStay(Integer minStay) {
		setMinStay(minStay);
		return this;
	}
	
	public RateAccommodation applyStayMeasure(StayMeasure stayMeasure) {
		setStayMeasure(stayMeasure);
		return this;
	}
	
	public RateAccommodation applyStartDate(Date startDate) {
		setStartDate(startDate);
		return this;
	}
	
	public RateAccommodation applyEndDate(Date endDate) {
		setEndDate(endDate);
		return this;
	}
	
	/**
	 * The parent's text comes first, then the six added fields, each passed to ObjectUtil.toXML
	 * with its field name as the tag.
	 */
	public String toString() {
		String output = "";
		
		output += super.toString();
		output += ObjectUtil.toXML("minPersons", getMinPersons());
		output += ObjectUtil.toXML("maxPersons", getMaxPersons());
		output += ObjectUtil.toXML("minStay", getMinStay());
		output += ObjectUtil.toXML("stayMeasure", getStayMeasure());
		output += ObjectUtil.toXML("startDate", getStartDate());
		output += ObjectUtil.toXML("endDate", getEndDate());
		
		return output;
	}
	
	public Integer getMinPersons() {
		return minPersons;
	}
	public void setMinPersons(Integer minPersons) {
		this.minPersons = minPersons;
	}
	public Integer getMaxPersons() {
		return maxPersons;
	}
	public void setMaxPersons(Integer maxPersons) {
		this.maxPersons = maxPersons;
	}
	public Integer getMinStay() {
		return minStay;
	}
	public void setMinStay(Integer minStay) {
		this.minStay = minStay;
	}
	public StayMeasure getStayMeasure() {
		return stayMeasure;
	}
	public void setStayMeasure(StayMeasure stayMeasure) {
		this.stayMeasure = stayMeasure;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
