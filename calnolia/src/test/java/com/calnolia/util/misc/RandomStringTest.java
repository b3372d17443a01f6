/*
 * Checks the character sets and lengths that RandomString produces, both alone and with two
 * threads drawing at the same time with different settings. The concurrent test counts every draw
 * that has the wrong form or throws, and expects none in 40,000 draws.
 */
package com.calnolia.util.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

public class RandomStringTest {
	@Test
	public void mixedAndFiltered() {
		String output = RandomString.nextString(8);
		// Each result has eight characters, with at least one lowercase letter, one capital and
		// one digit.
		assertTrue(output.matches("[a-zA-Z0-9]{8}") && output.matches(".*[a-z].*") && output.matches(".*[A-Z].*")
				&& output.matches(".*[0-9].*"), output);

		// With only digits enabled, the result is five digits.
		output = RandomString.nextString(new RandomStringFilter(5, false, false, true, false));
		assertTrue(output.matches("[0-9]{5}"), output);
	}

	@Test
	public void concurrentCallsKeepTheirLengthAndCharacters() throws Exception {
		AtomicInteger wrong = new AtomicInteger();
		Thread digits = new Thread(() -> draw(5, false, "[0-9]{5}", wrong));
		Thread letters = new Thread(() -> draw(12, true, "[a-z]{12}", wrong));
		digits.start();
		letters.start();
		digits.join();
		letters.join();
		assertEquals(0, wrong.get());
	}

	private static void draw(int length, boolean letters, String pattern, AtomicInteger wrong) {
		for (int i = 0; i < 20000; i++) {
			try {
				// As the patterns show, letters true asks for lowercase only, and false asks for
				// digits only.
				if (!RandomString.nextString(length, letters, false, !letters, false).matches(pattern)) {
					wrong.incrementAndGet();
				}
			} catch (RuntimeException e) {
				wrong.incrementAndGet();
			}
		}
	}
}
