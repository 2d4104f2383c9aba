/*
 * Saves each record immediately on the caller's thread before returning.
 */
package melvefen.database.misc;

public class SynchronousEventLogWriter implements EventLogWriterI {

	@Override
	public void writeLog(EventLogRecord record)
	{
		record.save();
	}

}
