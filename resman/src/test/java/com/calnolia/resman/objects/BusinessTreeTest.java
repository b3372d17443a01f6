/*
 * Builds a full business object tree with the fluent apply and add builders, from a discount and
 * customer up through reservation, service, operation and location to the business. It then checks
 * two things. Lookups by id must walk back down the tree to the very same instances. The
 * business's toString must be JSON that nests each level as arrays, with the customer and its
 * discount written inline inside the reservation.
 */
package com.calnolia.resman.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Date;

import org.junit.jupiter.api.Test;

import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BusinessTreeTest {
	@Test
	public void buildsTreeAndPrintsJson() {
		// The same discount instance goes to both the customer and the business, which is why the
		// business lookup can be checked with assertSame.
		Discount discount = new Discount(7L, "Loyalty", "5+ years", 10d, DiscountType.PERCENT);
		Customer customer = new Customer(3L).applyName("Alan", "R", "Brooks").addPhoneNumber(1L, "7275551234", PhoneType.HOME)
				.addEmailAddress(1L, "alan@mail.example", true).applyDiscount(discount).applyBlackListed(false);
		// The dates are epoch 0 and 86,400,000 ms later, exactly one day apart.
		Reservation reservation = new Reservation(5L).forCustomer(customer).startingOn(new Date(0)).endingOn(new Date(86400000L))
				.applyCost(100d);
		Service service = new Service(4L).applyServiceName("Slip Rental").addRate(new Rate(1L, 20d, RateType.DAILY, "Daily"))
				.addReservation(reservation);
		Operation operation = new Operation(3L).applyOperationName("Moorings").addService(service).addCustomer(customer);
		Location location = new Location(2L).applyLocationName("Store #1").addOperation(operation)
				.addEmployee(new Employee(9L).applyName("Janet", "", "Smith").applyEmployeeNumber("JS1"));
		Business business = new Business(1L).applyBusinessName("LIV").addLocation(location).addDiscount(discount)
				.addContact(new Contact(8L).applyName("Dan", "", "Hart").applyNotes("Vendor"));

		// assertSame shows that each lookup returns the stored object itself, following ids 2, 3,
		// 4 and 5 level by level.
		assertSame(reservation, business.lookupLocation(2L).lookupOperation(3L).lookupService(4L).lookupReservation(5L));
		// Only one reservation exists, reachable through location 2, operation 3 and service 4.
		assertEquals(1, business.lookupReservations().size());
		assertSame(discount, business.lookupDiscount(7L));
		assertEquals("Vendor", business.lookupContact(8L).getNotes());
		// An id with no matching contact yields null rather than an exception.
		assertEquals(null, business.lookupContact(99L));

		JsonObject json = JsonParser.parseString(business.toString()).getAsJsonObject();
		assertEquals("LIV", json.get("businessName").getAsString());
		// The JSON path mirrors the object path:
		// locations[0].operations[0].services[0].reservations[0].
		JsonObject res = json.getAsJsonArray("locations").get(0).getAsJsonObject().getAsJsonArray("operations").get(0)
				.getAsJsonObject().getAsJsonArray("services").get(0).getAsJsonObject().getAsJsonArray("reservations").get(0)
				.getAsJsonObject();
		// The customer is written in full inside the reservation, including its nested name and
		// discount objects.
		assertEquals("Brooks", res.getAsJsonObject("customer").getAsJsonObject("name").get("last").getAsString());
		assertEquals("Loyalty", res.getAsJsonObject("customer").getAsJsonObject("discount").get("caption").getAsString());
	}
}
