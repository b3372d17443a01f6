/*
 * Holds a single DatabaseConnector, created by SqlUtil.initConnector when the class loads, and
 * returns it from getInstance.
 */
package com.calnolia.reseng.db;

import com.calnolia.util.db.DatabaseConnector;

public class DBConnection {
	
	private static final DatabaseConnector INSTANCE = SqlUtil.initConnector();
	private DBConnection() {
	}
	public static DatabaseConnector getInstance() {
		return INSTANCE;
	}
	
}
