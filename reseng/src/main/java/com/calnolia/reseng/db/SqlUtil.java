/*
 * Builds and runs JDBC statements against a MySQL store reached through a DatabaseConnector.
 * initConnector creates the connector, generateNextId and getCurrentId read sequence numbers,
 * persist and persistXref write rows, exists and lookupParentId query by id, and getObject reads a
 * column back by value class. Values that are not String, Date, Double, Integer or Long are stored
 * as Java-serialized bytes, which getObject decodes again through the private converters. persist,
 * exists and persistXref use the connector's connection as the caller left it, while
 * lookupParentId opens and destroys one itself. Table and column names are spliced into the SQL
 * text, and values are bound as parameters.
 */
package com.calnolia.reseng.db;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;
import com.calnolia.util.resources.ResourceProperties;
import com.calnolia.util.sql.LocalhostDB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import javax.naming.NamingException;

public class SqlUtil {

	public static final boolean HEADLESS = true;
	
	/**
	 * Reads the user and password from ResourceProperties, falling back to built-in defaults, and
	 * connects to the local reseng_main schema; returns null if construction throws SQLException
	 * or NullPointerException, so DBConnection then holds null.
	 */
	public static DatabaseConnector initConnector() {
		LocalhostDB access = null;
		try {
			String username = ResourceProperties.getInstance().getPropertyValue("dbuser", "webuser");
			String password = ResourceProperties.getInstance().getPropertyValue("dbpass", "webuser");
			access =  new LocalhostDB("jdbc:mysql://localhost:3306/reseng_main?autoReconnect=true", username, password);
		} catch (SQLException | NullPointerException e) {
			e.printStackTrace();
		}
		return access;
	}
	
	/**
	 * On failure it posts a fatal JSF message and returns null, so callers must check for null
	 * before using the id.
	 */
	public static Long generateNextId(String columnName, DatabaseConnector connector) {
		Long output = null;
		try {
			output = connector.getNextSequenceNbr(columnName, true, false);
		} catch (ClassNotFoundException | SQLException | NamingException e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * Reads the current sequence number rather than the next one, with the same null-on-failure
	 * behaviour as generateNextId.
	 */
	public static Long getCurrentId(String columnName, DatabaseConnector connector) {
		Long output = null;
		try {
			output = connector.getCurrentSequenceNbr(columnName, false);	
		} catch (ClassNotFoundException | SQLException | NamingException e) {			
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		return output;
	}
	
	// colNames[0] / colValues[0] hold the id column, used as key for UPDATE and DELETE
	public static boolean persist(String[] colNames, Object[] colValues, String table, 
			                      SqlType sqlType, DatabaseConnector connector, boolean debug) 
	                              throws SQLException {
		// Stays true only when the statement touches exactly one row.
		boolean successful = true;
		int records = 0;		
		String sql = "";

		// Example: colNames {ID, NAME, PRICE} on table T gives INSERT INTO T (ID, NAME, PRICE)
		// VALUES (?,?,?), one placeholder per column including the id.
		if(sqlType == SqlType.INSERT) {
			String columnNames = "";
			String placeholders = "";
			boolean first = true;
			for(String colName : colNames) {				
				if(!first) {
					columnNames += ", ";
					placeholders += ",";
				}				
				columnNames += colName;
				placeholders += "?";				
				first = false;
			}
			sql = "INSERT INTO " + table + " (";
			sql += columnNames;
			sql += ") VALUES (";
			sql += placeholders;
			sql += ")";		
		} else if(sqlType == SqlType.UPDATE) {						
			// The first column is left out of SET and reused in WHERE, so {ID, NAME, PRICE} gives
			// UPDATE T SET NAME = ?, PRICE = ? WHERE ID = ?.
			sql = "UPDATE " + table + " SET ";
			boolean first = true;
			boolean idColumn = true;
			for(String colName : colNames) {
				if(idColumn) {
					idColumn = false;
				} else {
					if(!first) {
						sql += ", ";
					}
					sql += colName + " = ?";
					first = false;	
				}			
			}
			sql += " WHERE " + colNames[0] + " = ?";
		} else if(sqlType == SqlType.DELETE) {			
			// Only colNames[0] and colValues[0] are used for a delete.
			sql = "DELETE FROM " + table + " WHERE " + colNames[0] + " = ?";
		}
			
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		// colValues[0] must be a non-null Long, because it is cast here and then unboxed by
		// setLong for every statement type.
		Long idValue = (Long) colValues[0];
		// Binding order must match the SQL built above: INSERT binds the id first at index 1,
		// UPDATE binds the other values first and the id last, and DELETE binds only the id.
		if(sqlType == SqlType.INSERT || sqlType==SqlType.UPDATE) {
			if(sqlType == SqlType.INSERT) {
				ps.setLong(idx++, idValue);	
			}
			boolean first = true;
			for(Object colValue : colValues) {
				if(first) {
					first = false;
				} else {
					// Types are tested in this order; a java.sql.Timestamp also passes the Date
					// check, and any other type is Java-serialized and bound as bytes.
					if(colValue == null) {
						ps.setNull(idx++, Types.NULL);
						continue;
					}
					if(colValue instanceof String) {
						ps.setString(idx++, (String) colValue);
						continue;
					} else if(colValue instanceof Date) {
						ps.setTimestamp(idx++, new Timestamp(((Date) colValue).getTime()));
						continue;
					} else if(colValue instanceof Double) {
						ps.setDouble(idx++, (Double) colValue);
						continue;
					} else if(colValue instanceof Integer) {
						ps.setInt(idx++, (Integer) colValue);
						continue;
					} else if(colValue instanceof Long) {
						ps.setLong(idx++, (Long) colValue);
						continue;
					} else {
						ps.setBytes(idx++, convertToByteArray(colValue));
						continue;
					}
				}
			}			
		}
		// Fills the WHERE placeholder; for three columns an update has bound two values, so the id
		// lands at index 3.
		if (sqlType == SqlType.UPDATE || sqlType == SqlType.DELETE){
			ps.setLong(idx++, idValue);
		}
		if(debug) {
			// Drops the driver's leading text up to the last ': ' on the first line, leaving the
			// statement text for the log.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		records = ps.executeUpdate();
		if(records != 1) {
			successful = false;
		}
			
		ps.close();
		
		return successful;		
	}
	
	/**
	 * Picks the getter by the fully qualified class name in valueClass; a Date comes back as a
	 * Timestamp, and the Double and Integer branches give 0 for SQL NULL.
	 */
	public static Object getObject(String columnName, String valueClass, ResultSet rs) throws SQLException {
		Object output = null;
		if(valueClass != null && valueClass.equals(String.class.getName())) {
			output = rs.getString(columnName);
		} else if(valueClass != null && valueClass.equals(Date.class.getName())) {
			output = rs.getTimestamp(columnName);
		} else if(valueClass != null && valueClass.equals(Double.class.getName())) {
			output = rs.getDouble(columnName);
		} else if(valueClass != null && valueClass.equals(Integer.class.getName())) {
			output = rs.getInt(columnName);
		} else {
			// Every other name, including a null valueClass, is read as a blob and deserialized.
			Blob blob = rs.getBlob(columnName);
			// Blob positions start at 1, and the length is cast to int.
			byte[] bytes = blob.getBytes(1, (int) blob.length());
			output = convertToObject(bytes);
		}
		return output;
	}
	
	/**
	 * Returns null when serialization throws an IOException, for example when obj is not
	 * Serializable.
	 */
	private static byte[] convertToByteArray(Object obj) {
		byte[] output = null;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);			
			oos.writeObject(obj);
			output = baos.toByteArray();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					baos = null;
					e.printStackTrace();
				}
			}
			if(oos != null) {
				try {
					oos.flush();
					oos.close();
				} catch (IOException e) {
					oos = null;
					e.printStackTrace();
				}
			}
		}
		return output;
	}
	
