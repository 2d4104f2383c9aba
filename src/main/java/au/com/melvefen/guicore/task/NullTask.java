package au.com.melvefen.guicore.task;

import melvefen.MelveFen;

/**
 * A task that does no work; when run it only logs a warning containing its log message.
 */
public class NullTask extends AbstractTask {

	private final String name;
	private final String logMsg;

	public NullTask(String taskName, String logMessage) {
		this.name = taskName;
		this.logMsg = logMessage;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected void performTask() throws Exception {
		MelveFen.LOG.warn("Null task : " + this.name + " Msg: " + this.logMsg);
	}

	@Override
	protected int getTotalSubTasks() {
		// One subtask, so a connected progress bar stays indeterminate and is filled when done
		// fires.
		return 1;
	}

	public String getLogmessage() {
		return logMsg;
	}

}
