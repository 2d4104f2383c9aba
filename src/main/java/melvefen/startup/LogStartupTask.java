/*
 * Records the local terminal's startup through TerminalEventLog.logTerminalStartup, then reports
 * its single unit of progress.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TerminalEventLog;

/**
 * Logs the startup of the current terminal
 *
 */
public class LogStartupTask extends AbstractTask{
	
	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	public String getName() {
		return "Logging terminal startup";
	}
	
	@Override
	protected void performTask() throws Exception {
		TerminalEventLog.logTerminalStartup(Terminal.getLocalHost());
		emitProgress();
	}
}
