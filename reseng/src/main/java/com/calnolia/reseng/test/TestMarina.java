/*
 * Builds an in-memory marina business, records a payment and a refund, then prints its location,
 * operation, service and reservation hierarchy and its string form. main assembles the business,
 * its contact, the application preferences, one location and two employees. addMooringOperation
 * and addAccommodationOperation each build one Operation, calling a reservation factory once per
 * reservation id. The PrefHandler from UserEntity.getPref() is shared state: main and both
 * operation builders add entries to it, and main later reads the time zone, locale and date format
 * back from it, so those entries must be added before the reads.
 */
package com.calnolia.reseng.test;

import com.calnolia.date.DateUtil;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Charge;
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
import com.calnolia.resman.objects.ext.CustomerMooring;
import com.calnolia.resman.objects.ext.RateAccommodation;
import com.calnolia.resman.objects.ext.RateMooring;
import com.calnolia.resman.objects.ext.ReservationAccommodation;
import com.calnolia.resman.objects.ext.ReservationMooring;
import com.calnolia.resman.objects.ext.Vessel;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.resman.objects.types.NameFormat;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.objects.types.ext.MooringType;
import com.calnolia.resman.objects.types.ext.PropulsionType;
import com.calnolia.resman.objects.types.ext.SizeMeasure;
import com.calnolia.resman.objects.types.ext.StayMeasure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds only static builders and a runnable main; the empty constructor keeps no state.
 */
public class TestMarina 
{

	public TestMarina() 
	{
	}

