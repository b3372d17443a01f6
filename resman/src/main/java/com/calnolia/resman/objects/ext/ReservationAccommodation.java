/*
 * Extends the base reservation with a final payment date and a minimum deposit. It can be built
 * from scratch, or promoted from an existing Reservation by adding those two values.
 * extractReservation performs the reverse step and drops them again. toString formats the two
 * added values before appending them to the parent's text.
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class ReservationAccommodation extends Reservation implements Serializable {
	private static final long serialVersionUID = 1L;

	private Date finalPaymentDate;
	private Double minimumDeposit;
	
	public ReservationAccommodation() {
		
	}

	/**
	 * Passes the flag to the Customer, Status and Charge constructors it calls. The creation,
	 * confirmation, start, end and final payment dates are all set to the current time. All money
	 * values are 0.0, the type is EXTERNAL, and the payment and refund lists start empty.
	 */
	public ReservationAccommodation(boolean initValues) {
		this(null, new Customer(initValues), new Date(), new Date(), new Date(), new Date(), "", new Status(initValues), Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(0.0), ReservationType.EXTERNAL, new Charge(initValues), new LinkedList<Charge>(), new LinkedList<Charge>(), "", new Date(), Double.valueOf(0.0));
	}
	
	public ReservationAccommodation(Long id) {
		super(id);
	}
	
	/**
	 * Feeds each of r's getter values into the full constructor, then copies the employee
	 * separately because the full constructor has no employee parameter. A null r throws a
	 * NullPointerException at r.getId().
	 */
	public ReservationAccommodation(Reservation r, Date finalPaymentDate, Double minimumDeposit) {
		this(r.getId(), r.getCustomer(), r.getCreationDate(), r.getConfirmationDate(), r.getStartDate(), r.getEndDate(), r.getNotes(), r.getStatus(), r.getCost(), r.getTax(), r.getBill(), r.getDiscount(), r.getReservationType(), r.getDeposit(), r.getPayments(), r.getRefunds(), r.getConfirmationNumber(), finalPaymentDate, minimumDeposit);
		setEmployee(r.getEmployee());
	}
	
	public ReservationAccommodation(Long id, Customer customer, Date creationDate, Date confirmationDate, Date startDate, Date endDate, String notes, Status status, Double cost, Double tax, Double bill, Double discount, ReservationType reservationType, Charge deposit, LinkedList<Charge> payments, LinkedList<Charge> refunds, String confirmationNumber, Date finalPaymentDate, Double minimumDeposit) {
		super(id, customer, creationDate, confirmationDate, startDate, endDate, notes, status, cost, tax, bill, discount, reservationType, deposit, payments, refunds, confirmationNumber);
		
		setFinalPaymentDate(finalPaymentDate);
		setMinimumDeposit(minimumDeposit);
	}
	
	/**
	 * Builds a base Reservation from the same getter values plus the employee. finalPaymentDate
	 * and minimumDeposit are left out, so a round trip through the promoting constructor needs
	 * them supplied again.
	 */
	public Reservation extractReservation() {
		Reservation output = new Reservation(getId(), getCustomer(), getCreationDate(), getConfirmationDate(), getStartDate(), getEndDate(), getNotes(), getStatus(), getCost(), getTax(), getBill(), getDiscount(), getReservationType(), getDeposit(), getPayments(), getRefunds(), getConfirmationNumber());
		output.setEmployee(getEmployee());
		return output;
	}
	
	public ReservationAccommodation applyFinalPaymentDate(Date finalPaymentDate) {
		setFinalPaymentDate(finalPaymentDate);
		return this;
	}
	
	public ReservationAccommodation applyMinimumDeposit(Double minimumDeposit) {
		setMinimumDeposit(minimumDeposit);
		return this;
	}
	
	public String toString() {
		String output = "";
		
		output += super.toString();
		// A present date is rendered with the pattern month/day/year, 24-hour hour:minute:second,
		// then the AM/PM marker, using the default locale. A null date is passed on as null.
		output += ObjectUtil.toXML("finalPaymentDate", getFinalPaymentDate() != null ? new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a").format(getFinalPaymentDate()) : null);
		// A present deposit goes through roundCurrency with 2 and the default locale before
		// output. A null deposit stays null.
		output += ObjectUtil.toXML("minimumDeposit", getMinimumDeposit() != null ? com.calnolia.util.math.Math.roundCurrency(getMinimumDeposit(), 2, Locale.getDefault()) : null);
		
		return output;
	}
	
	public Date getFinalPaymentDate() {
		return finalPaymentDate;
	}
	public void setFinalPaymentDate(Date finalPaymentDate) {
		this.finalPaymentDate = finalPaymentDate;
	}
	public Double getMinimumDeposit() {
		return minimumDeposit;
	}
	public void setMinimumDeposit(Double minimumDeposit) {
		this.minimumDeposit = minimumDeposit;
	}
}
