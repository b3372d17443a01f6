/*
 * Builds a sample business in memory from main and prints it, exercising the fluent builder API.
 * It first registers locale, time zone and date format preferences. It then chains one contact,
 * one location, one operation with two services and their rates and status sequences, and a single
 * reservation with its customer. Finally it wraps the operation in an OperationEntity, records a
 * payment against the second service using the registered preferences, and prints the whole graph.
 */
package com.calnolia.reseng.test;

import com.calnolia.reseng.objects.AddressEntity;
import com.calnolia.reseng.objects.OperationEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TestGenericBusiness {
	public static void main(String[] args) {
		Business b = new Business(1L);
		PrefHandler pref = UserEntity.getPref();
		// Each preference gets an id, a lookup key and a display label. The "locale" and
		// "timeZone" keys are read back in the payment call below, so these lines must run before
		// it.
		pref.addPreference(1L, "locale", "Locale", new Locale("EN/US"));
		pref.addPreference(2L, "timeZone", "Time Zone", TimeZone.getTimeZone("America/New_York"));
		pref.addPreference(3L, "dateFormat", "Date Format", "MM/dd/yyyy");
		// The nesting of the parentheses, not the line breaks, decides which object each call
		// applies to. The contact and location go to the business, the operation to the location,
		// and the reservation to the second service. The reservation's cost of 80.00 plus tax of
		// 6.82 gives its bill of 86.82, and the deposit repeats that 86.82.
		b.applyBusinessName("Skies Limited")
			.addContact(new Contact(1L)
				.applyName("Daniel", "R", "Whitford")
				.applyAddress(new AddressEntity()
					.applyAddress1("1978 Software Lane")
					.applyCity("Clearwater")
					.applyStateProvince("FL")
					.applyCountry("USA"))
				.applyNotes("Software Vendor")
				.addPhoneNumber(3L, "7275551234", PhoneType.BUSINESS)
				.addPhoneNumber(4L, "7275551235", PhoneType.MOBILE)
				.addPhoneNumber(5L, "7275551265", PhoneType.FAX)
				.addEmailAddress(2L, "test@vendor.example")
				.addEmailAddress(3L, "info@vendor.example"))
			.addLocation(new Location(1L)
				.applyLocationName("Main")
				.applyAddress(new AddressEntity()
					.applyAddress1("1010 Test Drive")
					.applyCity("Tallahassee")
					.applyStateProvince("FL")
					.applyZipcode("32301")
					.applyCountry("USA"))
				.addPhoneNumber(1L, "2845550100", PhoneType.BUSINESS)
				.addPhoneNumber(2L, "2845550101", PhoneType.FAX)
				.addOperation(new Operation(1L)
					.applyOperationName("Salon")
					.addKeyword("Hair Do")
					.addKeyword("Hair Styling")
					.addKeyword("Makeover")
					.addKeyword("Salon")
					.addKeyword("Nails")
					.addKeyword("Manicure")
					.addKeyword("Pedicure")
					.addService(new Service(1L)
						.applyServiceName("Grooming")
						.addRate(new Rate(1L, 25.00, RateType.ITEM, "Manicure"))
						.addRate(new Rate(2L, 40.00, RateType.ITEM, "Pedicure"))
						.addRate(new Rate(3L, 32.00, RateType.ITEM, "Spa"))
						.addStatusToSequence(1L, "Scheduled")
						.addStatusToSequence(2L, "Waiting Room")
						.addStatusToSequence(3L, "In Chair")
						.addStatusToSequence(4L, "Finalized"))
					.addService(new Service(2L)
						.applyServiceName("Cosmetology")
						.addRate(new Rate(4L, 60.00, RateType.ITEM, "Wash and Rinse"))
						.addRate(new Rate(5L, 85.00, RateType.ITEM, "Style"))
						.addRate(new Rate(6L, 70.00, RateType.ITEM, "Perm"))
						.addStatusToSequence(1L, "Scheduled")
						.addStatusToSequence(2L, "Waiting Room")
						.addStatusToSequence(3L, "In Chair")
						.addStatusToSequence(4L, "Finalized")
						.addReservation(new Reservation(1L)
								.createdOn(new Date())
								.confirmedOn(new Date())
								.startingOn(new Date())
								.endingOn(new Date())
								.applyNotes("Changing my hair color to brown")
								.applyStatus(new Status(1L, "Scheduled"))
								.applyCost(80.00)
								.applyTax(6.82)
								.applyBill(86.82)
								.applyReservationType(ReservationType.EXTERNAL)
								.applyDeposit(1L, new Date(), "Reservation Charge", 86.82)
								.applyConfirmationNumber("AX81H04D")
								.forCustomer(new Customer(1L)
										.applyName("Daniel", "R", "Whitford")
										.applyAddress("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", "")
										.addPhoneNumber(6L, "7275551212", PhoneType.HOME)
										.addPhoneNumber(4L, "7275551213", PhoneType.FAX)
										.addEmailAddress(1L, "test@customer.example")
										.applyNotes("This is a good customer")
										.applyDiscount(new Discount(1L, "New Customer Discount", "One Time Only", 15.00, DiscountType.CURRENCY))
										.applyBlackListed(false))))));
		
		// Navigates by id rather than through references from the chain above: location 1, then
		// its operation 1 (the Salon operation), wrapped in an OperationEntity.
		OperationEntity op = new OperationEntity(b.lookupLocation(1L)
				.lookupOperation(1L));
		// Service 2 is Cosmetology, the only service holding a reservation, and the 6.82 amount
		// equals that reservation's tax. The time zone and locale are read from the preferences
		// registered above, with the JVM defaults passed as the third lookup argument.
		op.lookupService(2L).addPayment(1L, 1L, "Tax Payment", 6.82, (TimeZone) UserEntity.getPref().lookup("timeZone", TimeZone.class, TimeZone.getDefault()), (Locale) UserEntity.getPref().lookup("locale", Locale.class, Locale.getDefault()));
		
		// Printing runs after the payment call, so the output shows the graph as it stands once
		// that call has returned.
		System.out.println(b);
	}
	
}
