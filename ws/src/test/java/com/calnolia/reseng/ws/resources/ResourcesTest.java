/*
 * Runs every resource in the resources package inside JerseyTest's in-process container and calls
 * them over HTTP with the api-key header. It covers authentication, business CRUD, discounts,
 * contacts, and that a valid but foreign key cannot touch another user's business. The schema is
 * loaded once for the whole class, so all tests share one database. Each test therefore removes
 * what it adds, and otherKeysReachNoBusiness expects the discount list to be empty again.
 */
package com.calnolia.reseng.ws.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calnolia.reseng.DatabaseTestSupport;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.test.TestMarinaDB;
import com.calnolia.resman.objects.User;

/**
 * Drives the resources as web.xml registers them, against MariaDB loaded with TestMarinaDB's user and business.
 */
public class ResourcesTest extends JerseyTest {
	/**
	 * Runs once before any test, reloading the schema and then the TestMarinaDB user and business
	 * that every test depends on.
	 */
	@BeforeAll
	public static void marinaUser() throws Exception {
		DatabaseTestSupport.reloadSchema();
		DatabaseTestSupport.printed(TestMarinaDB.class);
	}

	@Override
	protected Application configure() {
		// Package scanning registers every resource class in the package.
		return new ResourceConfig().packages("com.calnolia.reseng.ws.resources");
	}

	/**
	 * These JUnit 5 hooks start and stop the test container around each test.
	 */
	@BeforeEach
	public void start() throws Exception {
		setUp();
	}

	@AfterEach
	public void stop() throws Exception {
		tearDown();
	}

	/**
	 * get(String.class) throws on a non-success status, so the 401 checks use request().get() and
	 * read the Response status instead.
	 */
	private String get(String path) {
		return target(path).request().header("api-key", "testapi").get(String.class);
	}

	private String send(String method, String path, String json) {
		// A null body sends no entity, which the DELETE calls need.
		return target(path).request().header("api-key", "testapi").method(method, json == null ? null : Entity.json(json), String.class);
	}

	@Test
	public void authenticate() {
		Response response = target("authenticate").request().header("api-user", "testuser").header("api-password", "testpass")
				.header("api-key", "testapi").get();
		assertEquals(200, response.getStatus());
		assertTrue(response.readEntity(String.class).contains("\"userName\":\"testuser\""));
		// Credentials can also be given as path segments instead of headers.
		assertTrue(get("authenticate/testuser/testpass/testapi").contains("\"apiKey\":\"testapi\""));

		// A wrong password or a wrong key each gives 401.
		assertEquals(401, target("authenticate/testuser/wrong/testapi").request().get().getStatus());
		assertEquals(401, target("authenticate").request().header("api-user", "testuser").header("api-password", "testpass")
				.header("api-key", "wrong").get().getStatus());
	}

	@Test
	public void businesses() {
		String added = send("POST", "businesses", "{\"businessName\":\"Palm Salon\"}");
		assertTrue(added.contains("\"responseCode\":\"OK\""), added);
		// The regex strips everything but the digits of processedId from the response.
		String id = added.replaceAll(".*\"processedId\":(\\d+).*", "$1");
		// The exact string match means the field order, businessName and then id, matters.
		assertTrue(get("businesses").contains("{\"businessName\":\"Palm Salon\",\"id\":" + id + "}"));
		assertEquals("{\"businessName\":\"Palm Salon\",\"id\":" + id + "}", get("businesses/" + id));

		assertTrue(send("PUT", "businesses/" + id, "{\"businessName\":\"Palm Beauty\"}").contains("\"responseCode\":\"OK\""));
		assertTrue(get("businesses").contains("\"businessName\":\"Palm Beauty\""));

		assertTrue(send("DELETE", "businesses/" + id, null).contains("\"responseCode\":\"OK\""));
		assertTrue(!get("businesses").contains("Palm Beauty"));
		// A second delete still returns a success status, since send would throw otherwise; the
		// NOT_FOUND appears only in the body.
		assertTrue(send("DELETE", "businesses/" + id, null).contains("\"responseCode\":\"NOT_FOUND\""));
	}