	public static void main(String[] args) 
	{
		// Create the business
		Business b = new Business(Long.valueOf(1), "JY Harbour View Marina", new ArrayList(), new ArrayList(), new ArrayList());
		
		
		// Create phone numbers and email addresses for the business contact
		LinkedList<Phone> phoneNumbers = new LinkedList<Phone>();
		// Both contact lists go to the business contact below; the first phone and the first email
		// get an extra Boolean.TRUE argument that the second entries leave out.
		LinkedList<Email> emailAddresses = new LinkedList<Email>();
		
		phoneNumbers.add(new Phone(Long.valueOf(1), "3015550178", PhoneType.BUSINESS, Boolean.TRUE));
		phoneNumbers.add(new Phone(Long.valueOf(2), "3015550142", PhoneType.MOBILE));
		
		emailAddresses.add(new Email(Long.valueOf(1), "alan.porter@vendor.example", Boolean.TRUE));
		emailAddresses.add(new Email(Long.valueOf(2), "alan@mail.example"));
	
		
		// Add a business contact
		b.addContact(Long.valueOf(1), 
					 new Name("Alan", "R", "Porter"), 
					 new Address("410 Sample Avenue", "", "Sarasota", "FL", "34981", "USA", ""), 
					 phoneNumbers,
					 emailAddresses,
					 "Software Vendor");
		
		
		// Create application preferences
		PrefHandler pref = UserEntity.getPref();
		// These entries go into the handler shared through UserEntity.getPref(). The payment and
		// refund calls read timeZone and locale back, and the report loop reads dateFormat, so
		// this block has to run before those reads.
		pref.addPreference("locale", new Preference(Long.valueOf(1), "Locale", Locale.US));
		pref.addPreference("timeZone", new Preference(Long.valueOf(2), "Time Zone", TimeZone.getTimeZone("US/Central")));
		pref.addPreference("dateFormat", new Preference(Long.valueOf(3), "Date Format", "dd MMM, yyyy"));
		pref.addPreference("dateTimeFormat", new Preference(Long.valueOf(4), "Date Time Format", "MMMM d, yyyy h:mm:ss a"));
		
		
		// Create a location
		Location l = new Location(Long.valueOf(1));
		// The location gets id 1, which main later passes to lookupLocation to fetch it back from
		// the business.
		l.applyLocationName("Corporate East");
		l.addPhoneNumber(new Phone(Long.valueOf(3), "7275551234", PhoneType.BUSINESS, Boolean.TRUE));
		l.addPhoneNumber(new Phone(Long.valueOf(4), "7275551235", PhoneType.MOBILE));
		l.addPhoneNumber(new Phone(Long.valueOf(5), "7275551265", PhoneType.FAX));
		l.applyAddress(new Address("1978 Software Lane", "", "Clearwater", "FL", "33760", "USA", ""));
		
		
		// Add employees to the location
		Employee e1 = new Employee(Long.valueOf(1));
		// applyName returns the employee, so applyAddress can be chained on it; the same fluent
		// style lets addPhoneNumber calls be chained below.
		e1.applyName("Daniel", "K", "Webb")
		  .applyAddress("1390 Personal Home Street", "", "Clearwater", "FL", "33145", "USA", "");
		e1.applyEmployeeNumber("DKW19827");
		e1.addPhoneNumber(Long.valueOf(6), "7275551619", PhoneType.BUSINESS, Boolean.TRUE)
		  .addPhoneNumber(Long.valueOf(7), "7275556349", PhoneType.MOBILE);
		// Employees are attached to the location, not to the business.
		l.addEmployee(e1);
		
		Employee e2 = new Employee(Long.valueOf(2));
		e2.applyName("Janet", "S", "Farnsworth")
		  .applyAddress("9842 Over The Rainbow", "APT 1B", "St. Petersburgh", "FL", "33378", "USA", "");
		e2.applyEmployeeNumber("JSF49822");
		e2.addPhoneNumber(Long.valueOf(6), "7275559841", PhoneType.BUSINESS, Boolean.TRUE);
		l.addEmployee(e2);
				
		
		// Add operations to the location
		l.addOperation(TestMarina.addMooringOperation());
		// The mooring operation is built with id 1 and the guest-room operation with id 2; the
		// payment and refund below look them up by those ids.
		l.addOperation(TestMarina.addAccommodationOperation());
		
		
		// Add the location to the business
		b.addLocation(l);
		
		
		// Record a payment and a refund
		Location loc = b.lookupLocation(1L);
		// Operation 1 is the mooring operation, so service 1 here is Slip Rental; in operation 2,
		// service 1 is Room Rental.
		Operation op = loc.lookupOperation(1L);
		// The payment of 892.00 is recorded on Slip Rental using the time zone and locale
		// preferences set earlier in main, each cast to its expected type.
		op.lookupService(1L).addPayment(1L, 1L, "Tax Payment", 892.00, (TimeZone)UserEntity.getPref().lookup("timeZone", TimeZone.class, TimeZone.getDefault()), (Locale)UserEntity.getPref().lookup("locale", Locale.class, TimeZone.getDefault()));
		op = loc.lookupOperation(2L);
		// The refund of 350.00 goes to Room Rental with the same preferred time zone and locale.
		op.lookupService(1L).addRefund(4L, 2L, "Refunded Deposit", 350.00, (TimeZone)UserEntity.getPref().lookup("timeZone", TimeZone.class, TimeZone.getDefault()), (Locale)UserEntity.getPref().lookup("locale", Locale.class, TimeZone.getDefault()));
		
		
		System.out.println("Business: " + b.getBusinessName());
		
		// The walk goes business to locations to operations to services to reservations. Going by
		// the add calls, it covers one location, the Mooring operation with Slip Rental (2
		// reservations) and Mooring Ball Rental (3), then Guest Rooms with Room Rental (5).
		for (Location thisLocation : b.getLocations())
		{
			System.out.println("Location: " + thisLocation.getLocationName());
			
			for (Operation thisOperation : thisLocation.getOperations())
			{
				System.out.println("Operation: " + thisOperation.getOperationName());
				
				for (Service thisService : thisOperation.getServices())
				{
					System.out.println("Service: " + thisService.getServiceName());
					
					for (Reservation r : thisService.getReservations())
					{
						// The name format comes from a nameFormat preference, with FIRST_LAST as
						// the fallback argument; no nameFormat entry is added in this class. The
						// date pattern is the dateFormat preference, "dd MMM, yyyy" as set in
						// main, with "MM/dd/yyyy" as the fallback. SimpleDateFormat is built per
						// reservation with the JVM default locale, not the locale preference.
						System.out.println("\t" + r.getCustomer().getName().formatName(NameFormat.valueOf(UserEntity.getPref().lookup("nameFormat", String.class, NameFormat.FIRST_LAST.name()).toString())) + " (Starting " + new SimpleDateFormat(UserEntity.getPref().lookup("dateFormat", String.class, "MM/dd/yyyy").toString()).format(r.getStartDate()) + ")" + " : " + r.getId());
					}
				}
			}
			
		}
		

		// String concatenation calls the business's toString, so this prints whatever
		// representation Business defines.
		System.out.println("\n\n" + b);
	}

	
	/**
	 * Builds operation 1. Reservations 1 and 2 go to Slip Rental and 3 to 5 go to Mooring Ball
	 * Rental. Both services share one rates list and one status sequence object. It also adds the
	 * vessel-size preferences to the shared handler as a side effect.
	 */
	private static Operation addMooringOperation()
	{
		Long id = 1L; 
		String name = "Mooring"; 
		ArrayList<Reservation> reservations1 = new ArrayList<Reservation>(); 
		reservations1.add(TestMarina.getNewMooringReservation(1L));
		reservations1.add(TestMarina.getNewMooringReservation(2L));
		ArrayList<Reservation> reservations2 = new ArrayList<Reservation>(); 
		reservations2.add(TestMarina.getNewMooringReservation(3L));
		reservations2.add(TestMarina.getNewMooringReservation(4L));
		reservations2.add(TestMarina.getNewMooringReservation(5L));
		
		
		// Add any required preferences
        PrefHandler pref = UserEntity.getPref();
        // The size limit is stored as the string "34", paired with a separate FOOT measure entry;
        // 34 is also the top of the widest rate range below.
        pref.addPreference("maxVesselSize", new Preference(Long.valueOf(4), "Max Vessel Size", "34"));
        pref.addPreference("maxVesselSizeMeasure", new Preference(Long.valueOf(5), "Max Vessel Size Measure", SizeMeasure.FOOT));

        
		// Keywords
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("Boat");
		keywords.add("Marina");
		keywords.add("Water");
		keywords.add("Ocean");
		
		// Customers
		ArrayList<CustomerMooring> customers = new ArrayList<CustomerMooring>();
		// This operation-level customer list is separate from the customers built inside each
		// reservation.
		customers.add(new CustomerMooring(1L).applyName("Sarah", "P", "Henderson").applyAddress("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", null).addPhoneNumber(Long.valueOf(6), "7275551212", PhoneType.HOME));
		
		
		// Status Sequence
		StatusSequence statusSequence = new StatusSequence(new LinkedList<Status>());
		// Statuses are added in order with ids 1 to 9. The reservations built by
		// getNewMooringReservation carry status id 3, Confirmed, which matches the third entry
		// here.
		statusSequence.addStatus(new Status(1L, "New"));
		statusSequence.addStatus(new Status(2L, "Approved"));
		statusSequence.addStatus(new Status(3L, "Confirmed"));
		statusSequence.addStatus(new Status(4L, "Checked In"));
		statusSequence.addStatus(new Status(5L, "Checked Out"));
		statusSequence.addStatus(new Status(6L, "Invoiced"));
		statusSequence.addStatus(new Status(7L, "Paid"));
		statusSequence.addStatus(new Status(8L, "Refunded"));
		statusSequence.addStatus(new Status(9L, "Declined"));
		
		// Rates
		ArrayList<Rate> rates = new ArrayList<Rate>();
		// Each rate's size bounds in feet (20-24, 25-29, 30-34) match the range written in its
		// label; the following integers and stay measure differ per rate.
		rates.add(new RateMooring(1L, 25.00, RateType.SIZE, "Rate 20ft. to 24ft", 20, 24, SizeMeasure.FOOT, 1, 76, StayMeasure.HOUR));
		rates.add(new RateMooring(2L, 30.00, RateType.SIZE, "Rate 25ft. to 29ft.", 25, 29, SizeMeasure.FOOT, 1, 15, StayMeasure.DAY));
		rates.add(new RateMooring(3L, 35.00, RateType.SIZE, "Rate 30ft. to 34ft.", 30, 34, SizeMeasure.FOOT, 1, 8, StayMeasure.WEEK));
		
		// Services
		ArrayList<Service> services = new ArrayList<Service>();
		// Because rates and statusSequence are the same instances passed to both services, a
		// change made through one service is seen by the other.
		services.add(new Service(1L, "Slip Rental", rates, statusSequence, reservations1, new ArrayList(), 0));
		services.add(new Service(2L, "Mooring Ball Rental", rates, statusSequence, reservations2, new ArrayList(), 0));
		
		
		return new Operation(id, name, services, keywords, customers);
	}
	
