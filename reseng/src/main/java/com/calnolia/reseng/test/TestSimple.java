/*
 * Builds a small business graph from entity subclasses where plain model objects would otherwise
 * go, and prints it without persisting anything.
 */
package com.calnolia.reseng.test;

import com.calnolia.reseng.objects.AddressEntity;
import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.CustomerEntity;
import com.calnolia.reseng.objects.OperationEntity;
import com.calnolia.reseng.objects.ReservationEntity;
import com.calnolia.reseng.objects.ServiceEntity;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Name;

import java.util.ArrayList;
import java.util.LinkedList;

public class TestSimple {

	public static void main(String[] args) {
		AddressEntity customerAddress = new AddressEntity()
    		.applyAddress1("1931 Test Lane")
    		.applyCity("Spin City")
    		.applyStateProvince("Dispair")
    		.applyZipcode("33999")
    		.applyCountry("USA");
		
		AddressEntity locationAddress = new AddressEntity()
    		.applyAddress1("5989 Fricka Fracka Road")
    		.applyCity("We Built This")
    		.applyStateProvince("Mind")
    		.applyZipcode("49845")
    		.applyCountry("USA");
		
		// The Customer constructor receives null for its ids and for several other arguments. Only
		// the name, the address and the blacklist flag are given.
		CustomerEntity c = new CustomerEntity(
				new Customer(
						null,
						null,
						new Name(	
								"Alan",
								"R",
								"Brooks"
						),
						customerAddress,
						null,
						null,
						null,
						null,
						false));
		
		// The entity wraps a Business that carries only a name.
		BusinessEntity b = new BusinessEntity(
				new Business()
					.applyBusinessName("LIV"));
		
		// The location receives empty collections explicitly. The operation, service and
		// reservation are nested through chained entity calls that end at customer c.
		b.addLocation(
				new Location(
					1L,
					"Store #1",
					locationAddress,
					new LinkedList<>(),
					new ArrayList<>(),
					new ArrayList<>())
				.addOperation(
						new OperationEntity()
						.applyOperationName("Vacation Rental Management")
						.addService(
								new ServiceEntity()
								.applyServiceName("Reservation Calendar")
								.addReservation(
										new ReservationEntity()
										.forCustomer(c))
								)
						)
			);
		
		System.out.println(b);
	}

}
