/*
 * Checks that Cipher turns a long pipe-separated record into text and back unchanged, and that
 * text sealed under a different key does not decrypt.
 */
package com.calnolia.util.encr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class CipherTest {
	@Test
	public void encryptDecryptAndWrongKey() throws Exception {
		String line = "VISA|9999999999994567|99/99|999|Jane Sample|100 Example Street|Apt. 1 A|Alex Placeholder|Sampletown|ZZ0000|XX|APPROVED";
		String sealed = Cipher.encrypt(line);
		// The sealed form uses only Base64 characters and line breaks.
		assertTrue(sealed.matches("[A-Za-z0-9+/=\\r\\n]+"));
		assertEquals(line, Cipher.decrypt(sealed));

		String other = Cipher.encrypt("secret", "OTHER_KEY_16BYTE".getBytes());
		// Decrypting text sealed under the other key with true returns null rather than text.
		assertNull(Cipher.decrypt(other, true));
	}
}
