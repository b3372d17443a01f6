/*
 * Loads and stores a service record, with its status sequence, rates, reservations and invoices,
 * and keeps those child lists in memory. The public query, exists and persist methods that take no
 * connector open a connection, delegate to the overload that takes one, and always destroy the
 * connection afterwards; persist also commits or rolls back. Any error in those wrappers is shown
 * to the user through FacesMessenger rather than thrown. The status sequence is kept in one column
 * as status ids joined by semicolons. Child rows are read by SERVICE_ID and written with this
 * service's id as their parent id.
 */
package com.calnolia.reseng.objects;

import com.calnolia.jsf.FacesMessenger;
import com.calnolia.reseng.db.DBConnection;
import com.calnolia.reseng.db.SqlUtil;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.Address;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.Customer;
import com.calnolia.resman.objects.Invoice;
import com.calnolia.resman.objects.InvoiceItem;
import com.calnolia.resman.objects.Operation;
import com.calnolia.resman.objects.Phone;
import com.calnolia.resman.objects.Rate;
import com.calnolia.resman.objects.Reservation;
import com.calnolia.resman.objects.Service;
import com.calnolia.resman.objects.Status;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.util.db.DatabaseConnector;
import com.calnolia.util.logging.Log;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class ServiceEntity extends Service implements Serializable, Persistable<Service> {

	private static final long serialVersionUID = 1L;

	public ServiceEntity() {
	}

	/**
	 * Builds an entity from a plain Service by passing each of its fields to the superclass
	 * constructor, so the persistence methods below can run on it.
	 */
	public ServiceEntity(Service s) {
		super(s.getId(), s.getServiceName(), s.getRates(), s.getStatusSequence(), s.getReservations(), s.getInvoices(),
				s.getTaxPercent());
	}

	/**
	 * Every wrapper calls this several times: to open the connection, to pass it on, to commit or
	 * roll back, and to destroy it. Each call must therefore return the connector whose connection
	 * was opened.
	 */
	public DatabaseConnector getConnector() {
		return DBConnection.getInstance();
	}

	@Override
	public Service applyServiceName(String serviceName) {
		this.setServiceName(serviceName);
		return this;
	}

	@Override
	public Service addRate(Rate rate) {
		// The list is created on first use, so adding works on an entity whose rates were never
		// loaded or were reset to null by a cascading query.
		if (getRates() == null) {
			this.setRates(new ArrayList<>());
		}
		this.getRates().add(rate);
		return this;
	}

	@Override
	public Service addReservation(Reservation reservation) {
		if (getReservations() == null) {
			this.setReservations(new ArrayList<>());
		}
		this.getReservations().add(reservation);
		return this;
	}

	public Service applyStatusSequence(StatusSequenceEntity statusSequence) {
		this.setStatusSequence(statusSequence);
		return this;
	}

	@Override
	public Service addStatusToSequence(Long id, String value) {
		this.addStatusToSequence(new Status(id, value));
		return this;
	}

	@Override
	public Service addStatusToSequence(Status status) {
		// A missing sequence is replaced by an empty StatusSequenceEntity before the status is
		// appended.
		if (getStatusSequence() == null) {
			this.setStatusSequence(new StatusSequenceEntity());
		}
		this.getStatusSequence().addStatus(status);
		return this;
	}

	public Service addInvoice(Invoice invoice) {
		if (this.getInvoices() == null) {
			this.setInvoices(new ArrayList<>());
		}
		this.getInvoices().add(invoice);
		return this;
	}

	public Service addInvoice(Long id, String invoiceNumber, String reservableBusinessName, Address address,
			Phone phoneNumber, Customer customer, ArrayList<InvoiceItem> invoiceItems) {
		return this.addInvoice(new Invoice(id, invoiceNumber, reservableBusinessName, address, phoneNumber, customer,
				invoiceItems));
	}

	@Override
	public Service applyTaxPercent(Integer taxPercent) {
		this.setTaxPercent(taxPercent);
		return this;
	}

	public ArrayList<Rate> findApplicableRates(Date start, Date end) {
		ArrayList<Rate> output = new ArrayList<>();
		return output;
	}

	/**
	 * Replaces a rate by removing the matching entry and appending the given one. The result is
	 * true only when both steps succeed. If nothing was removed, the short-circuit skips the add,
	 * so a rate not already present is never appended.
	 */
	public Boolean updateRate(Rate rate) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(rate, getRates());
		output = output && getRates().add(rate);
		return output;
	}

	public Boolean updateReservation(Reservation reservation) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(reservation, getReservations());
		output = output && getReservations().add(reservation);
		return output;
	}

	public Boolean updateInvoice(Invoice invoice) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(invoice, getInvoices());
		output = output && getInvoices().add(invoice);
		return output;
	}

	public Boolean deleteRate(Rate rate) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(rate, getRates());
		return output;
	}

	/**
	 * Returns whatever CommonObjectUtil.removeFromList reports for the reservation list. No
	 * database row is touched; that happens only when the list is persisted.
	 */
	public Boolean deleteReservation(Reservation reservation) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(reservation, getReservations());
		return output;
	}

	public Boolean deleteInvoice(Invoice invoice) {
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(invoice, getInvoices());
		return output;
	}

	@Override
	public Boolean addPayment(Long reservationId, Long rateId, String notes, Double amount, TimeZone timezonePref,
			Locale localePref) {
		Boolean output = false;
		// Null preferences fall back to the JVM defaults, so the reservation always receives a
		// concrete time zone and locale.
		TimeZone timezone = (timezonePref != null) ? timezonePref : TimeZone.getDefault();
		Locale locale = (localePref != null) ? localePref : Locale.getDefault();
		// An unknown reservation id leaves the result false and records no payment.
		Reservation r = lookupReservation(reservationId);
		if (r != null) {
			output = r.addPayment(rateId, notes, amount, timezone, locale);
		}
		return output;
	}

	@Override
	public Boolean addRefund(Long reservationId, Long rateId, String notes, Double amount, TimeZone timezonePref,
			Locale localePref) {
		Boolean output = false;
		TimeZone timezone = (timezonePref != null) ? timezonePref : TimeZone.getDefault();
		Locale locale = (localePref != null) ? localePref : Locale.getDefault();
		Reservation r = lookupReservation(reservationId);
		if (r != null) {
			output = r.addRefund(rateId, notes, amount, timezone, locale);
		}
		return output;
	}

	public Invoice generateInvoice(Long reservationId) {
		Reservation r = lookupReservation(reservationId);
		Invoice invoice = new Invoice();
		// The date format comes from the user preference "dateFormat", with "MM/dd/yyyy" used when
		// the preference is absent. The service's tax percent is passed along so the invoice can
		// apply it.
		invoice.generateInvoice(r, UserEntity.getPref().lookup("dateFormat", String.class, "MM/dd/yyyy").toString(),
				getTaxPercent());
		return invoice;
	}

	public Boolean generateConfirmation(Long reservationId, Integer confirmationNumberLengthPref) {
		Boolean output = false;
		// With no preference the confirmation number has 8 characters.
		Integer length = confirmationNumberLengthPref != null ? confirmationNumberLengthPref.intValue() : 8;
		Reservation r = lookupReservation(reservationId);
		if (r != null) {
			String confNbr = r.generateConfirmationNumber(length);
			r.applyConfirmationNumber(confNbr);
			// Success means a number of exactly the requested length was produced. For length 8,
			// "AB12CD34" gives true, while null or a 7-character value gives false. The number is
			// applied to the reservation before this check either way.
			output = confNbr != null && confNbr.length() == length;
		}
		return output;
	}

	@Override
	public ServiceEntity query() {
		// Reloads this entity by its own id, including all children.
		return query(this.getId(), true);
	}

	@Override
	public ServiceEntity query(Long serviceId) {
		return query(serviceId, true);
	}

	@Override
	public ServiceEntity query(Long serviceId, DatabaseConnector connector) throws SQLException {
		return query(serviceId, connector, true);
	}

	/**
	 * On any failure the error is reported and this object is returned as it stands, possibly only
	 * partly filled. Callers cannot tell a failed load from a successful one by the return value.
	 */
	@Override
	public ServiceEntity query(Long serviceId, boolean cascade) {
		try {
			getConnector().createConnection(false);
			query(serviceId, getConnector(), cascade);
		} catch (Exception e) {
			FacesMessenger.addFatalMessage(new StringBuilder().append("Error: ").append(e.getMessage())
					.append("... Please contact system administrator!").toString());
			e.printStackTrace();
		} finally {
			if (getConnector() != null) {
				getConnector().destroyConnection();
			}
		}
		return this;
	}

	@Override
	public ServiceEntity query(Long serviceId, DatabaseConnector connector, boolean cascade) throws SQLException {
		// A null id is rejected before any statement is prepared.
		if (serviceId == null) {
			throw new SQLException("ID cannot be null");
		}
		String sql = "SELECT SERVICE_ID, SERVICE_NAME, STATUS_SEQUENCE, TAX_PERCENT FROM SERVICE WHERE SERVICE_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, serviceId);
		if (DEBUG) {
			// The part of the statement's text up to the last ": " is stripped from the log line,
			// leaving only the SQL.
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ResultSet rs = ps.executeQuery();
		// If no row matches, every field keeps its previous value and this object is returned
		// unchanged.
		if (rs != null && rs.next()) {
			String statusSequence = rs.getString("STATUS_SEQUENCE");
			if (statusSequence != null) {
				// The column holds ids such as "3;7;12". Empty pieces, including the single piece
				// that an empty string yields, are skipped. Each remaining piece is trimmed, so
				// "3; 7" loads statuses 3 and 7.
				String[] arr = statusSequence.split(";");
				if (arr != null) {
					for (String ssid : arr) {
						if (ssid != null && !ssid.isEmpty()) {
							if (cascade) {
								this.addStatusToSequence(
										new StatusEntity().query(new Long(ssid.trim()), connector, cascade));
							} else {
								this.addStatusToSequence(new StatusEntity().query(new Long(ssid.trim()), connector));
							}
						}
					}
				}
			}
			setId(rs.getLong("SERVICE_ID"));
			setServiceName(rs.getString("SERVICE_NAME"));
			// JDBC getInt returns 0 for SQL NULL, so a missing tax percent loads as 0.
			setTaxPercent(rs.getInt("TAX_PERCENT"));
			if (cascade) {
				// read the children afresh, so that a second query does not add them again
				setRates(null);
				setReservations(null);
				setInvoices(null);
				// Each child is loaded through its own entity query on the same connector, passing
				// cascade on so the whole tree below this service is read. addRate recreates the
				// list that was just set to null.
				sql = "SELECT RATE_ID FROM RATE WHERE SERVICE_ID = ?";
				PreparedStatement psRate = connector.getConn().prepareStatement(sql);
				idx = 1;
				psRate.setLong(idx++, this.getId());
				ResultSet rsRate = psRate.executeQuery();
				while (rsRate != null && rsRate.next()) {
					this.addRate(new RateEntity().query(new Long(rsRate.getLong("RATE_ID")), connector, cascade));
				}
				rsRate.close();
				psRate.close();
				sql = "SELECT RESERVATION_ID FROM RESERVATION WHERE SERVICE_ID = ?";
				PreparedStatement psReservation = connector.getConn().prepareStatement(sql);
				idx = 1;
				psReservation.setLong(idx++, this.getId());
				ResultSet rsReservation = psReservation.executeQuery();
				while (rsReservation != null && rsReservation.next()) {
					this.addReservation(new ReservationEntity().query(new Long(rsReservation.getLong("RESERVATION_ID")),
							connector, cascade));
				}
				rsReservation.close();
				psReservation.close();
				sql = "SELECT INVOICE_ID FROM INVOICE WHERE SERVICE_ID = ?";
				PreparedStatement psInvoice = connector.getConn().prepareStatement(sql);
				idx = 1;
				psInvoice.setLong(idx++, this.getId());
				ResultSet rsInvoice = psInvoice.executeQuery();
				while (rsInvoice != null && rsInvoice.next()) {
					this.addInvoice(
							new InvoiceEntity().query(new Long(rsInvoice.getLong("INVOICE_ID")), connector, cascade));
				}
				rsInvoice.close();
				psInvoice.close();
			}
		}
		rs.close();
		ps.close();
		return this;
	}

	@Override
	public ArrayList<Service> queryCollection(Long operationId) {
		ArrayList<Service> output = null;
		try {
			getConnector().createConnection(false);
			output = queryCollection(operationId, getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage(new StringBuilder().append("Error: ").append(e.getMessage())
					.append("... Please contact system administrator!").toString());
			e.printStackTrace();
		} finally {
			if (getConnector() != null) {
				getConnector().destroyConnection();
			}
		}
		return output;
	}

	@Override
	public ArrayList<Service> queryCollection(Long operationId, DatabaseConnector connector) throws SQLException {
		return queryCollection(operationId, connector, Operation.class);
	}

	@Override
	public ArrayList<Service> queryCollection(Long operationId, DatabaseConnector connector, Class<?> containingClass)
			throws SQLException {
		String sql = "SELECT SERVICE_ID, SERVICE_NAME, STATUS_SEQUENCE, TAX_PERCENT FROM SERVICE WHERE OPERATION_ID = ?";
		PreparedStatement ps = connector.getConn().prepareStatement(sql);
		int idx = 1;
		ps.setLong(idx++, operationId);
		if (DEBUG) {
			Log.message(ps.toString().replaceFirst("^.*: ", ""));
		}
		ArrayList<Service> services = new ArrayList<>();
		ResultSet rs = ps.executeQuery();
		while (rs != null && rs.next()) {
			// Rows become plain Service objects, not entities. Their statuses are loaded without
			// cascade, and their rates, reservations and invoices are left unloaded.
			Service s = new Service();
			String statusSequence = rs.getString("STATUS_SEQUENCE");
			if (statusSequence != null) {
				String[] arr = statusSequence.split(";");
				if (arr != null) {
					for (String ssid : arr) {
						if (ssid != null && !ssid.isEmpty()) {
							s.addStatusToSequence(new StatusEntity().query(new Long(ssid.trim()), connector));
						}
					}
				}
			}
			s.setId(rs.getLong("SERVICE_ID"));
			s.setServiceName(rs.getString("SERVICE_NAME"));
			s.setTaxPercent(rs.getInt("TAX_PERCENT"));
			services.add(s);
		}
		rs.close();
		ps.close();
		return services;
	}

	@Override
	public boolean exists(Long serviceId) {
		boolean exists = false;
		try {
			getConnector().createConnection(false);
			exists = exists(serviceId, getConnector());
		} catch (Exception e) {
			FacesMessenger.addFatalMessage(new StringBuilder().append("Error: ").append(e.getMessage())
					.append("... Please contact system administrator!").toString());
			e.printStackTrace();
		} finally {
			if (getConnector() != null) {
				getConnector().destroyConnection();
			}
		}
		return exists;
	}

	@Override
	public boolean exists(Long serviceId, DatabaseConnector connector) throws SQLException {
		boolean exists = SqlUtil.exists("SERVICE", "SERVICE_ID", serviceId, connector, DEBUG);
		return exists;
	}

	@Override
	public boolean persist(SqlType sqlType) {
		// The operation id is read back from this service's stored row, so the service keeps its
		// current parent.
		return persist(SqlUtil.lookupParentId("SERVICE", "OPERATION_ID", "SERVICE_ID", getId(), getConnector()), sqlType);
	}

	@Override
	public boolean persist(Long operationId, SqlType sqlType) {
		return persist(operationId, sqlType, false);
	}

	/**
	 * All writes share one connection and are committed together only if every step reports
	 * success. A false result or an exception rolls everything back, and the connection is
	 * destroyed in every case.
	 */
	@Override
	public boolean persist(Long operationId, SqlType sqlType, boolean cascade) {
		boolean successful = true;
		try {
			getConnector().createConnection(false);
			successful = persist(operationId, sqlType, cascade, getConnector());
			if (successful) {
				getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record was not successfully committed to the database!");
				if (DEBUG) {
					Log.message("Error: Record was not successfully committed to the database!");
				}
				getConnector().rollback();
			}
		} catch (Exception e) {
			successful = false;
			FacesMessenger.addFatalMessage(new StringBuilder().append("Error: ").append(e.getMessage())
					.append("... Please contact system administrator!").toString());
			e.printStackTrace();
			getConnector().rollback();
		} finally {
			if (getConnector() != null) {
				getConnector().destroyConnection();
			}
		}
		return successful;
	}

	@Override
	public boolean persist(Long operationId, SqlType sqlType, boolean cascade, DatabaseConnector connector)
			throws SQLException {
		String idName = "SERVICE_ID";
		String[] colNames = { idName, "OPERATION_ID", "SERVICE_NAME", "STATUS_SEQUENCE", "TAX_PERCENT" };
		String tableName = "SERVICE";
		// An UPDATE for a record that has no id yet is turned into an INSERT, and every INSERT
		// takes a freshly generated id. Children persisted afterwards use that id as their parent
		// id.
		if (sqlType == SqlType.UPDATE && this.getId() == null) {
			sqlType = SqlType.INSERT;
		}
		if (sqlType == SqlType.INSERT) {
			setId(SqlUtil.generateNextId(idName, connector));
		}
		// Builds the semicolon-joined id list that query splits apart. Statuses with ids 3, 7 and
		// 12 give "3;7;12", and no sequence gives "".
		String statusSequence = "";
		if (this.getStatusSequence() != null) {
			boolean first = true;
			for (Status s : this.getStatusSequence().getSequence()) {
				if (!first) {
					statusSequence = new StringBuilder().append(statusSequence).append(";").toString();
				}
				statusSequence = new StringBuilder().append(statusSequence).append(s.getId()).toString();
				first = false;
			}
		}
		Object[] colValues = { this.getId(), operationId, this.getServiceName(), statusSequence, this.getTaxPercent() };
		boolean successful = true;
		// For inserts and updates the service row is written before its children; for deletes it
		// is written after them. Either way, any child rows carrying this SERVICE_ID are handled
		// while the service row exists.
		if (sqlType != SqlType.DELETE) {
			successful = SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		if (cascade) {
			// The && chain stops at the first failure, so later child groups are not written once
			// one fails. The connector-free persist then rolls back.
			successful = successful && persistRates(sqlType, cascade, connector);
			successful = successful && persistReservations(sqlType, cascade, connector);
			successful = successful && persistInvoices(sqlType, cascade, connector);
		}
		if (sqlType == SqlType.DELETE) {
			successful = successful && SqlUtil.persist(colNames, colValues, tableName, sqlType, connector, DEBUG);
		}
		return successful;
	}

	/**
	 * Each rate is wrapped in a RateEntity and persisted under this service's id. The loop goes on
	 * after a failure, so every rate is attempted, and the result is false if any one failed.
	 * Exceptions propagate to the caller.
	 */
	private boolean persistRates(SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (this.getRates() != null) {
			for (Iterator<? extends Rate> it = this.getRates().iterator(); it.hasNext();) {
				RateEntity record = new RateEntity(it.next());
				boolean updateSuccessful = record.persist(getId(), sqlType, cascade, connector);
				if (updateSuccessful == false) {
					successful = false;
				}
			}
		}
		return successful;
	}

	/**
	 * Same contract as persistRates, applied to the reservation list.
	 */
	private boolean persistReservations(SqlType sqlType, boolean cascade, DatabaseConnector connector)
			throws SQLException {
		boolean successful = true;
		if (this.getReservations() != null) {
			for (Iterator<? extends Reservation> it = this.getReservations().iterator(); it.hasNext();) {
				ReservationEntity record = new ReservationEntity(it.next());
				boolean updateSuccessful = record.persist(getId(), sqlType, cascade, connector);
				if (updateSuccessful == false) {
					successful = false;
				}
			}
		}
		return successful;
	}

	/**
	 * Same contract as persistRates, applied to the invoice list.
	 */
	private boolean persistInvoices(SqlType sqlType, boolean cascade, DatabaseConnector connector) throws SQLException {
		boolean successful = true;
		if (this.getInvoices() != null) {
			for (Iterator<? extends Invoice> it = this.getInvoices().iterator(); it.hasNext();) {
				InvoiceEntity record = new InvoiceEntity(it.next());
				boolean updateSuccessful = record.persist(getId(), sqlType, cascade, connector);
				if (updateSuccessful == false) {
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
			RateEntity rateEntity = new RateEntity();
			ReservationEntity reservationEntity = new ReservationEntity();
			InvoiceEntity invoiceEntity = new InvoiceEntity();
			if (commonObject instanceof Rate) {
				SqlType sqlType = SqlType.INSERT;
				// A record is treated as stored only when it has an id and a row with that id
				// exists. An id with no matching row counts as new.
				if (commonObject.getId() != null) {
					if (rateEntity.exists(commonObject.getId())) {
						sqlType = SqlType.UPDATE;
					}
				}
				// the others are stored already: only a record without id is inserted
				if (sqlType == SqlType.INSERT) {
					commonObject.setId(null);
				}
				addRate((Rate) commonObject);
				// UPDATE is passed for the whole list, so rates that are already stored are
				// rewritten along with the new one.
				successful = successful && persistRates(SqlType.UPDATE, false, getConnector());
			} else if (commonObject instanceof Reservation) {
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null) {
					if (reservationEntity.exists(commonObject.getId())) {
						sqlType = SqlType.UPDATE;
					}
				}
				// the others are stored already: only a record without id is inserted
				if (sqlType == SqlType.INSERT) {
					commonObject.setId(null);
				}
				addReservation((Reservation) commonObject);
				// As with rates, every reservation in the list is persisted again, not only the
				// one just added.
				successful = successful && persistReservations(SqlType.UPDATE, false, getConnector());
			} else if (commonObject instanceof Invoice) {
				SqlType sqlType = SqlType.INSERT;
				if (commonObject.getId() != null) {
					if (invoiceEntity.exists(commonObject.getId())) {
						sqlType = SqlType.UPDATE;
					}
				}
				// the others are stored already: only a record without id is inserted
				if (sqlType == SqlType.INSERT) {
					commonObject.setId(null);
				}
				addInvoice((Invoice) commonObject);
				// As with rates, every invoice in the list is persisted again, not only the one
				// just added.
				successful = successful && persistInvoices(SqlType.UPDATE, false, getConnector());
			}
			if (successful) {
				getConnector().commit();
			} else {
				FacesMessenger.addErrorMessage("Error: Record(s) not successfully committed to the database!");
				if (DEBUG) {
					Log.message("Error: Record(s) not successfully committed to the database!");
				}
				getConnector().rollback();
			}
		} catch (Exception e) {
			// Any exception, including one thrown while checking whether the record exists, rolls
			// back whatever was already written and returns false.
			successful = false;
			FacesMessenger.addFatalMessage(new StringBuilder().append("Error: ").append(e.getMessage())
					.append("... Please contact system administrator!").toString());
			e.printStackTrace();
			getConnector().rollback();
		} finally {
			if (getConnector() != null) {
				getConnector().destroyConnection();
			}
		}
		return successful;
	}
}
