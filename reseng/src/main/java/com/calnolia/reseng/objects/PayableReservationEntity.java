/*
 * Makes a reservation entity payable by forwarding the amount to the inherited addPayment.
 */
package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.Reservation;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

public class PayableReservationEntity extends ReservationEntity implements Serializable, Payable {

	private static final long serialVersionUID = 1L;

	public PayableReservationEntity() {
		super();
	}

	public PayableReservationEntity(Reservation r) {
		super(r);
	}

	@Override
	public boolean makePayment(Double paymentAmount) {
		// Records it as "Payment" with a null first argument and the JVM's default time zone and
		// locale.
		boolean successful = addPayment(null, "Payment", paymentAmount, TimeZone.getDefault(), Locale.getDefault());

		return(successful);
	}
}
