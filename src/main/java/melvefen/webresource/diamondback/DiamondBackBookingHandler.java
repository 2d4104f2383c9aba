/*
 * Applies one incoming DiamondBack booking to the local store by creating or updating a
 * Reservation and, when needed, a Customer. processBooking first finds the reservation by POS id,
 * then by provider id. It reuses that reservation's customer or looks one up by email, then by
 * name, then by phone, and creates one if enough contact detail exists. It then derives the date,
 * time and section, fills the reservation, maps the booking state, saves, and attaches deposits.
 * Last, it starts an arrival worker when no table account exists yet, or a transfer worker when an
 * open account does.
 */
package melvefen.webresource.diamondback;

import au.com.diamondback.xmlintegration.booking.DiamondBooking;
import au.com.diamondback.xmlintegration.booking.DiamondBookingPayment;
import au.com.diamondback.xmlintegration.booking.DiamondBookingState;
import au.com.diamondback.xmlintegration.booking.DiamondCustomer;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.sales.Customer;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationDeposit;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;

import org.apache.logging.log4j.Level;

class DiamondBackBookingHandler {

	private final DiamondBooking booking;
	/**
	 * Parsed without a zone, so the local booking string is read in the JVM's default time zone.
	 */
	private static final String localFormat = "yyyy-MM-dd'T'HH:mm:ss";

	DiamondBackBookingHandler(DiamondBooking booking) {
		this.booking = booking;
	}

