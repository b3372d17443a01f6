/*
 * A hand-run driver that checks business persistence against a database, with one scenario chosen
 * by a hard-coded case number in main. create builds a complete business graph in memory, sets
 * user preferences and inserts the graph with SqlType.INSERT. The other scenarios reload a
 * business by id through BusinessEntity.query and then update it, delete it, test whether it
 * exists or attach discounts. display reloads the business and prints it, or prints a not-found
 * message.
 */
package com.calnolia.reseng.test;

import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.DiscountEntity;
import com.calnolia.reseng.objects.ServiceEntity;
import com.calnolia.reseng.objects.StatusEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Preference;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TestSalonDB {

    public static void main(String[] args) {
	
	// Only case 1 replaces this default, with the id that create returns. Every other scenario
	// works on business 1.
	Long id = 1L;
	// 1 runs create and then display. 2 runs update, 3 runs delete, 4 runs display alone, 5 runs
	// exists and 6 runs special. Any other value does nothing.
	int testcase = 1;
	
	switch(testcase) {
	case 1:
	    id = create();
	    display(id);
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
     * The existence checks probe the fixed ids 1 and 2 instead of the new discount objects. A
     * later run therefore skips adding a discount that is already stored. After the business
     * update, discount 2 is reloaded from the store and applied to a customer, and the business is
     * persisted a second time.
     */
    private static void special(Long id) {
	DiscountEntity d1 = new DiscountEntity(new Discount(null,
						    			   "New Customer Discount",
						    			   "One Time Only",
						    			   15.00d,
						    			   DiscountType.CURRENCY));
	
	DiscountEntity d2 = new DiscountEntity(new Discount(null,
		"Customer Loyalty Discount",
		"Customers 5+ Years",
		20.00d,
		DiscountType.PERCENT));

	
	BusinessEntity b = new BusinessEntity();
	
	// When the business is absent, nothing is changed and nothing is printed.
	if(b.exists(id)) {
	    b.query(id);
	    if(!d1.exists(1L)) {
	        b.addDiscount(d1);
	    }
	    if(!d2.exists(2L)) {
		b.addDiscount(d2);
	    }
	    
	    System.out.println("BUSINESS UPDATED? " + b.persist(null, SqlType.UPDATE, true));
	    
	    // Each iterator().next() throws NoSuchElementException if the loaded business has no
	    // location, operation or customer.
	    Operation no = b.getLocations().iterator().next().getOperations().iterator().next();
	    Customer c = no.getCustomers().iterator().next();
	    // The customer is reached through b's own graph, so the persist call on the next line
	    // writes the applied discount along with the business.
	    c.applyDiscount(new DiscountEntity().query(2L));
	    b.persist(null, SqlType.UPDATE, true);
	    display(id);
	}
    }
    
    private static void exists(Long id) {
	BusinessEntity e = new BusinessEntity();
	e.query(id);
	System.out.println("BUSINESS EXISTS? " + e.exists(id));
    }
    
    private static void update(Long id) {
	BusinessEntity e = new BusinessEntity();
	Business b = e.query(id);
	// A lookup miss still returns an object whose id is null, so both checks are needed.
	if(b != null && b.getId() != null) {
	    
	    Operation no = b.getLocations().iterator().next().getOperations().iterator().next();
	    Service ns = no.getServices().iterator().next();
	    ns.applyServiceName("Facials and Grooming");
	    
	    // Only the renamed service is written, not the whole business. The owning operation's id
	    // is passed as persist's first argument.
	    System.out.println("OPERATION UPDATED? " + 
		    new ServiceEntity(ns)
		    	.persist(no.getId(), SqlType.UPDATE));
	}
    }
    
    private static void delete(Long id) {
	BusinessEntity e = new BusinessEntity();
	Business b = e.query(id);
	if(b != null && b.getId() != null) {
	    // The delete goes through the same entity that ran the query, so it acts on the state that
	    // entity loaded.
	    System.out.println("BUSINESS DELETED ? " + e.persist(null, SqlType.DELETE, true));
	}
    }
    
    /**
     * Maps a Business with a null id to null so that callers can test for absence. getId() is
     * called without a null check, so this relies on query always returning an object.
     */
    private static Business query(Long id) {
	Business b = new BusinessEntity().query(id);
	b = (b.getId() != null ? b : null);
	
	return b;
    }
    
    private static void display(Long id) {
	Business b = query(id);
	if(b != null) {
	    System.out.println(b);
	} else {
	    System.out.println("Business (" + id + ") does not exist");
	}
    }
    
    private static Long create() {
	BusinessEntity b = new BusinessEntity();
	
	// The customer is built first because the same object is added to the operation and named on
	// the reservation through forCustomer.
	Customer customer = new Customer(2L)
		.applyName("Daniel", "K", "Porter")
		.applyAddress("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", "")
		.addPhoneNumber(Long.valueOf(6), "2025550101", PhoneType.HOME)
		.addPhoneNumber(Long.valueOf(7), "2025550102", PhoneType.FAX)
		.addEmailAddress(new Email(1L, "test@mail.example", true))
		.applyNotes("This is a good customer")
		.applyBlackListed(false);

	// The preferences go into the handler returned by UserEntity.getPref(). The "timeZone" and
	// "locale" keys are read back when the payment is added.
	PrefHandler pref = UserEntity.getPref();
	pref.addPreference("dateFormat",
		new Preference(
			1L,
			"Date Format",
			"MM/dd/yyyy")
	);

	pref.addPreference("dateTimeFormat",
		new Preference(
			2L,
			"Date Time Format",
			"MM/dd/yyyy h:mm:ssa z")
	);

	pref.addPreference("locale",
		new Preference(
			3L,
			"Locale",
			new Locale("en", "US"))
	);

	pref.addPreference("nameFormat",
		new Preference(
			4L,
			"Name Format",
			NameFormat.LAST_FIRST_MIDDLE.toString())
	);
	
	pref.addPreference("timeZone",
		new Preference(
			5L,
			"Time Zone",
			TimeZone.getTimeZone("America/New_York"))
	);

	// The reservation's status is loaded from the store by id 11, the same id given to "Scheduled"
	// in the status sequence. Its bill of 86.82 is the cost of 80.00 plus the tax of 6.82, and the
	// deposit equals the bill.
	b.applyBusinessName("Skies Limited")
		.addContact(
			new Contact(1L)
				.applyName("Daniel", "K", "Porter")
				.applyAddress(new Address()
					.applyAddress1("1978 Software Lane")
					.applyCity("Clearwater")
					.applyStateProvince("FL")
					.applyCountry("USA"))
				.applyNotes("Software Vendor")
				.addPhoneNumber(3L, "2025550103", PhoneType.BUSINESS)
				.addPhoneNumber(4L, "2025550104", PhoneType.MOBILE)
				.addPhoneNumber(5L, "2025550105", PhoneType.FAX)
				.addEmailAddress(2L, "test@company.example")
				.addEmailAddress(3L, "info@company.example")
		)
		.addLocation(
			new Location(1L)
				.applyLocationName("Store #1")
				.applyAddress(
					new Address(
						"4200 Sample Drive",
						"",
						"Tallahassee",
						"FL",
						"32301",
						"USA",
						"")
				)
				.addOperation(
					new Operation(1L)
						.applyOperationName("Salon")
						.addCustomer(customer)
						.addKeyword("Hair Do")
						.addKeyword("Hair Styling")
						.addKeyword("Makeover")
						.addKeyword("Salon")
						.addKeyword("Nails")
						.addKeyword("Manicure")
						.addKeyword("Pedicure")
						.addService(
							new Service(1L)
								.applyServiceName("Grooming")
								.addRate(
									new Rate(
										1L,
										25.00d,
										RateType.ITEM,
										"Manicure"	
									)
								)
								.addRate(
									new Rate(
										1L,
										40.00d,
										RateType.ITEM,
										"Pedicure"	
									)
								)
								.addRate(
									new Rate(
										1L,
										32.00d,
										RateType.ITEM,
										"Spa"	
									)
								)
								.addStatusToSequence(11L, "Scheduled")
								.addStatusToSequence(4L, "Arrived")
								.addStatusToSequence(7L, "Finalized")
						)
						.addService(
								new Service(2L)
									.applyServiceName("Cosmetology")
									.addRate(
										new Rate(
											1L,
											60.00d,
											RateType.ITEM,
											"Wash and Rinse"	
										)
									)
									.addRate(
										new Rate(
											1L,
											85.00d,
											RateType.ITEM,
											"Style"	
										)
									)
									.addRate(
										new Rate(
											1L,
											70.00d,
											RateType.ITEM,
											"Perm"	
										)
									)
									.addStatusToSequence(11L, "Scheduled")
									.addStatusToSequence(4L, "Arrived")
									.addStatusToSequence(7L, "Finalized")
									.addReservation(
										new Reservation(1L)
											.createdOn(new Date())
											.confirmedOn(new Date())
											.startingOn(new Date())
											.endingOn(new Date())
											.applyNotes("Changing my hair color to brown")
											.applyStatus(
												new StatusEntity().query(11L)
											)
											.applyCost(80.00d)
											.applyTax(6.82d)
											.applyBill(86.82d)
											.applyReservationType(ReservationType.EXTERNAL)
											.applyDeposit(1L, new Date(), "Reservation Charge", 86.82d)
											.applyConfirmationNumber("AX81H04D")
											.forCustomer(customer)
												
									)
						)
				)
		);
		
	// Ids 1 and 2 are the ones assigned to the location, operation and service while the graph was
	// built, so these lookups find "Salon" and "Cosmetology".
	Operation op = b.lookupLocation(1L).lookupOperation(1L);
	Service svc = op.lookupService(2L);
	// If a preference is missing, the lookup falls back to TimeZone.getDefault() or
	// Locale.getDefault(). The casts narrow lookup's result to the type requested.
	svc.addPayment(1L, 1L, "Tax Payment", 6.82d,
		(TimeZone)UserEntity.getPref().lookup("timeZone", TimeZone.class, TimeZone.getDefault()),
		(Locale)UserEntity.getPref().lookup("locale", Locale.class, Locale.getDefault()));
	
	// The service id (2) is passed as the first argument, unlike the other business persist calls,
	// which pass null.
	System.out.println("BUSINESS ADDED? " + b.persist(svc.getId(), SqlType.INSERT, true));
	
	// main passes this id straight to display.
	return b.getId();
    }
}
