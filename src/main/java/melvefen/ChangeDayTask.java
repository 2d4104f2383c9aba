/*
 * Runs the end-of-trading-day rollover and keeps it recurring. schedule arms a daemon Timer for
 * the change time of the current trading day; when it fires, ChangeDayRunner calls changeDay and
 * then schedule again, which now reads the newly created trading day and so arms the next
 * rollover. changeDay first runs a batch of cleanup steps (bar tabs, reload counts, integrations,
 * table positions, online ETAs, cash drawers, Z reads, dockets, caches). It then creates the new
 * trading day, moves the ServerMate to the first shift, pushes the change to every WaiterMate
 * terminal in parallel, and finally hands the closed day to the Scheduler.
 */
package melvefen;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CacheManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import melvefen.database.Data;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.tables.TableGroupQueries;
import melvefen.database.tables.TableGroup;
import melvefen.database.users.User;
import melvefen.integration.PropertyIntegrationUtils;
import melvefen.integration.ReservationIntegrationUtils;
import melvefen.integration.bartabs.BarTabAdministrator;
import melvefen.scheduler.Scheduler;
import melvefen.services.finance.tradingday.UpdateTradingDayCallable;
import melvefen.services.finance.tradingday.UpdateTradingDayRetriableTask;

public class ChangeDayTask {

	/**
	 * Upper bound, in minutes, on how long updateTerminals waits for all terminals together; see
	 * getWaitTime.
	 */
	final static int MAX_WAIT_TIME = 5;
	/**
	 * Minutes of waiting allowed per terminal before the MAX_WAIT_TIME cap applies.
	 */
	final static int TIME_PER_TERMINAL = 1;
	/**
	 * Negative day offset that resetDockets applies twice, building a window from fourteen to
	 * seven days before now.
	 */
	private static final int STALE_DOCKET_DAYS = -7;

	/**
	 * Private constructor: the class is used only through its static methods.
	 */
	private ChangeDayTask() {
	}

	// Schedules the next change of day at the configured change day time
	public static void schedule() {

		TradingDay current = TradingDay.getCurrentTradingDay();

		// The change time is built from the current trading day's date plus the configured
		// change-day time of day; if that instant has already passed, java.util.Timer runs the
		// task straight away.
		Date changeTime = TradingDay.getChangeOfDayTime(current.getDate(),
				SystemProperty.getInstance().getChangeDayTime());

		// Scheduling is refused while a new trading day is still due, since the change time would
		// then be computed from a day that is no longer current.
		if (TradingDay.needsNewTradingDay()) {
			throw new RuntimeException(
					"Change of day cannot be scheduled as the trading day is not current");
		}

		// Each call makes a new daemon Timer, so a pending rollover does not keep the JVM alive.
		Timer theTimer = new Timer(true);
		theTimer.schedule(new ChangeDayRunner(), changeTime);
	}

	private static class ChangeDayRunner extends TimerTask {

		@Override
		public void run() {
			// Runs as the system user on the ServerMate terminal; schedule is called after
			// changeDay so it sees the trading day that changeDay created.
			changeDay(User.getSystemUser(), Terminal.getServerMateTerminal());
			schedule();
		}
	}

	/**
	 * The preliminary steps share one try block catching Throwable, so a failure in one skips the
	 * steps after it but does not stop the trading day from being created, the terminals from
	 * being updated or the closed day from being passed on.
	 */
	public static void changeDay(User changeDayUser, Terminal changeDayTerm) {
		MelveFen.LOG.info("Executing change of Day");
		try {
			// Close all accounts for vendors who want it.
			BarTabAdministrator.getInstance()
					.closeAllAccountsForVendorEndOfTradingDay();

			// Reset reload numbers
			resetUpdateCount();

			// Reset integrations
			synchronizeIntegrations();

			// Revert table positions
			revertTablePositions();

			// revert online account ETA's
			revertOnlineAccountEta();

			resetCashDrawerAssignments();

			exportZReads();

			// reset virtual printers
			resetDockets();

			// and clear caches
			clearCache();

			// request Garbage collection
			System.gc();
		} catch (Throwable t) {
			MelveFen.LOG
					.error("An error has occurred during preliminary change of day setup",
							t);
		}

		// Captured before createNewTradingDay replaces the current day, so runTradingDay below
		// receives the day just closed rather than the new one.
		TradingDay closingDay = TradingDay.getCurrentTradingDay();
		// Create new trading day
		createNewTradingDay(changeDayUser, changeDayTerm);
		// Runs after the new day exists so the ServerMate moves to a shift of the new date.
		updateTerminalShift();
		// Update Waitermates to synchronize and change day
		updateTerminals();

		// Local caches are cleared again because the new trading day, shift and terminal updates
		// were written after the earlier clearCache.
		PersistenceManager.getInstance().clearLocalCaches();

		MelveFen.LOG.info("Change of day complete");

		// The closed day is passed on, and system info marked as updated, only after all terminals
		// have finished or timed out.
		Scheduler.getInstance().runTradingDay(closingDay);
		SystemCurrentInfo.setUpdate("Change day task");
	}

	/**
	 * Set the servermate current shift to the first shift for today
	 */
	private static void updateTerminalShift() {
		Terminal servermate = Terminal.getServerMateTerminal();
		// A fresh persistent copy is reacquired before the shift change and save; setupServerMate
		// is then given that saved copy. The shift is looked up for the wall-clock date, not the
		// trading day's date.
		servermate = (Terminal) PersistenceManager.reacquire(servermate);
		servermate.changeShift(Shift.getFirstShiftForDate(new Date()));
		PersistenceManager.save(servermate);
		Terminal.setupServerMate(servermate);
	}

