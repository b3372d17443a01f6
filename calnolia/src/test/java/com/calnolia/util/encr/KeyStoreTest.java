/*
 * Runs the KeyStore console program in a child JVM, feeds it answer files, and checks both the
 * store file and what the program prints. Before all tests, an existing store is moved aside;
 * after all tests it is put back, so tests start without a store and leave it as they found it.
 * Within a test, the later runs read entries that the earlier runs wrote.
 */
package com.calnolia.util.encr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class KeyStoreTest {
	private static final Path STORE = Path.of("/ks/.keystore");
	private static final Path SAVED = Path.of("/ks/.keystore.before-test");

	@BeforeAll
	public static void keepStore() throws Exception {
		if (Files.exists(STORE)) {
			Files.move(STORE, SAVED, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	@AfterAll
	public static void restoreStore() throws Exception {
		// The test's own store is deleted first, because moving the saved store back fails if the
		// target already exists.
		Files.deleteIfExists(STORE);
		if (Files.exists(SAVED)) {
			Files.move(SAVED, STORE);
		}
	}

	// Runs KeyStore as its own program with the given answers and returns what it printed
	private static String run(String answers) throws Exception {
		File in = File.createTempFile("answers", ".txt");
		Files.writeString(in.toPath(), answers);
		// The child runs with the same java and class path, and stderr is merged so that prompts
		// and errors come back together.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), KeyStore.class.getName()).redirectInput(in).redirectErrorStream(true)
				.start();
		// Output is read to the end before waitFor, so a full pipe cannot stall the child.
		String output = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return output;
	}

	@Test
	public void storeReadAndWrongKeyLength() throws Exception {
		// The answers are the entry name, a sixteen-character key and the value to store.
		run("alice\nABCDEFGHIJKLMNOP\nmy secret\n");
		assertTrue(Files.exists(STORE));

		// The same key reads the entry back, and the two N answers decline the prompts that
		// follow.
		String output = run("alice\nABCDEFGHIJKLMNOP\nN\nN\n");
		assertTrue(output.contains("Decrypted data: my secret"), output);

		// A five-letter key given three times: the third attempt is reported and the key is
		// refused.
		output = run("alice\nshort\nshort\nshort\n");
		assertTrue(output.contains("[Attempt #3]") && output.contains("Invalid encryption key!"), output);

		// a new entry: a key of the wrong length is asked again
		run("bob\nshort\nQRSTUVWXYZ123456\nbob's value\n");
		output = run("bob\nQRSTUVWXYZ123456\nN\nN\n");
		assertTrue(output.contains("Decrypted data: bob's value"), output);
	}

	@Test
	public void unreadableStoreIsKept() throws Exception {
		// A file that is not a keystore must be left exactly as it was.
		Files.createDirectories(STORE.getParent());
		Files.writeString(STORE, "not a keystore");
		run("carol\nABCDEFGHIJKLMNOP\nvalue\n");
		assertEquals("not a keystore", Files.readString(STORE));
		Files.delete(STORE);
	}
}
