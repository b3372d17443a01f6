/*
 * Prepares an SQL statement on the connector's current connection and binds String and Long
 * arguments to successive placeholders.
 */
package com.calnolia.reseng.util;

import com.calnolia.util.db.DatabaseConnector;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class StatementUtil {

	/**
	 * Returns null when the connector is null.
	 */
	public static PreparedStatement prepareStatement(String sql, DatabaseConnector connector, Object... params)
			throws SQLException {
		PreparedStatement ps = null;
		if (connector != null) {
			ps = connector.getConn().prepareStatement(sql);
			int idx = 1;
			// only String and Long parameters are bound; others are skipped
			for (Object param : params) {
				// Skipped arguments do not advance idx, so ("a", 3, 7L) binds "a" to 1 and 7L to
				// 2.
				if (param instanceof String) {
					ps.setString(idx++, (String) param);
				} else if (param instanceof Long) {
					ps.setLong(idx++, (Long) param);
				}
			}
		}
		return ps;
	}
}
