/*
 * Caches user preferences in a key-sorted map held by one lazily created instance, loading rows
 * from the PREFERENCE table on demand and writing them back. The typed lookup falls back to query
 * when a key is not cached. query reads matching rows into the map and remembers the user id for
 * later lookups. persist walks the cached map and issues one insert, update or delete per entry
 * through SqlUtil. The instance, its map and the remembered user id are shared by every caller of
 * getInstance.
 */
package com.calnolia.reseng.util;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Preference;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.SortedMap;
import java.util.TreeMap;

public class PrefHandler {
	private static PrefHandler instance = null;
	/**
	 * Stays null until the first addPreference, so lookups before then find nothing.
	 */
	private SortedMap<String, Preference> preferences;
	private DatabaseConnector connector;

	/**
	 * Set only by the three-argument query and reused by the typed lookup; before any query it is
	 * null, and USER_ID is then bound as SQL NULL.
	 */
	private Long userId = null;
	private final Boolean debug = CommonObject.DEBUG;

	// constructor
	private PrefHandler() {
	}

	// singleton accessor
	public static PrefHandler getInstance() {
		// The connector is initialised once, together with the instance; later calls reuse both.
		if (instance == null) {
			instance = new PrefHandler();
			instance.connector = SqlUtil.initConnector();
		}
		return instance;
	}

	public void addPreference(Long id, String key, String label, Object value) {
		addPreference(key, new Preference(id, label, value));
	}

	public void addPreference(String key, Preference preference) {
		if (preferences == null) {
			preferences = new TreeMap<String, Preference>();
		}
		preferences.put(key, preference);
	}

	public Preference lookup(String key) {
		Preference output = null;

		if (getPreferences() != null) {
			output = getPreferences().get(key);
		}

		return output;
	}

