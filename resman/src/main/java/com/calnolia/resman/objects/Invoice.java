/*
 * Holds one invoice: the business name, a contact address and phone, the billed customer and an
 * ordered list of InvoiceItem lines. Fields are filled through the constructors or through the
 * apply* methods, which set a value and return this so calls can be chained.
 * generateInvoice(Reservation, ...) appends charge and credit lines built from a reservation and
 * then calls serializePDF, whose boolean result becomes the method's result. The item list may
 * start null, so both paths that add items create it on first use.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

public class Invoice extends CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String invoiceNumber;
	private String reservableBusinessName;
	private Address address;
	private Phone phoneNumber;
	/**
	 * No constructor sets this; only setEmailAddress fills it, so it is null otherwise.
	 */
	private String emailAddress;
	private Customer customer;
	/**
	 * Ordered list of invoice lines; it is null after the no-argument or id constructor until an
	 * item is added or the list is set.
	 */
	private ArrayList<InvoiceItem> invoiceItems;

	public Invoice() {
		super();
	}
	
	/**
	 * The flag is passed on to the nested Address, Phone and Customer constructors. The invoice
	 * itself gets a null id, an empty number and business name, and an empty item list, while the
	 * email address stays null.
	 */
	public Invoice(boolean initValues) {
		this(null,"","",new Address(initValues),new Phone(initValues),new Customer(initValues),new ArrayList<InvoiceItem>());
	}

	public Invoice(Long id) {
		super(id);
	}

	public Invoice(	Long id,
					String invoiceNumber,
					String reservableBusinessName,
					Address address,
					Phone phoneNumber,
					Customer customer,
					ArrayList<InvoiceItem> invoiceItems) {
		super(id);
		this.setInvoiceNumber(invoiceNumber);
		this.setReservableBusinessName(reservableBusinessName);
		this.setAddress(address);
		this.setPhoneNumber(phoneNumber);
		this.setCustomer(customer);
		this.setInvoiceItems(invoiceItems);
	}
	
	public Invoice applyInvoiceNumber(String invoiceNumber) {
		this.setInvoiceNumber(invoiceNumber);
		return this;
	}
	
	public Invoice applyReservableBusinessName(String reservableBusinessName) {
		this.setReservableBusinessName(reservableBusinessName);
		return this;
	}
	
	public Invoice applyAddress(Address address) {
		this.setAddress(address);
		return this;
	}
	
	/**
	 * Builds a new Address from the parts and sets its id from the string. A null id stays null,
	 * and a non-numeric id makes Long.valueOf throw NumberFormatException before the invoice is
	 * changed.
	 */
	public Invoice applyAddress(String id,
								String address1,
								String address2,
								String city,
								String stateProvince,
								String zipcode,
								String country,
								String poBox) {
		Address output = new Address(	address1,
										address2,
										city,
										stateProvince,
										zipcode,
										country,
										poBox);
		output.setId(id == null ? null : Long.valueOf(id));
		return this.applyAddress(output);
	}
	
	public Invoice applyPhoneNumber(Phone phoneNumber) {
		this.setPhoneNumber(phoneNumber);
		return this;
	}
	
	/**
	 * Delegates with primary set to false.
	 */
	public Invoice applyPhoneNumber(Long id, String value, PhoneType type) {
		return this.applyPhoneNumber(id, value, type, false);
	}
	
	public Invoice applyPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		return this.applyPhoneNumber(new Phone(id, value, type, primary));
	}
	
	public Invoice applyCustomer(Customer customer) {
		this.setCustomer(customer);
		return this;
	}
	
	/**
	 * Creates a new Customer with an empty email list, then adds each string in emailAddresses
	 * through addEmailAddress with a null first argument. emailAddresses must not be null or the
	 * loop throws. The id string is parsed as in applyAddress.
	 */
	public Invoice applyCustomer(String id,
								Name name,
								Address address,
								LinkedList<Phone> phoneNumbers,
								LinkedList<String> emailAddresses,
								String notes,
								Discount discount,
								Boolean blackListed) {
		Customer output = new Customer(	id == null ? null : Long.valueOf(id),
										null,
										name,
										address,
										phoneNumbers,
										new LinkedList<Email>(),
										notes,
										discount,
										blackListed);
		for(String emailAddress : emailAddresses) output.addEmailAddress(null, emailAddress);
		return this.applyCustomer(output);
	}
	
	/**
	 * Creating the list here lets items be added to an invoice built with the no-argument or id
	 * constructor.
	 */
	public Invoice addInvoiceItem(InvoiceItem invoiceItem) {
		if(this.getInvoiceItems()==null) this.setInvoiceItems(new ArrayList<InvoiceItem>());
		this.getInvoiceItems().add(invoiceItem);
		return this;
	}
	
	/**
	 * Replaces an item by removing it and appending the given object, so an updated item moves to
	 * the end of the list. The && short-circuits: if removeFromList reports false, nothing is
	 * appended and false is returned.
	 */
	public Boolean updateInvoiceItem(InvoiceItem invoiceItem) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(invoiceItem, this.getInvoiceItems());
		output = (output && this.getInvoiceItems().add(invoiceItem));
		
		return output;
	}
	
	public Boolean deleteInvoiceItem(InvoiceItem invoiceItem) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(invoiceItem, this.getInvoiceItems());
		
		return output;
	}
	
	/**
	 * Any exception from serializePDF is caught and reported as false.
	 */
	public boolean generateInvoice() {
		boolean output = false;
		try {
			output = this.serializePDF();
		} catch (Exception e) {
			// Failure leaves output false
		}
		return output;
		
	}

	/**
	 * Replaces the invoice's customer with the reservation's and appends lines to the existing
	 * list without clearing it, in this order: the reservation charge, a discount credit, a tax
	 * charge, one credit per payment and one charge per refund. Calling it twice adds every line
	 * again. With a null reservation no lines are added and only serializePDF runs.
	 */
	public boolean generateInvoice(Reservation reservation, String dateFormat, Integer taxPercent) {
		boolean output = false;
		if(reservation!=null) {
			this.setCustomer(reservation.getCustomer());
			String dateRange = "";
			
			if(reservation.getStartDate()!=null && reservation.getEndDate()!=null) {
				// dateFormat must be a valid SimpleDateFormat pattern when both dates are set and
				// is not read otherwise. With both dates present the description reads
				// "Reservation Charge <start> - <end>", and " (NOTES: ...)" is appended only when
				// the notes are non-empty.
				dateRange = " " + new SimpleDateFormat(dateFormat).format(reservation.getStartDate()) + " - " + new SimpleDateFormat(dateFormat).format(reservation.getEndDate());
			}
			
			InvoiceItem item = new InvoiceItem();
			item.setDate(reservation.getCreationDate());
			item.setDescription("Reservation Charge"+dateRange+(reservation.getNotes()==null || reservation.getNotes().isEmpty() ? "" : " (NOTES: " + reservation.getNotes() + ")"));
			item.setCharge(reservation.getCost());
			if(this.getInvoiceItems()==null) this.setInvoiceItems(new ArrayList<InvoiceItem>());
			this.getInvoiceItems().add(item);
			
			// The discount line needs both a positive reservation discount and a non-null customer
			// discount, whose caption labels the line. When the discount is positive, the
			// reservation's customer must not be null.
			if(reservation.getDiscount() > 0 && reservation.getCustomer().getDiscount()!=null) {
				item = new InvoiceItem();
				item.setDate(reservation.getCreationDate());
				item.setDescription("Discount (" + reservation.getCustomer().getDiscount().getCaption() + ")");
				item.setCredit(reservation.getDiscount());
				this.getInvoiceItems().add(item);
			}
			
			// taxPercent only labels the line, so 8 gives "8% Tax". The amount comes from
			// reservation.getTax(). A null or non-positive percent skips the line even when a tax
			// amount is set.
			if(taxPercent!=null && taxPercent > 0) {
				item = new InvoiceItem();
				item.setDate(reservation.getCreationDate());
				item.setDescription(taxPercent + "% Tax");
				item.setCharge(reservation.getTax());
				this.getInvoiceItems().add(item);
			}
			
			// Payments are recorded as credits and the refunds below as charges. Each line is
			// dated by the Charge's process date and described by its notes. getPayments and
			// getRefunds must return non-null collections.
			for(Charge c : reservation.getPayments()) {
				item = new InvoiceItem();
				item.setDate(c.getProcessDate());
				item.setDescription(c.getNotes());
				item.setCredit(c.getAmount());
				this.getInvoiceItems().add(item);
			}
			
			for(Charge c : reservation.getRefunds()) {
				item = new InvoiceItem();
				item.setDate(c.getProcessDate());
				item.setDescription(c.getNotes());
				item.setCharge(c.getAmount());
				this.getInvoiceItems().add(item);
			}
			
		}
		
		// This runs even when reservation is null, and exceptions become false as in
		// generateInvoice().
		try {
			output = this.serializePDF();
		} catch (Exception e) {
			// Failure leaves output false
		}
		return output;
		
	}
	
	private boolean serializePDF() throws Exception {
		boolean output = false;
		
		return output;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getReservableBusinessName() {
		return reservableBusinessName;
	}

	public void setReservableBusinessName(String reservableBusinessName) {
		this.reservableBusinessName = reservableBusinessName;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Phone getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(Phone phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public ArrayList<InvoiceItem> getInvoiceItems() {
		return invoiceItems;
	}

	public void setInvoiceItems(ArrayList<InvoiceItem> invoiceItems) {
		this.invoiceItems = invoiceItems;
	}
}
