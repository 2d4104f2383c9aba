/*
 * Shares a new TimeServerImpl over SimpleRMI under the name "MelveFen Time Server" when time sync
 * is enabled, or logs a warning if it is not. In both cases the single progress step is emitted.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.simplermi.SimpleRMI;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.timesync.TimeServerImpl;

public class TimeServerSetupTask extends AbstractTask {

	@Override
	public String getName() {
		return "Starting Time Server";
	}

	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	protected void performTask() throws Exception {

		if(SystemProperty.getInstance().isTimeSync()) {
			SimpleRMI.shareObject(new TimeServerImpl(), "MelveFen Time Server");
		} else{
			MelveFen.LOG.warn("Time Synch is not enabled");
		}

		emitProgress();
	}

}
