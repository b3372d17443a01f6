/*
 * Tests RunSQL as a command-line program in child JVMs, and LocalhostDB directly, against a MySQL
 * database on localhost. One test creates, fills, reads and drops its own table; another draws
 * sequence numbers from two threads and expects no duplicates. The database and its SEQUENCE table
 * must exist.
 */
package com.calnolia.util.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

public class RunSQLTest {
	/**
	 * Three slash-separated parts: user, password and database. The wrong-password case changes
	 * only the middle part.
	 */
	private static final String CREDENTIALS = "webuser/webuser/reseng_main";
	private static final String URL = "jdbc:mysql://localhost:3306/reseng_main";

	// Runs RunSQL as its own program and returns { exit code, stdout, stderr }
	static String[] run(String... args) throws Exception {
		// The child uses the same java and class path as the test, and the arguments follow the
		// class name.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), RunSQL.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Output goes to temp files rather than pipes, so waitFor cannot stall on a full pipe.
		// Both files are read only after the child exits.
		File out = File.createTempFile("runsql", ".out");
		File err = File.createTempFile("runsql", ".err");
		Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
		int rc = p.waitFor();
		return new String[] { String.valueOf(rc), Files.readString(out.toPath()), Files.readString(err.toPath()) };
	}

	@Test
	public void queryUpdateAndStatementsFile() throws Exception {
		// Dropping first clears a table left behind by an earlier failed run; the result of this
		// call is ignored.
		run("-server", "localhost", "-credentials", CREDENTIALS, "-update", "DROP TABLE IF EXISTS RUNSQL_TEST");
		String[] output = run("-server", "localhost", "-credentials", CREDENTIALS, "-update",
				"CREATE TABLE RUNSQL_TEST (ID INT, NAME VARCHAR(20))");
		// Expects exit code 0, and shows stderr as the message if it fails.
		assertEquals("0", output[0], output[2]);

		File file = File.createTempFile("statements", ".sql");
		Files.writeString(file.toPath(), "INSERT INTO RUNSQL_TEST VALUES (1, 'one')\nINSERT INTO RUNSQL_TEST VALUES (2, 'two')\n");
		// With a file path, -update runs each line as its own statement. Stderr reports 2 row(s)
		// affected for the two one-row inserts.
		output = run("-server", "localhost", "-credentials", CREDENTIALS, "-update", file.getPath());
		assertTrue(output[2].contains("2 row(s) affected"), output[2]);

		output = run("-server", "localhost", "-credentials", CREDENTIALS, "-query", "SELECT ID, NAME FROM RUNSQL_TEST ORDER BY ID");
		// Rows go to stdout one per line, with columns joined by a pipe.
		assertEquals("1|one\n2|two\n", output[1]);

		run("-server", "localhost", "-credentials", CREDENTIALS, "-update", "DROP TABLE RUNSQL_TEST");
	}

	@Test
	public void wrongArgumentsAndPassword() throws Exception {
		// Without -credentials the exit code is 1, and the usage text goes to stdout.
		String[] output = run("-server", "localhost", "-query", "SELECT 1");
		assertEquals("1", output[0]);
		assertTrue(output[1].startsWith("USAGE: RunSQL"));

		// A wrong password gives exit code 1 and a connection error on stderr.
		output = run("-server", "localhost", "-credentials", "webuser/wrong/reseng_main", "-query", "SELECT 1");
		assertEquals("1", output[0]);
		assertTrue(output[2].contains("Error: Database connection not established"), output[2]);
	}

	@Test
	public void connectingCallsCloseTheirConnectionAndKeepTheirRows() throws Exception {
		LocalhostDB con = new LocalhostDB(URL, "webuser", "webuser");
		// With true the connection is closed, as the test name states, yet the returned rows stay
		// readable.
		ResultSet rs = con.executeQuery("SELECT 7 AS N", true);
		assertTrue(rs.next());
		assertEquals(7, rs.getInt("N"));
		rs = con.executeQueries(List.of("SELECT 8 AS N"), true).get(0);
		assertTrue(rs.next());
		assertEquals(8, rs.getInt("N"));

		// A failing query returns null and leaves getConn null. A failing update returns false and
		// also leaves getConn null.
		assertNull(con.executeQuery("SELECT * FROM NO_SUCH_TABLE", true));
		assertNull(con.getConn());
		assertFalse(con.executeUpdate("UPDATE NO_SUCH_TABLE SET N = 1", true));
		assertNull(con.getConn());
	}

	@Test
	public void concurrentCallersDrawDifferentSequenceNumbers() throws Exception {
		LocalhostDB setup = new LocalhostDB(URL, "webuser", "webuser");
		// Resets the sequence row to 0 so the draws start from a known value.
		setup.executeUpdate("DELETE FROM SEQUENCE WHERE SEQUENCE_NAME = 'RUNSQL_TEST_ID'", true);
		setup.executeUpdate("INSERT INTO SEQUENCE (SEQUENCE_NAME, SEQUENCE_NBR) VALUES ('RUNSQL_TEST_ID', 0)", true);
		Set<Long> numbers = ConcurrentHashMap.newKeySet();
		Runnable draw = () -> {
			try {
				// Each thread uses its own LocalhostDB, so the only thing the threads share is the
				// database row.
				LocalhostDB con = new LocalhostDB(URL, "webuser", "webuser");
				for (int i = 0; i < 20; i++) {
					// The set holds distinct values, so any duplicate number leaves fewer than 40
					// entries.
					numbers.add(con.getNextSequenceNbr("RUNSQL_TEST_ID", true));
				}
			} catch (Exception e) {
				// An exception ends that thread's draws early, which also leaves fewer than 40
				// numbers.
				e.printStackTrace();
			}
		};
		Thread first = new Thread(draw);
		Thread second = new Thread(draw);
		first.start();
		second.start();
		first.join();
		second.join();
		// The row is removed before the assertion, so it is gone even when the check fails.
		setup.executeUpdate("DELETE FROM SEQUENCE WHERE SEQUENCE_NAME = 'RUNSQL_TEST_ID'", true);
		assertEquals(40, numbers.size());
	}
}
