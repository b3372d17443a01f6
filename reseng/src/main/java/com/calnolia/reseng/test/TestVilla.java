/*
 * Assembles a vacation-rental business from collections built ahead of time and passed to
 * constructors, then prints it. The graph is then inserted through a new BusinessEntity that wraps
 * it. Preferences are stored in the shared handler from UserEntity.getPref() before the graph is
 * built. The two services share one status sequence and one reservation list but each has its own
 * rate list.
 */
package com.calnolia.reseng.test;

import com.calnolia.date.DateUtil;
import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.Preference;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.StatusSequence;
import com.calnolia.resman.objects.ext.RateAccommodation;
import com.calnolia.resman.objects.ext.ReservationAccommodation;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.objects.types.ext.StayMeasure;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class TestVilla {

    /**
     * A static field, assigned only inside main.
     */
    static BusinessEntity b = null;

    public static void main(String[] args) {

	b = new BusinessEntity();

	// Besides the format, locale and time-zone settings, this registers a maximum occupancy of 20
	// and check-in and check-out times of 15:00 and 11:00.
	PrefHandler pref = UserEntity.getPref();
	pref.addPreference("locale",			new Preference(1L, "Locale", new Locale("en", "US")));
	pref.addPreference("timeZone",		new Preference(2L, "Time Zone", TimeZone.getTimeZone("America/New_York")));
	pref.addPreference("dateFormat",	new Preference(3L, "Date Format", "MM/dd/yyyy"));
	pref.addPreference("dateTimeFormat",new Preference(4L, "Date Time Format", "MM/dd/yyyy h:mm:ss a z"));
	pref.addPreference("maxOccupancy",	new Preference(5L, "Max Occupancy", 20));
	pref.addPreference("defaultCheckinTime",	new Preference(6L, "Default Check-in Time", "15:00"));
	pref.addPreference("defaultCheckoutTime",	new Preference(7L, "Default Check-out Time", "11:00"));
	pref.addPreference("nameFormat",	new Preference(8L, "Name Format", NameFormat.LAST_FIRST_MIDDLE.toString()));

	b.applyBusinessName("Harbourside Holiday Homes");

	LinkedList<Phone> phones = new LinkedList<Phone>();

	phones.add(new Phone(
		Long.valueOf(3),
		"2025550103", 
		PhoneType.BUSINESS,
		true));
	phones.add(new Phone(
		Long.valueOf(4),
		"2025550104", 
		PhoneType.MOBILE));
	phones.add(new Phone(
		Long.valueOf(5),
		"2025550105", 
		PhoneType.FAX));

	LinkedList<Email> emails = new LinkedList<Email>();

	emails.add(new Email(
		1L,
		"test@company.example",
		true));

	emails.add(new Email(
		2L,
		"info@company.example"));

	b.addContact(
		new Contact(
			1L,
			new Name("Daniel", "K", "Porter"),
			new Address(
				"1978 Software Lane",
				"",
				"Clearwater",
				"FL",
				"33760",
				"USA",
				""),
				phones,
				emails,
				"Software Vendor"));

	Location l = new Location();
	l.applyLocationName("Coral Point House")
	.applyAddress(new Address(
		"1010 Harbour Road",
		"Harbour Estates",
		"Harbourtown",
		"Tortola",
		"VG1110",
		"British Virgin Islands",
		""));

	l.addPhoneNumber(new Phone (
		6L,
		"2025550103", 
		PhoneType.BUSINESS,
		true));

	Long id = Long.valueOf(1);
	ArrayList<Reservation> reservations = new ArrayList<Reservation>();
	LinkedList<Phone> phoneNumbers = new LinkedList<Phone>();
	LinkedList<Email> emailAddresses = new LinkedList<Email>();
	phoneNumbers.add(
		new Phone(
			7L,
			"2025550101",
			PhoneType.HOME,
			true
		)
	);
	phoneNumbers.add(
		new Phone(
			8L,
			"2025550102",
			PhoneType.FAX
		)
	);

	emailAddresses.add(
		new Email(
			1L,
			"test@mail.example",
			true
		)
	);

	// This customer has a 30% PERCENT discount and is the one named on the accommodation
	// reservation. The customer added to the operation's list is a separate object that also has
	// id 1.
	Customer customer = new Customer(
		1L,
		1L,
		new Name(
			"Daniel", 
			"K", 
			"Porter"),
		new Address(
			"1800 Test Lane",
			"",
			"Clearwater",
			"FL",
			"33760",
			"USA",
			""),
		phoneNumbers,
		emailAddresses,
		"This is a good customer",
		new Discount(
			1L,
			"New Customer Discount",
			"One Time Only",
			30.00d,
			DiscountType.PERCENT),
		false);
	Charge deposit = new Charge(
		1L,
		new Date(),
		"Reservation Charge",
		1835.00d,
		ChargeType.DEPOSIT);
	// The bill of 1635.00 is the cost of 1500.00 plus the tax of 135.00. The deposit charge of
	// 1835.00 equals that 1635.00 plus the 200.00 figure that appears twice in this call.
	ReservationAccommodation output = new ReservationAccommodation(
		1L,
		customer,
		new Date(),
		null,
		new Date(),
		new Date(),
		"Need a baby crib",
		new Status(
			1L,
			"New"
		),
		1500.00d,
		135.00d,
		1635.00d,
		200.00d,
		ReservationType.EXTERNAL,
		deposit,
		null,
		null,
		"A9GD3810H",
		new Date(),
		200.00d
	);
	// This list is passed to both services, so the same reservation appears under "Villa Rental"
	// and "Meal Service".
	reservations.add(output);

	ArrayList<String> keywords = new ArrayList<String>();
	keywords.add("Hospitality");
	keywords.add("Vacation");
	keywords.add("Villa");
	keywords.add("Ocean Views");

	ArrayList<Customer> customers = new ArrayList<Customer>();
	customers.add(
		new Customer(
			1L)
		.applyName(
			new Name(
				"Helen", 
				"Grace", 
				"Morton",
				null))
		.applyAddress(
			"1800 Test Lane",
			"",
			"Clearwater",
			"FL",
			"33760",
			"USA",
			null)
		.addPhoneNumber(
			6L,
			"2025550101",
			PhoneType.HOME));


	// Statuses are added in order from "New" to "Declined". This one sequence object is shared by
	// both services.
	StatusSequence statusSequence = new StatusSequence(new LinkedList<Status>());
	statusSequence.addStatus(new Status(1L, "New"));
	statusSequence.addStatus(new Status(2L, "Approved"));
	statusSequence.addStatus(new Status(3L, "Confirmed"));
	statusSequence.addStatus(new Status(4L, "Finalized"));
	statusSequence.addStatus(new Status(5L, "Checked In"));
	statusSequence.addStatus(new Status(6L, "Checked Out"));
	statusSequence.addStatus(new Status(7L, "Cancelled"));
	statusSequence.addStatus(new Status(8L, "Declined"));

	// All four nightly rates use the same bounding dates, built from DateUtil.getNewDate in the
	// default time zone.
	ArrayList<Rate> rates = new ArrayList<Rate>();
	rates.add(
		new RateAccommodation(
			1L,
			357.00d,
			RateType.NIGHTLY,
			"1 Bedroom",
			1,
			2,
			5,
			StayMeasure.NIGHT,
			DateUtil.getNewDate(
				2014,
				3,
				26,
				TimeZone.getDefault()), 
			DateUtil.getNewDate(
				2014,
				10, 
				21,
				TimeZone.getDefault())
		)
	);
	rates.add(
		new RateAccommodation(
			2L,
			428.00d,
			RateType.NIGHTLY,
			"2 Bedrooms",
			3,
			4,
			5,
			StayMeasure.NIGHT,
			DateUtil.getNewDate(
				2014,
				3,
				26,
				TimeZone.getDefault()), 
			DateUtil.getNewDate(
				2014,
				10, 
				21,
				TimeZone.getDefault())
		)
	);
	rates.add(
		new RateAccommodation(
			3L,
			428.00d,
			RateType.NIGHTLY,
			"3 Bedrooms",
			5,
			6,
			5,
			StayMeasure.NIGHT,
			DateUtil.getNewDate(
				2014,
				3,
				26,
				TimeZone.getDefault()), 
			DateUtil.getNewDate(
				2014,
				10, 
				21,
				TimeZone.getDefault())
		)
	);
	rates.add(
		new RateAccommodation(
			4L,
			478.00d,
			RateType.NIGHTLY,
			"* on a single rollaway bed",
			7,
			7,
			5,
			StayMeasure.NIGHT,
			DateUtil.getNewDate(
				2014,
				3,
				26,
				TimeZone.getDefault()), 
			DateUtil.getNewDate(
				2014,
				10, 
				21,
				TimeZone.getDefault())
		)
	);

	ArrayList<Service> services = new ArrayList<Service>();
	services.add(
		new Service(
			1L,
			"Villa Rental",
			rates,
			statusSequence,
			reservations,
			new ArrayList<>(),
			0)
	);

	// The variable is pointed at a new list instead of having the old one cleared. This keeps the
	// accommodation rates with the first service, and the chef and delivery rates go only to the
	// second.
	rates = new ArrayList<Rate>();

	rates.add(
		new Rate(
			1L,
			80.00d,
			RateType.HOURLY,
			"Onsite Chef"
		)
	);
	rates.add(
		new Rate(
			2L,
			15.00d,
			RateType.PERCENT,
			"Meal Delivery Surcharge"
		)
	);

	services.add(
		new Service(
			2L,
			"Meal Service",
			rates,
			statusSequence,
			reservations,
			new ArrayList<>(),
			0)
	);

	// The operation takes id 1 from the id variable, along with the services, keywords and
	// customers lists built above.
	l.addOperation(
		new Operation(
			id,
			"Villa #1",
			services,
			keywords,
			customers
		)
	);

	// The location is attached only after its operation is complete.
	b.addLocation(l);

	System.out.println(b);
	// The graph is printed before it is persisted. b.getId() is passed as persist's first
	// argument, and the result of persist is neither checked nor printed.
	new BusinessEntity(b)
	.persist(
		b.getId(),
		SqlType.INSERT,
		true
	);
    }

}
