/*
 * Manages one JDBC connection and runs plain SQL strings over it; the connection comes from a JNDI
 * DataSource or from DriverManager. Subclasses supply the connection settings, the check query and
 * the sequence-number SQL. Callers can drive the steps themselves (createConnection, executeQuery
 * or executeUpdate, commit or rollback, destroyConnection), or use the overloads taking connect,
 * which wrap those steps and close in finally. The connection and the current statement live in
 * fields shared by every method, so an instance serves one unit of work at a time.
 */
package com.calnolia.util.db;

import com.calnolia.util.logging.Log;
import com.calnolia.util.resources.ResourceProperties;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

public abstract class DatabaseConnector implements Serializable {
	private static final long serialVersionUID = -9220510773246694927L;

	/**
	 * Parsed once at class load from the "debug" property, which defaults to "false". Only "true",
	 * ignoring case, turns logging on. Because the field is public and non-final, it can also be
	 * switched at run time.
	 */
	public static boolean DEBUG = new Boolean(ResourceProperties.getInstance().getPropertyValue("debug", "false"));

	/**
	 * When true, the caller owns the connection: connect, destroyConnection, commit and rollback
	 * do nothing. createConnection still sets auto-commit on whatever setConn supplied.
	 */
	private transient boolean externallyConnected;

	/**
	 * Replaced by each executeQuery or executeUpdate call, and isConnected needs it to be
	 * non-null.
	 */
	private transient Statement stmt;

	private transient ResultSet rs;

	private transient Connection conn;

	/**
	 * The only non-transient field, so it is the only state kept when a connector is serialized.
	 */
	private String context;

	private transient Context ctx;

	private transient DataSource ds;

	// ################ ABSTRACT METHODS ################
	protected abstract String getUrl();

	protected abstract String getUsername();

	protected abstract String getPassword();

	protected abstract String getDefaultContext();

	/**
	 * Run by connect right after the connection opens. It must succeed on the first or the retried
	 * connection, otherwise connect throws.
	 */
	public abstract String getDbCheckQuery();

	// SEQUENCE METHODS
	public abstract Long getNextSequenceNbr(String sequenceName)
			throws SQLException, NamingException, ClassNotFoundException;

	public abstract Long getNextSequenceNbr(String sequenceName, boolean increment)
			throws SQLException, NamingException, ClassNotFoundException;

	/**
	 * connect decides whether the call opens and closes its own connection or uses the one already
	 * open.
	 */
	public abstract Long getNextSequenceNbr(String sequenceName, boolean increment, boolean connect)
			throws SQLException, NamingException, ClassNotFoundException;

	public abstract Long getCurrentSequenceNbr(String sequenceName)
			throws SQLException, NamingException, ClassNotFoundException;

	public abstract Long getCurrentSequenceNbr(String sequenceName, boolean connect)
			throws SQLException, NamingException, ClassNotFoundException;

	protected abstract Long packSequenceNbr(ResultSet resultSet) throws SQLException;

	protected abstract String getCurrentSequenceNbrQuery(String sequenceName);

	protected abstract String getNextSequenceNbrQuery(String sequenceName);

	protected abstract String getUpdateSequenceNbrQuery(String sequenceName, Long sequenceNbr);

	protected abstract String getDriverClassFQN();

	// ################ METHODS ################
	public void createConnection() throws NamingException, SQLException, ClassNotFoundException {
		createConnection(true);
	}

	/**
	 * A non-null JNDI name takes priority, and the URL path needs URL, user and password all
	 * non-null. setAutoCommit runs after connect has set auto-commit to false, so the flag passed
	 * here is the one that holds.
	 */
	public void createConnection(boolean autoCommit) throws NamingException, SQLException, ClassNotFoundException {
		if (getDefaultContext() != null) {
			connect(true, false);
		} else if (getUrl() != null && getUsername() != null && getPassword() != null) {
			connect(false, true);
		} else {
			throw new NamingException("Database context/connectivity url not found.");
		}

		setAutoCommit(autoCommit);
	}

