/*
 * Manual test harness that builds a marina business object graph, writes it to the database, and
 * reads, changes or deletes it again. main opens a connection, reads the current BUSINESS_ID, and
 * runs the one scenario picked by the local testcase value. Every scenario goes through query,
 * which loads a business through BusinessEntity and turns a row that was not found into null.
 * display prints the result. The two create paths build the same kind of graph, one with fluent
 * apply/add calls and one with setters and explicit collections. Each registers preferences on
 * UserEntity's shared PrefHandler before building, then persists the graph with INSERT from its
 * root entity.
 */
package com.calnolia.reseng.test;

import com.calnolia.date.DateUtil;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.DiscountEntity;
import com.calnolia.reseng.objects.ServiceEntity;
import com.calnolia.reseng.objects.StatusEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Employee;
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
import com.calnolia.resman.objects.User;
import com.calnolia.resman.objects.types.AccessType;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.util.db.DatabaseConnector;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

public class TestMarinaDB {

	public static void main(String[] args) {
		// A connection failure is only printed; execution carries on into the chosen scenario
		// anyway.
		DatabaseConnector conn = SqlUtil.initConnector();
		try {
			conn.createConnection(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This id feeds cases 2 to 6. Case 1 does not use it.
		Long id = SqlUtil.getCurrentId("BUSINESS_ID", conn);
		// selects which scenario is run against the database
		int testcase = 1;
		// With testcase 1, create(true) runs the fluent builder, and then display(1L) reads
		// business 1 rather than the id that create returns.
		switch (testcase) {
		case 1:
			create(true);
			display(1L);
			break;
		case 2:
			update(id);
			display(id);
			break;
		case 3:
			delete(id);
			display(id);
			break;
		case 4:
			display(id);
			break;
		case 5:
			exists(id);
			break;
		case 6:
			special(id);
			break;
		default:
			break;
		}
	}

	/**
	 * Adds two discounts to an existing business, then gives its first customer a stored discount
	 * and saves the whole graph. Nothing happens when the business id is not found.
	 */
	private static void special(Long id) {
		Discount d1 = new Discount(null, "New Customer Discount", "One Time Only", 15d, DiscountType.CURRENCY);
		Discount d2 = new Discount(null, "Customer Loyalty Discount", "Customers 5+ Years", 20d, DiscountType.PERCENT);
		BusinessEntity b = new BusinessEntity(new Business(id));
		if (b.exists(id)) {
			// The second argument asks for the full load; the location, operation and customer
			// chain below depends on those children being present.
			b.query(id, true);
			// The existence checks use the fixed ids 1 and 2, not the ids of d1 or d2 (both still
			// null), so each discount is added only while no row with that fixed id exists.
			if (!(new DiscountEntity(d1).exists(1L))) {
				b.addDiscount(d1);
			}
			if (!(new DiscountEntity(d2).exists(2L))) {
				b.addDiscount(d2);
			}
			System.out.println("BUSINESS UPDATED? " + b.persist(SqlType.UPDATE));
			// Each iterator().next() takes the first element and throws NoSuchElementException if
			// the business has no location, operation or customer.
			Operation o = b.query().getLocations().iterator().next().getOperations().iterator().next();
			Customer c = o.getCustomers().iterator().next();
			DiscountEntity de = new DiscountEntity();
			// Discount 2 is reloaded from the database rather than taken from d2, so the customer
			// points at the stored row.
			c.applyDiscount(de.query(2L));
			// A second persist in the cascading form (third argument true) writes the customer
			// change, which the earlier update did not yet include.
			b.persist(null, SqlType.UPDATE, true);
			display(id);
		}
	}

	private static void exists(Long id) {
		Business b = query(id);
		System.out.println("BUSINESS EXISTS? " + new BusinessEntity(b).exists(id));
	}

	/**
	 * Renames the first service of the first operation of the first location and saves only that
	 * service. The rest of the business is not persisted.
	 */
	private static void update(Long id) {
		Business b = query(id);
		// query returns null when the id is not found, and the id check also guards against an
		// entity that loaded nothing.
		if (b != null && b.getId() != null) {
			Operation no = b.getLocations().iterator().next().getOperations().iterator().next();
			Service ns = no.getServices().iterator().next();
			ns.applyServiceName("Dry Dock Maintenance");
			ServiceEntity e = new ServiceEntity(ns);
			// The service is saved under its parent operation's id, so the update is scoped to
			// that operation.
			System.out.println("OPERATION UPDATED? " + e.persist(no.getId(), SqlType.UPDATE));
		}
	}

	/**
	 * Deletes the whole business in the cascading form (third argument true). A missing business
	 * skips the delete without printing anything.
	 */
	private static void delete(Long id) {
		Business b = query(id);
		if (b != null && b.getId() != null) {
			System.out.println("BUSINESS DELETED ? " + new BusinessEntity(b).persist(null, SqlType.DELETE, true));
		}
	}

	/**
	 * The entity itself is returned as the Business, which is possible because BusinessEntity can
	 * be assigned to Business. A null id skips the query and returns an entity whose id is still
	 * null.
	 */
	private static Business query(Long id) {
		BusinessEntity b = new BusinessEntity(new Business(id));
		if (id != null) {
			b.query();
			// A query that finds no row leaves the id null, and null is then the caller's signal
			// for "not found".
			if (b.getId() == null) {
				b = null;
			}
		}
		return b;
	}

	private static void display(Long id) {
		// For a null id, query returns a non-null entity, so the object is printed rather than the
		// not-found message.
		Business output = query(id);
		if (output != null) {
			System.out.println(output);
		} else {
			System.out.println("Business (" + id + ") does not exist");
		}
	}

	/**
	 * Picks the fluent builder when chained is true and the setter-based builder otherwise. Either
	 * way the id from the insert is returned.
	 */
	private static Long create(boolean chained) {
		if (chained) {
			return createChained();
		} else {
			return createPojo();
		}
	}

	private static Long createChained() {
		User u = new User();
		Business b = new Business();

		// The preferences go into the handler shared through UserEntity, so they stay in effect
		// for every entity used afterwards in this run. Ids 1 to 6 are fixed here, one more than
		// in createPojo.
		PrefHandler pref = UserEntity.getPref();
		pref.addPreference("dateFormat", new Preference(1L, "Date Format", "MM/dd/yyyy"));
		pref.addPreference("dateTimeFormat", new Preference(2L, "Date Time Format", "MM/dd/yyyy h:mm:ssa z"));
		pref.addPreference("locale", new Preference(3L, "Locale", new Locale("en", "US")));
		pref.addPreference("nameFormat", new Preference(4L, "Name Format", NameFormat.LAST_FIRST_MIDDLE.toString()));
		pref.addPreference("timeZone", new Preference(5L, "Time Zone", TimeZone.getTimeZone("America/New_York")));
		pref.addPreference("confNumberLength", new Preference(6L, "Confirmation Number Length", "7"));

		// The same customer object is added to the Mooring operation below and passed to the
		// reservation, so both refer to one customer.
		Customer customer = new Customer().applyName("Daniel", "R", "Hartwell")
				.applyAddress("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", "")
				.addPhoneNumber(6L, "7275551212", PhoneType.HOME).addPhoneNumber(7L, "7275551213", PhoneType.FAX)
				.addEmailAddress(new Email(1L, "test@test.com", true)).applyNotes("This is a good customer")
				.applyBlackListed(false);

		// The user profile gets an empty Email. The login name, password and API key are set by
		// the chained calls on the returned user.
		u.applyProfile(new Name("Test", "", "User"), new Address("100 Test Lane", "", "Clearwater", "FL", "33760", "USA", ""),
				new Phone(null, "7275551212", PhoneType.BUSINESS), new Email())
				.applyUserName("testuser").applyPassword("testpass").applyApiKey("testapi");
		// The business hangs under the user through addBusiness further down, so persisting the
		// user reaches the contact, the location, the employees, the operation and the services.
		b.applyBusinessName("Seabreeze Anchor Yard")
				.addContact(new Contact().applyName("Daniel", "R", "Hartwell")
						.applyAddress(new Address().applyAddress1("1978 Software Lane").applyCity("Clearwater").applyStateProvince("FL").applyCountry("USA"))
						.applyNotes("Software Vendor"))
				.addLocation(new Location()
						.applyLocationName("Corporate")
						.applyAddress(new Address()
								.applyAddress1("Bldg 100")
								.applyCity("East End, Tortola")
								.applyStateProvince("International")
								.applyZipcode("VG1110")
								.applyCountry("Virgin Islands (GB)"))
						.addPhoneNumber(null, "2845550100", PhoneType.BUSINESS, true)
						.addPhoneNumber(null, "2845550101", PhoneType.FAX)
						.addEmployee(new Employee()
								.applyName("Laura", "", "Pembrook")
								.addEmailAddress(null, "laura@anchoryard.example", true)
								.addPhoneNumber(null, "7275551234", PhoneType.BUSINESS, true)
								.addPhoneNumber(null, "7275551235", PhoneType.MOBILE)
								.addPhoneNumber(null, "7275551265", PhoneType.FAX)
								.applyEmployeeNumber("LP12914")
								.applyAddress(new Address("101 Laura Lane", "", "East End", "Tortola", "VG1110", "BVI", ""))
								.applyAccessType(AccessType.EMPLOYEE)
								)
						.addEmployee(new Employee()
								.applyName("Marcus", "", "Tiller")
								.addEmailAddress(null, "marcus@anchoryard.example", true)
								.addPhoneNumber(null, "7275556489", PhoneType.BUSINESS, true)
								.addPhoneNumber(7L, "7275553146", PhoneType.MOBILE)
								.addPhoneNumber(8L, "7275558913", PhoneType.FAX)
								.applyEmployeeNumber("MT45684")
								.applyAddress(new Address("201 Marcus Drive", "", "East End", "Tortola", "VG1110", "BVI", ""))
								.applyAccessType(AccessType.MANAGER)
								)
						.addOperation(new Operation()
								.applyOperationName("Mooring")
								.addCustomer(customer)
								.addKeyword("Mooring Ball")
								.addKeyword("Anchorage")
								.addKeyword("Dock")
								.addService(new Service()
										.applyServiceName("Slip Rental")
										.addRate(new Rate(null, 100d, RateType.DAILY, "Mooring Ball"))
										.addRate(new Rate(null, 350d, RateType.DAILY, "40 Foot Slip"))
										.addRate(new Rate(null, 525d, RateType.DAILY, "60 Foot Slip"))
										.addRate(new Rate(null, 785d, RateType.DAILY, "80 Foot Slip"))
										.addStatusToSequence(new StatusEntity().query(11L))
										.addStatusToSequence(new StatusEntity().query(4L))
										.addStatusToSequence(new StatusEntity().query(7L))
										.addStatusToSequence(new StatusEntity().query(5L))
										.applyTaxPercent(7))
								.addService(new Service()
										.applyServiceName("Dingie Rental")
										.addRate(new Rate(null, 400d, RateType.ITEM, "Dingie Rental Deposit"))
										.addRate(new Rate(null, 50d, RateType.DAILY, "Daily Dingie Rental"))
										.addStatusToSequence(12L, "Rented")
										.addStatusToSequence(13L, "Returned")
										.applyTaxPercent(7))
								)
						)
					;
		// This link makes the business part of the user graph that is inserted at the end of the
		// method.
		u.addBusiness(b);

		// The reservation is not kept in a variable. The start and end use the same year and month
		// arguments in the default time zone, with days 22 and 25.
		new Reservation().createdOn(new Date())
			.confirmedOn(new Date())
			.startingOn(DateUtil.getNewDate(2015, 1, 22, TimeZone.getDefault()))
			.endingOn(DateUtil.getNewDate(2015, 1, 25, TimeZone.getDefault()))
			.applyNotes("Rented Dingie #152")
			.applyStatus(new StatusEntity().query(1L))
			.applyReservationType(ReservationType.EXTERNAL)
			.forCustomer(customer)
			.applyNewConfirmationNumber();

		// Inserting from the UserEntity root with the third argument true writes the user and the
		// business graph attached to it.
		System.out.println("BUSINESS ADDED? " + new UserEntity(u).persist(null, SqlType.INSERT, true));
		// Returns whatever id the Business object holds after the insert.
		return b.getId();
	}

	/**
	 * Builds a similar graph with setters and explicit lists and inserts it from the
	 * BusinessEntity root. Only preferences 1 to 5 are registered here.
	 */
	private static Long createPojo() {
		PrefHandler pref = UserEntity.getPref();
		pref.addPreference("dateFormat", new Preference(1L, "Date Format", "MM/dd/yyyy"));
		pref.addPreference("dateTimeFormat", new Preference(2L, "Date Time Format", "MM/dd/yyyy h:mm:ssa z"));
		pref.addPreference("locale", new Preference(3L, "Locale", new Locale("en", "US")));
		pref.addPreference("nameFormat", new Preference(4L, "Name Format", NameFormat.LAST_FIRST_MIDDLE.toString()));
		pref.addPreference("timeZone", new Preference(5L, "Time Zone", TimeZone.getTimeZone("America/New_York")));

		Business b = new Business();
		b.setBusinessName("Seabreeze Anchor Yard");

		ArrayList<Discount> discounts = new ArrayList<Discount>();
		Discount d = new Discount(null, "Family Discount", "5% off", 5d, DiscountType.PERCENT);
		discounts.add(d);
		// Discount d is also set on the customer further down, so the business list and the
		// customer share one Discount instance.
		b.setDiscounts(discounts);

		ArrayList<Contact> contacts = new ArrayList<Contact>();
		LinkedList<Phone> phoneNumbers = new LinkedList<Phone>();
		phoneNumbers.add(new Phone(null, "7275551212", PhoneType.BUSINESS, true));
		LinkedList<Email> emailAddresses = new LinkedList<Email>();
		emailAddresses.add(new Email(null, "dhartwell@test.example", true));
		Contact c = new Contact(null, new Name("Daniel", "R", "Hartwell"), new Address("1384 Donought Lane", "", "Clearwater", "FL", "33551", "USA", ""), phoneNumbers, emailAddresses, "NO NOTES");
		contacts.add(c);
		b.setContacts(contacts);

		ArrayList<Location> locations = new ArrayList<Location>();
		Location l = new Location();
		l.setLocationName("Corporate");
		l.setAddress(new Address("14952 French Ave", "", "St. Petersburgh", "FL", "33529", "USA", ""));

		LinkedList<Phone> locPhoneNumbers = new LinkedList<Phone>();
		locPhoneNumbers.add(new Phone(null, "7275558000", PhoneType.BUSINESS, true));
		l.setPhoneNumbers(locPhoneNumbers);

		ArrayList<Employee> locEmployees = new ArrayList<Employee>();
		LinkedList<Phone> empPhoneNumbers = new LinkedList<Phone>();
		empPhoneNumbers.add(new Phone(null, "7275558401", PhoneType.BUSINESS, true));
		empPhoneNumbers.add(new Phone(null, "7275553887", PhoneType.HOME));
		LinkedList<Email> empEmailAddresses = new LinkedList<Email>();
		empEmailAddresses.add(new Email(null, "janet.smith@anchoryard.example", true));

		locEmployees.add(new Employee(null, new Name("Janet", "", "Smith"), new Address("5291 51st Ave. S.", "BLDG 2", "Pinellas Park", "FL", "33521", "USA", ""),
				empPhoneNumbers, empEmailAddresses, "NO EMPLOYEE NOTES", null, "JS13912", AccessType.EMPLOYEE));
		l.setEmployees(locEmployees);

		ArrayList<Operation> operations = new ArrayList<Operation>();
		Operation o = new Operation();
		o.setOperationName("Mooring");
		
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("KW: Mooring Ball");
		keywords.add("KW: Anchorage");
		keywords.add("KW: Dock");
		o.setKeywords(keywords);
		
		ArrayList<Customer> customers = new ArrayList<Customer>();
		Customer cust = new Customer();
		
		cust.setName(new Name("Johnny", "B", "Goode"));
		cust.setAddress(new Address("19003 Flicka Flacka Road", "Apartment G", "Some City", "FL", "33112", "USA", ""));
		
		LinkedList<Phone> custPhoneNumbers = new LinkedList<Phone>();
		custPhoneNumbers.add(new Phone(null, "8134567890", PhoneType.MOBILE, true));
		cust.setPhoneNumbers(custPhoneNumbers);

		LinkedList<Email> custEmailAddresses = new LinkedList<Email>();
		custEmailAddresses.add(new Email(null, "johnny@bgoode.net"));
		cust.setEmailAddresses(custEmailAddresses);
		
		cust.setNotes("BE GOOD ALL THE TIME");
		cust.setDiscount(d);
		cust.setBlackListed(false);
		customers.add(cust);
		o.setCustomers(customers);
		
		ArrayList<Service> services = new ArrayList<Service>();
		Service s = new Service();
		s.setServiceName("Mooring");

		ArrayList<Rate> rates = new ArrayList<Rate>();
		rates.add(new Rate(null, 150d, RateType.DAILY, "Default Rate"));
		s.setRates(rates);

		// All 13 statuses are built locally with fixed ids and names instead of being loaded, so
		// the ids are expected to match existing status rows.
		StatusSequence statusSequence = new StatusSequence();
		statusSequence.addStatus(new Status(1L, "New"));
		statusSequence.addStatus(new Status(2L, "Approved"));
		statusSequence.addStatus(new Status(3L, "Confirmed"));
		statusSequence.addStatus(new Status(4L, "Arrived"));
		statusSequence.addStatus(new Status(5L, "Departed"));
		statusSequence.addStatus(new Status(6L, "Invoiced"));
		statusSequence.addStatus(new Status(7L, "Finalized"));
		statusSequence.addStatus(new Status(8L, "Cancelled"));
		statusSequence.addStatus(new Status(9L, "Refunded"));
		statusSequence.addStatus(new Status(10L, "Declined"));
		statusSequence.addStatus(new Status(11L, "Scheduled"));
		statusSequence.addStatus(new Status(12L, "Rented"));
		statusSequence.addStatus(new Status(13L, "Returned"));
		s.setStatusSequence(statusSequence);

		ArrayList<Reservation> reservations = new ArrayList<Reservation>();
		// The reservation takes the first status added to the sequence, New with id 1, plus a
		// deposit Charge and two empty raw LinkedLists.
		reservations.add(new Reservation(null, cust, new Date(), new Date(), new Date(), new Date(), "NO NOTES", statusSequence.getSequence().get(0), 150d, 15d, 150d, 20d, ReservationType.EXTERNAL, new Charge(null, new Date(), "NO CHARGE NOTES", 72.50d, ChargeType.DEPOSIT), new LinkedList(), new LinkedList(), "CONF12481"));
		s.setReservations(reservations);
		services.add(s);
		o.setServices(services);
		operations.add(o);
		l.setOperations(operations);
		locations.add(l);
		b.setLocations(locations);

		BusinessEntity e = new BusinessEntity(b);
		System.out.println("BUSINESS ADDED? " + e.persist(null, SqlType.INSERT, true));
		// The id is read from the entity that ran the insert rather than from b.
		return e.getId();
	}

}
