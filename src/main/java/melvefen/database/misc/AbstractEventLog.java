/*
 * Base for named event logs: subclasses list their events and record activity, which becomes an
 * EventLogRecord passed to the writer given at construction. Records built from an EventContext
 * must have a terminal, while the User overload builds a context whose terminal is null.
 */
package melvefen.database.misc;

import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.users.User;

public abstract class AbstractEventLog {
	private String name;
	private EventLogWriterI writer;
	
	protected AbstractEventLog(EventLogWriterI theWriter, String logName)
	{
		this.name = logName;
		this.writer = theWriter;
	}
	
	public abstract List<String> getAllEvents();
	
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Returns the <code>EventLogWriterI</code> this log uses.
	 * 
	 * @return The <code>EventLogWriterI</code> used.
	 */
	protected EventLogWriterI getWriter()
	{
		return this.writer;
	}
	
	/**
	 * Rejects a context without a terminal with an IllegalArgumentException before any record is
	 * built.
	 */
	protected void logActivity(EventContext context, String theType, String message)
	{
		if(context.getTerminal() == null)
		{
			String s = "Terminal cannot be null!";
			throw new IllegalArgumentException(s);
		}
		EventLogRecord record = new EventLogRecord(context, theType, message);
		
		writer.writeLog(record);
	}
	
	protected void logActivity(User theUser, String theType, String message)
	{
		//set terminal to null.
		EventContext context = new EventContext(null,theUser);
		EventLogRecord record = new EventLogRecord(context, theType, message);
		
		writer.writeLog(record);
	}
	
}