	private static void updateTerminals() {
		List<Terminal> wmTerminals = Terminal.getAllWaiterMateTerminals();
		List<UpdateTradingDayRetriableTask> retriableTasks;
		retriableTasks = new ArrayList<UpdateTradingDayRetriableTask>();
		MelveFen.LOG.info("Updating Terminals for Trading Day change .. ");
		// Each WaiterMate terminal's trading-day update is wrapped in a retriable task so all of
		// them can be submitted together.
		for (Terminal wmTerminal : wmTerminals) {
			UpdateTradingDayRetriableTask retriable;
			retriable = new UpdateTradingDayRetriableTask(
					new UpdateTradingDayCallable(wmTerminal));
			retriableTasks.add(retriable);
		}

		// a fixed thread pool needs at least one thread
		ExecutorService service = Executors.newFixedThreadPool(Math.max(1,
				retriableTasks.size()));

		try {
			// invokeAll blocks until every task finishes or the wait time passes; tasks still
			// running then are cancelled. An empty list returns at once with no futures.
			List<Future<String>> futures = service.invokeAll(retriableTasks,
					getWaitTime(retriableTasks.size()), TimeUnit.MINUTES);
			logResults(futures);

		} catch (InterruptedException e) {
			MelveFen.LOG.error("Failed to update trading day of terminals!", e);
		} finally {
			// Shut down in finally so pool threads are released even when the wait is interrupted.
			service.shutdown();
		}
		MelveFen.LOG.info("Completed Trading Day update for terminals");
	}

	private static long getWaitTime(int taskCount) {
		// Example: 2 tasks give 2 minutes, 10 tasks give min(10, 5) = 5 minutes, and 0 tasks give
		// 0.
		return Math.min(taskCount * TIME_PER_TERMINAL, MAX_WAIT_TIME);
	}

	private static void logResults(List<Future<String>> futures) {
		for (Future<String> future : futures) {
			// A cancelled task, or one that threw, makes get throw; the failure is logged and the
			// loop moves on, so one bad terminal doesn't hide the others' results.
			try {
				MelveFen.LOG.info(future.get());
			} catch (Exception e) {
				MelveFen.LOG.error(e);
			}
		}
	}

	private static void createNewTradingDay(User changeDayUser,
			Terminal changeDayTerm) {
		MelveFen.LOG.info("Creating New Trading Day");
		TradingDay.createTradingDay(changeDayUser, changeDayTerm);
	}

	@SuppressWarnings("unchecked")
	private static void revertTablePositions() {
		// Table groups are restored to their permanent positions and saved only when the system
		// property asks for it.
		if (SystemProperty.getInstance().isTablePositionsRevert()) {
			MelveFen.LOG.info("Reverting to saved table positions");
			List<TableGroup> tableGroups = TableGroupQueries.getTableGroups();
			for (Iterator<TableGroup> i = tableGroups.iterator(); i.hasNext();) {
				TableGroup tableGroup = i.next();
				tableGroup.getHelper().restorePermanentPositions();
				tableGroup.save();
			}
		}
	}

	private static void synchronizeIntegrations() {
		ReservationIntegrationUtils.clearReservations();
		ReservationIntegrationUtils.synchronize();
		PropertyIntegrationUtils.synchronize();
	}

	private static void exportZReads() {
		PropertyIntegrationUtils.writeZReads();
	}

	private static void revertOnlineAccountEta() {
		// Each online ETA's current value is put back to its default and saved one at a time.
		for (OnlineIntegrationETA eta : OnlineIntegrationETA.getAllETAs()) {
			eta.setCurrentETA(eta.getDefaultETA());
			eta.save();
		}
	}

	private static void resetCashDrawerAssignments() {
		try {
			MelveFen.LOG.info("Resetting assigned cashdrawers");
			Data.database.resetCashDrawerAssignments();
		} catch (RemoteException e) {
			// The RemoteException is handed to Data.handleException rather than rethrown here.
			Data.handleException(e);
		}

	}

	public static void resetDockets() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, STALE_DOCKET_DAYS);
		Date end = cal.getTime();
		// Worked example: end is now minus 7 days, and start, taken from the same calendar moved
		// again, is now minus 14 days, giving BETWEEN start AND end.
		cal.add(Calendar.DATE, STALE_DOCKET_DAYS);
		Date start = cal.getTime();

		// Delete non-finance dockets created between two weeks and one week
		// ago. All finance dockets are retained.
		String deleteNonFinanceDockets = "DELETE FROM system_docket WHERE class_type <> '"
				+ AbstractDocket.DocketClassType.FINANCE_TRANSACTION.getLabel()
				+ "' AND creation_time BETWEEN ? AND ?";

		// The window dates are bound as parameters; only the finance class label is joined into
		// the SQL text.
		PersistenceManager.getPersistenceDelegate().executeUpdate(
				deleteNonFinanceDockets, new Object[] { start, end });

		// reset docket numbers
		List<VirtualPrinter> printers = VirtualPrinter.getAllPrinters();
		// Docket numbering restarts on every virtual printer after the old dockets are removed.
		for (VirtualPrinter printer : printers) {
			printer.resetDocketNumber();
		}

	}

	private static void clearCache() {
		// clear the shared cache and the local persistence caches
		CacheManager.getInstance().clearEntireCache();
		PersistenceManager.getInstance().clearLocalCaches();
	}

	/**
	 * Reset the table group reload numbers.
	 */
	public static void resetUpdateCount() {
		TableGroup.resetReloadNums();
	}
}
