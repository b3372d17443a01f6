package com.calnolia.util.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class RunSQLTest {
	private static final String CREDENTIALS = "webuser/webuser/reseng_main";

	// Runs RunSQL as its own program and returns { exit code, stdout, stderr }
	static String[] run(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), RunSQL.class.getName()));
		cmd.addAll(Arrays.asList(args));
		File out = File.createTempFile("runsql", ".out");
		File err = File.createTempFile("runsql", ".err");
		Process p = new ProcessBuilder(cmd).redirectOutput(out).redirectError(err).start();
		int rc = p.waitFor();
		return new String[] { String.valueOf(rc), Files.readString(out.toPath()), Files.readString(err.toPath()) };
	}

	@Test
	public void queryUpdateAndStatementsFile() throws Exception {
		run("-server", "localhost", "-credentials", CREDENTIALS, "-update", "DROP TABLE IF EXISTS RUNSQL_TEST");
		String[] output = run("-server", "localhost", "-credentials", CREDENTIALS, "-update",
				"CREATE TABLE RUNSQL_TEST (ID INT, NAME VARCHAR(20))");
		assertEquals("0", output[0], output[2]);

		File file = File.createTempFile("statements", ".sql");
		Files.writeString(file.toPath(), "INSERT INTO RUNSQL_TEST VALUES (1, 'one')\nINSERT INTO RUNSQL_TEST VALUES (2, 'two')\n");
		output = run("-server", "localhost", "-credentials", CREDENTIALS, "-update", file.getPath());
		assertTrue(output[2].contains("2 row(s) affected"), output[2]);

		output = run("-server", "localhost", "-credentials", CREDENTIALS, "-query", "SELECT ID, NAME FROM RUNSQL_TEST ORDER BY ID");
		assertEquals("1|one\n2|two\n", output[1]);

		run("-server", "localhost", "-credentials", CREDENTIALS, "-update", "DROP TABLE RUNSQL_TEST");
	}

	@Test
	public void wrongArgumentsAndPassword() throws Exception {
		String[] output = run("-server", "localhost", "-query", "SELECT 1");
		assertEquals("1", output[0]);
		assertTrue(output[1].startsWith("USAGE: RunSQL"));

		output = run("-server", "localhost", "-credentials", "webuser/wrong/reseng_main", "-query", "SELECT 1");
		assertEquals("1", output[0]);
		assertTrue(output[2].contains("Error: Database connection not established"), output[2]);
	}
}
