/*
 * Static queries that load reservations through PersistenceManager and filter them by day,
 * section, table account, external booking ID or table overlap, plus helpers that build duration
 * choices and an HTML overlap message. Each query is assembled with the ObjectQuery builder,
 * rendered to a string and run by PersistenceManager. The overlap and unarrived lookups narrow
 * rows in the database first. They then keep only reservations that share at least one table name
 * with the requested logical table, via isReservationTableMatching. No state is shared between
 * calls apart from two constants.
 */
package melvefen.database.sales.reservation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.queries.sales.reservation.ReservationQueries;
import melvefen.database.queries.tables.LogicalTableQueries;
import melvefen.database.sales.TableAccount;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.TableGroup;

public class ReservationsHelper {

	/**
	 * Colour passed to HtmlUtils.boldColor for every highlighted value in the overlap message.
	 */
	public static   final String	HIGHLIGHT_COLOR			= "green";
	/**
	 * Upper bound on how many duration choices getDurationTimeOptions returns.
	 */
	static final int	MAX_DURATION_OPTIONS	= 9;

	public enum ReservationFilter {
		All,
		Unconfirmed,
		Unallocated
	}

	public static List<Reservation> getReservationsForDay(Date theDate, boolean unallocatedOnly) {
		// The instant is wrapped as java.sql.Date and compared with SQLDateType.DATE, so the day
		// of theDate is what is matched.
		java.sql.Date day = new java.sql.Date(theDate.getTime());
		ObjectQuery query = Query.select(Reservation.class).active(Reservation.class).equals(Reservation.Properties.DATE, day, SQLDateType.DATE);
		// With unallocatedOnly, reservations whose state is ARRIVED are dropped; every other state
		// stays.
		if (unallocatedOnly) {
			query = query.not().equals(Reservation.Properties.RESERVATION_STATE, "ARRIVED");
		}

		// ID breaks ties between reservations at the same time, so the order is repeatable.
		query = query.orderBy(Reservation.Properties.TIME).orderBy(Reservation.Properties.ID);

		return PersistenceManager.getObjectList(Reservation.class, query.toString(), null);
	}

	/**
	 * Same filters as getReservationsForDay, restricted to one section by its ID; theSection must
	 * be non-null.
	 */
	public static List<Reservation> getReservations(Date theDate, TableGroup theSection, boolean unallocatedOnly) {
		java.sql.Date day = new java.sql.Date(theDate.getTime());
		ObjectQuery query = Query.select(Reservation.class);
		query = query.equals(Reservation.Properties.DATE, day, SQLDateType.DATE).equals(Reservation.Properties.SECTION, theSection.getID());

		if (unallocatedOnly) {
			query = query.not().equals(Reservation.Properties.RESERVATION_STATE, "ARRIVED");
		}
		query = query.active(Reservation.class).orderBy(Reservation.Properties.TIME).orderBy(Reservation.Properties.TIME);

		return PersistenceManager.getObjectList(Reservation.class, query.toString(), null);
	}

	public static  List<Reservation> getReservationsForTableAccount(TableAccount tableAcc) {
		// A table account without an ID has not been saved, so no query is run and an immutable
		// empty list is returned.
		if (tableAcc.getID() == null) {
			return Collections.emptyList();
		}

		ObjectQuery query = Query.select(Reservation.class);
		// Only ACTIVE rows; the false flag on orderBy sets the ID ordering that
		// getFirstReservationForTableAccount relies on when it takes element 0.
		query = query.equals(Reservation.Properties.SYSTEM_STATE, "ACTIVE").equals(Reservation.Properties.TABLE_ACCOUNT, tableAcc.getID())
		             .orderBy(Reservation.Properties.ID, false);

		return PersistenceManager.getObjectList(Reservation.class, query.toString(), null);
	}

	public static Reservation getFirstReservationForTableAccount(TableAccount tableAcc) {
		List<Reservation> reservations = getReservationsForTableAccount(tableAcc);

		// Returns null rather than throwing when the account has no reservations or no ID.
		if (reservations.isEmpty() == false) {
			return reservations.get(0);
		}

		return null;
	}

