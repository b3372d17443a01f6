/*
 * Runs the resman object model through the reseng entity classes against a database schema loaded
 * from a script. Each test builds objects in memory, persists them with INSERT, UPDATE or DELETE,
 * then queries them back by id and checks that fields and collections survived. marina() builds
 * the business tree that several tests store. The schema is loaded once for the whole class, so
 * each test finds its business rows by the ids its own inserts return. Status rows 1, 4 and 11 are
 * expected to exist before any test runs.
 */
package com.calnolia.reseng.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.calnolia.reseng.DatabaseTestSupport;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.objects.ext.ReservationAccommodationEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Employee;
import com.calnolia.resman.objects.InvoiceItem;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.User;
import com.calnolia.resman.objects.ext.ReservationAccommodation;
import com.calnolia.resman.objects.types.AccessType;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Phone;
import com.calnolia.util.db.DatabaseConnector;

public class EntityRoundTripTest {
	/**
	 * Both instants are whole seconds (1700000000000 and 1700300000000 ms), so they still compare
	 * equal after storage that keeps only seconds.
	 */
	private static final Date START = new Date(1700000000000L);
	private static final Date END = new Date(1700300000000L);

	/**
	 * Runs once for the class, not per test, so rows written by one test remain for the next;
	 * checks filter by ids the test itself created.
	 */
	@BeforeAll
	public static void freshDatabase() throws Exception {
		DatabaseTestSupport.reloadSchema();
	}

	// Runs one statement on the database; a query answers its first column of its first row
	private static Object sql(String statement) throws Exception {
		// The connection is opened here and always destroyed in finally, so a failing statement
		// does not leave the shared connector open.
		DatabaseConnector connector = DBConnection.getInstance();
		try {
			connector.createConnection(true);
			// Any statement not starting with the upper-case word SELECT is sent as an update, and
			// its result is returned unchanged.
			if (!statement.startsWith("SELECT")) {
				return connector.executeUpdate(statement);
			}
			ResultSet rs = connector.executeQuery(statement);
			// Returns null when the query finds no row; a caller comparing a COUNT(*) against 1L
			// depends on the type the driver returns for that column.
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			connector.destroyConnection();
		}
	}

	/**
	 * Inserts a fresh copy of the marina tree and returns the new business id; if the insert
	 * reports false, the assertion fails the calling test at once.
	 */
	private static Long storedMarina() {
		BusinessEntity entity = new BusinessEntity(marina());
		assertTrue(entity.persist(null, SqlType.INSERT, true));
		return entity.getId();
	}

