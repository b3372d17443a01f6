/*
 * Prints the decryption of a fixed Base64 string, then the encryption of a fixed pipe-separated
 * record, using the default key from the cipher_key property for both.
 */
package com.calnolia.util.encr;

public class TestEncr
{

	public static void main(final String[] args) {
		try {
			System.out
				.println(Cipher
					.decrypt("NqG+QJd22c/rddeMerMLfP1diXE7PnK/AByA4kaVzHZMggri2IinaIXvrPh9I+x3ElLzlCyr06kHH5z+/P1leDg3pSS1AecV27Ce2ykykjBnpncFWHu3e/6s6IaHEk7Y4ZOM3v3um1cSGjzeZaZmaw=="));
			System.out
				.println(Cipher
					.encrypt("VISA|9999999999994567|99/99|999|Jane Sample|100 Example Street|Apt. 1 A|Alex Placeholder|Sampletown|ZZ0000|XX|APPROVED"));
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
