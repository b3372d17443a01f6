/*
 * A discount offer with a caption, terms, a numeric value, a DiscountType and an optional
 * effective date range. Most fields are set through the constructor or the chained apply methods.
 * The two dates have only setters, so clone copies them in a separate step.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public class Discount extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String caption;
	private String terms;
	private Double discountValue;
	private DiscountType discountType;
	private Date effectiveStartDate;
	private Date effectiveEndDate;

	public Discount() {
		super();
	}

	/**
	 * Defaults to a null id, an empty caption and terms, a value of 0.00 and DiscountType.PERCENT;
	 * the dates stay null.
	 */
	public Discount(boolean initValues) {
		this(null,"","",0.00,DiscountType.PERCENT);
	}

	public Discount(Long id) {
		super(id);
	}

	/**
	 * Leaves effectiveStartDate and effectiveEndDate null, so set them with their setters
	 * afterwards.
	 */
	public Discount(Long id,
					String caption,
					String terms,
					Double discountValue,
					DiscountType discountType) {
		super(id);
		this.setCaption(caption);
		this.setTerms(terms);
		this.setDiscountValue(discountValue);
		this.setDiscountType(discountType);
	}

	public Discount applyCaption(String caption) {
		this.setCaption(caption);
		return this;
	}

	public Discount applyTerms(String terms) {
		this.setTerms(terms);
		return this;
	}

	public Discount applyDiscountValue(Double discountValue) {
		this.setDiscountValue(discountValue);
		return this;
	}

	public Discount applyDiscountType(DiscountType discountType) {
		this.setDiscountType(discountType);
		return this;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * The constructor does not take the dates, so they are copied after construction; without
	 * these two lines the clone would have no effective range. The Date objects are shared, not
	 * duplicated.
	 */
	public Object clone() {
		Discount output = new Discount(this.getId(),
							this.getCaption(),
							this.getTerms(),
							this.getDiscountValue(),
							this.getDiscountType());
		output.setEffectiveStartDate(this.getEffectiveStartDate());
		output.setEffectiveEndDate(this.getEffectiveEndDate());
		return output;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	/**
	 * No range check is made, so any value, including a negative value or null, is stored as
	 * given.
	 */
	public Double getDiscountValue() {
		return discountValue;
	}

	public void setDiscountValue(Double discountValue) {
		this.discountValue = discountValue;
	}

	public DiscountType getDiscountType() {
		return discountType;
	}

	public void setDiscountType(DiscountType discountType) {
		this.discountType = discountType;
	}

	public Date getEffectiveStartDate() {
		return effectiveStartDate;
	}

	public void setEffectiveStartDate(Date effectiveStartDate) {
		this.effectiveStartDate = effectiveStartDate;
	}

	public Date getEffectiveEndDate() {
		return effectiveEndDate;
	}

	public void setEffectiveEndDate(Date effectiveEndDate) {
		this.effectiveEndDate = effectiveEndDate;
	}
}
