/*
 * Supplies the Oracle-specific parts of DatabaseConnector: the JDBC driver name, a health-check
 * query, a date formatter and the reading of sequence numbers. Each sequence call passes through
 * its overloads to a three-argument form, which builds a query on DUAL, runs it with the inherited
 * executeQuery and reads the SEQUENCE_NBR column in packSequenceNbr. When connect is set and no
 * outside connection is active, the method opens its own connection, commits any update and closes
 * it again. Subclasses still have to supply getDefaultContext.
 */
package com.calnolia.util.db;

import com.calnolia.util.logging.Log;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.naming.NamingException;

/**
 * Contains Oracle specific data and functionality.
 */
public abstract class OracleConnector extends DatabaseConnector
{
	private static final long	serialVersionUID	= -5398035205614000107L;

	/**
	 * @throws SQLException
	 */
	public OracleConnector() throws SQLException
	{
		super();
	}

	@Override
	protected abstract String getDefaultContext();

	/**
	 * A new SimpleDateFormat is built on each call because that class is not thread-safe, so one
	 * shared instance would be unsafe across threads. The pattern puts the month first and uses a
	 * 24-hour clock in the JVM's default time zone.
	 */
	public static String formatDate(final Date d) {
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(d);
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getDriverClassFQN()
	 */
	@Override
	protected String getDriverClassFQN() {
		return "oracle.jdbc.OracleDriver";
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getDbCheckQuery()
	 */
	@Override
	public String getDbCheckQuery() {
		// DUAL has exactly one row, so this check returns one value whenever the session works.
		return "SELECT SYSDATE FROM DUAL";
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getNextSequenceNbr(java.lang.String)
	 */
	@Override
	public Long getNextSequenceNbr(final String sequenceName) throws SQLException, NamingException,
			ClassNotFoundException
	{
		// Defaults increment to false, so the sequence is only read.
		return getNextSequenceNbr(sequenceName, false);
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getNextSequenceNbr(java.lang.String, boolean)
	 */
	@Override
	public Long getNextSequenceNbr(final String sequenceName, final boolean increment) throws SQLException,
			NamingException, ClassNotFoundException
	{
		// Defaults connect to true, so the call manages its own connection unless one is held from
		// outside.
		return getNextSequenceNbr(sequenceName, increment, true);
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getNextSequenceNbr(java.lang.String, boolean, boolean)
	 */
	@Override
	public Long getNextSequenceNbr(final String sequenceName, final boolean increment,
		boolean connect) throws SQLException, NamingException, ClassNotFoundException {

		Long sequenceNbr = null;

		// This method owns the connection only in this case. With an external connection it
		// neither commits nor closes, and those steps are left to the caller.
		if (connect && !isExternallyConnected()) {
			createConnection(false);
		}

		String query = getNextSequenceNbrQuery(sequenceName);

		if (DEBUG) {
			Log.message("Executing query - " + query);
		}

		// nextval advances the sequence on every call, even when increment is false, so each call
		// uses up one number.
		ResultSet rs = executeQuery(query);
		sequenceNbr = packSequenceNbr(rs);

		// The ALTER statement and its commit run only when increment is set. The value returned is
		// still the one drawn just above.
		if (increment) {
			query = getUpdateSequenceNbrQuery(sequenceName, sequenceNbr);

			if (DEBUG) {
				Log.message("Executing query - " + query);
			}

			executeUpdate(query);

			// Commits only on a connection opened by this method, the same condition as at the
			// start.
			if (connect && !isExternallyConnected()) {
				commit();
			}
		}

		// Closes the connection opened at the start. Nothing here runs if an earlier step throws.
		if (connect && !isExternallyConnected()) {
			destroyConnection();
		}

		return sequenceNbr;
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getCurrentSequenceNbr(java.lang.String)
	 */
	@Override
	public Long getCurrentSequenceNbr(final String sequenceName) throws SQLException, NamingException,
			ClassNotFoundException {

		// Defaults connect to false, so this overload uses whatever connection is already set up.
		return getCurrentSequenceNbr(sequenceName, false);
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getCurrentSequenceNbr(java.lang.String, boolean)
	 */
	@Override
	public Long getCurrentSequenceNbr(final String sequenceName, boolean connect) throws SQLException, NamingException,
			ClassNotFoundException {

		Long sequenceNbr = null;

		if (connect && !isExternallyConnected()) {
			createConnection();
		}

		// Oracle defines currval only after nextval has been called in the same session, so this
		// query needs a session that has already drawn a value.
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

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#packSequenceNbr(java.sql.ResultSet)
	 */
	@Override
	protected Long packSequenceNbr(final ResultSet resultSet) throws SQLException {
		Long sequenceNbr = null;

		// Returns null when the result set is null or has no row. Only the first row is read.
		if (resultSet != null && resultSet.next()) {
			// The column name matches the alias built by both query builders. getLong gives 0 for
			// an SQL NULL.
			sequenceNbr = resultSet.getLong("SEQUENCE_NBR");
		}

		return sequenceNbr;
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getCurrentSequenceNbrQuery(java.lang.String)
	 */
	@Override
	protected String getCurrentSequenceNbrQuery(final String sequenceName) {
		// sequenceName is written into the SQL as it is, so it must be a valid identifier. For
		// example, ORDER_SEQ gives " SELECT ORDER_SEQ.currval AS SEQUENCE_NBR FROM DUAL ".
		return new StringBuilder(" SELECT ") //
			.append(sequenceName) //
			.append(".currval AS SEQUENCE_NBR FROM DUAL ") //
			.toString();
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getNextSequenceNbrQuery(java.lang.String)
	 */
	@Override
	protected String getNextSequenceNbrQuery(final String sequenceName) {
		// Same form as the currval query. For example, ORDER_SEQ gives " SELECT ORDER_SEQ.nextval
		// AS SEQUENCE_NBR FROM DUAL ".
		return new StringBuilder(" SELECT ") //
			.append(sequenceName) //
			.append(".nextval AS SEQUENCE_NBR FROM DUAL ") //
			.toString();
	}

	/* (non-Javadoc)
	 * @see com.calnolia.util.db.DatabaseConnector#getUpdateSequenceNbrQuery(java.lang.String, java.lang.Long)
	 */
	@Override
	protected String getUpdateSequenceNbrQuery(final String sequenceName, final Long sequenceNbr) {
		// nextval has already advanced the sequence; its step stays one
		return new StringBuilder(" ALTER SEQUENCE ") //
			.append(sequenceName) //
			.append(" INCREMENT BY ") //
			.append(1) //
			.toString();
	}

}
