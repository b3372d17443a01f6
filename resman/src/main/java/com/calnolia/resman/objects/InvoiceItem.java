/*
 * Holds one invoice line: a date, a description and a charge or credit amount, with chainable
 * apply* setters. Each line that Invoice.generateInvoice builds sets either charge or credit,
 * never both, and leaves the other null.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;

public class InvoiceItem extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private Date date;
	private String description;
	/**
	 * The amounts are boxed Doubles, so an item built with the no-argument constructor holds null
	 * here, not 0.0, until a value is set.
	 */
	private Double charge;
	private Double credit;

	public InvoiceItem() {
		super();
	}
	
	/**
	 * The flag's value is never read. Either value gives a null id, the current time, an empty
	 * description and a charge and credit of zero.
	 */
	public InvoiceItem(boolean initValues) {
		this(null, new Date(), "", 0.0, 0.0);
	}

	public InvoiceItem(Long id) {
		super(id);
	}

	public InvoiceItem(Long id,
						Date date,
						String description,
						Double charge,
						Double credit) {
		super(id);
		this.setDate(date);
		this.setDescription(description);
		this.setCharge(charge);
		this.setCredit(credit);
	}
	
	public InvoiceItem applyDate(Date date) {
		this.setDate(date);
		return this;
	}
	
	public InvoiceItem applyDescription(String description) {
		this.setDescription(description);
		return this;
	}
	
	public InvoiceItem applyCharge(Double charge) {
		this.setCharge(charge);
		return this;
	}
	
	public InvoiceItem applyCredit(Double credit) {
		this.setCredit(credit);
		return this;
	}
	
	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getCharge() {
		return charge;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public Double getCredit() {
		return credit;
	}

	public void setCredit(Double credit) {
		this.credit = credit;
	}
}
