/*
 * Offers static AES encryption and decryption of strings, with Base64 text as the encrypted form.
 * Every overload ends in one of two byte-array methods, which wrap the key bytes as an AES key,
 * run the provider's default AES mode and padding, and encode or decode with MIME Base64.
 * Overloads without a key use the bytes of the cipher_key property, read once when the class
 * loads. Overloads that take the key as a String expect it to be encrypted itself, and they
 * decrypt it with the default key first.
 */
package com.calnolia.util.encr;

import com.calnolia.util.logging.Log;
import com.calnolia.util.resources.ResourceProperties;

import java.security.Key;
import java.security.Provider;
import java.util.logging.Level;

import javax.crypto.CipherSpi;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

public class Cipher
	extends javax.crypto.Cipher
{
	private static final String	ALGO	= "AES";
	/**
	 * Converted with the platform default charset. AES accepts only 16, 24 or 32 key bytes.
	 */
	private static final byte[]	KEY		= ResourceProperties.getInstance().getPropertyValue("cipher_key").getBytes();

	protected Cipher(final CipherSpi cipherSpi, final Provider provider, final String transformation) {
		super(cipherSpi, provider, transformation);
	}

	public static String encrypt(final String data) throws Exception {
		return encrypt(data, KEY);
	}

	public static String encrypt(final String data, final String keyValue) throws Exception {
		// keyValue is decrypted with the default key, and the result is used as the real key.
		return encrypt(data, decrypt(keyValue).getBytes());
	}

	public static String encrypt(final String data, final byte[] keyValue) throws Exception {
		return encrypt(data.getBytes(), keyValue);
	}

	public static String encrypt(final byte[] data, final byte[] keyValue) throws Exception {
		Key key = generateKey(keyValue);
		javax.crypto.Cipher cipher = getInstance(ALGO);
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
		final byte[] encVal = cipher.doFinal(data);
		// The MIME encoder breaks output longer than 76 characters into lines with CRLF, and the
		// MIME decoder in decrypt skips those breaks.
		final String encryptedValue = Base64.getMimeEncoder().encodeToString(encVal);
		return encryptedValue;
	}

	public static String decrypt(final String encryptedData) throws Exception {
		return decrypt(encryptedData, KEY);
	}

	public static String decrypt(final String encryptedData, final String keyValue) throws Exception {
		return decrypt(encryptedData, decrypt(keyValue).getBytes());
	}

	public static String decrypt(final String encryptedData, final String keyValue, final boolean verbose) throws Exception {
		return decrypt(encryptedData, decrypt(keyValue).getBytes(), verbose);
	}

	public static String decrypt(final String encryptedData, final byte[] keyValue) throws Exception {
		return decrypt(encryptedData, keyValue, false);
	}

	public static String decrypt(final String encryptedData, final boolean verbose) throws Exception {
		return decrypt(encryptedData, KEY, verbose);
	}

	public static String decrypt(final String encryptedData, final byte[] keyValue, final boolean verbose) throws Exception {
		Key key = generateKey(keyValue);
		javax.crypto.Cipher cipher = getInstance(ALGO);
		// A key of the wrong length makes init throw here, outside the catch below, so it reaches
		// the caller instead of returning null.
		cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
		final byte[] decodedValue = Base64.getMimeDecoder().decode(encryptedData);
		byte[] decValue = null;
		try {
			// A wrong key of valid length usually fails here on padding. That failure turns into a
			// null return, not an exception.
			decValue = cipher.doFinal(decodedValue);
		}
		catch (final Exception e) {
			if (verbose) {
				Log.message(Level.FINEST, "Invalid encryption key!");
			}

			return null;
		}

		// Uses the platform default charset, matching the getBytes call in encrypt.
		final String decryptedValue = new String(decValue);
		return decryptedValue;
	}

	/**
	 * Wraps the raw key bytes as an AES key.
	 * 
	 * @param keyValue
	 * @throws Exception
	 */
	private static Key generateKey(final byte[] keyValue) throws Exception {
		final Key key = new SecretKeySpec(keyValue, ALGO);
		return key;
	}
}
