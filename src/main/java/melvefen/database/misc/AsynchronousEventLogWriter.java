/*
 * Separates logging from saving: writeLog queues the record on an unbounded queue, and a
 * background thread takes records in queue order, logs each message and saves it. The thread
 * starts on the first write and is recreated on a later write if it has died.
 */
package melvefen.database.misc;

import java.util.concurrent.LinkedBlockingQueue;

import melvefen.MelveFen;

public class AsynchronousEventLogWriter implements EventLogWriterI {
	private Thread loggingThread;
	private LinkedBlockingQueue<EventLogRecord> safeQueue;

	public AsynchronousEventLogWriter()
	{
		this.safeQueue = new LinkedBlockingQueue<EventLogRecord>();
	}
	
	private void ensureRunning()
	{
		if(loggingThread == null || !loggingThread.isAlive())
		{
			loggingThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try {
						while(true) {
							// take blocks until a record arrives; an interruption ends the loop
							// and the thread.
							EventLogRecord eventLog = safeQueue.take();
							MelveFen.LOG.info("Tran Journal : "+eventLog.getMessage());
							eventLog.save();
						}
					} catch(InterruptedException ex) {
						MelveFen.LOG.info("Logging thread interrupted", ex);
					}
				}
			}, "Event Log Writer");
			loggingThread.start();
		}
	}
	
	@Override
	public void writeLog(EventLogRecord record)
	{
		safeQueue.add(record);
		ensureRunning();
	}
}
