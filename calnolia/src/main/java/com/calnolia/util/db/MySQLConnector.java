/*
 * Implements the connector for MySQL: the driver class, a one-row check query and sequence
 * numbers. The numbers are kept in a SEQUENCE table with one row per SEQUENCE_NAME and the value
 * in SEQUENCE_NBR. The next number is read as the stored value plus one under a row lock, can be
 * written back and committed, and all of this runs on one connection with auto-commit off. The
 * JNDI name stays abstract for subclasses.
 */
package com.calnolia.util.db;

import com.calnolia.util.logging.Log;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.naming.NamingException;

public abstract class MySQLConnector extends DatabaseConnector {
	private static final long serialVersionUID = -5398035205614000107L;

	public MySQLConnector() throws SQLException {
		super();
	}

	@Override
	protected abstract String getDefaultContext();

	static public String formatDate(Date d) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A new formatter on each call keeps a SimpleDateFormat from being shared across threads.
		// It formats in the default time zone.
		return sdf.format(d);
	}

	@Override
	protected String getDriverClassFQN() {
		// Loaded by the DriverManager path of connect.
		return "com.mysql.jdbc.Driver";
	}

	@Override
	public String getDbCheckQuery() {
		// Run after each connect to confirm that the connection answers.
		return "SELECT 1";
	}

	@Override
	public Long getNextSequenceNbr(String sequenceName)
			throws SQLException, NamingException, ClassNotFoundException {
		// Defaults increment to false, so this reads the next number without storing it.
		return getNextSequenceNbr(sequenceName, false);
	}

	@Override
	public Long getNextSequenceNbr(String sequenceName, boolean increment)
			throws SQLException, NamingException, ClassNotFoundException {
		// Defaults connect to true.
		return getNextSequenceNbr(sequenceName, increment, true);
	}

	@Override
	public Long getNextSequenceNbr(String sequenceName, boolean increment, boolean connect)
			throws SQLException, NamingException, ClassNotFoundException {
		Long sequenceNbr = null;

		// The locking select and the update must share one transaction, so auto-commit is off.
		// With an external connection, the caller owns that transaction.
		if (connect && !isExternallyConnected()) {
			createConnection(false);
		}

		String query = getNextSequenceNbrQuery(sequenceName);
		if (DEBUG) {
			Log.message("Executing query - " + query);
		}
		ResultSet rs = executeQuery(query);
		// For example, a stored value of 41 yields 42 here. With increment the row is set to 42,
		// so the next caller gets 43.
		sequenceNbr = packSequenceNbr(rs);

		if (increment) {
			query = getUpdateSequenceNbrQuery(sequenceName, sequenceNbr);
			if (DEBUG) {
				Log.message("Executing query - " + query);
			}
			executeUpdate(query);
			// Commits only when this method opened the connection. An external caller must commit
			// to release the row lock.
			if (connect && !isExternallyConnected()) {
				commit();
			}
		}


		if (connect && !isExternallyConnected()) {
			destroyConnection();
		}

		return sequenceNbr;
	}

	@Override
	public Long getCurrentSequenceNbr(String sequenceName)
			throws SQLException, NamingException, ClassNotFoundException {
		// connect false runs on the connection already open. With none, executeQuery returns null
		// and so does this method.
		return getCurrentSequenceNbr(sequenceName, false);
	}

	@Override
	public Long getCurrentSequenceNbr(String sequenceName, boolean connect)
			throws SQLException, NamingException, ClassNotFoundException {
		Long sequenceNbr = null;

		if (connect && !isExternallyConnected()) {
			createConnection();
		}

		String query = getCurrentSequenceNbrQuery(sequenceName);
		if (DEBUG) {
			Log.message("Executing query - " + query);
		}
		ResultSet rs = executeQuery(query);
		sequenceNbr = packSequenceNbr(rs);

		if (connect && !isExternallyConnected()) {
			destroyConnection();
		}

		return sequenceNbr;
	}

	@Override
	protected Long packSequenceNbr(ResultSet resultSet) throws SQLException {
		Long sequenceNbr = null;
		// Reads only the first row and returns null when the set is null or empty. Per JDBC,
		// getLong gives 0 for a SQL NULL.
		if (resultSet != null && resultSet.next()) {
			sequenceNbr = resultSet.getLong("SEQUENCE_NBR");
		}
		return sequenceNbr;
	}

	@Override
	protected String getCurrentSequenceNbrQuery(String sequenceName) {
		return " SELECT SEQUENCE_NBR FROM SEQUENCE WHERE SEQUENCE_NAME = '" + escapeLiteral(sequenceName) + "'";
	}

	// The row stays locked until the transaction ends, so that no other caller reads the same number
	@Override
	protected String getNextSequenceNbrQuery(String sequenceName) {
		// The incremented value comes back under the column name SEQUENCE_NBR, so packSequenceNbr
		// reads both queries the same way.
		return " SELECT (SEQUENCE_NBR + 1) AS SEQUENCE_NBR FROM SEQUENCE WHERE SEQUENCE_NAME = '"
				+ escapeLiteral(sequenceName) + "' FOR UPDATE";
	}

	@Override
	protected String getUpdateSequenceNbrQuery(String sequenceName, Long sequenceNbr) {
		return " UPDATE SEQUENCE SET SEQUENCE_NBR = " + sequenceNbr + " WHERE SEQUENCE_NAME = '"
				+ escapeLiteral(sequenceName) + "'";
	}

	// Escapes a value for use inside a single-quoted MySQL string literal
	private static String escapeLiteral(String value) {
		// Doubles each backslash and each single quote, so a'b becomes a''b and a\b becomes a\\b;
		// null stays null.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

}
