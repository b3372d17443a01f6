package com.calnolia.resman.objects;

import com.calnolia.date.DateUtil;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the rates, status sequence, reservations and invoices of one service. The lists are
 * created on first add and may be null before that.
 */
public class Service extends CommonObject implements Serializable, Cloneable
{

	private static final long serialVersionUID = 1L;

	private String serviceName;
	private ArrayList<Rate> rates;
	private StatusSequence statusSequence;
	private ArrayList<Reservation> reservations;
	private ArrayList<Invoice> invoices;
	private Integer taxPercent;

	public Service()
	{
		super();
	}

	public Service(
		boolean initValues)
	{
		// Blank seed with empty lists, a new StatusSequence and a tax percent of 0. Under
		// Invoice.generateInvoice, 0 means no tax line.
		this(
			null,
			"",
			new ArrayList<Rate>(),
			new StatusSequence(
				initValues),
			new ArrayList<Reservation>(),
			new ArrayList<Invoice>(),
			0);
	}

	public Service(
		Long id)
	{
		super(
			id);
	}

	public Service(
		Long id,
		String name,
		ArrayList<Rate> rates,
		StatusSequence statusSequence,
		ArrayList<Reservation> reservations,
		ArrayList<Invoice> invoices,
		Integer taxPercent)
	{
		super(
			id);
		setServiceName(
			name);
		setRates(
			rates);
		setStatusSequence(
			statusSequence);
		setReservations(
			reservations);
		setInvoices(
			invoices);
		setTaxPercent(
			taxPercent);
	}

	public Service applyServiceName(
		String name)
	{
		setServiceName(
			name);
		return this;
	}

	public Service addRate(
		Rate rate)
	{
		if (getRates() == null)
		{
			setRates(
				new ArrayList<>());
		}
		getRates().add(
			rate);
		return this;
	}

	public Service addReservation(
		Reservation reservation)
	{
		if (getReservations() == null)
		{
			setReservations(
				new ArrayList<>());
		}
		getReservations().add(
			reservation);
		return this;
	}

	public Service applyStatusSequence(
		StatusSequence statusSequence)
	{
		setStatusSequence(
			statusSequence);
		return this;
	}

	public Service addStatusToSequence(
		Long id,
		String status)
	{
		addStatusToSequence(
			new Status(
				id,
				status));
		return this;
	}

	public Service addStatusToSequence(
		Status status)
	{
		// Creates an empty StatusSequence on first use before appending.
		if (getStatusSequence() == null)
		{
			setStatusSequence(
				new StatusSequence());
		}
		getStatusSequence().addStatus(
			status);
		return this;
	}

	public Service addInvoice(
		Invoice invoice)
	{
		if (getInvoices() == null)
		{
			setInvoices(
				new ArrayList<>());
		}
		getInvoices().add(
			invoice);
		return this;
	}

	public Service addInvoice(
		Long id,
		String invoiceNumber,
		String businessName,
		Address businessAddress,
		Phone businessPhone,
		Customer customer,
		ArrayList<InvoiceItem> invoiceItems)
	{
		return addInvoice(
			new Invoice(
				id,
				invoiceNumber,
				businessName,
				businessAddress,
				businessPhone,
				customer,
				invoiceItems));
	}

	public Service applyTaxPercent(
		Integer taxPercent)
	{
		setTaxPercent(
			taxPercent);
		return this;
	}

	public ArrayList<Rate> findApplicableRates(
		Date start,
		Date end)
	{
		ArrayList<Rate> output = new ArrayList<>();
		// TODO: determine if multiple rates apply to a time period
		return output;
	}

	/*
	 * Update functions
	 */

