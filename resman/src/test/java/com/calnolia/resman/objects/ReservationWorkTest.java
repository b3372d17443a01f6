/*
 * Exercises reservation work through a Service that holds two reservations: payments and refunds
 * routed by reservation id, invoice line generation, confirmation numbers, and lookups by surname
 * or customer within a date range. It also covers Rate unit conversion, Name formatting, the
 * Invoice builders, and cloning of Reservation and Discount. Each test calls service() for a fresh
 * tree, so payments added in one test never show up in another.
 */
package com.calnolia.resman.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.calnolia.date.DateUtil;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;

public class ReservationWorkTest {
	/**
	 * Month 2 is March: the invoice text expects 03/05/2024 for the reservation that starts on
	 * day(5). The null last argument is accepted by DateUtil.getNewDate.
	 */
	private static Date day(int date) {
		return DateUtil.getNewDate(2024, 2, date, null);
	}

	private static Service service() {
		Customer webb = new Customer(1L).applyName("Daniel", "K", "Webb")
				.applyDiscount(new Discount(1L, "New Customer", "Once", 15d, DiscountType.CURRENCY));
		// The numbers agree with one another: cost 150 less the 15 currency discount is 135, 10%
		// tax on that is 13.5, and 135 plus 13.5 gives the 148.5 total. The stay runs from day(5)
		// to day(8), which the date lookups below rely on.
		Reservation first = new Reservation(1L, webb, day(1), day(1), day(5), day(8), "Late arrival", new Status(1L, "NEW"), 150d,
				13.5d, 148.5d, 15d, ReservationType.EXTERNAL, null, new LinkedList<Charge>(), new LinkedList<Charge>(), "CONF1");
		// The second reservation sets only a customer and dates, so it starts with no confirmation
		// number until generateConfirmation assigns one.
		Reservation second = new Reservation(2L).forCustomer(new Customer(2L).applyName("Janet", "", "Smith")).startingOn(day(10))
				.endingOn(day(12));
		// The tax percent of 10 is what appears as the "10% Tax" invoice line.
		return new Service(1L).applyServiceName("Slips").applyTaxPercent(10).addReservation(first).addReservation(second);
	}

	@Test
	public void paymentsAndRefundsThroughService() {
		Service service = service();
		TimeZone zone = TimeZone.getTimeZone("Pacific/Auckland");
		// addPayment returns true only when the reservation id exists in this service; id 99 gives
		// false below.
		assertTrue(service.addPayment(1L, 3L, "Card", 100d, zone, Locale.FRANCE));
		// Null zone and locale are accepted.
		assertTrue(service.addRefund(1L, 4L, "Refund", 20d, null, null));
		assertFalse(service.addPayment(99L, 3L, "Card", 100d, zone, Locale.FRANCE));

		Charge payment = service.lookupReservation(1L).getPayments().getFirst();
		assertEquals(ChargeType.PAYMENT, payment.getChargeType());
		assertEquals(100d, payment.getAmount());
		// The process date is stamped with the current time, so it must fall within a minute of
		// now whatever zone is passed.
		assertTrue(System.currentTimeMillis() - payment.getProcessDate().getTime() < 60000);
		assertEquals(ChargeType.REFUND, service.lookupReservation(1L).getRefunds().getFirst().getChargeType());
	}

	@Test
	public void invoiceItems() {
		Service service = service();
		service.addPayment(1L, 3L, "Card payment", 100d, null, null);
		service.addRefund(1L, 4L, "Refund", 20d, null, null);
		// Copied into an ArrayList so the items can be checked by position.
		List<InvoiceItem> items = new ArrayList<InvoiceItem>(service.generateInvoice(1L).getInvoiceItems());

		// There are five lines in order: reservation charge, discount, tax, payment, and refund.
		assertEquals(5, items.size());
		assertTrue(items.get(0).getDescription().startsWith("Reservation Charge 03/05/2024"), items.get(0).getDescription());
		assertTrue(items.get(0).getDescription().endsWith("(NOTES: Late arrival)"));
		assertEquals(150d, items.get(0).getCharge());
		assertEquals("Discount (New Customer)", items.get(1).getDescription());
		assertEquals(15d, items.get(1).getCredit());
		assertEquals("10% Tax", items.get(2).getDescription());
		assertEquals(13.5d, items.get(2).getCharge());
		assertNull(items.get(2).getCredit());
		assertEquals("Card payment", items.get(3).getDescription());
		assertEquals(100d, items.get(3).getCredit());
		// The refund appears as a charge with no credit, since it reverses money already credited.
		assertEquals(20d, items.get(4).getCharge());
		assertNull(items.get(4).getCredit());
	}

