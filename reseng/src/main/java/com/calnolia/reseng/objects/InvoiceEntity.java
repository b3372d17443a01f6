/*
 * Wraps an Invoice with chainable setters, upkeep of its invoice item list, construction of
 * invoice lines from a Reservation, and a lookup of whether an invoice ID exists in the INVOICE
 * table. The generateInvoice overloads fill the items list and then return the result of the
 * private serializePDF step. The exists overload that takes only an ID gets its connector from
 * getConnector(), opens the connection, delegates to the overload that takes a connector, and
 * tears the connection down afterwards. The persist overloads that take fewer arguments fill in
 * the entity's own ID and a cascade of false, then delegate.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Invoice;
import com.calnolia.resman.objects.InvoiceItem;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.util.db.DatabaseConnector;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Invoice can be generated based on a Reservation
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEntity extends Invoice implements Serializable, Persistable<Invoice> {

	private static final long serialVersionUID = 1L;

	public InvoiceEntity() {}
	/**
	 * Builds from an existing Invoice by passing each of its getter values to the superclass
	 * constructor, so a null argument throws NullPointerException.
	 */
	public InvoiceEntity(final Invoice i) {
		super(i.getId(), i.getInvoiceNumber(), i.getReservableBusinessName(), i.getAddress(), i.getPhoneNumber(), i.getCustomer(), i.getInvoiceItems());
	}
	
	/**
	 * exists calls this once to create the connection, once to use it and again to destroy it, so
	 * those steps act on one connection only if getInstance hands back the same connector each
	 * time.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
		
	/**
	 * Each apply method sets one property and returns this, so calls can be chained.
	 */
	public Invoice applyInvoiceNumber(final String invoiceNumber) {
		this.setInvoiceNumber(invoiceNumber);
		return this;
	}

	public Invoice applyReservableBusinessName(final String reservableBusinessName) {
		this.setReservableBusinessName(reservableBusinessName);
		return this;
	}


	/**
	 * @param address 		The Address object (referencing the client's address)
	 * @return				The Invoice object for method chaining
	 */
	public Invoice applyAddress(final Address address) {
		this.setAddress(address);
		return this;
	}

	/**
	 * @param id 			The unique ID of the Address
	 * @param address1 		The address (part 1) of the client (address of the client)
	 * @param address2 		The address (part 2) of the client (address of the client)
	 * @param city			The city
	 * @param stateProvince	The state/province
	 * @param zipcode		The zip/postal code
	 * @param country		(OPTIONAL) The country
	 * @param poBox			(OPTIONAL) The P.O. Box
	 * @return				The Invoice object for method chaining
	 */
	public Invoice applyAddress(final String id, final String address1, final String address2, final String city, final String stateProvince, final String zipcode, final String country, final String poBox) {
		return super.applyAddress(id, address1, address2, city, stateProvince, zipcode, country, poBox);
	}


	/**
	 * @param phoneNumber 	The Phone Number object
	 * @return				The Invoice object for method chaining
	 */
	public Invoice applyPhoneNumber(final Phone phoneNumber) {
		this.setPhoneNumber(phoneNumber);
		return this;
	}

	/**
	 * @param id			The unique ID of the Phone Number
	 * @param value			The number value
	 * @param type			The number type
	 * @return				The Invoice object for method chaining
	 */
	public Invoice applyPhoneNumber(final Long id, final String value, final PhoneType type) {
		// Defaults primary to false.
		return this.applyPhoneNumber(id, value, type, false);
	}	
	
	/**
	 * @param id			The unique ID of the Phone Number
	 * @param value			The number value
	 * @param type			The number type
	 * @param primary		Whether this number is the primary phone number
	 * @return				The Invoice object for method chaining
	 */
	public Invoice applyPhoneNumber(final Long id, final String value, final PhoneType type, final Boolean primary) {
		// Wraps the values in a new Phone and routes it through applyPhoneNumber(Phone), so it
		// replaces whatever phone was set before.
		return this.applyPhoneNumber(new Phone(id, value, type, primary));
	}
	
	public Invoice applyCustomer(final Customer customer) {
		this.setCustomer(customer);
		return this;
	}

	public Invoice applyCustomer(final String id, final Name name, final Address address, final LinkedList<Phone> phoneNumbers, final LinkedList<String> emailAddresses, final String notes, final Discount discount, final Boolean blackListed) {
		return super.applyCustomer(id, name, address, phoneNumbers, emailAddresses, notes, discount, blackListed);
	}
	
	
	
	public Invoice addInvoiceItem(final InvoiceItem invoiceItem) {
		// Creates the list on first use, so adding to an entity whose items were never set does
		// not throw.
		if (this.getInvoiceItems() == null) this.setInvoiceItems(new ArrayList<InvoiceItem>());
		this.getInvoiceItems().add(invoiceItem);
		return this;
	}

	/**
	 * Replaces an item by removing its match with CommonObjectUtil.removeFromList and appending
	 * the given one; because && short-circuits, a failed removal adds nothing and returns false,
	 * and a successful update moves the item to the end of the list.
	 */
	public Boolean updateInvoiceItem(final InvoiceItem invoiceItem) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(invoiceItem, this.getInvoiceItems());
		output = output && this.getInvoiceItems().add(invoiceItem);
		return output;
	}

	/**
	 * Returns whatever removeFromList reports for the removal.
	 */
	public Boolean deleteInvoiceItem(final InvoiceItem invoiceItem) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(invoiceItem, this.getInvoiceItems());
		return output;
	}
	
	private boolean serializePDF()
			throws Exception {
		boolean output = false;

		return output;
	}


 	/**
 	 * Returns serializePDF's result, and any exception it throws is swallowed and reported as
 	 * false.
 	 */
 	public boolean generateInvoice() {
		boolean output = false;

		try {
			output = this.serializePDF();
		}
		catch (Exception e) {}

		return output;
	}
 	
	/**
	 * Appends lines in a fixed order: the reservation charge, an optional discount credit, an
	 * optional tax charge, then one line per payment and one per refund; for example, with both
	 * dates set and notes "late", the first description reads "Reservation Charge <start> - <end>
	 * (NOTES: late)".
	 */
	@Override
	public boolean generateInvoice(final Reservation reservation, final String dateFormat, final Integer taxPercent) {
		boolean output = false;
		
		// A null reservation adds no lines but still runs serializePDF.
		if (reservation != null) {
			this.setCustomer(reservation.getCustomer());

			String dateRange = "";
			// dateRange stays empty unless both dates are set, and its leading space separates it
			// from "Reservation Charge"; an invalid dateFormat pattern makes SimpleDateFormat
			// throw IllegalArgumentException here, outside the try block.
			if (reservation.getStartDate() != null && reservation.getEndDate() != null) dateRange = new StringBuilder(" ").append(new SimpleDateFormat(dateFormat).format(reservation.getStartDate())).append(" - ").append(new SimpleDateFormat(dateFormat).format(reservation.getEndDate())).toString();
			
			InvoiceItem item = new InvoiceItem();
			item.setDate(reservation.getCreationDate());
			item.setDescription(new StringBuilder("Reservation Charge").append(dateRange).append(reservation.getNotes() != null && !reservation.getNotes().isEmpty() ? new StringBuilder(" (NOTES: ").append(reservation.getNotes()).append(")").toString() : "").toString());
			item.setCharge(reservation.getCost());
			// Lines are appended after any existing items, so calling this twice on one entity
			// duplicates every line.
			if (this.getInvoiceItems() == null) this.setInvoiceItems(new ArrayList<InvoiceItem>());
			this.getInvoiceItems().add(item);

			// The discount line is added only when the reservation's discount is positive and the
			// customer has a Discount; the amount goes in as a credit and the description uses the
			// discount's caption.
			if (reservation.getDiscount() > 0 && reservation.getCustomer().getDiscount() != null) {
				item = new InvoiceItem();
				item.setDate(reservation.getCreationDate());
				item.setDescription(new StringBuilder("Discount (").append(reservation.getCustomer().getDiscount().getCaption()).append(")").toString());
				item.setCredit(reservation.getDiscount());
				this.getInvoiceItems().add(item);
			}

			// With taxPercent 8 the description is "8% Tax"; the amount is reservation.getTax() as
			// given and is not computed from the percent here.
			if (taxPercent != null && taxPercent > 0) {
				item = new InvoiceItem();
				item.setDate(reservation.getCreationDate());
				item.setDescription(new StringBuilder().append(taxPercent).append("% Tax").toString());
				item.setCharge(reservation.getTax());
				this.getInvoiceItems().add(item);
			}
			
			// Payments become credits dated by their process date and described by their notes; a
			// null payments collection would throw NullPointerException in the for-each.
			for (Charge c : reservation.getPayments()) {
				item = new InvoiceItem();				
				item.setDate(c.getProcessDate());
				item.setDescription(c.getNotes());
				item.setCredit(c.getAmount());				
				this.getInvoiceItems().add(item);
			}

			// Refunds are recorded as charges, the opposite side from payments, so they add back
			// to the balance.
			for (Charge c : reservation.getRefunds()) {
				item = new InvoiceItem();				
				item.setDate(c.getProcessDate());
				item.setDescription(c.getNotes());
				item.setCharge(c.getAmount());				
				this.getInvoiceItems().add(item);
			}
		}
		
		// An exception from serializePDF is swallowed, and output keeps its value of false.
		try {
			output = this.serializePDF();
		}
		catch (Exception e) {}
		
		return output;
	}
	
	
	
	@Override
	public InvoiceEntity query() {
		// Looks up this entity's own ID with cascade enabled.
		return this.query(this.getId(), true);
	}
	

	@Override
	public InvoiceEntity query(final Long primaryKey) {
		return null;
	}
	
	@Override
	public InvoiceEntity query(final Long primaryKey, final DatabaseConnector connector) throws SQLException {
		return null;
	}
	
	@Override
	public InvoiceEntity query(final Long primaryKey, final boolean cascade) {
		return null;
	}
	
	@Override
	public InvoiceEntity query(final Long primaryKey, final DatabaseConnector connector, final boolean cascade) throws SQLException {
		return null;
	}
	

	@Override
	public ArrayList<Invoice> queryCollection(final Long id) {
		return null;
	}

	@Override
	public ArrayList<Invoice> queryCollection(final Long id, final DatabaseConnector connector) throws SQLException {
		return null;
	}

	@Override
	public ArrayList<Invoice> queryCollection(final Long id, final DatabaseConnector connector, final Class<?> containingClass) throws SQLException {
		return null;
	}
	
	
	
	/**
	 * Owns the connection lifecycle: it opens the connection, delegates, reports any failure as a
	 * fatal UI message with a stack trace and returns false, and destroys the connection in
	 * finally whether or not the check succeeded.
	 */
	@Override
	public boolean exists(final Long invoiceId) {
		boolean exists = false;

		try {
			this.getConnector().createConnection(false);
			exists = this.exists(invoiceId, this.getConnector());
		}
		catch (Exception e) {
			FacesMessenger.addFatalMessage(new StringBuilder("Error: ").append(e.getMessage()).append("... Please contact system administrator!").toString());
			e.printStackTrace();
		}
		finally {
			if (this.getConnector() != null) this.getConnector().destroyConnection();
		}
		
		return exists;
	}
		
	/**
	 * Leaves opening and closing the connection to the caller and checks the INVOICE_ID column of
	 * the INVOICE table, passing the DEBUG flag through to SqlUtil.
	 */
	@Override
	public boolean exists(final Long invoiceId, final DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("INVOICE", "INVOICE_ID", invoiceId, connector, DEBUG);
		return exists;
	}

	
	
	@Override
	public boolean persist(final SqlType sqlType) {
		// Uses this entity's own ID, and the next overload adds a cascade of false.
		return this.persist(this.getId(), sqlType);
	}

	@Override
	public boolean persist(final Long id, final SqlType sqlType) {
		return this.persist(id, sqlType, false);
	}
	
	@Override
	public boolean persist(final Long id, final SqlType sqlType, final boolean cascade) {
		boolean output = false;
		
		return output;
	}
	
	@Override
	public boolean persist(final Long id, final SqlType sqlType, final boolean cascade, final DatabaseConnector connector) throws SQLException {
		// A null ID is rejected with an SQLException before any other step.
		if (id == null) throw new SQLException("ID cannot be null");
		boolean output = false;
		
		return output;
	}

	@Override
	public boolean addToCollection(final CommonObject commonObject) {
		return false;
	}

}