	/**
	 * Builds the whole tree in memory. One discount object is shared by the business and the
	 * customer, and one customer is reached both through the operation and through the
	 * reservation. After the insert, later tests expect one discount and one operation customer,
	 * so each shared object must be stored once. Status 11 is queried from the database, so the
	 * schema must be loaded before this runs.
	 */
	private static Business marina() {
		Discount discount = new Discount(null, "Loyalty", "5+ years", 20d, DiscountType.PERCENT);
		Customer customer = new Customer().applyName("Frank", "", "Smith").applyAddress("1 Dock Rd", "", "Tampa", "FL", "33601", "USA", "")
				.addPhoneNumber(null, "8135550100", PhoneType.MOBILE).addEmailAddress(null, "frank@mail.example").applyNotes("Regular")
				.applyDiscount(discount).applyBlackListed(true);
		// Cost 350 plus tax 24.5 gives the bill 374.5; the test sets all three values itself, and
		// nothing here computes them.
		Reservation reservation = new Reservation().forCustomer(customer).createdOn(START).confirmedOn(START).startingOn(START).endingOn(END)
				.applyNotes("Slip 4").applyStatus(new StatusEntity().query(11L)).applyCost(350d).applyTax(24.5d).applyBill(374.5d)
				.applyReservationType(ReservationType.EXTERNAL).applyDeposit(null, START, "Deposit", 100d).applyConfirmationNumber("CONF42");
		// One payment of 200 and one refund of 50, read back later as the first entries of their
		// lists.
		reservation.addPayment(null, "Card", 200d, TimeZone.getDefault(), Locale.getDefault());
		reservation.addRefund(null, "Refund", 50d, TimeZone.getDefault(), Locale.getDefault());
		// The service status sequence holds status 11 then status 4; the round trip reads status
		// 11 back as the first entry, so order is kept.
		return new Business().applyBusinessName("Harbour Marina").addDiscount(discount)
				.addContact(new Contact().applyName("Alan", "R", "Porter").applyNotes("Vendor").addPhoneNumber(null, "3015550178", PhoneType.BUSINESS)
						.addEmailAddress(null, "alan@vendor.example"))
				.addLocation(new Location().applyLocationName("East Dock").applyAddress("9 Pier St", "", "Tampa", "FL", "33602", "USA", "")
						.addPhoneNumber(null, "8135550199", PhoneType.FAX)
						.addEmployee(new Employee().applyName("Janet", "", "Smith").applyEmployeeNumber("JS1").applyAccessType(AccessType.MANAGER))
						.addOperation(new Operation().applyOperationName("Mooring").addKeyword("Dock").addKeyword("Slip").addCustomer(customer)
								.addService(new Service().applyServiceName("Slip Rental").applyTaxPercent(7)
										.addRate(new Rate(null, 350d, RateType.DAILY, "40 Foot Slip")).addStatusToSequence(new StatusEntity().query(11L))
										.addStatusToSequence(new StatusEntity().query(4L)).addReservation(reservation))));
	}