	private void connect(boolean useDefaultContext, boolean useDriverManager)
			throws NamingException, SQLException, ClassNotFoundException {
		// With an external connection no lookup or check is done, and conn stays as set.
		if (!isExternallyConnected()) {
			if (useDefaultContext) {
				ctx = new InitialContext();
				// The lookup runs on every call. If it yields null, conn is not reassigned.
				ds = (DataSource) ctx.lookup(getDefaultContext());
				if (ds != null) {
					conn = ds.getConnection();
				}
			} else if (useDriverManager) {
				// Loads the driver class named by the subclass before DriverManager is asked for a
				// connection.
				Class.forName(getDriverClassFQN());
				conn = DriverManager.getConnection(getUrl(), getUsername(), getPassword());
			}

			// A failing check query gets one retry with a fresh connection
			try {
				// Besides testing the link, this sets stmt, which isConnected requires before
				// commit or rollback will act.
				executeQuery(getDbCheckQuery());
			} catch (SQLException e) {
				if (useDefaultContext) {
					if (ds != null) {
						conn = ds.getConnection();
					}
				} else if (useDriverManager) {
					conn = DriverManager.getConnection(getUrl(), getUsername(), getPassword());
				}

				// A second failure is not caught, so the SQLException reaches the caller of
				// createConnection.
				executeQuery(getDbCheckQuery());
			}

			if (DEBUG) {
				Log.message("Connection Created!");
			}

			// createConnection overrides this straight away with the caller's auto-commit flag.
			setAutoCommit(false);
		}
	}

	/**
	 * Statement and connection are closed in separate try blocks, so a failure closing one still
	 * nulls both fields; afterwards isConnected is false.
	 */
	public void destroyConnection() {
		if (!isExternallyConnected()) {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			stmt = null;

			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			conn = null;

			if (DEBUG) {
				Log.message("Connection Destroyed!");
			}
		}
	}

	public boolean isConnected() {
		if (DEBUG) {
			Log.message("Connection status - " + (stmt != null && conn != null));
		}
		// Both must be non-null, so an opened connection counts as connected only once a statement
		// has run on it.
		if (stmt != null && conn != null) {
			return true;
		} else {
			return false;
		}
	}

	public void setAutoCommit(boolean flag) throws SQLException {
		if (DEBUG) {
			Log.message("Auto commit set to " + flag);
		}
		// Requires a non-null conn.
		conn.setAutoCommit(flag);
	}

