package com.calnolia.reseng;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.calnolia.reseng.db.DBConnection;
import com.calnolia.util.db.DatabaseConnector;

/**
 * Test helpers: reloads the schema that scripts/mariadb.sh loads, and runs a program to read what it prints.
 */
public class DatabaseTestSupport {
	public static void reloadSchema() throws Exception {
		DatabaseConnector connector = DBConnection.getInstance();
		try (InputStream in = DatabaseTestSupport.class.getResourceAsStream("/reseng-schema.sql")) {
			connector.createConnection(true);
			// Statements are split on a semicolon followed by a newline, so each statement in the
			// script must end that way.
			for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\n")) {
				// Comment lines are stripped only for this blank check, which skips chunks holding
				// nothing but comments or whitespace; the statement itself is sent unchanged.
				if (!statement.replaceAll("(?m)^--.*$", "").isBlank()) {
					connector.executeUpdate(statement);
				}
			}
		} finally {
			connector.destroyConnection();
		}
	}

	// Runs a program in its own JVM, as its user does, and returns what it printed on standard output
	public static String printed(Class<?> program) throws Exception {
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), program.getName()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Standard output is read to its end before waiting, so the child cannot block on a full
		// pipe; its exit code is ignored.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		return output;
	}
}