	/**
	 * Inserts, reads back and walks every level of the tree, then renames four levels and updates,
	 * then deletes. The delete must cascade to each child row while the shared status row stays.
	 */
	@Test
	public void businessTreePersistQueryUpdateDelete() {
		BusinessEntity entity = new BusinessEntity(marina());
		assertTrue(entity.persist(null, SqlType.INSERT, true));
		Long id = entity.getId();

		// A new entity queried by id, so every value below comes from the database rather than
		// from the objects just persisted.
		Business stored = new BusinessEntity().query(id);
		assertEquals("Harbour Marina", stored.getBusinessName());
		assertEquals("Loyalty", stored.getDiscounts().get(0).getCaption());
		Contact contact = stored.getContacts().get(0);
		assertEquals("Porter", contact.getName().getLast());
		assertEquals("3015550178", contact.getPhoneNumbers().getFirst().getValue());
		assertEquals("alan@vendor.example", contact.getEmailAddresses().getFirst().getValue());
		Location location = stored.getLocations().get(0);
		assertEquals("East Dock", location.getLocationName());
		assertEquals("8135550199", location.getPhoneNumbers().getFirst().getValue());
		assertEquals("JS1", location.getEmployees().get(0).getEmployeeNumber());
		assertEquals("Smith", location.getEmployees().get(0).getName().getLast());
		Operation operation = location.getOperations().get(0);
		assertEquals("[Dock, Slip]", operation.getKeywords().toString());
		Customer customer = operation.getCustomers().get(0);
		assertEquals("Frank", customer.getName().getFirst());
		assertEquals("Loyalty", customer.getDiscount().getCaption());
		assertTrue(customer.getBlackListed());
		Service service = operation.getServices().get(0);
		assertEquals(7, service.getTaxPercent());
		assertEquals("40 Foot Slip", service.getRates().get(0).getDescription());
		// Status 11 reads back as "Scheduled", both as the first step of the service sequence and
		// as the reservation's status.
		assertEquals("Scheduled", service.getStatusSequence().getSequence().getFirst().getValue());
		Reservation reservation = service.getReservations().get(0);
		assertEquals("CONF42", reservation.getConfirmationNumber());
		assertEquals(START, reservation.getStartDate());
		assertEquals(374.5d, reservation.getBill());
		assertEquals("Scheduled", reservation.getStatus().getValue());
		assertEquals("Frank", reservation.getCustomer().getName().getFirst());
		assertEquals(100d, reservation.getDeposit().getAmount());
		assertEquals(ChargeType.PAYMENT, reservation.getPayments().getFirst().getChargeType());
		assertEquals(50d, reservation.getRefunds().getFirst().getAmount());

		// Edits are made on the queried tree, whose ids are filled in, so the UPDATE targets
		// existing rows.
		stored.applyBusinessName("Harbour Marina & Yard");
		location.applyLocationName("West Dock");
		service.applyServiceName("Slip Hire");
		contact.applyNotes("Former vendor");
		assertTrue(new BusinessEntity(stored).persist(id, SqlType.UPDATE, true));
		Business updated = new BusinessEntity().query(id);
		assertEquals("Harbour Marina & Yard", updated.getBusinessName());
		assertEquals("West Dock", updated.getLocations().get(0).getLocationName());
		assertEquals("Slip Hire", updated.getLocations().get(0).getOperations().get(0).getServices().get(0).getServiceName());
		assertEquals("Former vendor", updated.getContacts().get(0).getNotes());
		// A count of one shows the update rewrote the reservation rather than inserting a second
		// copy.
		assertEquals(1, updated.getLocations().get(0).getOperations().get(0).getServices().get(0).getReservations().size());

		// Deletes from the re-read tree, then checks each child id one by one.
		assertTrue(new BusinessEntity(updated).persist(id, SqlType.DELETE, true));
		assertFalse(new BusinessEntity().exists(id));
		assertFalse(new LocationEntity().exists(location.getId()));
		assertFalse(new OperationEntity().exists(operation.getId()));
		assertFalse(new ServiceEntity().exists(service.getId()));
		assertFalse(new ReservationEntity().exists(reservation.getId()));
		assertFalse(new ChargeEntity().exists(reservation.getDeposit().getId()));
		assertFalse(new ContactEntity().exists(contact.getId()));
		assertFalse(new DiscountEntity().exists(stored.getDiscounts().get(0).getId()));
		// The status row is shared reference data, so deleting a business that used it leaves it
		// in place.
		assertTrue(new StatusEntity().exists(11L));
	}

