/*
 * A booking that ties a Customer, and optionally an Employee, to creation, confirmation, start and
 * end dates. It also holds a Status, amounts for cost, tax, bill and discount, a deposit Charge,
 * and lists of payment and refund Charges. Fluent methods set single fields and return this, while
 * applyDeposit, addPayment and addRefund build Charge objects with the matching ChargeType. A
 * confirmation number comes from RandomString and is upper-cased. applyReservation and clone copy
 * every field, sharing the referenced objects, and both handle employee on its own because the
 * all-fields constructor has no employee parameter.
 */
package com.calnolia.resman.objects;

import com.calnolia.date.DateUtil;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.util.ObjectUtil;
import com.calnolia.util.misc.RandomString;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class Reservation extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private Customer customer;
	private Employee employee;
	private Date creationDate;
	private Date confirmationDate;
	private Date startDate;
	private Date endDate;
	private String notes;
	private Status status;
	private Double cost;
	private Double tax;
	private Double bill;
	/**
	 * A plain amount, unlike Customer's Discount object. This class does no arithmetic between
	 * cost, tax, bill and discount, so the caller keeps them consistent.
	 */
	private Double discount;
	private ReservationType reservationType;
	/**
	 * Holds a single deposit charge, which applyDeposit replaces rather than adding a second.
	 */
	private Charge deposit;
	private LinkedList<Charge> payments;
	private LinkedList<Charge> refunds;
	private String confirmationNumber;

	public Reservation() {
		super();
	}

	/**
	 * Defaults are a null id, a default Customer, the current time for all four dates, empty
	 * notes, a default Status and all four amounts at 0.00. The rest are ReservationType.EXTERNAL,
	 * a default Charge typed PAYMENT rather than DEPOSIT, empty payment and refund lists, and an
	 * empty confirmation number. The employee stays null.
	 */
	public Reservation(boolean initValues) {
		this(null,new Customer(initValues),new Date(),new Date(),new Date(),new Date(),"",new Status(initValues),0.00,0.00,0.00,0.00,ReservationType.EXTERNAL,new Charge(initValues),new LinkedList<Charge>(),new LinkedList<Charge>(),"");
	}

	public Reservation(Long id) {
		super(id);
	}

	/**
	 * There is no employee parameter, so employee is null after this constructor; clone and
	 * applyReservation set it separately.
	 */
	public Reservation(Long id,
						Customer customer,
						Date creationDate,
						Date confirmationDate,
						Date startDate,
						Date endDate,
						String notes,
						Status status,
						Double cost,
						Double tax,
						Double bill,
						Double discount,
						ReservationType reservationType,
						Charge deposit,
						LinkedList<Charge> payments,
						LinkedList<Charge> refunds,
						String confirmationNumber) {
		super(id);
		this.setCustomer(customer);
		this.setCreationDate(creationDate);
		this.setConfirmationDate(confirmationDate);
		this.setStartDate(startDate);
		this.setEndDate(endDate);
		this.setNotes(notes);
		this.setStatus(status);
		this.setCost(cost);
		this.setTax(tax);
		this.setBill(bill);
		this.setDiscount(discount);
		this.setReservationType(reservationType);
		this.setDeposit(deposit);
		this.setPayments(payments);
		this.setRefunds(refunds);
		this.setConfirmationNumber(confirmationNumber);
	}

	/**
	 * Each fluent setter from here sets one field and returns this, so calls chain, for example
	 * new Reservation(id).forCustomer(c).startingOn(s).endingOn(e).
	 */
	public Reservation forCustomer(Customer customer) {
		this.setCustomer(customer);
		return this;
	}

	public Reservation createdOn(Date creationDate) {
		this.setCreationDate(creationDate);
		return this;
	}

	public Reservation confirmedOn(Date confirmationDate) {
		this.setConfirmationDate(confirmationDate);
		return this;
	}

	public Reservation startingOn(Date startDate) {
		this.setStartDate(startDate);
		return this;
	}

	public Reservation endingOn(Date endDate) {
		this.setEndDate(endDate);
		return this;
	}

	public Reservation applyNotes(String notes) {
		this.setNotes(notes);
		return this;
	}

	public Reservation applyStatus(Status status) {
		this.setStatus(status);
		return this;
	}

	public Reservation applyCost(Double cost) {
		this.setCost(cost);
		return this;
	}

	public Reservation applyTax(Double tax) {
		this.setTax(tax);
		return this;
	}

	public Reservation applyBill(Double bill) {
		this.setBill(bill);
		return this;
	}

	public Reservation applyReservationType(ReservationType reservationType) {
		this.setReservationType(reservationType);
		return this;
	}

	/**
	 * Replaces any existing deposit with a new Charge of type DEPOSIT built from the given values.
	 */
	public Reservation applyDeposit(Long id, Date processDate, String notes, Double amount) {
		this.setDeposit(new Charge(id, processDate, notes, amount, ChargeType.DEPOSIT));
		return this;
	}

	public Reservation applyConfirmationNumber(String confirmationNumber) {
		this.setConfirmationNumber(confirmationNumber);
		return this;
	}

	/**
	 * Copies every field from the other reservation, including the id and the employee. Referenced
	 * objects and lists become shared, and a null argument throws NullPointerException.
	 */
	public Reservation applyReservation(Reservation reservation) {
		this.setId(reservation.getId());
		this.setCustomer(reservation.getCustomer());
		this.setEmployee(reservation.getEmployee());
		this.setCreationDate(reservation.getCreationDate());
		this.setConfirmationDate(reservation.getConfirmationDate());
		this.setStartDate(reservation.getStartDate());
		this.setEndDate(reservation.getEndDate());
		this.setNotes(reservation.getNotes());
		this.setStatus(reservation.getStatus());
		this.setCost(reservation.getCost());
		this.setTax(reservation.getTax());
		this.setBill(reservation.getBill());
		this.setDiscount(reservation.getDiscount());
		this.setReservationType(reservation.getReservationType());
		this.setDeposit(reservation.getDeposit());
		this.setPayments(reservation.getPayments());
		this.setRefunds(reservation.getRefunds());
		this.setConfirmationNumber(reservation.getConfirmationNumber());
		return this;
	}

	/**
	 * Passes a length of 8 to generateConfirmationNumber and stores the result, replacing any
	 * existing confirmation number.
	 */
	public Reservation applyNewConfirmationNumber() {
		return this.applyConfirmationNumber(this.generateConfirmationNumber(8));
	}

	/**
	 * Upper-cases the output of RandomString.nextString(length). toUpperCase without a Locale uses
	 * the default locale.
	 */
	public String generateConfirmationNumber(Integer length) {
		return RandomString.nextString(length).toUpperCase();
	}

	/**
	 * Creates the payments list when it is null, then appends a PAYMENT charge dated by
	 * DateUtil.getNewDate from a Calendar for the given zone and locale. It returns
	 * LinkedList.add's result, which is always true.
	 */
	public Boolean addPayment(Long id, String notes, Double amount, TimeZone zone, Locale locale) {
		if(this.getPayments()==null) this.setPayments(new LinkedList<Charge>());
		return this.getPayments().add(new Charge(id, DateUtil.getNewDate(Calendar.getInstance(zone, locale)), notes, amount, ChargeType.PAYMENT));
	}

	/**
	 * Works like addPayment but appends a REFUND charge to the refunds list. The amount is stored
	 * as passed, with no change of sign.
	 */
	public Boolean addRefund(Long id, String notes, Double amount, TimeZone zone, Locale locale) {
		if(this.getRefunds()==null) this.setRefunds(new LinkedList<Charge>());
		return this.getRefunds().add(new Charge(id, DateUtil.getNewDate(Calendar.getInstance(zone, locale)), notes, amount, ChargeType.REFUND));
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * The all-fields constructor lacks an employee, so the employee is set after construction;
	 * without that line the clone would lose it. All referenced objects and lists are shared with
	 * the original.
	 */
	public Object clone() {
		Reservation output = new Reservation(getId(), getCustomer(), getCreationDate(), getConfirmationDate(), getStartDate(), getEndDate(), getNotes(), getStatus(), getCost(), getTax(), getBill(), getDiscount(), getReservationType(), getDeposit(), getPayments(), getRefunds(), getConfirmationNumber());
		output.setEmployee(getEmployee());
		return output;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getConfirmationDate() {
		return confirmationDate;
	}

	public void setConfirmationDate(Date confirmationDate) {
		this.confirmationDate = confirmationDate;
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

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public Double getTax() {
		return tax;
	}

	public void setTax(Double tax) {
		this.tax = tax;
	}

	public Double getBill() {
		return bill;
	}

	public void setBill(Double bill) {
		this.bill = bill;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public ReservationType getReservationType() {
		return reservationType;
	}

	public void setReservationType(ReservationType reservationType) {
		this.reservationType = reservationType;
	}

	public Charge getDeposit() {
		return deposit;
	}

	public void setDeposit(Charge deposit) {
		this.deposit = deposit;
	}

	public LinkedList<Charge> getPayments() {
		return payments;
	}

	public void setPayments(LinkedList<Charge> payments) {
		this.payments = payments;
	}

	public LinkedList<Charge> getRefunds() {
		return refunds;
	}

	public void setRefunds(LinkedList<Charge> refunds) {
		this.refunds = refunds;
	}

	public String getConfirmationNumber() {
		return confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}
}
