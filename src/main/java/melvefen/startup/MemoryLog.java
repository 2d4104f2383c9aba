package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.MelveFen;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Logger;

/**
 * This class provides a task for periodically logging the current memory
 * consumption.
 */
public class MemoryLog extends AbstractTask {

	/**
	 * 5 × 60 × 1000 = 300,000 ms.
	 */
	private static final long DEFAULT_DELAY = 5L * 60L * 1000L;
	
	private static final int MEG = 1024 * 1024;
	private Logger memoryLog;
	private String startupName;
	private final long delay;

	/**
	 * Construct with a name for logging and use the default delay of 5 minutes.
	 * @param name The name for logging.
	 */
	public MemoryLog(String name) {
		this(name, DEFAULT_DELAY);
	}

	/**
	 * Construct with a name for logging and provide a delay.
	 * @param name The name for logging.
	 * @param theDelay The number of milliseconds between each log event.
	 */
	public MemoryLog(String name, long theDelay) {
		super();
		startupName = name;
		// A zero or negative delay falls back to the 5-minute default.
		delay = theDelay > 0L ? theDelay : DEFAULT_DELAY;
	}
	/**
	 * @return 1.
	 * @see au.com.melvefen.guicore.task.Task#getTotalSubTasks()
	 */
	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	/**
	 * @return The name of this task.
	 * @see au.com.melvefen.guicore.task.Task#getName()
	 */
	@Override
	public String getName() {
		return startupName + " Memory Log Startup";
	}

	/**
	 * Setup the logging and kick off a thread for periodic logging of the
	 * memory consumption.
	 * @see au.com.melvefen.guicore.task.AbstractTask#performTask()
	 */
	@Override
	protected void performTask() throws Exception {
		// MelveFen.LOG is read once here, so logging must be set up before this task runs.
		memoryLog = MelveFen.LOG;
		// The thread is not marked daemon and its loop never exits. An interrupt is only logged.
		Thread memoryThread = new Thread(new LogThread(), "Memory log thread");
		memoryThread.start();
		emitProgress();
	}

	private class LogThread implements Runnable {

		@Override
		public void run() {
			while (true) {
				Runtime runtime = Runtime.getRuntime();
				long totalMem = runtime.totalMemory();
				long usedMem = totalMem - runtime.freeMemory();
				long maxMem = runtime.maxMemory();
				// Integer division truncates, so 1,572,864 bytes log as 1 MB.
				usedMem /= MEG;
				totalMem /= MEG;
				maxMem /= MEG;
				StringBuilder SB = new StringBuilder("Memory: ");
				SB.append("Used = ").append(usedMem).append(" MB. ");
				SB.append("Total = ").append(totalMem).append(" MB. ");
				SB.append("Max = ").append(maxMem).append(" MB. ");

				memoryLog.log(Level.INFO, SB.toString());
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					MelveFen.LOG.error("Interrupted while waiting thread", e);
				}
			}
		}
	}
}