	public void commit() throws SQLException {
		try {
			if (!isExternallyConnected()) {
				if (isConnected()) {
					conn.commit();
					if (DEBUG) {
						Log.message("Commit complete!");
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown after printing, whereas rollback only prints its exception.
			throw e;
		}
	}

	public void rollback() {
		try {
			if (!isExternallyConnected()) {
				if (isConnected()) {
					conn.rollback();
					if (DEBUG) {
						Log.message("Rollback complete!");
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ResultSet executeQuery(String query) throws SQLException {
		// A null or blank query, or a missing connection, gives null. Otherwise a new statement is
		// stored in stmt and its result set is returned.
		if (query != null && !query.trim().equals("")) {
			ResultSet rs = null;
			if (query != null) {
				if (DEBUG) {
					Log.message(query);
				}
				if (conn != null) {
					stmt = conn.createStatement();
					rs = stmt.executeQuery(query);
				}
			}
			return rs;
		}
		return null;
	}

	public int executeUpdate(String query) throws SQLException {
		int output = 0;
		// Returns the driver's row count, or 0 for a blank query or when conn is null.
		if (query != null && !query.trim().equals("")) {
			if (DEBUG) {
				Log.message(query);
			}
			if (conn != null) {

				stmt = conn.createStatement();
				output = stmt.executeUpdate(query);
			}
			return output;
		}
		return 0;
	}

	// ///
	// This is a pre-canned method which optionally creates a connection,
	// executes the query and returns the result set. The auto commit in this
	// method is hard-coded to true. With connect, the rows are copied into a
	// result set that stays readable after the connection is closed.
	public ResultSet executeQuery(String qry, boolean connect) {
		ResultSet rs = null;

		if (qry != null && !qry.trim().equals("")) {
			try {
				if (connect) {
					createConnection();
				}

				if (DEBUG) {
					Log.message("Executing Query - " + qry.trim());
				}
				rs = executeQuery(qry);

				if (connect) {
					// Copied while the connection is still open, because finally closes it and
					// JDBC closes a connection's result sets with it.
					rs = copyRows(rs);
				}
			} catch (Exception e) {
				// Errors are only printed. The caller then gets null, or the uncopied result set
				// if only copyRows failed.
				e.printStackTrace();
			} finally {
				if (connect) {
					destroyConnection();
				}
			}
			return rs;
		}
		return rs;
	}

	// ///
	// This is a pre-canned method which optionally creates a connection,
	// executes the supplied list of queries and returns a list of result sets
	// in the same order. The auto commit in this method is hard-coded to true.
	// With connect, each result set stays readable after the connection is closed.
	public List<ResultSet> executeQueries(List<String> queries, boolean connect) {
		List<ResultSet> ret = new ArrayList<ResultSet>();

		if (queries != null && queries.size() > 0) {
			try {
				if (connect) {
					createConnection();
				}

				for (String qry : queries) {
					if (DEBUG) {
						Log.message("Executing Query - " + qry.trim());
					}
					// With connect, each result is copied while the connection is still open.
					ret.add(connect ? copyRows(executeQuery(qry)) : executeQuery(qry));
				}
			} catch (Exception e) {
				// A failure stops the loop and returns what was gathered so far, so the list can
				// be shorter than queries.
				e.printStackTrace();
			} finally {
				if (connect) {
					destroyConnection();
				}
			}
			return ret;
		}
		return ret;
	}

	// ///
	// This is a pre-canned method which optionally creates a connection,
	// executes the update query and returns whether any rows were updated.
	// The auto commit in this method is hard-coded to false.
	public boolean executeUpdate(String qry, boolean connect, boolean commit) {
		boolean ret = false;

		if (qry != null && !qry.trim().equals("")) {
			try {
				if (connect) {
					createConnection(false); // No auto commit
				}

				if (DEBUG) {
					Log.message("Executing Update Query - " + qry.trim());
				}
				int count = executeUpdate(qry);
				if (DEBUG) {
					Log.message("Updated " + count + " rows");
				}

				// With commit false the transaction stays open for the caller; if connect is true
				// as well, finally closes the connection without committing.
				if (commit) {
					commit();
				}
				// True only when at least one row changed. Any exception rolls back and leaves it
				// false.
				ret = count > 0 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
				rollback();
			} finally {
				if (connect) {
					destroyConnection();
				}
			}
			return ret;
		}
		return ret;
	}

	public boolean executeUpdate(String qry, boolean connect) {
		return executeUpdate(qry, connect, true);
	}

	// ///
	// This is a pre-canned method which optionally creates a connection and
	// executes the supplied list of queries. The auto commit in this method is
	// hard-coded to false.
	public boolean executeUpdates(List<String> queries, boolean connect, boolean commit) {
		boolean ret = false;

		if (queries != null && queries.size() > 0) {
			try {
				if (connect) {
					createConnection(false);
				}

				for (String qry : queries) {
					if (DEBUG) {
						Log.message("Executing Update Query - " + qry.trim());
					}
					// Row counts are only logged. The method returns true when every statement ran
					// without an exception, even if none changed a row.
					int count = executeUpdate(qry);
					if (DEBUG) {
						Log.message("Updated " + count + " rows");
					}
				}

				if (commit) {
					commit();
				}
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
				// Rolls back every statement of the batch, because auto-commit is off, provided
				// this connector owns a live connection.
				rollback();
			} finally {
				if (connect) {
					destroyConnection();
				}
			}
			return ret;
		}
		return ret;
	}

	public boolean executeUpdates(List<String> queries, boolean connect) {
		return executeUpdates(queries, connect, true);
	}

	// A copy of the rows of a result set that needs no open connection
	private static ResultSet copyRows(ResultSet rs) throws SQLException {
		// populate reads every row into memory, so the copy can be read without the connection, at
		// a memory cost that grows with the result.
		CachedRowSet output = RowSetProvider.newFactory().createCachedRowSet();
		output.populate(rs);
		return output;
	}

	public Boolean testDBConnection() {
		try {
			createConnection();

			Boolean ret = null;
			// Uses a fixed SYSDATE-from-DUAL query rather than getDbCheckQuery. Any exception,
			// including one from createConnection, yields false.
			if (executeQuery("SELECT SYSDATE FROM DUAL") != null) {
				ret = true;
			} else {
				ret = false;
			}

			destroyConnection();
			return ret;
		} catch (Exception e) {
			return false;
		}
	}

	// ################ GETTERS AND SETTERS ################

	public Statement getStmt() {
		return stmt;
	}

	public void setStmt(Statement stmt) {
		this.stmt = stmt;
	}

	public ResultSet getRs() {
		return rs;
	}

	public void setRs(ResultSet rs) {
		this.rs = rs;
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public DataSource getDs() {
		return ds;
	}

	public void setDs(DataSource ds) {
		this.ds = ds;
	}

	public boolean isExternallyConnected() {
		return externallyConnected;
	}

	public void setExternallyConnected(boolean externallyConnected) {
		this.externallyConnected = externallyConnected;
	}
}
