package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.InvoiceItem;

import java.io.Serializable;
import java.util.Date;

/**
 * Each apply method is overridden only to return InvoiceItemEntity, so chained calls keep the
 * entity type without casting.
 */
public class InvoiceItemEntity extends InvoiceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public InvoiceItemEntity() {}
	public InvoiceItemEntity(final InvoiceItem i) {
		// Copies id, date, description, charge and credit from the given item; a null item throws
		// NullPointerException.
		super(i.getId(), i.getDate(), i.getDescription(), i.getCharge(), i.getCredit());
	}
	
	
	/**
	 * @param date 			The date
	 * @return				The InvoiceItem object for method chaining
	 */
	@Override
	public InvoiceItemEntity applyDate(final Date date) {
		this.setDate(date);
		return this;
	}

	/**
	 * @param description 	The description
	 * @return				The InvoiceItem object for method chaining
	 */
	@Override
	public InvoiceItemEntity applyDescription(final String description) {
		this.setDescription(description);
		return this;
	}

	/**
	 * @param charge 		The charge, if the invoice item represents a charge
	 * @return				The InvoiceItem object for method chaining
	 */
	@Override
	public InvoiceItemEntity applyCharge(final Double charge) {
		this.setCharge(charge);
		return this;
	}

	/**
	 * @param credit 		The credit, if the invoice item represents a credit
	 * @return				The InvoiceItem object for method chaining
	 */
	@Override
	public InvoiceItemEntity applyCredit(final Double credit) {
		this.setCredit(credit);
		return this;
	}

}
