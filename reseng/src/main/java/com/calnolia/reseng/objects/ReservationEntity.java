/*
 * Wraps a Reservation with JDBC persistence: chainable setters that return this, billing and
 * charge-list helpers, confirmation-number generation checked against the RESERVATION table, and
 * load, list, exists and save operations. Methods that take no DatabaseConnector open a connection
 * through getConnector(), hand it to the overload that does take one, report any exception through
 * FacesMessenger and destroy the connection in finally when getConnector() is non-null. The
 * overloads that take a connector expect an open connection and leave opening, committing and
 * closing to the caller. With cascade set, the deposit, payments and refunds are read or written
 * through ChargeEntity on the same connector, so in persist they commit or roll back together with
 * the reservation row.
 */
package com.calnolia.reseng.objects;

import com.calnolia.date.DateUtil;
import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Charge;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Employee;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.types.ChargeType;
import com.calnolia.resman.objects.types.ReservationType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;
import com.calnolia.util.misc.RandomString;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

import javax.naming.NamingException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.collections4.CollectionUtils;

/**
 * FIELD access makes JAXB bind the inherited Reservation fields directly, and the no-arg
 * constructor below is what it uses to create instances when unmarshalling.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReservationEntity extends Reservation implements Serializable, Persistable<Reservation> {

	/** Required for Serializable interface */
	private static final long serialVersionUID = 1L;
	
	/**
	 * No-parm constructor for JAXB
	 */
	public ReservationEntity() {
		super();
	}
	
	/**
	 * Constructor which will fall back to {@link Reservation} attributes.
	 * 
	 * @param r - {@link Reservation} object
	 */
	public ReservationEntity(Reservation r) {
		// r must be non-null. The employee is not among the super constructor's arguments, so it
		// is copied separately below.
		super(r.getId(), r.getCustomer(), r.getCreationDate(), r.getConfirmationDate(), 
			  r.getStartDate(), r.getEndDate(), r.getNotes(), r.getStatus(), r.getCost(), 
			  r.getTax(), r.getBill(), r.getDiscount(), r.getReservationType(), r.getDeposit(), 
			  r.getPayments(), r.getRefunds(), r.getConfirmationNumber());
		this.setEmployee(r.getEmployee());
	}
	
	/**
	 * Each call asks DBConnection.getInstance() again. The wrapper methods call this several times
	 * to create, use, commit and destroy a connection, so they depend on successive calls reaching
	 * the connector whose connection was opened.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	/**
	 * Each of these fluent methods sets one field and returns this, so calls can be chained; the
	 * return type is Reservation, not ReservationEntity.
	 */
	@Override
	public Reservation forCustomer(Customer customer) {
		this.setCustomer(customer);
		return this;
	}
	
	public Reservation byEmployee(Employee employee) {
		this.setEmployee(employee);
		return this;
	}
	
	@Override
	public Reservation createdOn(Date creationDate) {
		this.setCreationDate(creationDate);
		return this;
	}
	
	@Override
	public Reservation confirmedOn(Date confirmationDate) {
		this.setConfirmationDate(confirmationDate);
		return this;
	}

	@Override
	public Reservation startingOn(Date startDate) {
		this.setStartDate(startDate);
		return this;
	}

	@Override
	public Reservation endingOn(Date endDate) {
		this.setEndDate(endDate);
		return this;
	}
	
	@Override
	public Reservation applyNotes(String notes) {
		this.setNotes(notes);
		return this;
	}

	@Override
	public Reservation applyStatus(Status status) {
		this.setStatus(status);
		return this;
	}
	
	@Override
	public Reservation applyCost(Double cost) {
		this.setCost(cost);
		return this;
	}

	@Override
	public Reservation applyTax(Double tax) {
		this.setTax(tax);
		return this;
	}
	
	/**
	 * Tax is charged on the discounted amount and the stored bill includes it. For example, cost
	 * 200, discount 20 and taxPercent 8 give bill 180 and tax 180*8/100 = 14.4, so the stored bill
	 * is 194.4. Double times Integer is done in double arithmetic, so no integer division occurs.
	 * A null argument fails with a NullPointerException when it is unboxed.
	 */
	public Reservation calculateBill(Double cost, Double discount, Integer taxPercent) {
		Double bill = cost - discount;
		Double tax = (bill * taxPercent) / 100;
		
		this.setCost(cost);
		this.setDiscount(discount);
		this.setTax(tax);
		this.setBill(bill + tax);
		return this;		
	}

	@Override
	public Reservation applyBill(Double bill) {
		this.setBill(bill);
		return this;
	}

	public Reservation applyDiscount(Double discount) {
		this.setDiscount(discount);
		return this;
	}
	
	@Override
	public Reservation applyReservationType(ReservationType reservationType) {
		this.setReservationType(reservationType);
		return this;
	}
	
	public Reservation applyDeposit(Charge deposit) {
		this.setDeposit(deposit);
		return this;
	}
	
	@Override
	public Reservation applyDeposit(Long id, Date processDate, String notes, Double amount) {
		// A reservation holds a single deposit, so this replaces any existing one instead of
		// appending.
		return this.applyDeposit(new Charge(id, processDate, notes, amount, ChargeType.DEPOSIT));
	}

	public Reservation addPayment(Charge payment) {
		// Creates the list on first use so the add below cannot hit a null list.
		if(getPayments() == null) {
			this.setPayments(new LinkedList<Charge>());
		}
		this.getPayments().add(payment);
		return this;
	}
	
	public Reservation addPayment(Long id, Date processDate, String notes, Double amount) {
		return this.addPayment(new Charge(id, processDate, notes, amount, ChargeType.PAYMENT));
	}
	
	public Reservation addRefund(Charge refund) {
		if(getRefunds() == null) {
			this.setRefunds(new LinkedList<Charge>());
		}
		this.getRefunds().add(refund);
		return this;
	}

	public Reservation addRefund(Long id, Date processDate, String notes, Double amount) {
		return this.addRefund(new Charge(id, processDate, notes, amount, ChargeType.REFUND));
	}
	
	@Override
	public Reservation applyConfirmationNumber(String confirmationNumber) {
		this.setConfirmationNumber(confirmationNumber);
		return this;
	}

	@Override
	public Reservation applyNewConfirmationNumber() {
		// The preference "confNumberLength" is read with 7 as the default. It is turned into a
		// string and parsed back, so any value whose string form is an integer works; a
		// non-numeric value throws NumberFormatException.
		String confNumberLength = UserEntity.getPref().lookup("confNumberLength", String.class, new Integer(7)).toString();
		int confNumberLengthInt = new Integer(confNumberLength);
		String confNumber = this.generateConfirmationNumber(confNumberLengthInt);
		this.setConfirmationNumber(confNumber);
		return this;
	}
	
	public Boolean updatePayment(Charge payment) {
		Boolean output = new Boolean(false);
		// An update is done as remove then add. The add runs only if the removal reported true, so
		// a charge not already in the list is not added and false is returned. A replaced charge
		// moves to the end of the list.
		output = CommonObjectUtil.removeFromList(payment, this.getPayments());
		output = output && this.getPayments().add(payment);
		return output;
	}
	
	public Boolean updateRefund(Charge refund) {
		Boolean output = new Boolean(false);
		output = CommonObjectUtil.removeFromList(refund, this.getRefunds());
		output = output && this.getRefunds().add(refund);
		return output;
	}	
	
	public Boolean deletePayment(Charge payment) {
		Boolean output = new Boolean(false);
		// Returns whatever CommonObjectUtil.removeFromList reports; the initial false above is
		// always overwritten.
		output = CommonObjectUtil.removeFromList(payment, this.getPayments());
		return output;
	}
	
	public Boolean deleteRefund(Charge refund) {
		Boolean output = new Boolean(false);
		output = CommonObjectUtil.removeFromList(refund, this.getRefunds());
		return output;
	}
	
	@Override
	public Boolean addPayment(Long id, String notes, Double amount, TimeZone zone, Locale locale) {
		Boolean output = new Boolean(false);
		
		if(this.getPayments() == null) {
			this.setPayments(new LinkedList<Charge>());
		}
		
		// The process date is the current moment taken from a Calendar in the caller's time zone
		// and locale, not from the server default.
		output = this.getPayments().add(new Charge(id, DateUtil.getNewDate(Calendar.getInstance(zone, locale)), notes, amount, ChargeType.PAYMENT));
		
		return output;
	}	

	@Override
	public Boolean addRefund(Long id, String notes, Double amount, TimeZone zone, Locale locale) {
		Boolean output = new Boolean(false);
		
		if(this.getRefunds() == null) {
			this.setRefunds(new LinkedList<Charge>());
		}
		
		output = this.getRefunds().add(new Charge(id, DateUtil.getNewDate(Calendar.getInstance(zone, locale)), notes, amount, ChargeType.REFUND));
		
		return output;
	}

	@Override
	public String generateConfirmationNumber(Integer length) {
		// Tries candidates until one is not found in RESERVATION, with at most 100 lookups. Each
		// collision draws a fresh random uppercase string of the same length.
		String output = RandomString.nextString(length).toUpperCase();
		
		try {
			for(int i = 0; i < 100; i++) {
				getConnector().createConnection(false);
				
				String sql = "SELECT DISTINCT(CONFIRMATION_NBR) FROM RESERVATION WHERE CONFIRMATION_NBR = ?";
				PreparedStatement ps = getConnector().getConn().prepareStatement(sql);
				
				ps.setString(1, output);
				ResultSet rs = ps.executeQuery();
	
				if(rs != null && rs.next()) {
					String cn = rs.getString(1);
					
					// A returned row whose trimmed value differs from the candidate, ignoring
					// case, also counts as free.
					if(cn == null || !cn.trim().equalsIgnoreCase(output)) {
						return output;
					} else {
						output = RandomString.nextString(length).toUpperCase();
					}
				} else {
					return output;
				}
			}
		} catch (SQLException | ClassNotFoundException | NamingException e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		// If all 100 candidates matched existing numbers, or a database error occurred, the
		// current candidate is returned without a further check.
		return output;
	}
	
	@Override
	public ReservationEntity query() {
		// Reloads this object from its own id and cascades into its charges, so getId() must
		// already be set.
		return this.query(this.getId(), true);
	}
	
	@Override
	public ReservationEntity query(Long reservationId) {
		return this.query(reservationId, true);
	}

	@Override
	public ReservationEntity query(Long reservationId, DatabaseConnector connector) throws SQLException {
		return this.query(reservationId, connector, true);
	}
	
	@Override
	public ReservationEntity query(Long reservationId, boolean cascade) {
		// On failure the error is shown to the user and this is returned anyway, possibly
		// unchanged or only partly filled.
		try {
			this.getConnector().createConnection(false);
			
			this.query(reservationId, getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return this;
	}
	
	@Override
	public ReservationEntity query(Long reservationId, DatabaseConnector connector, boolean cascade) throws SQLException {
		
		// Error check
		if(reservationId == null) {
			// A null id is rejected before any statement is prepared.
			throw new SQLException("ID cannot be null");
		}
		
		String sql = "SELECT RESERVATION_ID, CUSTOMER_ID, EMPLOYEE_ID, STATUS_ID, RESERVATION_TYPE, START_DT, END_DT, COST, TAX, BILL, DISCOUNT, NOTES, CONFIRMATION_NBR, CONFIRMATION_DT, CREATION_DT FROM RESERVATION WHERE RESERVATION_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		int idx = 1;
		ps.setLong(idx++, reservationId);
		
		if(DEBUG) {
			// The greedy pattern strips everything up to the last ": " on the first line of the
			// statement's string form before logging it.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		
		ResultSet rs = ps.executeQuery();
		
		// Only the first matching row is read. If no row matches, this keeps whatever values it
		// already had.
		if(rs != null && rs.next()) {			
            this.setId(rs.getLong("RESERVATION_ID"));
            // The related customer, employee and status are loaded on the same connector. JDBC
            // getLong returns 0 for SQL NULL, so a missing foreign key becomes a lookup of id 0.
            // getDouble likewise yields 0 for NULL amounts.
            this.setCustomer(new CustomerEntity().query(rs.getLong("CUSTOMER_ID"), connector));
            this.setEmployee(new EmployeeEntity().query(rs.getLong("EMPLOYEE_ID"), connector));
            this.setStatus(new StatusEntity().query(rs.getLong("STATUS_ID"), connector));
            // valueOf throws if the stored text is null or matches no ReservationType constant.
            this.setReservationType(ReservationType.valueOf(rs.getString("RESERVATION_TYPE")));
            this.setStartDate(rs.getTimestamp("START_DT"));
            this.setEndDate(rs.getTimestamp("END_DT"));
            this.setCost(rs.getDouble("COST"));
            this.setTax(rs.getDouble("TAX"));
            this.setBill(rs.getDouble("BILL"));
            this.setDiscount(rs.getDouble("DISCOUNT"));
            this.setNotes(rs.getString("NOTES"));
            this.setConfirmationNumber(rs.getString("CONFIRMATION_NBR"));
            this.setConfirmationDate(rs.getTimestamp("CONFIRMATION_DT"));
            this.setCreationDate(rs.getTimestamp("CREATION_DT"));
            
            if(cascade) {
				// read afresh, so that a second query does not add the charges again
				this.setPayments(null);
				this.setRefunds(null);
				// Runs one CHARGE query per type. Payments and refunds are appended through
				// addPayment and addRefund, which is why both lists are cleared just above.
				for(String chargeType: new String[]{ChargeType.DEPOSIT.toString(), ChargeType.PAYMENT.toString(), ChargeType.REFUND.toString()}) {
					sql = "SELECT CHARGE_ID FROM CHARGE WHERE RESERVATION_ID = ? AND CHARGE_TYPE = ?";
					PreparedStatement psCharge = connector.getConn().prepareStatement(sql);

					idx = 1;
					psCharge.setLong(idx++, reservationId);
					psCharge.setString(idx++, chargeType);
					
					ResultSet rsCharge = psCharge.executeQuery();
					
					// Only the first deposit row is used. If none exists, applyDeposit is not
					// called and any deposit already on this object stays.
					if(chargeType != null && chargeType.equals(ChargeType.DEPOSIT.toString())) {
						if(rsCharge != null && rsCharge.next()) {
							this.applyDeposit(new ChargeEntity().query(rsCharge.getLong("CHARGE_ID"), connector));
						}
					} else {
						while(rsCharge != null && rsCharge.next()) {
							 if(chargeType != null && chargeType.equals(ChargeType.PAYMENT.toString())) {
								 this.addPayment(new ChargeEntity().query(rsCharge.getLong("CHARGE_ID"), connector));
							 } else if(chargeType != null && chargeType.equals(ChargeType.REFUND.toString())) {
								 this.addRefund(new ChargeEntity().query(rsCharge.getLong("CHARGE_ID"), connector));
							 }
						}
					}
					rsCharge.close();
					psCharge.close();
				}
            }
		}
		
		rs.close();
		ps.close();

		return this;
	}

	@Override
	public ArrayList<Reservation> queryCollection(Long serviceId) {
		// Returns null if an exception occurred, and an empty list if the service has no
		// reservations.
		ArrayList<Reservation> output = null;
		
		try {
			this.getConnector().createConnection(false);
			
			output = this.queryCollection(serviceId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return output;
	}

	@Override
	public ArrayList<Reservation> queryCollection(Long serviceId, DatabaseConnector connector) throws SQLException {
		// Uses Service.class as the containing class when none is given.
		return this.queryCollection(serviceId, connector, Service.class);
	}

	@Override
	public ArrayList<Reservation> queryCollection(Long serviceId, DatabaseConnector connector, Class<?> containingClass) throws SQLException {
		String sql = "SELECT RESERVATION_ID, CUSTOMER_ID, EMPLOYEE_ID, STATUS_ID, RESERVATION_TYPE, START_DT, END_DT, COST, TAX, BILL, DISCOUNT, NOTES, CONFIRMATION_NBR, CONFIRMATION_DT, CREATION_DT FROM RESERVATION WHERE SERVICE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);

		int idx = 1;
		ps.setLong(idx++, serviceId);
		
		if(DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		
		ArrayList<Reservation> reservations = new ArrayList<Reservation>();
		
		ResultSet rs = ps.executeQuery();
		
		while(rs != null && rs.next()) {			
            // Rows are built as plain Reservation objects with no cascade, so their deposit,
            // payments and refunds are not loaded.
            Reservation r = new Reservation();

            r.setId(rs.getLong("RESERVATION_ID"));
            r.setCustomer(new CustomerEntity().query(rs.getLong("CUSTOMER_ID"), connector));
            r.setEmployee(new EmployeeEntity().query(rs.getLong("EMPLOYEE_ID"), connector));
            r.setStatus(new StatusEntity().query(rs.getLong("STATUS_ID"), connector));
            r.setReservationType(ReservationType.valueOf(rs.getString("RESERVATION_TYPE")));
            r.setStartDate(rs.getTimestamp("START_DT"));
            r.setEndDate(rs.getTimestamp("END_DT"));
            r.setCost(rs.getDouble("COST"));
            r.setTax(rs.getDouble("TAX"));
            r.setBill(rs.getDouble("BILL"));
            r.setDiscount(rs.getDouble("DISCOUNT"));
            r.setNotes(rs.getString("NOTES"));
            r.setConfirmationNumber(rs.getString("CONFIRMATION_NBR"));
            r.setConfirmationDate(rs.getTimestamp("CONFIRMATION_DT"));
            r.setCreationDate(rs.getTimestamp("CREATION_DT"));
            
            reservations.add(r);
		}
		
		rs.close();
		ps.close();

		return reservations;
	}
	
	@Override
	public boolean exists(Long reservationId) {
		boolean exists = false;
		
		try {
			this.getConnector().createConnection(false);
			
			exists = exists(reservationId, this.getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
		} finally {
			if(this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return exists;
	}

	@Override
	public boolean exists(Long reservationId, DatabaseConnector connector) throws SQLException {
		
		boolean exists = SqlUtil.exists("RESERVATION", "RESERVATION_ID", reservationId, connector, DEBUG);
		
		return exists;
	}
	
	@Override
	public boolean persist(SqlType sqlType) {
		// Looks up the SERVICE_ID currently stored for this reservation's id and reuses it,
		// keeping the parent service when saving without cascade.
		return this.persist(SqlUtil.lookupParentId("RESERVATION", "SERVICE_ID", "RESERVATION_ID", this.getId(), this.getConnector()), sqlType);
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType) {
		// Defaults cascade to false, so only the RESERVATION row is written.
		return this.persist(serviceId, sqlType, false);
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade) {
		// The work is committed only if the connector-level persist, including any cascaded
		// charges, reports success; otherwise, and on any exception, it is rolled back and false
		// is returned.
		boolean successful = true;
		
		try {
			this.getConnector().createConnection(false);

			successful = this.persist(serviceId, sqlType, cascade, this.getConnector());
			
			if(successful) {
				this.getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if(DEBUG) {
					Log.message("Error: Record was not successfully committed to the database!");
				}
				this.getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage("Error: " + e.getMessage() + "... Please contact system administrator!");
			e.printStackTrace();
			this.getConnector().rollback();
		} finally {
			if(this.getConnector() != null) {
				this.getConnector().destroyConnection();
			}
		}
		
		return successful;		
	}

	@Override
	public boolean persist(Long serviceId, SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		
		// Define columns
		String idName = "RESERVATION_ID";

		// Column order must match colValues below position by position, because SqlUtil.persist
		// pairs the two arrays by index.
		String[] colNames = new String[]{idName, 
				  						 "SERVICE_ID", 
				  						 "CUSTOMER_ID", 
				  						 "EMPLOYEE_ID", 
				  						 "STATUS_ID", 
				  						 "RESERVATION_TYPE", 
				  						 "START_DT", 
				  						 "END_DT", 
				  						 "COST", 
				  						 "TAX", 
				  						 "BILL", 
				  						 "DISCOUNT", 
				  						 "NOTES", 
				  						 "CONFIRMATION_NBR", 
				  						 "CONFIRMATION_DT",
				  						 "CREATION_DT"};
		
		String tableName = "RESERVATION";

		// An UPDATE on an object with no id cannot match a row, so it is turned into an INSERT.
		if(sqlType == SqlType.UPDATE && this.getId() == null) {
			sqlType = SqlType.INSERT;
		}
		
		// Generate primary key (ID) value if it's an INSERT
		if(sqlType == SqlType.INSERT) {
			// A new id is drawn before the values array is built, so the row and any cascaded
			// charges use it. A customer without an id only receives a new CUSTOMER_ID here; this
			// method writes no customer row.
			this.setId(SqlUtil.generateNextId(idName, connector));
			if(this.getCustomer() != null && this.getCustomer().getCustomerId() == null) {
				this.getCustomer().setCustomerId(SqlUtil.generateNextId("CUSTOMER_ID", connector));
			}
		}
		
		// Define values
		Object[] colValues = new Object[]{this.getId(), 
										  serviceId, 
										  (this.getCustomer() != null && this.getCustomer().getCustomerId() != null ? this.getCustomer().getCustomerId() : null), 
										  (this.getEmployee() != null && this.getEmployee().getEmployeeId() != null ? this.getEmployee().getEmployeeId() : null), 
										  (this.getStatus() != null && this.getStatus().getId() != null ? this.getStatus().getId() : null), 
										  (this.getReservationType() != null ? this.getReservationType().toString() : null), 
										  (this.getStartDate() != null ? new Timestamp(this.getStartDate().getTime()) : null), 
										  (this.getEndDate() != null ? new Timestamp(this.getEndDate().getTime()) : null), 
										  this.getCost(), 
										  this.getTax(), 
										  this.getBill(), 
										  (this.getDiscount() != null ? this.getDiscount() : 0d), 
										  this.getNotes(), 
										  this.getConfirmationNumber(), 
										  (this.getConfirmationDate() != null ? new Timestamp(this.getConfirmationDate().getTime()) : null), 
										  (this.getCreationDate() != null ? new Timestamp(this.getCreationDate().getTime()) : null)};
	
		boolean successful = true;

		// For INSERT and UPDATE the reservation row is written before its charges, so the charges
		// can refer to its RESERVATION_ID.
		if(sqlType != SqlType.DELETE) {
			successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		
		if(cascade) {
			// The deposit and every payment and refund are persisted with the same sqlType on the
			// same connector. A failure only clears the flag, so the remaining charges are still
			// attempted.
			boolean depositUpdateSuccessful = new ChargeEntity(this.getDeposit()).persist(this.getId(), sqlType, cascade, connector);

			if(!depositUpdateSuccessful) {
				successful = false;
			}
			
			if(CollectionUtils.isNotEmpty(this.getPayments())) {
				
				for(Iterator<? extends Charge> it = this.getPayments().iterator(); it.hasNext();) {
					ChargeEntity record = new ChargeEntity(it.next());
					boolean chargeUpdateSuccessful = record.persist(this.getId(), sqlType, cascade, connector);
					
					if(!chargeUpdateSuccessful) {
						successful = false;
					}
				}

			}
			
			if(CollectionUtils.isNotEmpty(this.getRefunds())) {
				
				for(Iterator<? extends Charge> it = this.getRefunds().iterator(); it.hasNext();) {
					ChargeEntity record = new ChargeEntity(it.next());
					boolean chargeUpdateSuccessful = record.persist(this.getId(), sqlType, cascade, connector);
					
					if(!chargeUpdateSuccessful) {
						successful = false;
					}
				}

			}
		}
		
		if(sqlType == SqlType.DELETE) {
			// For DELETE the reservation row goes last, after its charges. Because of the
			// short-circuit, the row is not deleted if any charge failed.
			successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		
		return successful;
	}

	@Override
	public boolean addToCollection(CommonObject commonObject) {
		// Changes nothing and reports false for every argument.
		return false;
	}
}