	/**
	 * Inserts a user with a profile and one business. It then checks that authentication needs
	 * user name, password and API key together, and runs lookups by name, by key and by id. It
	 * also checks that updates add only new businesses and that preferences are stored.
	 */
	@Test
	public void userAuthenticationAndPreferences() {
		User user = new User().applyUserName("alice").applyPassword("secret").applyApiKey("key-1")
				.applyProfile(new Name("Alice", "", "Ames"), new Address("1 Main", "", "Tampa", "FL", "33601", "USA", ""),
						new Phone(null, "8135550111", PhoneType.HOME), new Email(null, "alice@mail.example"))
				.addBusiness(new Business().applyBusinessName("Alice Villas"));
		UserEntity entity = new UserEntity(user);
		assertTrue(entity.persist(null, SqlType.INSERT, true));

		assertTrue(new UserEntity().authenticate("alice", "secret", "key-1"));
		// A wrong password and an unknown user both answer false rather than throwing.
		assertFalse(new UserEntity().authenticate("alice", "wrong", "key-1"));
		assertFalse(new UserEntity().authenticate("nobody", "secret", "key-1"));
		User found = new UserEntity().findUser("alice");
		assertEquals("Alice Villas", found.getBusinesses().get(0).getBusinessName());
		assertEquals("Ames", found.getProfile().getName().getLast());
		assertEquals(found.getId(), new UserEntity().queryUserByApiKey("key-1").getId());
		assertTrue(new UserEntity().validateApiKey(found.getId(), "key-1"));
		assertFalse(new UserEntity().validateApiKey(found.getId(), "key-2"));
		// Only the id is set; queryBusinessNames maps each business id of that user to its name.
		UserEntity names = new UserEntity();
		names.setId(found.getId());
		assertEquals("Alice Villas", names.queryBusinessNames().get(found.getBusinesses().get(0).getId()));

		// The same entity is queried twice and must still hold one business. A new one is put
		// first, and after UPDATE the user has two, so only the new one was inserted.
		UserEntity twice = new UserEntity();
		twice.findUser("alice");
		twice.query();
		assertEquals(1, twice.getBusinesses().size());
		twice.getBusinesses().add(0, new Business().applyBusinessName("Alice Suites"));
		assertTrue(twice.persist(twice.getId(), SqlType.UPDATE, true));
		assertEquals(2, new UserEntity().findUser("alice").getBusinesses().size());

		// A profile with null address and phone, persisted with the last flag false, must still
		// insert and authenticate.
		User noPhone = new User().applyUserName("bob").applyPassword("pass").applyApiKey("key-2")
				.applyProfile(new Name("Bob", "", "Bell"), null, null, new Email(null, "bob@mail.example"));
		assertTrue(new UserEntity(noPhone).persist(null, SqlType.INSERT, false));
		assertTrue(new UserEntity().authenticate("bob", "pass", "key-2"));

		// getPref is called on the class, not on an entity, so the user id is passed to each
		// persist and query.
		PrefHandler pref = UserEntity.getPref();
		pref.addPreference(null, "currency", "Currency", "USD");
		assertTrue(pref.persist(found.getId(), SqlType.INSERT));
		// Both the value and the label survive the round trip, looked up by user id and key.
		assertEquals("USD", pref.query(found.getId(), "currency").getValue());
		assertEquals("Currency", pref.query(found.getId(), "currency").getLabel());
	}

	/**
	 * Stores one preference, then checks three things: lookup reaches the database when the
	 * in-memory map lacks a key, UPDATE inserts only new keys, and a failing write returns false.
	 */
	@Test
	public void preferencesStoredLookedUpAndUpdated() throws Exception {
		User user = new User().applyUserName("carol").applyPassword("pw").applyApiKey("key-3");
		UserEntity entity = new UserEntity(user);
		assertTrue(entity.persist(null, SqlType.INSERT, false));
		PrefHandler pref = UserEntity.getPref();
		pref.addPreference(null, "locale", "Locale", "en_US");
		assertTrue(pref.persist(entity.getId(), SqlType.INSERT));

		// stored but not in memory
		pref.query(entity.getId(), "nothing");
		pref.getPreferences().remove("locale");
		// lookup answers the stored en_US rather than the fr_FR default, so a miss in memory goes
		// on to the stored rows.
		assertEquals("en_US", pref.lookup("locale", String.class, "fr_FR"));

		// a new preference before a stored one: only the new one is inserted
		pref.query(entity.getId(), null);
		pref.addPreference(null, "alarm", "Alarm", "07:00");
		assertTrue(pref.persist(entity.getId(), SqlType.UPDATE));
		// The count is filtered by this user's id, because other tests write preferences into the
		// same schema.
		assertEquals(1L, sql("SELECT COUNT(*) FROM PREFERENCE WHERE PREFERENCE_KEY = 'locale' AND USER_ID = " + entity.getId()));

		// a failing write is reported
		pref.addPreference(null, "note", "x".repeat(300), "v");
		// The 300-character label is what makes this write fail.
		assertFalse(pref.persist(entity.getId(), SqlType.UPDATE));
		// The note is removed from the map so later persists through this handler do not carry it
		// again.
		pref.getPreferences().remove("note");
	}