	/**
	 * Tries the cache first, then at most one query for this key, then the default when nothing
	 * was found or the stored value is null. For example, lookup("x", Integer.class, 5) with a
	 * stored String returns 5 after printing the cast error.
	 */
	public Object lookup(String key, Class<?> type, Object defaultValue) {
		Object output = null;

		if (preferences == null || !preferences.containsKey(key)) {
			// A row found here is added to the map by query, so the second containsKey check sees
			// it.
			query(userId, key);
		}

		if (preferences != null && preferences.containsKey(key)) {
			output = preferences.get(key).getValue();
		}

		if (output == null) {
			output = defaultValue;
		}

		try {
			if (output != null) {
				// Class.cast only checks the type and throws on a mismatch; its result is
				// discarded, so a matching value is returned unchanged.
				type.cast(output);
			}
		} catch (Exception e) {
			output = defaultValue; // revert to default
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * Opens the instance's own connection and destroys it in finally; on any error a fatal message
	 * is shown and null is returned.
	 */
	public Preference query(Long userId, String key) {
		Preference preference = null;

		try {
			if (connector != null) {
				connector.createConnection(false);
				preference = query(userId, key, connector);
			}
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (connector != null) {
				connector.destroyConnection(); // close connection no mater what!
			}
		}

		return preference;
	}

	public Preference query(Long userId, String key, DatabaseConnector connector) throws SQLException {
		Preference preference = null;
		this.userId = userId;

		String sql = "SELECT PREFERENCE_ID, PREFERENCE_KEY, LABEL, VALUE_OBJECT, VALUE_CLASS FROM PREFERENCE WHERE USER_ID = ? "
				+ (key != null ? "AND PREFERENCE_KEY = ? " : "") + "ORDER BY PREFERENCE_KEY";

		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		// Placeholders are numbered in order, so the key binds to position 2 only when it was
		// appended to the SQL.
		int idx = 1;

		if (userId == null) {
			ps.setNull(idx++, Types.BIGINT);
		} else {
			ps.setLong(idx++, userId);
		}

		if (key != null) {
			ps.setString(idx++, key);
		}

		if (debug) {
			// The greedy regex strips everything up to the last ": " on the first line of the
			// statement's string form.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}

		ResultSet rs = ps.executeQuery();

		// With a key, only the first row is cached and returned. Without one, every row is cached
		// and the last row, the highest key, is returned.
		while (rs != null && rs.next()) {
			Long id = rs.getLong("PREFERENCE_ID");
			String prefKey = rs.getString("PREFERENCE_KEY");
			String label = rs.getString("LABEL");
			String valueClass = rs.getString("VALUE_CLASS");
			Object obj = SqlUtil.getObject("VALUE_OBJECT", valueClass, rs);
			preference = new Preference(id, label, obj);
			if (key != null) {
				addPreference(prefKey, preference);
				break;
			} else {
				addPreference(prefKey, preference);
			}
		}

		return preference;
	}

	public boolean persist(Long userId, SqlType sqlType) {
		return persist(userId, sqlType, connector);
	}

	/**
	 * When this method opened the connection itself, it also commits, rolls back and closes it;
	 * otherwise the caller owns the transaction. A null connector does nothing and returns true.
	 */
	public boolean persist(Long userId, SqlType sqlType, DatabaseConnector connector) {
		boolean successful = true;
		boolean internallyConnect = (connector != null && connector.getConn() == null);

		try {
			if (connector != null) {
				if (internallyConnect) {
					connector.createConnection(false);
				}

				String prefTableName = "PREFERENCE";

				if (preferences != null && preferences.keySet() != null) {
					for (String key : preferences.keySet()) {
						if (key != null) {
							Preference p = preferences.get(key);
							if (p != null) {
								// a preference without id has not been stored yet
								SqlType prefSqlType = sqlType;
								// For example, an entry added with addPreference(null, ...) is
								// inserted even when UPDATE was requested.
								if (p.getId() == null && prefSqlType == SqlType.UPDATE) {
									prefSqlType = SqlType.INSERT;
								}
								String label = p.getLabel();
								Object value = p.getValue();
								// Any other SqlType passes these empty arrays to SqlUtil
								// unchanged.
								String[] prefColNames = new String[0];
								Object[] prefColValues = new Object[0];
								if (prefSqlType == SqlType.INSERT) {
									prefColNames = new String[] { "USER_ID", "PREFERENCE_KEY", "LABEL", "VALUE_OBJECT",
											"VALUE_CLASS" };
									// VALUE_CLASS holds the value's runtime class name, or
									// Object's for null; query uses it to rebuild the value.
									prefColValues = new Object[] { userId, key, label, value,
											value != null ? value.getClass().getName() : Object.class.getName() };
								} else if (prefSqlType == SqlType.UPDATE) {
									prefColNames = new String[] { "PREFERENCE_ID", "USER_ID", "PREFERENCE_KEY", "LABEL",
											"VALUE_OBJECT", "VALUE_CLASS" };
									prefColValues = new Object[] { p.getId(), userId, key, label,
											value,
											value != null ? value.getClass().getName() : Object.class.getName() };
								} else if (prefSqlType == SqlType.DELETE) {
									prefColNames = new String[] { "PREFERENCE_ID" };
									prefColValues = new Object[] { p.getId() };
								}
								// Because of &&, once one entry fails, SqlUtil.persist is not
								// called for the remaining entries.
								successful = successful
										&& SqlUtil.persist(prefColNames, prefColValues, prefTableName, prefSqlType,
												connector, debug);
							}
						}
					}
				}

				if (internallyConnect) {
					connector.commit();
				}
			}

		} catch (Exception e) {
			successful = false;
			if (connector != null && internallyConnect) {
				connector.rollback();
			}
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if (connector != null && internallyConnect) {
				connector.destroyConnection(); // close connection no mater what!
			}
		}

		return successful;
	}

	public SortedMap<String, Preference> getPreferences() {
		// Returns the field itself, not a copy, and it may be null.
		return this.preferences;
	}
}
