/*
 * Decides whether a table can be chosen for a reservation, and when it can't, shows an OK dialog
 * through the GuiHandler explaining why. When RDConfiguration reports it is configured, the
 * constructor fetches an RDContext synchronously over the server connection, and getRDContext
 * fetches it on demand if it is still null. The context supplies the time-slot interval for the
 * current time that the overlap check uses. Each isTableSelectable variant shows its dialog before
 * returning false, so callers only need to stop when they get false.
 */
package melvefen.gui.reservation;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.HtmlUtils;

import java.util.Date;
import java.util.List;

import melvefen.database.integration.RDConfiguration;
import melvefen.database.queries.tables.LogicalTableQueries;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.integration.restaurantdiary.RDContext;
import melvefen.integration.restaurantdiary.RDContextGrabber;

public class ReservationUtils {

	private final GuiHandler handler;
	/**
	 * Filled by the constructor only when configuration is present; otherwise it stays null until
	 * the first getRDContext call.
	 */
	private RDContext rdContext;

	public ReservationUtils(GuiHandler handler) {
		this.handler = handler;

		if (RDConfiguration.checkConfigured())
			rdContext = PersistenceManager.getServerConnection().runSync(new RDContextGrabber());

	}

	public boolean isTableSelectable(LogicalTable table) {

		if (RDConfiguration.checkConfigured()) {

			// The overlap window is the context's time slot for the current moment, so this checks
			// whether the table is booked for right now.
			List<Reservation> overlappedReservations = ReservationsHelper.getOverlappedReservations(table, getRDContext().getTimeSlotInterval(new Date()));

			// dont proceed -- if overlap is happening with any booking
			if (overlappedReservations != null && !overlappedReservations.isEmpty()) {
				displayOverlappedMsgDialog(ReservationsHelper.getOverlappedReservationsMsg(overlappedReservations, null));
				return false;
			}

		}
		return true;
	}

	public boolean isTableSelectable(String tableNames, TableGroup tableGroup, Date date, Date arrivalTime, Date leaveTime, Reservation reservation) {

		// Without both table names and a section the overlap query can't run, so the user is asked
		// to choose again instead.
		if (tableGroup == null || tableNames == null) {
			handler.displayOkDialog(HtmlUtils.html("Please select correct table & section!"), "Please select table.");
			return false;
		}

		// The overlapping reservations are only used through the message built from them, with the
		// edited reservation passed along, so a non-empty message is what blocks the selection.
		String overlappedReservationMsg = ReservationsHelper
				.getOverlappedReservationsMsg(ReservationsHelper.getOverlappedReservations(tableNames, tableGroup, date, arrivalTime, leaveTime), reservation);

		// dont proceed -- if overlap is happening with any booking
		if (!overlappedReservationMsg.isEmpty()) {
			displayOverlappedMsgDialog(overlappedReservationMsg);
			return false;
		}

		return true;
	}

	private void displayOverlappedMsgDialog(String overlappedReservationMsg) {
		handler.displayOkDialog(HtmlUtils.html("RestaurantDiary has " + overlappedReservationMsg), "Please select another table or update booking(s).");
	}

	public boolean isTableSelectable(LogicalTable table, Reservation reservation) {

		// A table without an account is not in use and is always selectable here.
		if (table.hasAccount()) {

			// if RD is configured and the new booking's arrival-time is after the assigned booking's leave-time
			if (RDConfiguration.checkConfigured()) {
				Reservation tableReservation = ReservationsHelper.getReservation(table.getAccount(), null);
				// An occupied table is still allowed when the new booking's time of day falls
				// after the leave time of the reservation tied to the table's account. For
				// example, an existing leave at 19:00 and a new arrival at 19:30 returns true,
				// while an arrival at 18:30 falls through to the in-use dialog and false.
				if (tableReservation != null && DateTimeUtils.timeIsAfter(reservation.getTime(), tableReservation.getLeaveTime())) // check only times
					return true;
			}

			displayCurrentlyInUse(table);

			// dont proceed
			return false;

		}
		return true;
	}

	public void displayCurrentlyInUse(LogicalTable table) {
		GuiHandler guiHandler = handler;
		guiHandler.displayOkDialog(HtmlUtils.html("Cannot assign a reservation to table " + HtmlUtils.boldColor(LogicalTableQueries.getTableNames(table), "green")
				+ " which is currently in use"), "Please select another table.");
	}

	public void displayTableDoesntExist(String tables, TableGroup section) {
		handler.displayOkDialog(HtmlUtils.html("There is no table for the given table: " + HtmlUtils.boldColor(tables, "green") + " and section: "
				+ HtmlUtils.boldColor((section != null ? section.getName() : ""), "green")), "Please select another table.");
	}

	public void displayCurrentlyLocked(LogicalTable table) {
		GuiHandler guiHandler = this.handler;
		guiHandler.displayOkDialog(HtmlUtils.html("Cannot assign a reservation to table " + HtmlUtils.boldColor(LogicalTableQueries.getTableNames(table), "green")
				+ " because it is locked. Please unlock first."), "Please unlock table.");
	}

	/**
	 * Lazily fetches the context with a blocking server call, so it works even when the
	 * constructor skipped the fetch.
	 */
	public RDContext getRDContext() {
		if (rdContext == null) {
			rdContext = PersistenceManager.getServerConnection().runSync(new RDContextGrabber());
		}
		return rdContext;
	}

	public Reservation getNextReservation(LogicalTable table) {
		List<Reservation> reservationList = ReservationsHelper.getUnarrivedReservations(new Date(), table);

		// Takes the first unarrived reservation as of now, so the order is the one the helper
		// returns; an empty list gives null.
		return reservationList.isEmpty() ? null : reservationList.get(0);
	}
}
