/*
 * Reads and writes rows of the DISCOUNT table: one discount by id, or every discount linked to a
 * business through BUSINESS_DISCOUNT_XREF. As in the customer entity, each connector overload
 * throws SQLException and leaves the connection to its caller. The matching overload without a
 * connector opens the DBConnection instance, delegates, reports exceptions as JSF fatal messages
 * and destroys the connection in a finally block. Writes commit or roll back as one unit.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.types.DiscountType;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DiscountEntity
	extends Discount
	implements Serializable, Persistable<Discount>
{
	private static final long serialVersionUID = 1L;
	
	public DiscountEntity()
	{
		super();
	}

	/**
	 * The effective dates are not constructor arguments, so they are copied through setters after
	 * super.
	 */
	public DiscountEntity(Discount d) {
		super(d.getId(), d.getCaption(), d.getTerms(), d.getDiscountValue(), d.getDiscountType());
		this.setEffectiveStartDate(d.getEffectiveStartDate());
		this.setEffectiveEndDate(d.getEffectiveEndDate());
	}

	public DatabaseConnector getConnector()
	{
		return DBConnection.getInstance();
	}

	public DiscountEntity applyCaption(String caption)
	{
		this.setCaption(caption);
		return this;
	}

	public DiscountEntity applyTerms(String terms)
	{
		this.setTerms(terms);
		return this;
	}

	public DiscountEntity applyDiscountValue(Double discountValue)
	{
		this.setDiscountValue(discountValue);
		return this;
	}

	public DiscountEntity applyDiscountType(DiscountType discountType)
	{
		this.setDiscountType(discountType);
		return this;
	}

	public DiscountEntity query()
	{
		return this.query(this.getId());
	}

	public DiscountEntity query(Long discountId)
	{
		return this.query(discountId, true);
	}

	@Override
	public DiscountEntity query(Long discountId, DatabaseConnector connector)
			throws SQLException
	{
		return this.query(discountId, connector, true);
	}

	public DiscountEntity query(Long discountId, boolean cascade)
	{
		try
		{
			this.getConnector().createConnection(false);
			this.query(discountId, this.getConnector(), cascade);
		}
		catch(Exception e)
		{
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}
		return this;
	}

	public DiscountEntity query(Long discountId, DatabaseConnector connector, boolean cascade)
			throws SQLException
	{
		// A null id fails before any SQL runs; CustomerEntity passes 0 rather than null for a
		// missing discount, and that value does reach the query.
		if(discountId == null)
		{
			throw new SQLException("ID cannot be null");
		}
		
		String sql = "SELECT DISCOUNT_ID, CAPTION, TERMS, DISCOUNT_VALUE, DISCOUNT_TYPE, START_DT, END_DT" +
				" FROM DISCOUNT" +
				" WHERE DISCOUNT_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		int idx = 1;
		ps.setLong(idx++, discountId);
		if(DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));

		ResultSet rs = ps.executeQuery();
		// With no matching row the fields stay as they were, and CustomerEntity relies on this by
		// checking getId() afterwards.
		if(rs != null && rs.next())
		{
			// Discount
			this.setId(rs.getLong("DISCOUNT_ID"));
			this.setCaption(rs.getString("CAPTION"));
			this.setTerms(rs.getString("TERMS"));
			// getDouble yields 0.0 for a NULL value, so a missing value reads the same as zero.
			this.setDiscountValue(rs.getDouble("DISCOUNT_VALUE"));
			// Enum valueOf throws NullPointerException for a NULL column and
			// IllegalArgumentException for an unknown name; the exception leaves this method, and
			// the wrapper turns it into a fatal message.
			this.setDiscountType(DiscountType.valueOf(rs.getString("DISCOUNT_TYPE")));
			// getDate returns null for NULL columns, so an open-ended range keeps a null date.
			this.setEffectiveStartDate(rs.getDate("START_DT"));
			this.setEffectiveEndDate(rs.getDate("END_DT"));
		}
		rs.close(); // clean-up
		ps.close(); // clean-up

		return this;
	}

	/**
	 * Returns null when the connection or query fails, and an empty list when the business has no
	 * discounts.
	 */
	public ArrayList<Discount> queryCollection(Long businessId)
	{
		ArrayList<Discount> output = null;
		
		try
		{
			this.getConnector().createConnection(false);
			output = this.queryCollection(businessId, this.getConnector());
		}
		catch(Exception e)
		{
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return output;
	}

	@Override
	public ArrayList<Discount> queryCollection(Long businessId, DatabaseConnector connector)
			throws SQLException
	{
		return this.queryCollection(businessId, connector, BusinessEntity.class);
	}

	@Override
	public ArrayList<Discount> queryCollection(Long businessId, DatabaseConnector connector, Class<?> containingClass)
			throws SQLException
	{
		String sql = "SELECT d.DISCOUNT_ID, CAPTION, TERMS, DISCOUNT_VALUE, DISCOUNT_TYPE, d.START_DT, d.END_DT"
				+ " FROM DISCOUNT d, BUSINESS_DISCOUNT_XREF x"
				+ " WHERE d.DISCOUNT_ID = x.DISCOUNT_ID"
				+ " AND x.BUSINESS_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
	
		int idx = 1;
		ps.setLong(idx++, businessId);
		if(DEBUG) Log.message(ps.toString().replaceFirst("^.*: ", ""));
	
		ArrayList<Discount> discounts = new ArrayList<Discount>();
		
		ResultSet rs = ps.executeQuery();
		while(rs != null && rs.next())
		{
			// Rows become plain Discount objects, mapped the same way as in query.
			Discount d = new Discount();
			d.setId(rs.getLong("DISCOUNT_ID"));
			d.setCaption(rs.getString("CAPTION"));
			d.setTerms(rs.getString("TERMS"));
			d.setDiscountValue(rs.getDouble("DISCOUNT_VALUE"));
			d.setDiscountType(DiscountType.valueOf(rs.getString("DISCOUNT_TYPE")));
			d.setEffectiveStartDate(rs.getDate("START_DT"));
			d.setEffectiveEndDate(rs.getDate("END_DT"));
			
			discounts.add(d);
		}
		rs.close(); // clean-up
		ps.close(); // clean-up
	
		return discounts;
	}

	@Override
	public boolean exists(Long discountId)
	{
		boolean exists = false;

		try
		{
			this.getConnector().createConnection(false);
			exists = this.exists(discountId, this.getConnector());
		}
		catch(Exception e)
		{
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return exists;
	}

	/**
	 * Looks only at the DISCOUNT table.
	 */
	@Override
	public boolean exists(Long discountId, DatabaseConnector connector)
			throws SQLException
	{
		boolean exists = SqlUtil.exists("DISCOUNT", "DISCOUNT_ID", discountId, connector, DEBUG);
		return exists;
	}

	@Override
	public boolean persist(SqlType sqlType)
	{
		// Keys on the id already set; if it is null, the connector overload throws and this
		// reports false.
		return this.persist(this.getId(), sqlType);
	}

	@Override
	public boolean persist(Long discountId, SqlType sqlType)
	{
		return this.persist(discountId, sqlType, false);
	}

	/**
	 * Commits only when SqlUtil.persist reports success; a false result or an exception rolls back
	 * and adds a JSF message.
	 */
	@Override
	public boolean persist(Long discountId, SqlType sqlType, boolean cascade)
	{
		boolean successful = true;

		try
		{
			this.getConnector().createConnection(false);
			successful = this.persist(discountId, sqlType, cascade, this.getConnector());
			if(successful)
			{
				this.getConnector().commit();
			}
			else
			{
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if(DEBUG) Log.message("Error: Record was not successfully committed to the database!");
				this.getConnector().rollback();
			}
		}
		catch(Exception e)
		{
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		}
		finally
		{
			if(this.getConnector() != null)
			{
				this.getConnector().destroyConnection();
			}
		}

		return successful;
	}

	@Override
	public boolean persist(Long discountId, SqlType sqlType, boolean cascade, DatabaseConnector connector)
			throws SQLException
	{
		if(discountId == null)
		{
			throw new SQLException("ID cannot be null");
		}

		// Stores the key on the entity first, so the row's DISCOUNT_ID and getId() agree. No id is
		// generated here, so INSERT callers must supply one.
		this.setId(discountId);

		String idName = "DISCOUNT_ID";
		String colNames[] = { idName, "CAPTION", "TERMS", "DISCOUNT_VALUE", "DISCOUNT_TYPE", "START_DT", "END_DT" };
		String tableName = "DISCOUNT";

		// Order must match colNames. The type is written with toString() and query reads it back
		// with DiscountType.valueOf, so the two forms must agree; a null type throws
		// NullPointerException here.
		Object colValues[] = {
				this.getId(),
				this.getCaption(),
				this.getTerms(),
				this.getDiscountValue(),
				this.getDiscountType().toString(),
				this.getEffectiveStartDate(),
				this.getEffectiveEndDate() };
		
		boolean successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);

		return successful;
	}
	
	/**
	 * Always returns false without changing the entity.
	 */
	@Override
	public boolean addToCollection(CommonObject commonObject)
	{
		return false;
	}
}
