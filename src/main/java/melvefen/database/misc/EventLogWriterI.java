/*
 * Package-private contract for a sink that writes each EventLogRecord.
 */
package melvefen.database.misc;

interface EventLogWriterI
{
	public void writeLog(EventLogRecord record);
}