	/**
	 * Builds operation 2, with a single Room Rental service holding five reservations, and adds
	 * occupancy and check-in/out preferences to the shared handler.
	 */
	private static Operation addAccommodationOperation()
	{

		Long id = 2L;
		String name = "Guest Rooms";
		ArrayList<Reservation> reservations = new ArrayList<Reservation>();
		reservations.add(TestMarina.getNewAccommodationReservation(1L));
		reservations.add(TestMarina.getNewAccommodationReservation(2L));
		reservations.add(TestMarina.getNewAccommodationReservation(3L));
		reservations.add(TestMarina.getNewAccommodationReservation(4L));
		reservations.add(TestMarina.getNewAccommodationReservation(5L));
		
		
		// Add any required preferences
        PrefHandler pref = UserEntity.getPref();
        // Unlike maxVesselSize, which is stored as a string, the occupancy limit is stored as an
        // Integer, so readers must look it up with a matching type.
        pref.addPreference("maxOccupancy", new Preference(Long.valueOf(9), "Max Occupancy", Integer.valueOf(20)));
        pref.addPreference("defaultCheckinTime", new Preference(Long.valueOf(10), "Default Check-in Time", "15:00"));
        pref.addPreference("defaultCheckoutTime", new Preference(Long.valueOf(11), "Default Check-out Time", "11:00"));

        
		// Keywords
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("Hospitality");
		keywords.add("Hotel");
		keywords.add("Guest Rooms");
		keywords.add("Stay");
		
		// Customers
		ArrayList<Customer> customers = new ArrayList<Customer>();
		customers.add(new Customer().applyName("Jennah", "H", "Dane").applyAddress("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", null).addPhoneNumber(Long.valueOf(7), "7275551212", PhoneType.HOME));
		
		
		// Status Sequence
		StatusSequence statusSequence = new StatusSequence(new LinkedList<Status>());
		// This sequence has 8 statuses; reservations from getNewAccommodationReservation use id 1,
		// New, the first entry.
		statusSequence.addStatus(new Status(1L, "New"));
		statusSequence.addStatus(new Status(2L, "Approved"));
		statusSequence.addStatus(new Status(3L, "Confirmed"));
		statusSequence.addStatus(new Status(4L, "Finalized"));
		statusSequence.addStatus(new Status(5L, "Checked In"));
		statusSequence.addStatus(new Status(6L, "Checked Out"));
		statusSequence.addStatus(new Status(7L, "Cancelled"));
		statusSequence.addStatus(new Status(8L, "Declined"));
		
		// Rates
		ArrayList<Rate> rates = new ArrayList<Rate>();
		// The four rates carry adjacent integer ranges 1-2, 3-4, 5-6 and 7-7, and share the same
		// window dates. Those dates are built in the JVM default time zone rather than the
		// timeZone preference.
		rates.add(new RateAccommodation(1L, 357.00, RateType.NIGHTLY, "1 Bedroom", 1, 2, 5, StayMeasure.NIGHT, DateUtil.getNewDate(2014, 3, 26, TimeZone.getDefault()), DateUtil.getNewDate(2014, 10, 21, TimeZone.getDefault())));
		rates.add(new RateAccommodation(2L, 428.00, RateType.NIGHTLY, "2 Bedrooms", 3, 4, 5, StayMeasure.NIGHT, DateUtil.getNewDate(2014, 3, 26, TimeZone.getDefault()), DateUtil.getNewDate(2014, 10, 21, TimeZone.getDefault())));
		rates.add(new RateAccommodation(3L, 428.00, RateType.NIGHTLY, "3 Bedrooms", 5, 6, 5, StayMeasure.NIGHT, DateUtil.getNewDate(2014, 3, 26, TimeZone.getDefault()), DateUtil.getNewDate(2014, 10, 21, TimeZone.getDefault())));
		rates.add(new RateAccommodation(4L, 478.00, RateType.NIGHTLY, "* on a single rollaway bed", 7, 7, 5, StayMeasure.NIGHT, DateUtil.getNewDate(2014, 3, 26, TimeZone.getDefault()), DateUtil.getNewDate(2014, 10, 21, TimeZone.getDefault())));
		
		// Services
		ArrayList<Service> services = new ArrayList<Service>();
		services.add(new Service(1L, "Room Rental", rates, statusSequence, reservations, new ArrayList(), 0));
		
		return new Operation(id, name, services, keywords, customers);
	}
	
