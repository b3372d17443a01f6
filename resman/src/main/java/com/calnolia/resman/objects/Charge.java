/*
 * A single money movement with a process date, notes, an amount and a ChargeType, identified by
 * the inherited id and rendered through ObjectUtil.toJson.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public class Charge extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private Date processDate;
	private String notes;
	/**
	 * This is a boxed Double, so it is null on charges built with the no-argument or id-only
	 * constructor.
	 */
	private Double amount;
	private ChargeType chargeType;

	public Charge() {
		super();
	}

	/**
	 * Defaults to a null id, the current time, empty notes, an amount of 0.00 and
	 * ChargeType.PAYMENT.
	 */
	public Charge(boolean initValues) {
		this(null,new Date(),"",0.00,ChargeType.PAYMENT);
	}

	public Charge(Long id) {
		super(id);
	}

	public Charge(Long id,
				Date processDate,
				String notes,
				Double amount,
				ChargeType chargeType) {
		super(id);
		this.setProcessDate(processDate);
		this.setNotes(notes);
		this.setAmount(amount);
		this.setChargeType(chargeType);
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * Copies the field values into a new Charge. The Date object is shared, so mutating it through
	 * one charge changes the other's process date.
	 */
	public Object clone() {
		return new Charge(this.getId(),
						this.getProcessDate(),
						this.getNotes(),
						this.getAmount(),
						this.getChargeType());
	}

	public Date getProcessDate() {
		return processDate;
	}

	public void setProcessDate(Date processDate) {
		this.processDate = processDate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public ChargeType getChargeType() {
		return chargeType;
	}

	public void setChargeType(ChargeType chargeType) {
		this.chargeType = chargeType;
	}
}