	/**
	 * Persists an accommodation reservation under parent id 9 and reads it back alone and through
	 * queryCollection(9). It then records payments through both the accommodation entity and a
	 * PayableReservationEntity wrapper, and finally deletes it.
	 */
	@Test
	public void accommodationReservationRoundTripAndPayments() {
		ReservationAccommodation stay = new ReservationAccommodation(new Reservation().createdOn(START).startingOn(START).endingOn(END)
				.applyNotes("Sea view").applyCost(700d).applyStatus(new StatusEntity().query(1L)).applyReservationType(ReservationType.INTERNAL)
				.applyDeposit(null, START, "Deposit", 140d).forCustomer(new Customer()), END, 140d);
		// Payments start as an empty list, so each makePayment below appends at the end, where
		// getLast finds it.
		stay.setPayments(new LinkedList<Charge>());
		ReservationAccommodationEntity entity = new ReservationAccommodationEntity(stay);
		// 9 is the parent id the reservation is filed under; the same id lists it through
		// queryCollection below.
		assertTrue(entity.persist(9L, SqlType.INSERT, true));

		ReservationAccommodationEntity stored = new ReservationAccommodationEntity().query(entity.getId());
		assertEquals("Sea view", stored.getNotes());
		assertEquals(END, stored.getFinalPaymentDate());
		assertEquals(140d, stored.getMinimumDeposit());
		assertEquals("Deposit", stored.getDeposit().getNotes());
		assertEquals(END, new ReservationAccommodationEntity().queryCollection(9L).get(0).getFinalPaymentDate());

		// makePayment reports true and appends a PAYMENT charge of exactly the amount given.
		assertTrue(stored.makePayment(250d));
		assertEquals(250d, stored.getPayments().getLast().getAmount());
		assertEquals(ChargeType.PAYMENT, stored.getPayments().getLast().getChargeType());
		// Wraps the stored reservation; its payment of 75 lands last in the wrapper's own list.
		PayableReservationEntity payable = new PayableReservationEntity(stored);
		assertTrue(payable.makePayment(75d));
		assertEquals(75d, payable.getPayments().getLast().getAmount());

		assertTrue(new ReservationAccommodationEntity().query(entity.getId()).persist(9L, SqlType.DELETE, true));
		assertFalse(new ReservationAccommodationEntity().exists(entity.getId()));
	}

	/**
	 * After an insert, queries twice and adds one new item at the head of each nested list, then
	 * updates. Every list must read back with exactly two entries. That shows stored rows were
	 * kept, new ones inserted, and the repeated query did not double the lists.
	 */
	@Test
	public void cascadedUpdateInsertsOnlyNewRecordsAndReadsAfresh() {
		BusinessEntity entity = new BusinessEntity(marina());
		assertTrue(entity.persist(null, SqlType.INSERT, true));
		Long id = entity.getId();
		assertNotNull(entity.getContacts().get(0).getId());

		BusinessEntity stored = new BusinessEntity().query(id);
		// A second query on the same entity must replace its lists rather than append to them; the
		// size check of 1 right after confirms it.
		stored.query(id);
		assertEquals(1, stored.getDiscounts().size());
		// New items go at index 0, ahead of stored ones, and carry null ids.
		stored.getDiscounts().add(0, new Discount(null, "Spring", "April", 5d, DiscountType.PERCENT));
		Contact porter = stored.getContacts().get(0);
		porter.getPhoneNumbers().addFirst(new Phone(null, "3015550100", PhoneType.MOBILE));
		porter.getEmailAddresses().addFirst(new Email(null, "porter@vendor.example"));
		stored.getContacts().add(0, new Contact().applyName("Ruth", "", "Keel"));
		Location location = stored.getLocations().get(0);
		location.getPhoneNumbers().addFirst(new Phone(null, "8135550155", PhoneType.BUSINESS));
		location.getEmployees().add(0, new Employee().applyName("Omar", "", "Diaz").applyEmployeeNumber("OD2").applyAccessType(AccessType.EMPLOYEE));
		Operation operation = location.getOperations().get(0);
		operation.getServices().add(0, new Service().applyServiceName("Fuel"));
		// getCustomers is cast to a List so an item can be added at index 0; the cast's unchecked
		// warning is silenced.
		@SuppressWarnings("unchecked")
		List<Customer> customers = (List<Customer>) operation.getCustomers();
		customers.add(0, new Customer().applyName("Lee", "", "Park"));
		assertTrue(new BusinessEntity(stored).persist(id, SqlType.UPDATE, true));

		Business updated = new BusinessEntity().query(id);
		assertEquals(2, updated.getDiscounts().size());
		assertEquals(2, updated.getContacts().size());
		// The contact is looked up by id because the new contact now sits first in the list.
		assertEquals(2, updated.lookupContact(porter.getId()).getPhoneNumbers().size());
		assertEquals(2, updated.lookupContact(porter.getId()).getEmailAddresses().size());
		Location dock = updated.getLocations().get(0);
		assertEquals(2, dock.getPhoneNumbers().size());
		assertEquals(2, dock.getEmployees().size());
		assertEquals(2, dock.getOperations().get(0).getServices().size());
		assertEquals(2, dock.getOperations().get(0).getCustomers().size());
	}