	/**
	 * Every call builds a new customer, contact list and vessel set with the same ids and values,
	 * so the five mooring reservations hold equal but separate customer objects.
	 */
	private static ReservationMooring getNewMooringReservation(Long reservationId)
	{
		// Create the customer's contact details
		LinkedList<Phone> phoneNumbers = new LinkedList<Phone>();
		LinkedList<Email> emailAddresses = new LinkedList<Email>();
		// The phone ids 8 and 9 differ from those in the accommodation factory, but the email id 1
		// repeats in both factories.
		phoneNumbers.add(new Phone(Long.valueOf(8), "7275551212", PhoneType.HOME, Boolean.TRUE));
		phoneNumbers.add(new Phone(Long.valueOf(9), "7275551213", PhoneType.FAX));
		emailAddresses.add(new Email(Long.valueOf(1), "test@test.com", Boolean.TRUE));
		
		// Create a new customer using this information
		CustomerMooring customer = new CustomerMooring(Long.valueOf(1), null, new Name("Frank", "F", "Smith"), new Address("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", ""), phoneNumbers, emailAddresses, "This is a good customer", new Discount(Long.valueOf(1), "New Customer Discount", "One Time Only", Double.valueOf(15.00), DiscountType.CURRENCY), Boolean.FALSE, null);
		
		// Add vessels to the customer
		customer.addVessel(Long.valueOf(1), "Sea Hag", "Catamaran", "2010", Integer.valueOf(45), SizeMeasure.FOOT, Integer.valueOf(20), SizeMeasure.FOOT, Integer.valueOf(5), SizeMeasure.FOOT, Integer.valueOf(220), PropulsionType.DUAL);
		// Three vessels are added, and the reservation uses the one at index 2 of the vessel list.
		customer.addVessel(Long.valueOf(2), "The Blue Princess", "Sloop", "1985", Integer.valueOf(32), SizeMeasure.FOOT, Integer.valueOf(13), SizeMeasure.FOOT, Integer.valueOf(7), SizeMeasure.FOOT, Integer.valueOf(110), PropulsionType.SAIL);
		customer.addVessel(Long.valueOf(3), "Fair Maiden", "Scooner", "1949", Integer.valueOf(120), SizeMeasure.FOOT, Integer.valueOf(34), SizeMeasure.FOOT, Integer.valueOf(12), SizeMeasure.FOOT, Integer.valueOf(30), PropulsionType.SAIL);
		
		// Use one of the vessels
		Vessel vessel = customer.getVessels().get(2);
		
		// Create and return a new Reservation
		ReservationMooring output = new ReservationMooring(reservationId, customer, new Date(), null, new Date(), new Date(), "Need a baby crib", new Status(Long.valueOf(3), "Confirmed"), Double.valueOf(1500), Double.valueOf(135), Double.valueOf(1635), Double.valueOf(200), ReservationType.EXTERNAL, new Charge(Long.valueOf(1), new Date(), "Reservation Charge", 1835.00, ChargeType.DEPOSIT), null, null, "A9GD3810H", vessel, Long.valueOf(18), MooringType.SLIP, new Date(), Double.valueOf(200), "Jane, Sally, Charley");
		return output;
	}
	