	/**
	 * Returns null for null input, unreadable bytes or a class that cannot be found.
	 */
	private static Object convertToObject(byte[] byteArray) {		
		Object output = null;
		try {
			if(byteArray != null) {
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(byteArray));
				output = ois.readObject();
				ois.close();
			}		
		} catch (ClassNotFoundException | IOException e) {
			e.printStackTrace();
		}		
		return output;	
	}
	
	/**
	 * Any matching row makes the result true; the selected constant 1 is never read.
	 */
	public static boolean exists(String tableName, String idName, Long idValue,
			                     DatabaseConnector connector, boolean debug) throws SQLException {
		boolean exists = false;
		ResultSet rs;
		String sql = "SELECT 1 FROM " + tableName + " WHERE " + idName + " = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, idValue);
		if(debug) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		rs = ps.executeQuery();
		if(rs != null) {
			if(rs.next()) {
				exists = true;
			}
		}	
		ps.close();
		return exists;
	}

	// The id of the parent that a stored row points to (e.g. the SERVICE_ID of a RESERVATION row), null if the row is not stored
	public static Long lookupParentId(String table, String parentIdName, String idName, Long idValue, DatabaseConnector connector) {
		Long output = null;
		try {
			// Opens its own connection, and the finally block destroys it whether the query
			// succeeds or fails.
			connector.createConnection(false);
			PreparedStatement ps = connector.getConn().prepareStatement("SELECT " + parentIdName + " FROM " + table + " WHERE " + idName + " = ?");
			ps.setObject(1, idValue);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				// With Long.class a NULL parent column yields null, so a null result means either
				// no stored row or no parent.
				output = rs.getObject(1, Long.class);
			}
			ps.close();
		} catch (SQLException | ClassNotFoundException | NamingException e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			connector.destroyConnection();
		}
		return output;
	}
	
	public static boolean persistXref(String id1Name, Long id1Value, String id2Name,
			                          Long id2Value, String table, SqlType sqlType, 
			                          DatabaseConnector connector, boolean debug) throws SQLException {
		boolean successful = true;
		int records = 0;		
		String sql = "";

		if(sqlType == SqlType.INSERT) {
			sql = "INSERT INTO " + table + " (" + id1Name + ", " + id2Name + ") VALUES (?,?)";
		} 
		else if(sqlType == SqlType.DELETE) {			
			// Removes every link row for id1Value rather than a single pair, and id2Value is not
			// used.
			sql = "DELETE FROM " + table + " WHERE " + id1Name + " = ?";
		}
			
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;

		if(sqlType == SqlType.INSERT) {
			ps.setLong(idx++, id1Value);	
			ps.setLong(idx++, id2Value);	
		}
		
		if (sqlType == SqlType.DELETE){
			ps.setLong(idx++, id1Value);
		}
		if(debug) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		records = ps.executeUpdate();
		// A delete counts as successful whatever number of rows it removes, zero included, while
		// an insert must add exactly one row.
		if(sqlType != SqlType.DELETE && records != 1) {
			successful = false;
		}			
		ps.close();		
	
		return successful;		
	}
	
}
