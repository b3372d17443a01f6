/*
 * Loads and saves rows of the STATUS table through a Status object. Each public method that takes
 * no connector opens a connection from getConnector(), hands off to the overload that takes a
 * DatabaseConnector, reports any exception as a fatal Faces message without rethrowing it, and
 * destroys the connection in finally. The connector-taking overloads build and run the SQL and
 * leave opening and closing the connection to the caller. For writes, persist commits or rolls
 * back around the single-row write.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Status;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class StatusEntity extends Status implements Serializable,Persistable<Status> {
	private static final long serialVersionUID = 1L;

	public StatusEntity(){};
	public StatusEntity(Status status){super(status.getId(),status.getValue());};	
	
	/**
	 * The wrapper methods call this several times in a row (create, use, destroy) and rely on each
	 * call yielding the connector that was opened.
	 */
	public DatabaseConnector getConnector() {return DBConnection.getInstance();}
	
	@Override
	public StatusEntity query(){return query(getId(),true);}
	@Override
	public StatusEntity query(final Long statusId){return query(statusId,true);}
	@Override
	public StatusEntity query(final Long statusId,final DatabaseConnector connector) throws SQLException{return query(statusId,connector,true);}
	@Override
	public StatusEntity query(final Long statusId,final boolean cascade){
		try{
			getConnector().createConnection(false);
			this.query(statusId,getConnector(),cascade);
		}catch(final Exception e){
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}finally{
			if(this.getConnector()!=null)
				getConnector().destroyConnection();
		}
		return this;
	}
	@Override
	public StatusEntity query(final Long statusId,final DatabaseConnector connector,final boolean cascade) throws SQLException{
		if(statusId==null)
			throw new SQLException("ID cannot be null");
		
		String sql = "SELECT STATUS_ID, STATUS_VALUE FROM STATUS "
				+ "WHERE STATUS_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);		
		int idx = 1;				
		ps.setLong(idx++,statusId);
		// Strips everything up to and including the first ": " from the statement's text before
		// logging it.
		if(DEBUG)Log.message(ps.toString().replaceFirst("^.*: ", ""));
		//execute the query
		ResultSet rs = ps.executeQuery();
		if(rs!=null&&rs.next()){//set the object data
			this.setId(rs.getLong("STATUS_ID"));
			this.setValue(rs.getString("STATUS_VALUE"));
		}
		//close the result set and statement
		rs.close();
		ps.close();
		return this;	
	}
	@Override
	public ArrayList<Status> queryCollection(final Long id){
		// Stays null when the delegate throws, so callers get null rather than an empty list on
		// failure.
		ArrayList<Status> output = null;
		try{
			getConnector().createConnection(false);
			output = this.queryCollection(id,getConnector());
		}catch(final Exception e){
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}finally{
			if(this.getConnector()!=null)
				getConnector().destroyConnection();
		}
		return output;
	}
	@Override
	public ArrayList<Status> queryCollection(final Long id,final DatabaseConnector connector) throws SQLException{
		return this.queryCollection(id,connector,null);
	}
	@Override
	public ArrayList<Status> queryCollection(final Long id,final DatabaseConnector connector,final Class<?> containingClass) throws SQLException{
		String sql = "SELECT STATUS_ID, STATUS_VALUE FROM STATUS";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		if(DEBUG)Log.message(ps.toString().replaceFirst("^.*: ", ""));
		ArrayList<Status> statuses = new ArrayList<Status>();
		//execute the query
		ResultSet rs = ps.executeQuery();
		while(rs!=null&&rs.next()){
			final Status s = new Status();
			s.setId(rs.getLong("STATUS_ID"));
			s.setValue(rs.getString("STATUS_VALUE"));			
			statuses.add(s);
		}			
		
		//close the result set and statement
		rs.close();
		ps.close();
		return statuses;
	}
	@Override
	public boolean exists(final Long statusId) {
		// Returns false both when the row is absent and when the check throws.
		boolean exists = false;
		try{
			getConnector().createConnection(false);
			exists = this.exists(statusId,getConnector());
		}catch(final Exception e){
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}finally{
			if(this.getConnector()!=null)
				getConnector().destroyConnection();
		}
		return exists;
	}
	@Override
	public boolean exists(final Long statusId,final DatabaseConnector connector) throws SQLException{
		final boolean exists = SqlUtil.exists("STATUS", "STATUS_ID", statusId, connector, DEBUG);
		return exists;
	}
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		return false;
	}
	@Override
	public boolean persist(SqlType sqlType){return this.persist(this.getId(),sqlType);}
	@Override
	public boolean persist(Long id,SqlType sqlType){return this.persist(id,sqlType,false);}
	@Override
	public boolean persist(Long id,final SqlType sqlType,final boolean cascade) {
		boolean successful = true;
		try{
			getConnector().createConnection(false);
			successful = this.persist(id,sqlType,cascade,getConnector());
			if(successful)
				getConnector().commit();
			else{
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if(DEBUG)Log.message("Error: Record was not successfully committed to the database!");
				getConnector().rollback();
			}
		}catch(final Exception e){
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			getConnector().rollback();
		}finally{
			if(this.getConnector()!=null)
				getConnector().destroyConnection();
		}
		return successful;
	}
	@Override
	public boolean persist(Long id,final SqlType sqlType,final boolean cascade,final DatabaseConnector connector)throws SQLException {
		// The id argument replaces this object's id before the values are gathered, so
		// persist(sqlType) writes the current id while persist(id, ...) reassigns it.
		this.setId(id);
		final String idName = "STATUS_ID";
		final String[] colNames = {idName,"STATUS_VALUE"};
		final String tableName = "STATUS";
		// Values match colNames by position: STATUS_ID gets the id and STATUS_VALUE gets the
		// value.
		final Object[] colValues = {this.getId(),this.getValue()};
		final boolean successful = SqlUtil.persist(colNames,colValues,tableName,sqlType,connector,DEBUG);
		return successful;
	}
}
