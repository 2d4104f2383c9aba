/*
 * Opens every cash drawer that a terminal reports as available to a user, for a no sale, a
 * delivery settlement or a payment. The no-sale and payment paths validate on the caller's thread,
 * then queue the drawer loop on one shared single-thread executor, so the caller returns before
 * any drawer opens. The settlement path runs its loop on the calling thread. In every loop, a
 * failure on one drawer is logged and the remaining drawers are still tried.
 */
package melvefen.services.hardware.physical.eftpos;

import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.users.AllPermissions;
import melvefen.database.users.User;

public class CashDrawerManager {
	private static CashDrawerManager instance = new CashDrawerManager();
	public static CashDrawerManager getInstance(){
		return instance;
	}

	/**
	 * One worker is shared by all queued requests, so no-sale and payment requests run one at a
	 * time in the order they were submitted and never open drawers concurrently.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	
	public void openAllCashDrawersNoSale(final User user, final Terminal localHost) {
		if (user == null) {
			String s = "user cannot be null!";
			throw new IllegalArgumentException(s);
		}
		// Checks run before queuing so that a bad request throws to the caller rather than being
		// dropped on the worker.
		if (!user.hasPermission(AllPermissions.CASHDRAWER)) {
			String s = "user " + user.getID() + " does not have permission to open cashdrawer for no sale!";
			throw new IllegalStateException(s);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Iterator iterator = localHost.getAvailableCashDrawers(user).iterator();
				while (iterator.hasNext()) {
					CashDrawer toOpen = (CashDrawer) iterator.next();
					try {
						toOpen.open(user);
						// The log entry is written only after open returns normally, so a drawer
						// that fails to open gets no no-sale entry.
						TerminalEventLog.logNoSale(user, localHost, toOpen, null);
					}
					catch (Exception e) {
						MelveFen.LOG.error("Error opening cashdrawer " + toOpen.getLabel(), e);
					}
				}
			}
		});
	}

	/**
	 * Runs synchronously with no permission check here, and logs a delivery-settle entry for each
	 * drawer it opens.
	 */
	public void openAllCashDrawersSettleDelivery(User user, final Terminal localHost) {
		Iterator iterator = localHost.getAvailableCashDrawers(user).iterator();
		while (iterator.hasNext()) {
			CashDrawer toOpen = (CashDrawer) iterator.next();
			try {
				toOpen.open(user);
				TerminalEventLog.logDeliverySettle(user, localHost, toOpen);
			}
			catch (Exception e) {
				MelveFen.LOG.error("Error opening cashdrawer " + toOpen.getLabel(), e);
			}
		}
	}

	public void openAllCashDrawersPayment(final User user, FinanceTransaction transaction, final Terminal localHost) {
		if (transaction == null) {
			String s = "transaction cannot be null!";
			throw new IllegalArgumentException(s);
		}
		// The transaction must itself require the drawer; otherwise the caller gets an exception
		// and nothing is queued.
		if (!transaction.needsOpenCashdrawer()) {
			String s = "transaction cannot open the cashdrawer!";
			throw new IllegalArgumentException(s);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Iterator iterator = localHost.getAvailableCashDrawers(user).iterator();
				while (iterator.hasNext()) {
					CashDrawer toOpen = (CashDrawer) iterator.next();
					// Drawers are opened without any event log entry.
					try {
						toOpen.open(user);
					}
					catch (Exception e) {
						MelveFen.LOG.error("Error opening cashdrawer " + toOpen.getLabel(), e);
					}
				}
			}
		});
	}
}
