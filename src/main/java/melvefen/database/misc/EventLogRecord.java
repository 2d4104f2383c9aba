/*
 * Stores one system event as a row of the system_log table: a type, a message, and references to
 * the user, terminal, trading day and shift copied from an EventContext. Hibernate reads and
 * writes the record through its property getters and protected setters, and the references live in
 * Reference wrappers built from the shared Props descriptors. The date and time are not set at
 * construction; save() stamps them with the current clock if nothing else set them, then hands the
 * record to PersistenceManager. Records can be saved but not deleted.
 */
package melvefen.database.misc;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.sql.Time;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "system_log")
@AccessType("property")
/**
 * <p>An EventLogRecord stores a single system event, with metadata about that event - such as who did it,
 * when, which terminal it was on, and so forth.</p>
 */
public class EventLogRecord extends PersistentObject implements Saveable
{
	/**
	 * SHIFT_LABEL is derived from getShiftLabel rather than stored, so it can be shown or queried
	 * but is never written as a column.
	 */
	public static class Props extends PersistentObject.Props
	{
		public Property<User> USER;
		public Property<Terminal> TERMINAL;
		public Property<String> TYPE;
		public Property<String> MESSAGE;
		public Property<TradingDay> TRADING_DAY;
		public Property<Shift> SHIFT;
		public Property<Time> EVENT_TIME;
		public Property<Date> EVENT_DATE;
		public PersistentObject.DerivedProperty<String> SHIFT_LABEL = new PersistentObject.DerivedProperty<String>(EventLogRecord.class, "shiftLabel");

		
	}
	/**
	 * Every instance builds its references from this one static descriptor set, so it must exist
	 * before any record is created.
	 */
	public static final Props Properties = new Props();
	
	/**
	 * The references are created when the field is initialised, so the getters and setters below
	 * work on records from either constructor.
	 */
	private Reference<User> user = createReference(Properties.USER);
	private Reference<Terminal> terminal = createReference(Properties.TERMINAL);
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Date eventDate;
	private Time eventTime;
	private String type;
	private String message;
	
	/**
	 * Only the context fields, type and message are filled in here; the date and time stay null
	 * until save() or the public setters set them.
	 */
	public EventLogRecord(EventContext context, String newType, String newMessage)
	{
		this.user.set(context.getUser());
		this.terminal.set(context.getTerminal());
		this.tradingDay.set(context.getTradingDay());
		this.shift.set(context.getShift());
		this.type = newType;
		this.message = newMessage;
	}
	
	/**
	 * No-argument constructor used when the record is loaded from the database; every field starts
	 * unset.
	 */
	public EventLogRecord() {
		
	}
	
	@Column(name = "event_date")
	@Temporal(TemporalType.DATE)
	public Date getEventDate()
	{
		return eventDate;
	}
	
	/**
	 * Marked transient, so the time is not mapped through this getter; only the event date is
	 * mapped as a column here.
	 */
	@Transient
	public Time getEventTime()
	{
		return eventTime;
	}
	
	@Column(name = "type")
	public String getType()
	{
		return type;
	}
	
	@Column(name = "message")
	public String getMessage()
	{
		return message;
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_user")
	public User getUser()
	{
		return user.get();
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_terminal")
	public Terminal getTerminal()
	{
		return terminal.get();
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_finance_trading_day")
	public TradingDay getTradingDay()
	{
		return tradingDay.get();
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_finance_shift")
	public Shift getShift()
	{
		return shift.get();
	}

	@Override
	public void save()
	{
		// The date and time are stamped only when null, so values set through setEventDate or
		// setEventTime before saving are kept.
		if(eventDate == null)
			eventDate = new Date();
		if(eventTime == null)
			eventTime = new Time(System.currentTimeMillis());
		PersistenceManager.save(this);
	}

	@Override
	public void delete()
	{
		// Deleting always throws, so anything that deletes saveables in bulk must not pass these
		// records in.
		throw new UnsupportedOperationException("EventLogRecords cannot be deleted.");
	}

	@Override
	public boolean hasChanged()
	{
		// Reports a change exactly when isPersistent() is true; a new, unsaved record reports no
		// change.
		return isPersistent();
	}

	@Override
	public void prepareForSave(SaveContext context)
	{
		// Do nothing
	}
	
	/**
	 * These setters are protected so the persistence layer can fill a loaded record while other
	 * code sets values only through the constructor.
	 */
	protected void setShift(Shift shift)
	{
		this.shift.set(shift);
	}

	protected void setMessage(String message)
	{
		this.message = message;
	}

	protected void setTerminal(Terminal terminal)
	{
		this.terminal.set(terminal);
	}

	protected void setTradingDay(TradingDay tradingDay)
	{
		this.tradingDay.set(tradingDay);
	}

	protected void setType(String type)
	{
		this.type = type;
	}

	protected void setUser(User user)
	{
		this.user.set(user);
	}

	public void setEventDate(Date eventDate)
	{
		this.eventDate = eventDate;
	}

	public void setEventTime(Time eventTime)
	{
		this.eventTime = eventTime;
	}
	
	@Transient
	public String getShiftLabel()
	{
		// Returns an empty string rather than null when no shift is set, so the derived label
		// needs no null check.
		if(getShift() == null)
			return "";
		return getShift().getLabel();
	}
}
