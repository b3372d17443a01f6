package com.calnolia.util.misc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class RandomStringTest {
	@Test
	public void mixedAndFiltered() {
		String output = RandomString.nextString(8);
		assertTrue(output.matches("[a-zA-Z0-9]{8}") && output.matches(".*[a-z].*") && output.matches(".*[A-Z].*")
				&& output.matches(".*[0-9].*"), output);

		output = RandomString.nextString(new RandomStringFilter(5, false, false, true, false));
		assertTrue(output.matches("[0-9]{5}"), output);
	}
}