	public static Reservation getReservation(TableAccount account, String reservationState) {
		ObjectQuery query = Query.select(Reservation.class);
		query = query.equals(Reservation.Properties.SYSTEM_STATE, "ACTIVE").equals(Reservation.Properties.TABLE_ACCOUNT, account.getID());
		// A null reservationState leaves the state unfiltered; a single object is then fetched for
		// the account.
		if (reservationState != null) {
			query.equals(Reservation.Properties.RESERVATION_STATE, reservationState);
		}

		return PersistenceManager.getObject(Reservation.class, query.toString());
	}

	public static Reservation getReservationByExternalID(Long bookingID) {
		ObjectQuery query = Query.select(Reservation.class);
		// No active filter is applied, so the lookup spans any system state; isReservationExists
		// depends on this lookup.
		query = query.equals(Reservation.Properties.EXTERNAL_ID, bookingID);
		return PersistenceManager.getObject(Reservation.class, query.toString(), null);
	}

	public static boolean isReservationExists(Long bookingID) {
		return getReservationByExternalID(bookingID) != null;
	}

	public static List<Reservation> getExternalReservations(Date minDate, Date maxDate) {
		return PersistenceManager.getObjectList(Reservation.class, ReservationQueries.getQueryForExternalReservations(minDate, maxDate).toString(), null);
	}

	public static List<Reservation> getOverlappedReservations(String tableNames, TableGroup section, Date theDate, Date arrivalTime, Date leaveTime) {
		// Rows are narrowed to active BOOKED reservations of this section and day that have tables
		// set.
		ObjectQuery query = Query.select(Reservation.class).equals(Reservation.Properties.SYSTEM_STATE, "ACTIVE");
		query.equals(Reservation.Properties.RESERVATION_STATE, "BOOKED");
		query.equals(Reservation.Properties.SECTION, section);

		query.equals(Reservation.Properties.DATE, theDate, SQLDateType.DATE);

		// The two strict checks form the interval overlap test: a booking starting before
		// leaveTime and ending after arrivalTime overlaps. For example, 19:00–20:30 overlaps an
		// 18:00–19:30 window, but 19:30–21:00 does not, because TIME must be strictly less than
		// leaveTime. A null bound drops that side of the test.
		if (leaveTime != null) {
			query.lessThan(Reservation.Properties.TIME, leaveTime, SQLDateType.TIME);
		}
		if (arrivalTime != null) {
			query.greaterThan(Reservation.Properties.LEAVE_TIME, arrivalTime, SQLDateType.TIME);
		}
		// Excluding null tables keeps isReservationTableMatching from calling split on null.
		query.not().isNull(Reservation.Properties.TABLES);

		List<Reservation> reservations = PersistenceManager.getObjectList(Reservation.class, query.toString());
		// Collecting into a HashSet drops duplicates by Reservation equality; the returned list
		// has no defined order.
		Set<Reservation> overlappedReservations = new HashSet<>();

		for (Reservation reservation : reservations) {
			if (isReservationTableMatching(reservation, tableNames)) {
				overlappedReservations.add(reservation);
			}
		}

		return new ArrayList<>(overlappedReservations);

	}

	public static List<Reservation> getOverlappedReservations(LogicalTable logicalTable, Date theDate, Date arrivalTime, Date leaveTime) {
		// Resolves the logical table to its comma-separated table names and searches within its
		// own table group.
		String tableNames = LogicalTableQueries.getTableNames(logicalTable);
		return getOverlappedReservations(tableNames, logicalTable.getTableGroup(), theDate, arrivalTime, leaveTime);
	}

	public static List<Reservation> getOverlappedReservations(LogicalTable logicalTable, int minBookingTime) {
		// Uses now as both the day and the arrival time; e.g. at 18:00 with minBookingTime 90 the
		// window is 18:00 to 19:30 today.
		Calendar cal = Calendar.getInstance();
		Date theDate = cal.getTime();
		Date arrivalTime = cal.getTime();
		Date leaveTime = DateTimeUtils.addTime(theDate, Calendar.MINUTE, minBookingTime);

		return getOverlappedReservations(logicalTable, theDate, arrivalTime, leaveTime);
	}