	/**
	 * Persists each level with the one-argument persist, which takes no parent id, and checks the
	 * parent links held. Rates must not be duplicated, the employee set on the reservation must be
	 * stored, and repeated queries must not double payments.
	 */
	@Test
	public void singleArgumentPersistKeepsTheParent() {
		Long id = storedMarina();
		Location location = new BusinessEntity().query(id).getLocations().get(0);
		Operation operation = location.getOperations().get(0);
		Service service = operation.getServices().get(0);
		Reservation reservation = service.getReservations().get(0);
		// Links the reservation to the location's stored employee, which the read-back finds by
		// employee number.
		reservation.setEmployee(location.getEmployees().get(0));
		assertTrue(new LocationEntity(location).persist(SqlType.UPDATE));
		assertTrue(new OperationEntity(operation).persist(SqlType.UPDATE));
		assertTrue(new ServiceEntity(service).persist(SqlType.UPDATE));
		assertTrue(new RateEntity(service.getRates().get(0)).persist(SqlType.UPDATE));
		assertTrue(new ReservationEntity(reservation).persist(SqlType.UPDATE));
		assertTrue(new ChargeEntity(reservation.getPayments().getFirst()).persist(SqlType.UPDATE));

		Service stored = new BusinessEntity().query(id).getLocations().get(0).getOperations().get(0).getServices().get(0);
		assertEquals(1, stored.getRates().size());
		assertEquals("JS1", stored.getReservations().get(0).getEmployee().getEmployeeNumber());
		// Two queries on one entity must leave one payment, not two.
		ReservationEntity twice = new ReservationEntity();
		twice.query(reservation.getId());
		twice.query(reservation.getId());
		assertEquals(1, twice.getPayments().size());
	}

	@Test
	public void addingToACollectionStoresOnlyTheNewRecord() {
		Long id = storedMarina();
		BusinessEntity business = new BusinessEntity().query(id);
		assertTrue(business.addToCollection(new Location().applyLocationName("North Dock")));
		LocationEntity location = new LocationEntity(business.getLocations().get(0));
		assertTrue(location.addToCollection(new Phone(null, "8135550177", PhoneType.HOME)));
		OperationEntity operation = new OperationEntity(location.getOperations().get(0));
		assertTrue(operation.addToCollection(new Customer().applyName("Lee", "", "Park")));
		ServiceEntity service = new ServiceEntity(operation.getServices().get(0));
		assertTrue(service.addToCollection(new Rate(null, 40d, RateType.HOURLY, "Hourly")));

		Business updated = new BusinessEntity().query(id);
		assertTrue(updated.getLocations().stream().anyMatch(l -> "North Dock".equals(l.getLocationName())));
		// The location is found by id because the new location need not be first in the list.
		Location dock = updated.lookupLocation(location.getId());
		assertEquals(2, dock.getPhoneNumbers().size());
		assertEquals(2, dock.getOperations().get(0).getCustomers().size());
		assertEquals(2, dock.getOperations().get(0).getServices().get(0).getRates().size());
	}

