/*
 * Checks that CommonApi.commonAdd reports a failed store in its JSON body as EXPECTATION_FAILED
 * instead of throwing.
 */
package com.calnolia.reseng.ws.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

import com.calnolia.reseng.objects.ChargeEntity;

public class CommonApiTest {
	@Test
	public void anAddThatIsNotStoredIsReported() {
		// a charge needs its reservation: storing it without one fails
		String response = (String) ((Response) new CommonApi().commonAdd(new ChargeEntity(), null, "Charge")).getEntity();
		// The body is passed as the assertion message so that a failing run shows it.
		assertTrue(response.contains("\"responseCode\":\"EXPECTATION_FAILED\""), response);
	}
}
