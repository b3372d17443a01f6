/*
 * Extends the base reservation with the vessel being moored, the mooring it is assigned to, and
 * payment and occupant details. The vessel is held as a whole Vessel object, while the mooring is
 * recorded only by its id and type. Fields are set through the full constructor, the setters, or
 * the chaining apply methods, which return the same instance. toString appends the six added
 * fields after the parent's text.
 */
package com.calnolia.resman.objects.ext;

import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.objects.types.ext.MooringType;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

public class ReservationMooring extends Reservation implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One vessel per reservation. Applying a new one replaces the previous one rather than adding
	 * to a list.
	 */
	private Vessel vessel;
	/**
	 * Only the mooring's id is kept here; null after the initValues constructor until one is
	 * applied.
	 */
	private Long mooringId;
	private MooringType mooringType;

	private Date finalPaymentDate;
	private Double minimumDeposit;
	private String otherOccupants;
	
	public ReservationMooring() {
		
	}

	public ReservationMooring(boolean initValues) {
		// Passes the flag to the Customer, Status, Charge and Vessel constructors it calls. The
		// five dates are set to the current time and the money values to 0.0. mooringId is null,
		// the mooring type is SLIP, the reservation type is EXTERNAL, and the payment and refund
		// lists, notes, confirmation number and occupants start empty.
		this(null, new Customer(initValues), new Date(), new Date(), new Date(), new Date(), "", new Status(initValues), Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(0.0), ReservationType.EXTERNAL, new Charge(initValues), new LinkedList<Charge>(), new LinkedList<Charge>(), "", new Vessel(initValues), null, MooringType.SLIP, new Date(), Double.valueOf(0.0), "");
	}
	
	public ReservationMooring(Long id) {
		super(id);
	}
	
	/**
	 * The first seventeen values go to the parent unchanged. The six mooring values are then
	 * stored through the setters in order, nulls included.
	 */
	public ReservationMooring(Long id, Customer customer, Date creationDate, Date confirmationDate, Date startDate, Date endDate, String notes, Status status, Double cost, Double tax, Double bill, Double discount, ReservationType reservationType, Charge deposit, LinkedList<Charge> payments, LinkedList<Charge> refunds, String confirmationNumber, Vessel vessel, Long mooringId, MooringType mooringType, Date finalPaymentDate, Double minimumDeposit, String otherOccupants) {
		super(id, customer, creationDate, confirmationDate, startDate, endDate, notes, status, cost, tax, bill, discount, reservationType, deposit, payments, refunds, confirmationNumber);
		
		setVessel(vessel);
		setMooringId(mooringId);
		setMooringType(mooringType);
		setFinalPaymentDate(finalPaymentDate);
		setMinimumDeposit(minimumDeposit);
		setOtherOccupants(otherOccupants);
	}
	
	public ReservationMooring applyVessel(Vessel vessel) {
		setVessel(vessel);
		return this;
	}
	/**
	 * Builds a new Vessel from the twelve values and applies it, replacing any vessel already set.
	 */
	public ReservationMooring applyVessel(Long id, String name, String make, String yearBuilt, Integer length, SizeMeasure lengthMeasure, Integer draft, SizeMeasure draftMeasure, Integer beam, SizeMeasure beamMeasure, Integer electricityAmperage, PropulsionType propulsionType) {
		return applyVessel(new Vessel(id, name, make, yearBuilt, length, lengthMeasure, draft, draftMeasure, beam, beamMeasure, electricityAmperage, propulsionType));
	}
	
	public ReservationMooring applyMooringId(Long mooringId) {
		setMooringId(mooringId);
		return this;
	}
	
	public ReservationMooring applyMooringType(MooringType mooringType) {
		setMooringType(mooringType);
		return this;
	}
	
	public ReservationMooring applyFinalPaymentDate(Date finalPaymentDate) {
		setFinalPaymentDate(finalPaymentDate);
		return this;
	}
	
	public ReservationMooring applyMinimumDeposit(Double minimumDeposit) {
		setMinimumDeposit(minimumDeposit);
		return this;
	}
	
	public ReservationMooring applyOtherOccupants(String otherOccupants) {
		setOtherOccupants(otherOccupants);
		return this;
	}
	
	/**
	 * The date and deposit are passed to ObjectUtil.toXML as they are, without the date formatting
	 * or currency rounding that ReservationAccommodation applies.
	 */
	public String toString() {
		String output = "";
		
		output += super.toString();
		// The vessel goes to ObjectUtil.toXML as one object under the tag vessel, while the
		// mooring appears only as its id and type.
		output += ObjectUtil.toXML("vessel", getVessel());
		output += ObjectUtil.toXML("mooringId", getMooringId());
		output += ObjectUtil.toXML("mooringType", getMooringType());
		output += ObjectUtil.toXML("finalPaymentDate", getFinalPaymentDate());
		output += ObjectUtil.toXML("minimumDeposit", getMinimumDeposit());
		output += ObjectUtil.toXML("otherOccupants", getOtherOccupants());
		
		return output;
	}
	
	public Vessel getVessel() {
		return vessel;
	}
	public void setVessel(Vessel vessel) {
		this.vessel = vessel;
	}
	public Long getMooringId() {
		return mooringId;
	}
	public void setMooringId(Long mooringId) {
		this.mooringId = mooringId;
	}
	public MooringType getMooringType() {
		return mooringType;
	}
	public void setMooringType(MooringType mooringType) {
		this.mooringType = mooringType;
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
	public String getOtherOccupants() {
		return otherOccupants;
	}
	public void setOtherOccupants(String otherOccupants) {
		this.otherOccupants = otherOccupants;
	}
}
