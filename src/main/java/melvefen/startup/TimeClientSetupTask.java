/*
 * Starts the time synchronisation client when time sync is enabled, unless this machine's terminal
 * address equals the ServerMate terminal's address. The single progress step is emitted in every
 * case.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.SystemProperty;
import melvefen.timesync.TimeClient;
import melvefen.timesync.WindowsTimeClient;

public class TimeClientSetupTask extends AbstractTask {
	
	@Override
	public String getName() {
		return "Starting Time Sync Client";
	}

	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	protected void performTask() throws Exception {

		if(!SystemProperty.getInstance().isTimeSync()) {
			MelveFen.LOG.warn("Time Synch is not enabled");
		}
		// If both are running on the same terminal, timesync is not needed.
		else if ((Terminal.isLocalHostSetup()) && (Terminal.getLocalHost().getAddress().equals(Terminal.getServerMateTerminal().getAddress()))){
			MelveFen.LOG.info("Time Synch is not required. Client is on the same terminal as the server.");
		}
		else {
			// A WindowsTimeClient is constructed, without keeping a reference, before
			// TimeClient.getInstance().start() is called.
			new WindowsTimeClient();
			TimeClient.getInstance().start();
		}

		emitProgress();
	}

}