	public Boolean updateRate(
		Rate rate)
	{
		// Replace means remove the match, then append the new object, so the object moves to the
		// end of the list. Because of the &&, nothing is added when no match was removed. The same
		// holds for updateReservation and updateInvoice.
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			rate,
			getRates());
		output = output
			&& getRates().add(
				rate);
		return output;
	}

	public Boolean updateReservation(
		Reservation reservation)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			reservation,
			getReservations());
		output = output
			&& getReservations().add(
				reservation);
		return output;
	}

	public Boolean updateInvoice(
		Invoice invoice)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			invoice,
			getInvoices());
		output = output
			&& getInvoices().add(
				invoice);
		return output;
	}

	/*
	 * Delete functions
	 */

	public Boolean deleteRate(
		Rate rate)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			rate,
			getRates());
		return output;
	}

	public Boolean deleteReservation(
		Reservation reservation)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			reservation,
			getReservations());
		return output;
	}

	public Boolean deleteInvoice(
		Invoice invoice)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			invoice,
			getInvoices());
		return output;
	}

	/*
	 * These functions leverage other functions within the Service class.
	 */

	public Boolean addPayment(
		Long reservationId,
		Long rateId,
		String notes,
		Double amount,
		TimeZone timezonePref,
		Locale localePref)
	{
		Boolean output = false;
		// Null preferences fall back to the JVM defaults, so Reservation.addPayment always
		// receives a non-null zone and locale.
		TimeZone timezone = (timezonePref != null
				? timezonePref
				: TimeZone.getDefault());
		Locale locale = (localePref != null
				? localePref
				: Locale.getDefault());
		Reservation r = lookupReservation(
			reservationId);
		// Returns false when no reservation has the id.
		if (r != null)
		{
			output = r.addPayment(
				rateId,
				notes,
				amount,
				timezone,
				locale);
		}
		return output;
	}

	public Boolean addRefund(
		Long reservationId,
		Long rateId,
		String notes,
		Double amount,
		TimeZone timezonePref,
		Locale localePref)
	{
		Boolean output = false;
		// Same defaulting as addPayment.
		TimeZone timezone = (timezonePref != null ? timezonePref
			: TimeZone.getDefault());
		Locale locale = (localePref != null ? localePref
			: Locale.getDefault());
		Reservation r = lookupReservation(
			reservationId);
		if (r != null)
		{
			output = r.addRefund(
				rateId,
				notes,
				amount,
				timezone,
				locale);
		}
		return output;
	}

	/**
	 * This function generates an invoice from the supplied reservation.
	 * 
	 * @param reservationId
	 * @return
	 */
	public Invoice generateInvoice(
		Long reservationId)
	{
		// If the lookup finds nothing, the invoice is returned with a null item list. The boolean
		// result of Invoice.generateInvoice is discarded. HH is 24-hour while "a" adds a marker,
		// giving times like "13:05:00 PM".
		Reservation r = lookupReservation(
			reservationId);
		Invoice invoice = new Invoice();
		invoice.generateInvoice(
			r,
			"MM/dd/yyyy HH:mm:ss a",
			getTaxPercent());
		return invoice;
	}

	/**
	 * This function appends a confirmation number to the supplied reservation.
	 * 
	 * @param reservationId
	 * @param confirmationNumberLengthPref
	 * @return
	 */
	public Boolean generateConfirmation(
		Long reservationId,
		Integer confirmationNumberLengthPref)
	{
		Boolean output = false;
		// if a confirmation number length is supplied then use it, otherwise
		// default to 8
		Integer length = (confirmationNumberLengthPref != null
			? confirmationNumberLengthPref
			: 8);
		Reservation r = lookupReservation(
			reservationId);
		if (r != null)
		{
			// Replaces any existing confirmation number.
			String confNbr = r.generateConfirmationNumber(
				length);
			r.applyConfirmationNumber(
				confNbr);
			// return true if the confirmation number is successfully added
			output = ((confNbr != null) && confNbr.length() == length);
		}
		return output;
	}

	/*
	 * Lookup functions
	 */

	/**
	 * Return the reservation with the specified id.
	 * 
	 * @param id
	 * @return
	 */
	public Reservation lookupReservation(
		Long id)
	{
		return CommonObjectUtil.lookup(
			id,
			getReservations());
	}

	/**
	 * Return the reservation with the specified confirmation number.
	 * 
	 * @param confirmationNumber
	 * @return
	 */
	public Reservation lookupReservationByConfirmationNumber(
		String confirmationNumber)
	{
		Reservation output = null;
		if (getReservations() != null)
		{
			for (Reservation r : getReservations())
			{
				// Exact, case-sensitive match that returns the first hit in list order. A null
				// argument never matches.
				if (r != null && r.getConfirmationNumber() != null && r.getConfirmationNumber().equals(confirmationNumber))
				{
					output = r;
					break;
				}
			}
		}
		return output;
	}

	/**
	 * Return the reservation with the customer last name and dates are between
	 * the provided start and end dates. Leverages the DateUtil overlap
	 * function.
	 * 
	 * @param customerLastName
	 * @param start
	 * @param end
	 * @return
	 */
	public Reservation lookupReservation(
		String customerLastName,
		Date start,
		Date end)
	{
		Reservation output = null;
		if (getReservations() != null)
		{
			for (Reservation r : getReservations())
			{
				// Last names compare exactly and case-sensitively. Reservations without both dates
				// are skipped. The first overlapping match in list order wins.
				if (r != null && r.getCustomer() != null && r.getCustomer().getName() != null
					&& r.getCustomer().getName().getLast() != null && r.getCustomer().getName().getLast().equals(customerLastName))
				{
					// check to see if this reservation occurs during the
					// provided start and end date
					if (r.getStartDate() != null && r.getEndDate() != null
						&& DateUtil.overlap(
							start,
							end,
							r.getStartDate(),
							r.getEndDate(),
							DateUtil.FIDELITY_DATE))
					{
						output = r;
						break;
					}
				}
			}
		}
		return output;
	}

	/**
	 * Return the reservation with the customer id and dates are between the
	 * provided start and end dates. Leverages the DateUtil overlap function.
	 * This function explicitly specifies a customer id in order to eliminate
	 * duplicates.
	 * 
	 * @param customer
	 * @param start
	 * @param end
	 * @return
	 */
	public Reservation lookupReservation(
		Customer customer,
		Date start,
		Date end)
	{
		Reservation output = null;
		if (getReservations() != null)
		{
			for (Reservation r : getReservations())
			{
				// Matches on customer id only. A null customer or a null id always yields null.
				if (r != null && r.getCustomer() != null && customer != null && customer.getId() != null)
				{
					// check to see if the customer ids match
					if (r.getCustomer().getId() != null && r.getCustomer().getId().equals(customer.getId()))
					{
						// check to see if this reservation occurs during the
						// provided start and end date
						if (r.getStartDate() != null && r.getEndDate() != null
							&& DateUtil.overlap(
								start,
								end,
								r.getStartDate(),
								r.getEndDate(),
								DateUtil.FIDELITY_DATE))
						{
							output = r;
							break;
						}
					}
				}
			}
		}
		return output;
	}

	/**
	 * Return all reservations of this service, or an empty list if there are
	 * none.
	 * 
	 * @return
	 */
	public ArrayList<Reservation> lookupReservations()
	{
		ArrayList<Reservation> output = new ArrayList<>();
		if (getReservations() != null)
		{
			// Returns the live internal list rather than a copy, so changes made by callers change
			// this service.
			output = getReservations();
		}
		return output;
	}

	/**
	 * Return the invoice with the specified id.
	 * 
	 * @param id
	 * @return
	 */
	public Invoice lookupInvoice(
		Long id)
	{
		return CommonObjectUtil.lookup(
			id,
			getInvoices());
	}

	/**
	 * Return the rate with the specified id.
	 * 
	 * @param id
	 * @return
	 */
	public Rate lookupRate(
		Long id)
	{
		return CommonObjectUtil.lookup(
			id,
			getRates());
	}

	@Override
	public String toString()
	{
		String output = ObjectUtil.toJson(
			this);
		return output;
	}

	@Override
	public Object clone()
	{
		// Shallow copy that shares every list and the StatusSequence with the original.
		return new Service(
			getId(),
			getServiceName(),
			getRates(),
			getStatusSequence(),
			getReservations(),
			getInvoices(),
			getTaxPercent());
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(
		String serviceName)
	{
		this.serviceName = serviceName;
	}

	public ArrayList<Rate> getRates()
	{
		return rates;
	}

	public void setRates(
		ArrayList<Rate> rates)
	{
		this.rates = rates;
	}

	public StatusSequence getStatusSequence()
	{
		return statusSequence;
	}

	public void setStatusSequence(
		StatusSequence statusSequence)
	{
		this.statusSequence = statusSequence;
	}

	public ArrayList<Reservation> getReservations()
	{
		return reservations;
	}

	public void setReservations(
		ArrayList<Reservation> reservations)
	{
		this.reservations = reservations;
	}

	public ArrayList<Invoice> getInvoices()
	{
		return invoices;
	}

	public void setInvoices(
		ArrayList<Invoice> invoices)
	{
		this.invoices = invoices;
	}

	public Integer getTaxPercent()
	{
		return taxPercent;
	}

	public void setTaxPercent(
		Integer taxPercent)
	{
		this.taxPercent = taxPercent;
	}
}
