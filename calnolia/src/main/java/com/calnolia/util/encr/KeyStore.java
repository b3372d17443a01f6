/*
 * Runs as a console tool that keeps user-id/value pairs in one serialized collection at
 * /ks/.keystore. Ids are encrypted with Cipher's default key, so they can be matched without user
 * input. Values are encrypted with a 16-character key that the user types. main loads the store,
 * finds the entered id by decrypting each stored id, and then shows, replaces or removes its
 * value. An unknown id or an empty store leads to createKeystore, which adds an entry. Each change
 * rewrites the whole file through saveKeystore, and createKeystore reloads the file from disk.
 */
package com.calnolia.util.encr;

import com.calnolia.util.file.FILE_Handler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Scanner;

public class KeyStore
{

	private static final String	KEYSTOREDIR		= "/ks";
	private static final String	KEYSTOREFILE	= ".keystore";

	// Shared so that System.in is never closed between prompts
	private static final Scanner	USER_INPUT		= new Scanner(System.in);

	/**
	 * Both fields hold Base64 ciphertext, not plain text.
	 */
	public static class KeyStoreKVP
		implements Serializable
	{
		private static final long	serialVersionUID	= 1L;
		private String	key;
		private String	value;

		public KeyStoreKVP(final String key, final String value) {
			setKey(key);
			setValue(value);
		}

		public String getKey() {
			return key;
		}

		public void setKey(final String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(final String value) {
			this.value = value;
		}

	}

	/**
	 * Replaces the whole file with the given collection. Errors are printed, not thrown, so
	 * callers cannot tell when a save fails.
	 */
	public static void saveKeystore(final Collection<KeyStoreKVP> keystores) {
		try {
			if (!FILE_Handler.directoryExists(KEYSTOREDIR)) {
				FILE_Handler.makeDirectory(KEYSTOREDIR);
			}

			final FileOutputStream fileOut = new FileOutputStream(KEYSTOREDIR + "/" + KEYSTOREFILE);
			final ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(keystores);
			out.close();
			fileOut.close();
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static Collection<KeyStoreKVP> openKeystore() {
		Collection<KeyStoreKVP> keystores = null;

		try {
			final FileInputStream fileIn = new FileInputStream(KEYSTOREDIR + "/" + KEYSTOREFILE);
			final ObjectInputStream in = new ObjectInputStream(fileIn);
			keystores = (Collection<KeyStoreKVP>) in.readObject();
			in.close();
			fileIn.close();
		}
		catch (final FileNotFoundException e) {
			keystores = new ArrayList<KeyStore.KeyStoreKVP>();
		}
		catch (final Exception e) {
			// a keystore that cannot be read is kept as it is, not overwritten as if it were empty
			throw new IllegalStateException("Keystore " + KEYSTOREDIR + "/" + KEYSTOREFILE + " cannot be read", e);
		}

		return keystores;
	}

	/**
	 * Prints the prompt without a newline and waits for one line from the shared scanner.
	 */
	private static String ask(final String question) {
		System.out.print(question);
		final String output = USER_INPUT.nextLine();
		return output;
	}

	private static void createKeystore(String userId) throws Exception {
		createKeystore(userId, null);
	}

	/**
	 * Reads the store before prompting. The caller must therefore save any removal first, or the
	 * removed entry would come back and be saved again.
	 */
	private static void createKeystore(String userId, String encryptKey) throws Exception {
		final Collection<KeyStoreKVP> keystores = openKeystore();

		if ((userId == null) || userId.isEmpty()) {
			userId = ask("Enter user id: ");
		}

		// Prompts up to three times until the key has 16 characters. A valid key passed in skips
		// all prompts. For example, "abc" followed by a 16-character entry stops after the second
		// prompt.
		for (int idx = 0; ((encryptKey == null) || (encryptKey.length() != 16)) && (idx < 3); idx++) {
			encryptKey = ask(idx == 0 ? "Enter encryption key: " : "Enter encryption key [Attempt #" + (idx + 1) + "]: ");
		}

		if ((encryptKey == null) || (encryptKey.length() != 16)) {
			System.out.println("Invalid encryption key!");
			return;
		}

		final String text = ask("Enter keystore value: ");
		// Sixteen characters make a 16-byte AES key only when each character encodes to one byte
		// in the platform charset.
		keystores.add(new KeyStoreKVP(Cipher.encrypt(userId), Cipher.encrypt(text, encryptKey.getBytes())));

		saveKeystore(keystores);
	}

	public static void main(final String[] args) throws Exception {
		final Collection<KeyStoreKVP> keystores = openKeystore();

		if ((keystores != null) && !keystores.isEmpty()) {
			final String userId = ask("Enter user id: ");
			boolean found = false;
			boolean invalidKey = false;

			for (final Iterator<KeyStoreKVP> it = keystores.iterator(); it.hasNext();) {
				final KeyStoreKVP ks = it.next();

				// Scans the entries in order and handles only the first one whose decrypted id
				// equals the input, because the break below ends the loop.
				if (Cipher.decrypt(ks.getKey()).equals(userId)) {
					String encryptKey = "";
					int idx = 0;

					// encryptKey starts as an empty string so that the loop runs at least once.
					while ((encryptKey != null) && (encryptKey.length() != 16) && (idx < 3)) {
						if (idx == 0) {
							encryptKey = ask("Enter encryption key: ");
						}
						else {
							encryptKey = ask("Enter encryption key [Attempt #" + (idx + 1) + "]: ");
						}

						idx++;
					}

					if ((encryptKey == null) || (encryptKey.length() != 16)) {
						System.out.println("Invalid encryption key!");
						invalidKey = true;
					}
					else {
						// A wrong key of 16 characters returns null here instead of throwing.
						final String decryptedData = Cipher.decrypt(ks.getValue(), encryptKey.getBytes());

						if (decryptedData != null) {
							System.out.println("Decrypted data: " + decryptedData);
							found = true;
							final String update = ask("Update keystore value? [Y/N] ");

							if ((update != null) && update.equalsIgnoreCase("Y")) {
								it.remove();
								// The save must come before createKeystore, which rereads the
								// file. The same key is passed on, so the user is not asked for it
								// again.
								saveKeystore(keystores);
								createKeystore(userId, encryptKey);
							}
							else {
								final String remove = ask("Remove keystore? [Y/N] ");

								if ((remove != null) && remove.equalsIgnoreCase("Y")) {
									it.remove();
									saveKeystore(keystores);
								}
							}
						}
						else {
							// A key that fails to decrypt still counts as found, so no second
							// entry is created for an existing id.
							found = true;
						}
					}

					break;
				}
			}

			// A new entry is created only when no stored id matched and the key input did not
			// fail.
			if (!found && !invalidKey) {
				createKeystore(userId);
			}
		}
		else {
			// With an empty store, createKeystore also asks for the user id.
			createKeystore(null);
		}
	}

}
