/*
 * Loads and saves a user account, with its profile fields, its linked businesses and its
 * preferences, across the USER, USER_BUSINESS_XREF and related tables. Each public method without
 * a connector argument opens a connection and delegates to an overload that takes a
 * DatabaseConnector. It reports any exception as a fatal Faces message and destroys the connection
 * in finally, so the connector overloads can be chained on one connection and committed or rolled
 * back together. The entity's own fields are the shared state: the query methods overwrite them,
 * and authenticate and validateApiKey compare against them afterwards. Preferences go through one
 * lazily created PrefHandler held in a static field, keyed by the user's id.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.reseng.util.PrefHandler;
import com.calnolia.reseng.util.StatementUtil;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.Email;
import com.calnolia.resman.objects.Location;
import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.Profile;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.User;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserEntity extends User implements Serializable, Persistable<User> {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every UserEntity shares one handler; it stays null until the first getPref call
	 * fills it.
	 */
	private static PrefHandler pref = null;

	public UserEntity() {}
	
	/**
	 * Wraps an existing User so the persistence methods below can act on its id, credentials,
	 * businesses and profile.
	 */
	public UserEntity(User u) {
		super(u.getId(), u.getUserName(), u.getPassword(), u.getApiKey(),
				u.getBusinesses(), u.getProfile());
	}
	
	/**
	 * The create/destroy pairs below call this several times per operation, so they act on one
	 * connection only if it hands back the same connector each time.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}
	
	public static PrefHandler getPref() {
		if (pref == null) {
			pref = PrefHandler.getInstance();
		}

		return pref;
	}

	/**
	 * Loads the user by name through findUser, which cascades to businesses and preferences, then
	 * compares the loaded fields. The user name matches case-insensitively, so "Alice" matches a
	 * stored "alice". Password and API key must match exactly, and any null argument yields false.
	 */
	public Boolean authenticate(String userName, String password, String apiKey) {
		findUser(userName);
		boolean authenticated = false;
		if (userName != null && userName.equalsIgnoreCase(getUserName())
				&& password != null && password.equals(getPassword())
				&& apiKey != null && apiKey.equals(getApiKey())) {
			authenticated = true;
		}

		return authenticated;
	}
	
	/**
	 * Loads the user without businesses, then checks only that the stored API key equals the
	 * argument exactly; a null key yields false.
	 */
	public Boolean validateApiKey(Long userId, String apiKey) {
		query(userId, false);
		boolean authenticated = false;
		if (apiKey != null && apiKey.equals(getApiKey())) {
			authenticated = true;
		}

		return authenticated;
	}

	@Override
	public User applyUserName(String userName) {
		setUserName(userName);
		return this;
	}

	@Override
	public User applyPassword(String password) {
		setPassword(password);
		return this;
	}

	public User applyProfile(Profile profile) {
		setProfile(profile);
		return this;
	}
	
	@Override
	public User applyProfile(Name name, Address address, Phone phone, Email email) {
		setProfile(new Profile(name, address, phone, email));
		return this;
	}

	@Override
	public User addBusiness(Business business) {
		// The list is created on first use, so a user loaded without businesses can still take
		// one.
		if (getBusinesses() == null)
			setBusinesses(new ArrayList<>());
		getBusinesses().add(business);

		return this;
	}

	public User addBusiness(Long id, String businessName,
			ArrayList<Location> locations, ArrayList<Discount> discounts,
			ArrayList<Contact> contacts) {
		return addBusiness(new Business(id, businessName, locations, discounts,
				contacts));
	}

	/**
	 * Replacement is remove-then-append, so a replaced business moves to the end of the list. If
	 * removeFromList reports false, the && short-circuits and nothing is appended.
	 */
	public Boolean updateBusiness(Business business) {
		Boolean output = false;
		output = deleteBusiness(business);
		output = output && getBusinesses().add(business);

		return output;
	}

	public Boolean deleteBusiness(Business business) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(business, getBusinesses());

		return output;
	}

	public Business lookupBusiness(Long id) {
		return CommonObjectUtil.lookup(id, getBusinesses());
	}

	/**
	 * Flattens the reservations of every business into one new list; a user with no business list
	 * gets an empty list rather than null.
	 */
	public ArrayList<Reservation> lookupReservations() {
		Business business;
		ArrayList<Reservation> output = new ArrayList<>();

		if (getBusinesses() != null) {
			Iterator<Business> itBus = getBusinesses().iterator();
			while (itBus.hasNext()) {
				business = itBus.next();
				for (Reservation r : business.lookupReservations()) {
					output.add(r);
				}
			}

			return output;
		} else {
			return output;
		}
	}
	
	public Object lookupPreference(String key) {
		Object obj = getPref().lookup(key);
		
		return obj;
	}

	public User findUser(String userName) {
		return findUser(userName, true);
	}

	/**
	 * Looks up the id by user name, then loads the full record on the same open connection before
	 * finally destroys it. If no row matches, query is never called and the entity keeps whatever
	 * values it already held. Errors become a fatal message, and this is returned either way.
	 */
	public User findUser(String userName, boolean cascade) {
		try {
			getConnector().createConnection(false);

			String sql = "SELECT USER_ID FROM USER WHERE USER_NAME = ?";
			PreparedStatement ps = StatementUtil.prepareStatement(sql,
					getConnector(), userName);
			if (DEBUG)
				Log.message(ps.toString().replaceFirst("^.*: ", ""));
			ResultSet rs = ps.executeQuery();

			Long userId = null;
			if (rs != null) {
				// The break means only the first matching row is read, even if several users share
				// the name.
				while (rs.next()) {
					userId = rs.getLong("USER_ID");
					break;
				}
			}
			
			if (userId != null) query(userId, getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return this;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}

		return this;
	}

	@Override
	public UserEntity query() {
		return query(getId(), true);
	}

	@Override
	public UserEntity query(Long userId) {
		return query(userId, true);
	}

	@Override
	public UserEntity query(Long userId, DatabaseConnector connector)
			throws SQLException {
		return query(userId, connector, true);
	}

	@Override
	public UserEntity query(Long userId, boolean cascade) {
		try {
			getConnector().createConnection(false);
			query(userId, getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return this;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}

		return this;
	}
	
	@Override
	public UserEntity query(Long userId, DatabaseConnector connector,
			boolean cascade) throws SQLException {
		// A null id is rejected before any SQL is prepared; the wrappers above catch this and
		// report it.
		if (userId == null)
			throw new SQLException("ID cannot be null");
		String sql = "SELECT USER_ID, USER_NAME, PASSWORD, API_KEY, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX, ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX, PHONE_VALUE, PHONE_TYPE, EMAIL_VALUE "
				+ "FROM USER u " + "WHERE USER_ID = ?";
		PreparedStatement ps = StatementUtil
				.prepareStatement(sql, connector, userId);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		ResultSet rs = ps.executeQuery();

		// Only the first row is read. If none exists, no field is changed, but preferences are
		// still queried below using whatever id the entity already had.
		if (rs != null && rs.next()) {
			setId(rs.getLong("USER_ID"));
			Name name = new Name(rs.getString("FIRSTNAME"),
					rs.getString("MIDDLENAME"), rs.getString("LASTNAME"));
			Address address = new Address(rs.getString("ADDRESS1"),
					rs.getString("ADDRESS2"), rs.getString("CITY"),
					rs.getString("STATE_PROVINCE"),
					rs.getString("ZIPCODE"), rs.getString("COUNTRY"),
					rs.getString("PO_BOX"));
			Phone phone = new Phone(null, rs.getString("PHONE_VALUE"),
					rs.getString("PHONE_TYPE") != null ? PhoneType.valueOf(rs.getString("PHONE_TYPE")) : null);
			Email email = new Email(null, rs.getString("EMAIL_VALUE"));
			setProfile(new Profile(name, address, phone, email));
			setUserName(rs.getString("USER_NAME"));
			setPassword(rs.getString("PASSWORD"));
			setApiKey(rs.getString("API_KEY"));
			
			if (cascade) {
				// Business, read afresh so that a second query does not add them again
				setBusinesses(null);
				sql = "SELECT BUSINESS_ID FROM USER_BUSINESS_XREF WHERE USER_ID = ?";
				PreparedStatement psBusiness = connector.getConn()
						.prepareStatement(sql);
				int idx = 1;
				psBusiness.setLong(idx++, getId());
				if (DEBUG)
					Log.message(psBusiness.toString().replaceFirst("^.*: ",
							""));
				ResultSet rsBusiness = psBusiness.executeQuery();

				while (rsBusiness != null && rsBusiness.next()) {
					// Each linked business is loaded by BusinessEntity on the same connector, so
					// the whole cascade runs on one connection.
					addBusiness(new BusinessEntity().query(
							rsBusiness.getLong("BUSINESS_ID"), connector));
				}

				// Close RS and PS...
				rsBusiness.close();
				psBusiness.close();
			}
		}

		// Close RS and PS...
		rs.close();
		ps.close();
		
		// Query Preferences
		if (getId() != null) {
			// Preferences are loaded into the shared handler for this user, so they reflect the
			// user queried most recently.
			getPref().query(getId(), null, connector);
		}

		return this;
	}

	/**
	 * Loads a user by API key, reading the same columns as query but without loading businesses or
	 * preferences. The null check sits inside the try after the connection is opened, so a null
	 * key ends as a fatal message and the finally block still destroys the connection.
	 */
	public UserEntity queryUserByApiKey(String apiKey) {
		try {
			getConnector().createConnection(false);
			if (apiKey == null)
				throw new SQLException("API Key cannot be null");
			String sql = "SELECT USER_ID, USER_NAME, PASSWORD, API_KEY, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX, ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX, PHONE_VALUE, PHONE_TYPE, EMAIL_VALUE "
					+ "FROM USER u " + "WHERE API_KEY = ?";
			PreparedStatement ps = StatementUtil
					.prepareStatement(sql, getConnector(), apiKey);
			if (DEBUG)
				Log.message(ps.toString().replaceFirst("^.*: ", ""));
			ResultSet rs = ps.executeQuery();

			// Only the first row matching the key is used; with no match the entity is left
			// unchanged.
			if (rs != null && rs.next()) {
				setId(rs.getLong("USER_ID"));
				Name name = new Name(rs.getString("FIRSTNAME"),
						rs.getString("MIDDLENAME"), rs.getString("LASTNAME"));
				Address address = new Address(rs.getString("ADDRESS1"),
						rs.getString("ADDRESS2"), rs.getString("CITY"),
						rs.getString("STATE_PROVINCE"),
						rs.getString("ZIPCODE"), rs.getString("COUNTRY"),
						rs.getString("PO_BOX"));
				Phone phone = new Phone(null, rs.getString("PHONE_VALUE"),
						rs.getString("PHONE_TYPE") != null ? PhoneType.valueOf(rs.getString("PHONE_TYPE")) : null);
				Email email = new Email(null, rs.getString("EMAIL_VALUE"));
				setProfile(new Profile(name, address, phone, email));
				setUserName(rs.getString("USER_NAME"));
				setPassword(rs.getString("PASSWORD"));
				setApiKey(rs.getString("API_KEY"));
			}

			// Close RS and PS...
			rs.close();
			ps.close();
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return this;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}

		return this;
	}

	@Override
	public ArrayList<User> queryCollection(Long unused) {
		ArrayList<User> output = null;
		
		try {
			getConnector().createConnection(false);
			output = queryCollection(unused, getConnector());			
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return output;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}

		return output;
	}

	@Override
	public ArrayList<User> queryCollection(Long unused, DatabaseConnector connector)
			throws SQLException {
		return queryCollection(unused, connector, null);
	}
	
	/**
	 * Reads every row of USER into plain User objects rather than entities. It does not load
	 * businesses or preferences. An empty table gives an empty list.
	 */
	@Override
	public ArrayList<User> queryCollection(Long unused, DatabaseConnector connector,
			Class<?> containingClass) throws SQLException {
		String sql = "SELECT USER_ID, USER_NAME, PASSWORD, API_KEY, FIRSTNAME, MIDDLENAME, LASTNAME, SUFFIX, ADDRESS1, ADDRESS2, CITY, STATE_PROVINCE, ZIPCODE, COUNTRY, PO_BOX, PHONE_VALUE, PHONE_TYPE, EMAIL_VALUE "
				+ "FROM USER u";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		if (DEBUG)
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		ResultSet rs = ps.executeQuery();

		ArrayList<User> users = new ArrayList<>();
		while (rs != null && rs.next()) {
			// A fresh User per row keeps this entity's own fields untouched by the listing.
			User u = new User();
			u.setId(rs.getLong("USER_ID"));
			Name name = new Name(rs.getString("FIRSTNAME"),
					rs.getString("MIDDLENAME"), rs.getString("LASTNAME"));
			Address address = new Address(rs.getString("ADDRESS1"),
					rs.getString("ADDRESS2"), rs.getString("CITY"),
					rs.getString("STATE_PROVINCE"), rs.getString("ZIPCODE"),
					rs.getString("COUNTRY"), rs.getString("PO_BOX"));
			Phone phone = new Phone(null, rs.getString("PHONE_VALUE"),
					rs.getString("PHONE_TYPE") != null ? PhoneType.valueOf(rs.getString("PHONE_TYPE")) : null);
			Email email = new Email(null, rs.getString("EMAIL_VALUE"));
			u.setProfile(new Profile(name, address, phone, email));
			u.setUserName(rs.getString("USER_NAME"));
			u.setPassword(rs.getString("PASSWORD"));
			u.setApiKey(rs.getString("API_KEY"));

			users.add(u);
		}

		// Close RS and PS...
		rs.close();
		ps.close();

		return users;
	}

	public Map<Long, String> queryBusinessNames() {
		Map<Long, String> output = queryNames(getId(), Business.class);
		return output;
	}

	public Map<Long, String> queryLocationNames(Long businessId) {
		Map<Long, String> output = queryNames(businessId, Location.class);
		return output;
	}

	public Map<Long, String> queryOperationNames(Long locationId) {
		Map<Long, String> output = queryNames(locationId, Operation.class);
		return output;
	}

	public Map<Long, String> queryServiceNames(Long operationId) {
		Map<Long, String> output = queryNames(operationId, Service.class);
		return output;
	}

	/**
	 * Chooses the query by class identity, and the meaning of id follows the class. For Business
	 * it is a user id matched through the xref table; for Location a business id, for Operation a
	 * location id, for Service an operation id. For example, queryLocationNames(7) returns the id
	 * and name of each LOCATION row whose BUSINESS_ID is 7.
	 */
	private Map<Long, String> queryNames(Long id, Class<?> c) {
		Map<Long, String> names = new HashMap<>();
		
		try {
			getConnector().createConnection(false);
			String sql = null;

			if (c == Business.class) {
				sql = "SELECT b.BUSINESS_ID, b.BUSINESS_NAME FROM BUSINESS b, USER_BUSINESS_XREF x WHERE b.BUSINESS_ID = x.BUSINESS_ID AND x.USER_ID = ?";
			} else if (c == Location.class) {
				sql = "SELECT LOCATION_ID, LOCATION_NAME FROM LOCATION l WHERE BUSINESS_ID = ?";
			} else if (c == Operation.class) {
				sql = "SELECT OPERATION_ID, OPERATION_NAME FROM OPERATION WHERE LOCATION_ID = ?";
			} else if (c == Service.class) {
				sql = "SELECT SERVICE_ID, SERVICE_NAME FROM SERVICE WHERE OPERATION_ID = ?";
			}

			PreparedStatement ps = StatementUtil
					.prepareStatement(sql, getConnector(), id);
			if (DEBUG)
				Log.message(ps.toString().replaceFirst("^.*: ", ""));
			ResultSet rs = ps.executeQuery();
			while (rs != null && rs.next()) {
				// Columns are read by position, so each SQL text above must list the id first and
				// the name second. A repeated id overwrites the earlier name in the map.
				names.put(rs.getLong(1), rs.getString(2));
			}

			// Close RS and PS...
			rs.close();
			ps.close();
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return names;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}

		return names;
	}

	@Override
	public boolean exists(Long userId) {
		boolean exists = false;
		
		try {
			getConnector().createConnection(false);
			exists = exists(userId, getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage()
					+ "... Please contact system administrator!");
			e.printStackTrace();
			return exists;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}
		
		return exists;
	}
	
	@Override
	public boolean exists(Long userId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("USER", "USER_ID", userId, connector, DEBUG);

		return exists;
	}

	@Override
	public boolean persist(SqlType sqlType) {
		return persist(getId(), sqlType);
	}
	
	@Override
	public boolean persist(Long notUsed, SqlType sqlType) {
		return persist(notUsed, sqlType, false);
	}
	
	@Override
	public boolean persist(Long notUsed, SqlType sqlType, boolean cascade) {
		boolean successful = true;
		try {
			getConnector().createConnection(false);
			successful = persist(notUsed, sqlType, cascade, getConnector());
			if (successful) getConnector().commit();
			else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record was not successfully committed to the database!");

				getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			
			// Rollback
			getConnector().rollback();
			
			return successful;
		} finally {
			if (getConnector() != null)
				getConnector().destroyConnection();
		}
		
		return successful;
	}

	@Override
	public boolean persist(Long id, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		String idName = "USER_ID";
		// Names here and values in colValues are matched by index, so adding, removing or
		// reordering a column must be done in both arrays.
		String[] colNames = { idName, "USER_NAME", "PASSWORD", "API_KEY",
				"FIRSTNAME", "MIDDLENAME", "LASTNAME", "SUFFIX", "ADDRESS1",
				"ADDRESS2", "CITY", "STATE_PROVINCE", "ZIPCODE", "COUNTRY",
				"PO_BOX", "PHONE_VALUE", "PHONE_TYPE", "EMAIL_VALUE" };
		String tableName = "USER";

		if (sqlType == SqlType.UPDATE && getId() == null) sqlType = SqlType.INSERT; 
		if (sqlType == SqlType.INSERT) {
			setId(SqlUtil.generateNextId(idName, connector));
		}

		// Each profile value is guarded on the profile and its sub-object, so a missing profile,
		// name or address is written as null columns rather than failing.
		String firstName = getProfile() != null
				&& getProfile().getName() != null ? getProfile().getName()
				.getFirst() : null;
		String middleName = getProfile() != null
				&& getProfile().getName() != null ? getProfile().getName()
				.getMiddle() : null;
		String lastName = getProfile() != null
				&& getProfile().getName() != null ? getProfile().getName()
				.getLast() : null;
		String suffix = getProfile() != null && getProfile().getName() != null ? getProfile()
				.getName().getSuffix() : null;
		String address1 = getProfile() != null
				&& getProfile().getAddress() != null ? getProfile()
				.getAddress().getAddress1() : null;
		String address2 = getProfile() != null
				&& getProfile().getAddress() != null ? getProfile()
				.getAddress().getAddress2() : null;
		String city = getProfile() != null && getProfile().getAddress() != null ? getProfile()
				.getAddress().getCity() : null;
		String stateProvince = getProfile() != null
				&& getProfile().getAddress() != null ? getProfile()
				.getAddress().getStateProvince() : null;
		String zipcode = getProfile() != null && getProfile().getAddress() != null ? getProfile()
				.getAddress().getZipcode() : null;
		String country = getProfile() != null
				&& getProfile().getAddress() != null ? getProfile()
				.getAddress().getCountry() : null;
		String poBox = getProfile() != null && getProfile().getAddress() != null ? getProfile()
				.getAddress().getPoBox() : null;
		String phoneValue = getProfile() != null
				&& getProfile().getPhone() != null ? getProfile().getPhone()
				.getValue() : null;
		// The enum name is stored so that the valueOf call in the query methods can read it back.
		String phoneType = getProfile() != null
				&& getProfile().getPhone() != null ? getProfile().getPhone()
				.getType().name() : null;
		String emailValue = getProfile() != null
				&& getProfile().getEmail() != null ? getProfile().getEmail()
				.getValue() : null;

		Object[] colValues = { getId(), getUserName(), getPassword(),
				getApiKey(), firstName, middleName, lastName, suffix,
				address1, address2, city, stateProvince, zipcode, country,
				poBox, phoneValue, phoneType, emailValue };

		boolean successful = true;
		// For inserts and updates the user row and preferences are written before the businesses,
		// so the user row exists before xref rows naming it are written. For deletes the order is
		// reversed below: businesses first, then preferences, then the user row.
		if (sqlType != SqlType.DELETE) {
			successful = SqlUtil.persist(colNames, colValues, tableName,
					sqlType, connector, DEBUG);
			// The && short-circuits, so preferences are not written when the user row write
			// failed.
			successful = successful && getPref().persist(getId(), sqlType, connector);
		}
		
		// Business rows and their links are touched only when cascade is requested; the
		// two-argument persist passes false.
		if (cascade)
			successful = successful
					&& persistBusinesses(sqlType, cascade, connector);

		// Deleting preferences and the user row after the cascade removes the dependent rows
		// before the row they hang off.
		if (sqlType == SqlType.DELETE){
			successful = successful && getPref().persist(getId(), sqlType, connector);
			successful = successful &&
					SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);			
		}
		
		return successful;
	}

	/**
	 * Saves every business in the in-memory list with the given operation. One business failing
	 * marks the result false, but the loop goes on with the rest. The continue skips that
	 * business's link row.
	 */
	private boolean persistBusinesses(SqlType collectionSqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (getBusinesses() != null) {
			Iterator<? extends Business> it = getBusinesses().iterator();
			while (it.hasNext()) {
				BusinessEntity record = new BusinessEntity(it.next());
				boolean updateSuccessful = true;
				String subIdName = "BUSINESS_ID";
				
				SqlType sqlType = collectionSqlType;
				// As for the user, an UPDATE on a business with no id becomes an INSERT, and a new
				// BUSINESS_ID is generated only in that case.
				if (sqlType == SqlType.UPDATE && (record == null || record.getId() == null)) sqlType = SqlType.INSERT; 
				Long primaryId = sqlType == SqlType.INSERT ? SqlUtil.generateNextId(
						subIdName, connector) : record.getId();
				updateSuccessful = record.persist(primaryId, sqlType, cascade, connector);
				if(!updateSuccessful) { successful = false; continue; }

				// Link rows are written only when a business is inserted or deleted; an update
				// leaves the existing USER_BUSINESS_XREF row as it is.
				if (sqlType == SqlType.INSERT || sqlType == SqlType.DELETE) {
					updateSuccessful = SqlUtil.persistXref("USER_ID", getId(),
							subIdName, primaryId, "USER_BUSINESS_XREF", sqlType,
							connector, DEBUG);
					if (!updateSuccessful)
						successful = false;
				}
			}
		}

		return successful;
	}
	
	@Override
	public boolean addToCollection(CommonObject commonObject) {
		boolean successful = true;
		
		try {
			getConnector().createConnection(false);
			
			if (commonObject instanceof Business) {
				BusinessEntity businessEntity = new BusinessEntity((Business) commonObject);
				SqlType sqlType = SqlType.INSERT;
				// Insert versus update is decided by what the database holds. For example, a
				// business with id 12 that already exists is updated under id 12 and gets no new
				// link row. A business with a null id is inserted under a freshly generated id,
				// which is set on the object, and then linked to this user.
				if (commonObject.getId() != null && businessEntity.exists(commonObject.getId())) sqlType = SqlType.UPDATE;
				String subIdName = "BUSINESS_ID";
				Long primaryId = sqlType == SqlType.INSERT ? SqlUtil
						.generateNextId(subIdName, getConnector())
						: commonObject.getId();
				if (commonObject.getId() == null) commonObject.setId(primaryId);				
				successful = successful && businessEntity.persist(primaryId, sqlType, false, getConnector());
				if (sqlType == SqlType.INSERT) successful = successful && SqlUtil.persistXref("USER_ID", getId(), subIdName, primaryId, "USER_BUSINESS_XREF", sqlType, getConnector(), DEBUG);
				// The in-memory list changes only after the database writes report success, so a
				// failed add leaves the entity unchanged before the rollback.
				if (successful) addBusiness((Business) commonObject);
			}
			
			if (successful) getConnector().commit();
			else {
				FacesMessenger.addErrorMessage("Error: Record(s) not successfully committed to the database!");
				if (DEBUG) Log.message("Error: Record(s) not successfully committed to the database!");

				getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			
			// Rollback
			getConnector().rollback();
			
			return successful;
		} finally {
			if (getConnector() != null) getConnector().destroyConnection();
		}
		
		return successful;
	}

}