	void processBooking() {
		Reservation res = null;
		// The POS id is the local reservation ID; a non-numeric value makes Long.valueOf throw,
		// which is only logged, and matching falls through to the provider id.
		if (!StringUtils.isEmpty(booking.getPosId())) {
			try {
				res = PersistenceManager.getByID(Long.valueOf(booking.getPosId()),
						Reservation.class);
			} catch (Exception ex) {
				MelveFen.LOG.log(Level.WARN, "Cannot retrieve booking with id " + booking.getPosId());
			}
		}
		// Fallback match on the provider id, stored on the reservation as its external id.
		if (res == null && !StringUtils.isEmpty(booking.getProvId())) {
			res = PersistenceManager.getObject(Reservation.class,
					Query.select(Reservation.class).equals(
					Reservation.Properties.EXTERNAL_ID, booking.getProvId()).toString());
		}
		DiamondCustomer dCust = booking.getCustomer();
		// An existing reservation's customer wins, and the booking's customer fields are then not
		// applied to it.
		Customer customer = (res != null && res.getCustomer() != null ? res.getCustomer() : null);
		// Only the first non-empty key is queried, in the order email, full name, phone: with an
		// email present, name and phone are never tried even if the email matches nobody.
		if (customer == null && dCust != null) {
			if (!StringUtils.isEmpty(dCust.getEmail())) {
				customer = PersistenceManager.getObject(Customer.class,
						Query.select(Customer.class).active(Customer.class).
						equals(Customer.Properties.E_MAIL, dCust.getEmail()).
						toString());
			} else if (!StringUtils.isEmpty(dCust.getFirstName())
					&& !StringUtils.isEmpty(dCust.getLastName())) {
				customer = PersistenceManager.getObject(Customer.class,
						Query.select(Customer.class).active(Customer.class).
						equals(Customer.Properties.FIRST_NAME, dCust.getFirstName()).
						equals(Customer.Properties.LAST_NAME, dCust.getLastName()).
						toString());
			} else if (!StringUtils.isEmpty(dCust.getPhone())) {
				customer = PersistenceManager.getObject(Customer.class,
						Query.select(Customer.class).active(Customer.class).
						equals(Customer.Properties.PRIMARY_PHONE_NUMBER, dCust.getPhone()).
						toString());
			}
			if (customer == null) {
				// A customer is created only if email, phone or first name is present; a booking
				// with only a last name leaves customer null.
				if (!StringUtils.isEmpty(dCust.getEmail())
						|| !StringUtils.isEmpty(dCust.getPhone())
						|| !StringUtils.isEmpty(dCust.getFirstName())) {	
					customer = new Customer();
					customer.setEmail(dCust.getEmail());
					customer.setFirstName(dCust.getFirstName());
					customer.setLastName(dCust.getLastName());
					customer.setPrimaryPhoneNumber(dCust.getPhone());
					customer.setComments(dCust.getNotes());
					customer.save();
				}
			}
		}

		Date datePart = null;
		Date timePart = null;
		Calendar bookingTime;
		// The local string takes priority over the zoned XML datetime; an unparseable local value
		// falls back to the current time, not to the XML value.
		if (!StringUtils.isEmpty(booking.getLocalBookingDatetime())) {
			try {
				Date localDate= new SimpleDateFormat(localFormat).parse(booking.getLocalBookingDatetime());
				bookingTime = Calendar.getInstance();
				bookingTime.setTime(localDate);
			} catch (Exception ex) {
				MelveFen.LOG.warn("Cannot parse local booking time, defaulting to now", ex);
				bookingTime = Calendar.getInstance();
			}
		} else if (booking.getBookingDatetime() != null) {
			bookingTime = booking.getBookingDatetime().toGregorianCalendar();
		} else {
			bookingTime = Calendar.getInstance();
		}
		// The same instant is split through DateTimeUtils into a day value and a time-of-day
		// value, which the reservation stores separately and which are merged again below for the
		// leave time.
		datePart = bookingTime.getTime();
		datePart = DateTimeUtils.clearTimePart(datePart);
		timePart = bookingTime.getTime();
		timePart = DateTimeUtils.cleanDatePart(timePart);
		TableGroup tableGroup = null;
		// A named section is matched only among groups whose ONLINE flag is "0"; with no match,
		// the section is inferred from the requested tables.
		if (booking.getTableSection() != null) {
			tableGroup = PersistenceManager.getObject(TableGroup.class,
					Query.select(TableGroup.class).equals(TableGroup.Properties.ONLINE, "0").
					equals(TableGroup.Properties.NAME, booking.getTableSection()).
					toString());
		}
		if (tableGroup == null) {
			tableGroup = determineTableGroup(booking.getTables());
		}

		if (res == null) {
			// A missing patron count defaults to 1 here, while an update keeps the existing count.
			res = new Reservation(customer, timePart, datePart,
					(booking.getNumPatrons() == null ? 1 : booking.getNumPatrons().intValue()),
					tableGroup, booking.getNotes());
			MelveFen.LOG.info("Making new Reservation for " + booking.getProvId());
		} else {
			if (res.getCustomer() == null) {
				res.setCustomer(customer);
			}
			res.setDate(datePart);
			res.setTime(timePart);
			res.setNumPatrons(booking.getNumPatrons() == null ? res.getNumPatrons()
					: Integer.valueOf(booking.getNumPatrons().intValue()));
			// Comments are rebuilt on each update from the booking notes plus any prepayment text;
			// a new reservation gets only the notes.
			res.setComments(null);
			if (!StringUtils.isEmpty(booking.getNotes())) {
				res.setComments(booking.getNotes());
			}
			String prepaymentComment = buildPrepaymentComments(booking);
			if (!prepaymentComment.equals("")) {
				if (res.getComments() != null) {
					res.setComments(res.getComments() + prepaymentComment);
				} else {
					res.setComments(prepaymentComment);
				}
			}
			res.setSection(tableGroup);
		}
		if (!StringUtils.isEmpty(booking.getProvId())) {
			res.setExternalId(booking.getProvId());
		}
		if (booking.getDuration() != null) {
			// Leave time is the merged start plus the duration in minutes, e.g. 19:30 with a
			// duration of 90 gives 21:00.
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateTimeUtils.mergeDateAndTime(datePart, timePart));
			cal.add(Calendar.MINUTE, booking.getDuration().intValue());
			res.setLeaveTime(cal.getTime());
		}

		// State is mapped before the save so it is persisted together with the other fields.
		determineState(res, booking);
		res.save();