	public static List<Reservation> getUnarrivedReservations(Date minDate, LogicalTable logicalTable) {
		// ReservationQueries supplies the row query; table names are resolved only when there is
		// something to filter.
		List<Reservation> reservations = PersistenceManager.getObjectList(Reservation.class, ReservationQueries.getUnarrivedReservationsQry(minDate, logicalTable).toString());
		List<Reservation> futureReservations = new ArrayList<Reservation>();
		if (!reservations.isEmpty()) {
			String tableNames = LogicalTableQueries.getTableNames(logicalTable);
			for (Reservation reservation : reservations) {
				if (isReservationTableMatching(reservation, tableNames)) {
					futureReservations.add(reservation);
				}
			}
		}
		return futureReservations;
	}

	/*
	 * If we have a potential reservation, return the number of time options up to 9, otherwise return 9
	 */
	public static List<Integer> getDurationTimeOptions(Reservation reservation, int minTimeSlot) {
		List<Integer> durationTimeList = new ArrayList<>();
		int countOfPotentialDurationTime;

		if (reservation != null) {
			Date visitDate = DateTimeUtils.mergeDateAndTime(reservation.getDate(), reservation.getTime());
			long minutes = DateTimeUtils.getDifferenceInMillisecs(new Date(), visitDate) / (1000 * 60);
			// The cast to int applies to minutes before the division; a minTimeSlot of zero throws
			// ArithmeticException.
			countOfPotentialDurationTime = (int) minutes / minTimeSlot;
			if (countOfPotentialDurationTime > MAX_DURATION_OPTIONS) {
				countOfPotentialDurationTime = MAX_DURATION_OPTIONS;
			}
		} else {
			countOfPotentialDurationTime = MAX_DURATION_OPTIONS;
		}
		// E.g. 50 minutes with 15-minute slots gives a count of 3 and options 15, 30 and 45; a
		// count of zero or below yields an empty list.
		for (int i = 1; i <= countOfPotentialDurationTime; i++) {
			durationTimeList.add(i * minTimeSlot);
		}

		return durationTimeList;
	}

	public static String getOverlappedReservationsMsg(List<Reservation> reservations, Reservation currentReservation) {
		StringBuilder msg = new StringBuilder();
		for (Reservation res : reservations) {
			// Skips the entry for the current reservation, matched by external ID; a non-null
			// currentReservation must have a non-null external ID.
			if (currentReservation != null && currentReservation.getExternalId().equals(res.getExternalId())) {
				continue;
			}
			// Each entry starts on a new HTML line indented by five spaces; an empty input list
			// gives an empty string.
			msg.append(HtmlUtils.newline(1)).append(HtmlUtils.addSpaces(5));
			msg.append(getOverlappedReservationMsg(res));
		}
		return msg.toString();
	}

	private static String getOverlappedReservationMsg(Reservation res) {

		// Yields customer name, tables, start time and leave time, each bold in HIGHLIGHT_COLOR,
		// joined by fixed wording.
		return HtmlUtils.boldColor(res.getCustomerName(), HIGHLIGHT_COLOR) + " booked on table " + HtmlUtils.boldColor(res.getTables(), HIGHLIGHT_COLOR) +
				" between " + HtmlUtils.boldColor(res.getTimeString(), HIGHLIGHT_COLOR) + " and " + HtmlUtils.boldColor(res.getLeaveTimeString(), HIGHLIGHT_COLOR) +
				"";
	}

	private static boolean isReservationTableMatching(Reservation reservation, String tableNames) {

		// Reservation tables are split on commas without trimming, so a name matches only when
		// identical, spaces included; returns true on the first shared name.
		Set<String> reservationTables = new HashSet<>(Arrays.asList(reservation.getTables().split(",")));
		for (String tableName : StringUtils.splitToList(tableNames, ",")) {
			if (reservationTables.contains(tableName)) {
				return true;
			}
		}
		return false;
	}

}