	@Test
	public void invoiceBuildersAndClones() {
		LinkedList<String> mails = new LinkedList<String>();
		mails.add("webb@mail.example");
		// Ids are passed as strings ("4", "6") and read back as longs.
		Invoice invoice = new Invoice().applyAddress("4", "1 Quay", "", "Nelson", "NN", "7010", "NZ", "")
				.applyCustomer("6", new Name("Daniel", "K", "Webb"), null, new LinkedList<Phone>(), mails, "VIP", null, false);
		assertEquals(4L, invoice.getAddress().getId());
		assertEquals("Nelson", invoice.getAddress().getCity());
		assertEquals(6L, invoice.getCustomer().getId());
		assertEquals("webb@mail.example", invoice.getCustomer().getEmailAddresses().getFirst().getValue());

		Reservation reservation = new Reservation(1L);
		reservation.setEmployee(new Employee(9L));
		// A clone keeps the employee set on the original.
		assertEquals(9L, ((Reservation) reservation.clone()).getEmployee().getId());
		Discount discount = new Discount(1L, "Spring", "April", 10d, DiscountType.PERCENT);
		discount.setEffectiveStartDate(day(1));
		discount.setEffectiveEndDate(day(30));
		Discount copy = (Discount) discount.clone();
		assertEquals(day(1), copy.getEffectiveStartDate());
		assertEquals(day(30), copy.getEffectiveEndDate());
	}

	@Test
	public void confirmationAndLookups() {
		Service service = service();
		// The requested length of 10 sets the size of the generated number, which can then find
		// its reservation again by lookup.
		assertTrue(service.generateConfirmation(2L, 10));
		String number = service.lookupReservation(2L).getConfirmationNumber();
		assertEquals(10, number.length());
		assertSame(service.lookupReservation(2L), service.lookupReservationByConfirmationNumber(number));
		// A null length falls back to 8 characters and replaces the existing "CONF1".
		assertTrue(service.generateConfirmation(1L, null));
		assertEquals(8, service.lookupReservation(1L).getConfirmationNumber().length());
		assertFalse(service.generateConfirmation(99L, 6));

		// Days 7–9 overlap Webb's stay of days 5–8, but days 9–11 do not. Smith's stay is days
		// 10–12, so days 5–8 find nothing for Smith.
		assertSame(service.lookupReservation(1L), service.lookupReservation("Webb", day(7), day(9)));
		assertNull(service.lookupReservation("Webb", day(9), day(11)));
		assertNull(service.lookupReservation("Smith", day(5), day(8)));
		// A fresh Customer carrying only id 2 still matches, so the customer lookup does not need
		// the same instance.
		assertSame(service.lookupReservation(2L), service.lookupReservation(new Customer(2L), day(11), day(12)));
	}

	@Test
	public void ratesAndNames() {
		// Worked conversions: 48 per day divided by 24 hours gives 2 per hour; 70 per week divided
		// by 7 gives 10 per night; 1 per hour times 720 gives a monthly rate of 720. COUNT has no
		// time basis, so valueOf returns null.
		assertEquals(2d, new Rate(1L, 48d, RateType.DAILY, "").valueOf(RateType.HOURLY));
		assertEquals(10d, new Rate(1L, 70d, RateType.WEEKLY, "").valueOf(RateType.NIGHTLY), 1e-9);
		assertEquals(720d, new Rate(1L, 1d, RateType.HOURLY, "").valueOf(RateType.MONTHLY));
		assertNull(new Rate(1L, 5d, RateType.DAILY, "").valueOf(RateType.COUNT));

		Name name = new Name("Daniel", "K", "Webb");
		// With no format given, formatName leaves out the middle name.
		assertEquals("Daniel Webb", name.formatName());
		assertEquals("Daniel K Webb", name.formatName(NameFormat.FIRST_MIDDLE_LAST));
		assertEquals("Webb, Daniel", name.formatName(NameFormat.LAST_FIRST));
		assertEquals("Webb, Daniel K", name.formatName(NameFormat.LAST_FIRST_MIDDLE));
		// A Name built with true formats as the placeholder "Name Unknown".
		assertEquals("Name Unknown", new Name(true).formatName());
	}
}