		// Only payments with a transaction reference become deposits, and a second save persists
		// them.
		if (!booking.getPayments().isEmpty()) {
			for (DiamondBookingPayment payment : booking.getPayments()) {
				if (!StringUtils.isEmpty(payment.getTxnRef())) {
					ReservationDeposit resDeposit = new ReservationDeposit(payment);
					res.getDeposits().add(resDeposit);
				} else {
					MelveFen.LOG.warn("Will not auto-apply deposit without a transaction reference");
				}
			}
			res.save();
		}

		// With no table account, the requested tables are stored as one comma-separated string and
		// an ARRIVED reservation is handed to the arriver. With an open account, a transfer worker
		// runs unless the booking is closing or closed.
		if (res.getTableAccount() == null) {
			if (!booking.getTables().isEmpty()) {
				res.setTables(StringUtils.mergeToStringWithSeparator(booking.getTables(), ",", null));
				res.save();
			}
			if ("ARRIVED".equals(res.getReservationState())) {
				new DiamondBackReservationArriver(res, booking).start();
			}
		} else if (!booking.getTables().isEmpty() && res.getTableAccount().isOpen()
				&& booking.getState() != DiamondBookingState.CLOSING
				&& booking.getState() != DiamondBookingState.CLOSED) {
			new DiamondBackReservationTransfer(res, booking).start();
		}
	}

	/**
	 * Adds one sentence for each payment that has both an issuer and an amount. Each starts with a
	 * space so it can be appended to existing notes, e.g. issuer Acme paying 20.00 gives " A
	 * deposit from Acme : $ 20.00 has been added to this table". Returns an empty string when no
	 * payment qualifies.
	 */
	private String buildPrepaymentComments(DiamondBooking dbBooking) {

		String prepaymentComment = "";
		if (!dbBooking.getPayments().isEmpty()) {
			for (DiamondBookingPayment payment : dbBooking.getPayments()) {
				String thirdParty = payment.getIssuer();
				if (thirdParty != null) {
					if (payment.getAmountPaid() != null) {
						prepaymentComment = prepaymentComment + " A deposit from "
								+ thirdParty + " : $ " + payment.getAmountPaid().toString()
								+ " has been added to this table";
					}
				}
			}
		}
		return prepaymentComment;
	}

	/**
	 * Returns the group of the first active matching table, in query order, whose logical table
	 * can be ordered to and whose group is not online; null means no table qualified.
	 */
	private TableGroup determineTableGroup(List<String> tables) {
		List<PhysicalTable> phTables = PersistenceManager.getObjectList(PhysicalTable.class,
				Query.select(PhysicalTable.class)
				.wherePropertyIn(PhysicalTable.Properties.NAME, tables)
				.active(PhysicalTable.class).toString());
		for (PhysicalTable phTable : phTables) {
			if (phTable.getLogicalTable() != null) {
				if (phTable.getLogicalTable().canOrderTo()
						&& !phTable.getLogicalTable().getTableGroup().isOnline()) {
					return phTable.getLogicalTable().getTableGroup();
				}
			}
		}
		return null;
	}

	/**
	 * CLOSING counts as ARRIVED, CLOSED keeps the current state, and CANCELLED deletes the
	 * reservation. Once a reservation is ARRIVED, its state is never changed here; only deletion
	 * still applies. A null booking state leaves everything untouched.
	 */
	protected void determineState(Reservation res, DiamondBooking booking) {
		if (booking.getState() == null) {
			return;
		}
		String newState = res.getReservationState();
		switch (booking.getState()) {
			case BOOKED:
				newState = "BOOKED";
				break;
			case CONFIRMED:
				newState = "CONFIRMED";
				break;
			case ARRIVED:
				newState = "ARRIVED";
				break;
			case CLOSING:
				newState = "ARRIVED";
				break;
			case CANCELLED:
				newState = null;
				break;
			case CLOSED:
				break;
		}
		if (newState == null) {
			res.deleteReservation();
		} else if (!"ARRIVED".equals(res.getReservationState())) {
			res.setReservationState(newState);
		}
	}
}
