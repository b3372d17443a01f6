/*
 * Contract for database-backed entities: lookups by id, lists under a parent id, existence checks,
 * writes chosen by SqlType, and attaching a child object. Overloads taking a DatabaseConnector
 * declare SQLException and use the caller's connection; OperationEntity implements the others to
 * manage their own connection and report errors instead of throwing.
 */
package com.calnolia.reseng.objects;

import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.util.db.DatabaseConnector;

import java.sql.SQLException;
import java.util.ArrayList;

public interface Persistable<T extends CommonObject> {
	public T query();
	public T query(Long id);
	public T query(Long id, DatabaseConnector connector) throws SQLException;
	public T query(Long id, boolean cascade);
	public T query(Long id, DatabaseConnector connector, boolean cascade) throws SQLException;
	public ArrayList<T> queryCollection(Long containerId);
	public ArrayList<T> queryCollection(Long containerId, DatabaseConnector connector) throws SQLException;
	public ArrayList<T> queryCollection(Long containerId, DatabaseConnector connector, Class<?> containingClass) throws SQLException;
	boolean exists(Long id);
	boolean exists(Long id, DatabaseConnector connector) throws SQLException;
	boolean persist(SqlType sqlType);
	/**
	 * In OperationEntity this id is the parent's, a location, not the entity's own.
	 */
	boolean persist(Long id, SqlType sqlType);
	boolean persist(Long id, SqlType sqlType, boolean cascade);
	boolean persist(Long id, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException;
	boolean addToCollection(CommonObject commonObject);
}