	/**
	 * Builds a plain Customer rather than a CustomerMooring, and uses no vessel; otherwise it
	 * mirrors the mooring factory.
	 */
	private static ReservationAccommodation getNewAccommodationReservation(Long reservationId)
	{
		// Create the customer's contact details
		LinkedList<Phone> phoneNumbers = new LinkedList<Phone>();
		LinkedList<Email> emailAddresses = new LinkedList<Email>();
		phoneNumbers.add(new Phone(Long.valueOf(10), "7275551212", PhoneType.HOME, Boolean.TRUE));
		phoneNumbers.add(new Phone(Long.valueOf(11), "7275551213", PhoneType.FAX));
		emailAddresses.add(new Email(Long.valueOf(1), "test@test.com", Boolean.TRUE));
		
		// Create a new customer using this information
		Customer customer = new Customer(Long.valueOf(3), Long.valueOf(1), new Name("Daniel", "K", "Webb"), new Address("1800 Test Lane", "", "Clearwater", "FL", "33760", "USA", ""), phoneNumbers, emailAddresses, "This is a good customer", new Discount(Long.valueOf(1), "New Customer Discount", "One Time Only", Double.valueOf(5.00), DiscountType.PERCENT), Boolean.FALSE);
		
		// Create and return a new Reservation
		ReservationAccommodation output = new ReservationAccommodation(reservationId, customer, new Date(), null, new Date(), new Date(), "Need a baby crib", new Status(Long.valueOf(1), "New"), Double.valueOf(1500), Double.valueOf(135), Double.valueOf(1635), Double.valueOf(200), ReservationType.EXTERNAL, new Charge(Long.valueOf(2), new Date(), "Reservation Charge", 1835.00, ChargeType.DEPOSIT), null, null, "A9GD3810H", new Date(), Double.valueOf(200));
		return output;
	}
	
}