	@Test
	public void customersAndEmployeesWithTheirContacts() throws Exception {
		Long id = storedMarina();
		Location location = new BusinessEntity().query(id).getLocations().get(0);
		Customer customer = location.getOperations().get(0).getCustomers().get(0);
		Employee employee = location.getEmployees().get(0);

		CustomerEntity byIds = new CustomerEntity();
		byIds.setId(customer.getId());
		// Both the contact id and the customer id are set before query() is called.
		byIds.setCustomerId(customer.getCustomerId());
		assertEquals("Frank", byIds.query().getName().getFirst());
		assertTrue(new CustomerEntity().exists(customer.getCustomerId()));
		assertTrue(new EmployeeEntity().exists(employee.getEmployeeId()));

		// a contact that cannot be written fails its customer or employee
		assertFalse(new CustomerEntity(customer).persist(999L, SqlType.UPDATE));
		assertFalse(new EmployeeEntity(employee).persist(999L, SqlType.UPDATE));

		// Links the customer's contact id straight to the business in the cross-reference table;
		// queryCollection(id) then returns that customer first.
		sql("INSERT INTO BUSINESS_CONTACT_XREF (BUSINESS_ID, CONTACT_ID) VALUES (" + id + ", " + customer.getId() + ")");
		List<Customer> customers = new CustomerEntity().queryCollection(id);
		assertEquals(customer.getCustomerId(), customers.get(0).getCustomerId());
	}

	@Test
	public void invoiceItemsRatesAndDiscountDates() {
		LinkedList<String> mails = new LinkedList<String>();
		mails.add("webb@mail.example");
		InvoiceEntity invoice = new InvoiceEntity();
		// Ids are passed as strings, and getAddress().getId() reads back 4 as a Long.
		invoice.applyAddress("4", "1 Quay", "", "Nelson", "NN", "7010", "NZ", "")
				.applyCustomer("6", new Name("Daniel", "K", "Webb"), null, new LinkedList<Phone>(), mails, "VIP", null, false);
		assertEquals(4L, invoice.getAddress().getId());
		assertEquals("webb@mail.example", invoice.getCustomer().getEmailAddresses().getFirst().getValue());

		Reservation reservation = new Reservation(1L).forCustomer(new Customer()).applyCost(100d).applyTax(10d);
		reservation.setDiscount(0d);
		reservation.addPayment(null, "Card", 60d, TimeZone.getDefault(), Locale.getDefault());
		reservation.addRefund(null, "Refund", 20d, TimeZone.getDefault(), Locale.getDefault());
		// Index 1 holds the tax of 10 as a charge, index 2 the payment of 60 as a credit, and
		// index 3 the refund of 20 as a charge; item 0 is not checked.
		invoice.generateInvoice(reservation, "MM/dd/yyyy", 10);
		List<InvoiceItem> items = new ArrayList<InvoiceItem>(invoice.getInvoiceItems());
		assertEquals(10d, items.get(1).getCharge());
		assertEquals(60d, items.get(2).getCredit());
		assertEquals(20d, items.get(3).getCharge());

		// Converts hourly to daily: 2 per hour times 24 hours gives 48.
		assertEquals(48d, new RateEntity(new Rate(1L, 2d, RateType.HOURLY, "")).valueOf(RateType.DAILY));
		Discount discount = new Discount(null, "Spring", "April", 5d, DiscountType.PERCENT);
		discount.setEffectiveStartDate(START);
		discount.setEffectiveEndDate(END);
		assertEquals(END, new DiscountEntity(discount).getEffectiveEndDate());
	}
}