	@Test
	public void discounts() {
		// Business 1 is the one loaded from TestMarinaDB.
		String added = send("POST", "businesses/1/discounts", "{\"caption\":\"Spring\",\"terms\":\"April\",\"discountValue\":10.0,\"discountType\":\"PERCENT\"}");
		String id = added.replaceAll(".*\"processedId\":(\\d+).*", "$1");
		assertTrue(get("businesses/1/discounts").contains("\"caption\":\"Spring\""));
		assertTrue(get("businesses/1/discounts/" + id).startsWith("{\"caption\":\"Spring\",\"terms\":\"April\""));

		assertTrue(send("DELETE", "businesses/1/discounts/" + id, null).contains("\"responseCode\":\"OK\""));
		// The TestMarinaDB business has no discounts of its own, so after the delete the list is
		// empty again.
		assertEquals("[]", get("businesses/1/discounts"));
	}

	@Test
	public void contacts() {
		// The add response names the contact but is not parsed for an id here.
		String added = send("POST", "businesses/1/contacts", "{\"name\":{\"first\":\"Dana\",\"last\":\"Reef\"},\"notes\":\"Supplier\"}");
		assertTrue(added.contains("Added Contact (Dana Reef)"), added);
		String contacts = get("businesses/1/contacts");
		// The id is taken from the listing, using the id that follows the notes field.
		String id = contacts.replaceAll(".*\"notes\":\"Supplier\",\"id\":(\\d+).*", "$1");
		assertTrue(get("businesses/1/contacts/" + id).contains("\"last\":\"Reef\""));

		assertTrue(send("PUT", "businesses/1/contacts/" + id, "{\"name\":{\"first\":\"Dana\",\"last\":\"Marsh\"},\"notes\":\"Main\"}")
				.contains("\"responseCode\":\"OK\""));
		assertTrue(get("businesses/1/contacts/" + id).contains("\"last\":\"Marsh\""));

		assertTrue(send("DELETE", "businesses/1/contacts/" + id, null).contains("\"responseCode\":\"OK\""));
		assertTrue(!get("businesses/1/contacts").contains("Marsh"));
	}

	@Test
	public void otherKeysReachNoBusiness() {
		// eve's key is valid, but the business is testuser's
		assertTrue(new UserEntity(new User().applyUserName("eve").applyPassword("pw").applyApiKey("evekey")).persist(null, SqlType.INSERT, false));
		String json = "{\"name\":{\"first\":\"Eve\",\"last\":\"Hook\"}}";
		// A wrong key, a missing key, and eve's key on testuser's business each give 401, for
		// reads and writes alike.
		assertEquals(401, target("businesses/1").request().header("api-key", "wrong").get().getStatus());
		assertEquals(401, target("businesses/1/contacts").request().get().getStatus());
		assertEquals(401, target("businesses").request().header("api-key", "wrong").post(Entity.json("{\"businessName\":\"Eve Salon\"}")).getStatus());
		assertEquals(401, target("businesses/1/contacts/1").request().header("api-key", "evekey").put(Entity.json(json)).getStatus());
		assertEquals(401, target("businesses/1/discounts").request().header("api-key", "evekey").post(Entity.json("{\"caption\":\"Free\"}")).getStatus());
		assertEquals(401, target("businesses/1").request().header("api-key", "evekey").delete().getStatus());
		// Afterwards nothing has changed: contact 1 is still Hartwell, no Eve Salon exists, and
		// there are still no discounts.
		assertTrue(get("businesses/1/contacts/1").contains("\"last\":\"Hartwell\""));
		assertTrue(get("businesses").contains("Seabreeze Anchor Yard") && !get("businesses").contains("Eve Salon"));
		assertEquals("[]", get("businesses/1/discounts"));
	}
}
