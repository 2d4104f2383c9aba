/*
 * Closes open table-type accounts that have no table and nothing due, as a scheduled task. run
 * holds a one-permit semaphore shared by every instance while closePaidUnallocatedTable queries
 * the accounts, builds a system event context and closes each one whose due is zero.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.List;
import java.util.concurrent.Semaphore;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;
import melvefen.scheduler.Task;

public class ClosePaidUnallocatedTableTask implements Task {

	public static final String NAME = "Close Paid Unallocated Table Task";

	private static final Semaphore closePaidUnallocatedTableLock = new Semaphore(1);

	@Override
	public void run() {

		// tryAcquire does not block, so a run that overlaps one still in progress logs a warning
		// and returns instead of waiting.
		if (!closePaidUnallocatedTableLock.tryAcquire()) {
			MelveFen.LOG.warn("close Paid Unallocated Table : Lock already in use");
			return;
		}

		try {
			closePaidUnallocatedTable();
		} finally {
			// Released in finally, so an exception while closing accounts cannot keep the permit
			// taken and block every later run.
			closePaidUnallocatedTableLock.release();
		}
	}

	private void closePaidUnallocatedTable() {

		List<TableAccount> accs = PersistenceManager.getObjectList(TableAccount.class,
				Query.select(TableAccount.class).equals(TableAccount.Properties.ACCOUNT_STATE, "OPEN").equals(TableAccount.Properties.ACCOUNT_TYPE, "TABLE")
						.isNull(TableAccount.Properties.TABLE).toString());

		Terminal.setupLocalhost("ServerMate");
		Terminal.getLocalHost();
		EventContext context = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());
		for (TableAccount tableAcc : accs) {
			// Compared with equals against ZERO_DOLLAR, so an account with any amount still due,
			// or a negative due, stays open.
			if (Price.ZERO_DOLLAR.equals(tableAcc.getDue())) {

				MelveFen.LOG.info("Close Unallocated Table Account: " + tableAcc);
				tableAcc.lock(context.getUser());
				tableAcc.closeUnchecked(context);
				tableAcc.save();
				tableAcc.unlock();
			}
		}
	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public String getName() {

		return NAME;
	}

}
