/*
 * Runs each driver program in its own JVM through DatabaseTestSupport.printed and checks fragments
 * of its standard output. Programs that write to the database run after reloadSchema. Their rows
 * are then read back through the entity classes, or their stored user is authenticated.
 */
package com.calnolia.reseng.test;

import static com.calnolia.reseng.DatabaseTestSupport.printed;
import static com.calnolia.reseng.DatabaseTestSupport.reloadSchema;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.resman.objects.Business;

public class DriverProgramsTest {
	@Test
	public void simpleGenericAndMarinaPrintTheirBusinesses() throws Exception {
		// The first three programs are checked on output alone, and the schema is not reloaded for
		// them.
		String output = printed(TestSimple.class);
		assertTrue(output.contains("\"businessName\": \"LIV\"") && output.contains("Store #1") && output.contains("\"last\": \"Brooks\""), output);

		output = printed(TestGenericBusiness.class);
		// The JSON is pretty-printed, so this match includes the exact newline and indentation
		// between notes and amount.
		assertTrue(output.contains("Skies Limited") && output.contains("\"notes\": \"Tax Payment\",\n                      \"amount\": 6.82"), output);

		output = printed(TestMarina.class);
		// startsWith pins the first three printed lines in order: business, then location, then
		// operation.
		assertTrue(output.startsWith("Business: JY Harbour View Marina\nLocation: Corporate East\nOperation: Mooring"), output);
		assertTrue(output.contains("\tFrank Smith (Starting ") && output.contains("\"amount\": 892.0") && output.contains("\"amount\": 350.0"), output);
	}

	@Test
	public void villaIsStored() throws Exception {
		reloadSchema();
		String output = printed(TestVilla.class);
		assertTrue(output.contains("Harbourside Holiday Homes"), output);

		// Id 1 is expected for the business and the location because the schema was just reloaded
		// and the program's rows are the first ones.
		Business stored = new BusinessEntity().query(1L);
		assertEquals("Harbourside Holiday Homes", stored.getBusinessName());
		assertEquals("Coral Point House", stored.lookupLocation(1L).getLocationName());
		assertEquals(2, stored.lookupLocation(1L).getOperations().get(0).getServices().size());
		assertEquals(2, stored.lookupReservations().size());
	}

	@Test
	public void salonIsStoredAndReadBack() throws Exception {
		reloadSchema();
		String output = printed(TestSalonDB.class);
		// startsWith pins the order: the insert result line comes first, then the JSON of the
		// stored business.
		assertTrue(output.startsWith("BUSINESS ADDED? true\n{\n  \"businessName\": \"Skies Limited\""), output);
		assertTrue(output.contains("\"notes\": \"Tax Payment\"") && output.contains("\"last\": \"Porter\"")
				&& output.contains("\"value\": \"Scheduled\"") && output.contains("\"description\": \"Perm\""), output);
	}

	@Test
	public void marinaUserIsStoredAndReadBack() throws Exception {
		reloadSchema();
		String output = printed(TestMarinaDB.class);
		assertTrue(output.startsWith("BUSINESS ADDED? true\n{\n  \"businessName\": \"Seabreeze Anchor Yard\""), output);
		assertTrue(output.contains("\"employeeNumber\": \"MT45684\"") && output.contains("\"serviceName\": \"Dingie Rental\"")
				&& output.contains("\"last\": \"Hartwell\""), output);
		// The user the program stored can sign in with its user name, password and API key.
		assertTrue(new UserEntity().authenticate("testuser", "testpass", "testapi"));
	}
}
