package com.calnolia.reseng.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.calnolia.reseng.DatabaseTestSupport;
import com.calnolia.reseng.objects.ext.ReservationAccommodationEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Employee;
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

public class EntityRoundTripTest {
	private static final Date START = new Date(1700000000000L);
	private static final Date END = new Date(1700300000000L);

	@BeforeAll
	public static void freshDatabase() throws Exception {
		DatabaseTestSupport.reloadSchema();
	}

	private static Business marina() {
		Discount discount = new Discount(null, "Loyalty", "5+ years", 20d, DiscountType.PERCENT);
		Customer customer = new Customer().applyName("Frank", "", "Smith").applyAddress("1 Dock Rd", "", "Tampa", "FL", "33601", "USA", "")
				.addPhoneNumber(null, "8135550100", PhoneType.MOBILE).addEmailAddress(null, "frank@mail.example").applyNotes("Regular")
				.applyDiscount(discount).applyBlackListed(true);
		Reservation reservation = new Reservation().forCustomer(customer).createdOn(START).confirmedOn(START).startingOn(START).endingOn(END)
				.applyNotes("Slip 4").applyStatus(new StatusEntity().query(11L)).applyCost(350d).applyTax(24.5d).applyBill(374.5d)
				.applyReservationType(ReservationType.EXTERNAL).applyDeposit(null, START, "Deposit", 100d).applyConfirmationNumber("CONF42");
		reservation.addPayment(null, "Card", 200d, TimeZone.getDefault(), Locale.getDefault());
		reservation.addRefund(null, "Refund", 50d, TimeZone.getDefault(), Locale.getDefault());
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

	@Test
	public void businessTreePersistQueryUpdateDelete() {
		BusinessEntity entity = new BusinessEntity(marina());
		assertTrue(entity.persist(null, SqlType.INSERT, true));
		Long id = entity.getId();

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
		assertEquals(1, updated.getLocations().get(0).getOperations().get(0).getServices().get(0).getReservations().size());

		assertTrue(new BusinessEntity(updated).persist(id, SqlType.DELETE, true));
		assertFalse(new BusinessEntity().exists(id));
		assertFalse(new LocationEntity().exists(location.getId()));
		assertFalse(new OperationEntity().exists(operation.getId()));
		assertFalse(new ServiceEntity().exists(service.getId()));
		assertFalse(new ReservationEntity().exists(reservation.getId()));
		assertFalse(new ChargeEntity().exists(reservation.getDeposit().getId()));
		assertFalse(new ContactEntity().exists(contact.getId()));
		assertFalse(new DiscountEntity().exists(stored.getDiscounts().get(0).getId()));
		assertTrue(new StatusEntity().exists(11L));
	}

	@Test
	public void userAuthenticationAndPreferences() {
		User user = new User().applyUserName("alice").applyPassword("secret").applyApiKey("key-1")
				.applyProfile(new Name("Alice", "", "Ames"), new Address("1 Main", "", "Tampa", "FL", "33601", "USA", ""),
						new Phone(null, "8135550111", PhoneType.HOME), new Email(null, "alice@mail.example"))
				.addBusiness(new Business().applyBusinessName("Alice Villas"));
		UserEntity entity = new UserEntity(user);
		assertTrue(entity.persist(null, SqlType.INSERT, true));

		assertTrue(new UserEntity().authenticate("alice", "secret", "key-1"));
		assertFalse(new UserEntity().authenticate("alice", "wrong", "key-1"));
		assertFalse(new UserEntity().authenticate("nobody", "secret", "key-1"));
		User found = new UserEntity().findUser("alice");
		assertEquals("Alice Villas", found.getBusinesses().get(0).getBusinessName());
		assertEquals("Ames", found.getProfile().getName().getLast());
		assertEquals(found.getId(), new UserEntity().queryUserByApiKey("key-1").getId());
		assertTrue(new UserEntity().validateApiKey(found.getId(), "key-1"));
		assertFalse(new UserEntity().validateApiKey(found.getId(), "key-2"));
		UserEntity names = new UserEntity();
		names.setId(found.getId());
		assertEquals("Alice Villas", names.queryBusinessNames().get(found.getBusinesses().get(0).getId()));

		PrefHandler pref = UserEntity.getPref();
		pref.addPreference(null, "currency", "Currency", "USD");
		assertTrue(pref.persist(found.getId(), SqlType.INSERT));
		assertEquals("USD", pref.query(found.getId(), "currency").getValue());
		assertEquals("Currency", pref.query(found.getId(), "currency").getLabel());
	}

	@Test
	public void accommodationReservationRoundTripAndPayments() {
		ReservationAccommodation stay = new ReservationAccommodation(new Reservation().createdOn(START).startingOn(START).endingOn(END)
				.applyNotes("Sea view").applyCost(700d).applyStatus(new StatusEntity().query(1L)).applyReservationType(ReservationType.INTERNAL)
				.applyDeposit(null, START, "Deposit", 140d).forCustomer(new Customer()), END, 140d);
		stay.setPayments(new LinkedList<Charge>());
		ReservationAccommodationEntity entity = new ReservationAccommodationEntity(stay);
		assertTrue(entity.persist(9L, SqlType.INSERT, true));

		ReservationAccommodationEntity stored = new ReservationAccommodationEntity().query(entity.getId());
		assertEquals("Sea view", stored.getNotes());
		assertEquals(END, stored.getFinalPaymentDate());
		assertEquals(140d, stored.getMinimumDeposit());
		assertEquals("Deposit", stored.getDeposit().getNotes());
		assertEquals(END, new ReservationAccommodationEntity().queryCollection(9L).get(0).getFinalPaymentDate());

		assertTrue(stored.makePayment(250d));
		assertEquals(250d, stored.getPayments().getLast().getAmount());
		assertEquals(ChargeType.PAYMENT, stored.getPayments().getLast().getChargeType());
		PayableReservationEntity payable = new PayableReservationEntity(stored);
		assertTrue(payable.makePayment(75d));
		assertEquals(75d, payable.getPayments().getLast().getAmount());

		assertTrue(new ReservationAccommodationEntity().query(entity.getId()).persist(9L, SqlType.DELETE, true));
		assertFalse(new ReservationAccommodationEntity().exists(entity.getId()));
	}
}
