/*
 * Builds searches over event log records with seven filters: event date range, event time,
 * terminal, user, message text, shift and event type. Each filter is created as a field,
 * registered in the constructor and handed out by a getter, so a value set through a getter
 * changes the same instance the searcher holds. The base query selects the whole record class with
 * no condition or ordering of its own, which leaves the registered filters to do all the
 * narrowing. FilterConfig annotations on six getters give each filter a display name, data type,
 * plurality, nullability and sequence; the event type getter has no annotation.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.annotation.FilterConfig.Plural;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.hardware.Terminal;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.EventLogRecord;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.users.User;

public class EventSearcher extends PropertySearcher<EventLogRecord> {

	/**
	 * Compares the event date property as an SQL DATE value, so the stored time of day plays no
	 * part in this range.
	 */
	private IRangedQuerySearchFilter<Date> dateRangeFilter = new DateRangeSearchFilter(
			EventLogRecord.Properties.EVENT_DATE, SQLDateType.DATE);	
	/**
	 * Covers the time of day on the separate event time property, independent of the date range
	 * above.
	 */
	private TimeSearchFilter timeRangeFilter = new TimeSearchFilter(EventLogRecord.Properties.EVENT_TIME);
	private MultiOptionSearchFilter terminalFilter = new MultiOptionSearchFilter<Terminal>(
			EventLogRecord.Properties.TERMINAL);
	private MultiOptionSearchFilter userFilter = new MultiOptionSearchFilter<User>(EventLogRecord.Properties.USER);
	private MultiOptionSearchFilter eventTypeFilter = new MultiOptionSearchFilter<>(
			EventLogRecord.Properties.TYPE);
	private TextSearchFilter eventLogTextFilter = new TextSearchFilter(
			EventLogRecord.Properties.MESSAGE);
	private MultiOptionSearchFilter shiftFilter = new MultiOptionSearchFilter<>(
			EventLogRecord.Properties.SHIFT);

	/**
	 * Passes all seven filter fields to addSearchFilter after the superclass is bound to
	 * EventLogRecord; a new filter needs both a field and a call here to be part of the searcher.
	 */
	public EventSearcher() {
		super(EventLogRecord.class);
		addSearchFilter(dateRangeFilter);
		addSearchFilter(timeRangeFilter);
		addSearchFilter(terminalFilter);
		addSearchFilter(userFilter);		
		addSearchFilter(eventLogTextFilter);
		addSearchFilter(shiftFilter);
		addSearchFilter(eventTypeFilter);
	}

	/**
	 * Selects every column of the persistent class with no where clause or ordering.
	 */
	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(getPersistentClass());
	}
	

	/**
	 * Marked as not null-allowed and sequence 1, so the date range is the one filter declared as
	 * required.
	 */
	@FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.TIMESTAMP, plural = Plural.Ranged, nullAllowed = false, priority=true, sequence=1 )
	public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
		return dateRangeFilter;
	}
	
	@FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = Plural.Ranged, nullAllowed = true, priority=true, sequence=2  )
	public TimeSearchFilter getTimeRangeFilter() {
		return timeRangeFilter;
	}	
	
	@FilterConfig(name = "Terminal", dataType = Terminal.class, plural = Plural.Multiple, priority=false , sequence=5 )
	public MultiOptionSearchFilter getTerminalFilter() {
		return terminalFilter;
	}
	
	/**
	 * The order attribute names the columns, first name then surname, used to sort the user
	 * options.
	 */
	@FilterConfig(name = "User", dataType = User.class, plural = Plural.Multiple, order="FirstName, Surname" ,priority=true , sequence=4 )
	public MultiOptionSearchFilter getUserFilter() {
		return userFilter;
	}
	
	/**
	 * Carries no FilterConfig, so unlike the others it has no annotated name or sequence, even
	 * though the constructor still registers it.
	 */
	public MultiOptionSearchFilter getEventTypeFilter() {
		return eventTypeFilter;
	}	
	

	/**
	 * Exposes the message text filter through the single-value interface, so callers set one
	 * search string matched against the message property.
	 */
	@FilterConfig(name = "Contains", dataType = String.class, plural = Plural.Single, priority=true , sequence=3 )
	public ISingleValueSearchFilter getEventLogTextFilter() {
		return eventLogTextFilter;
	}
	
	/**
	 * Allows null, and sits at sequence 6, after terminal at sequence 5.
	 */
	@FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = Plural.Multiple, nullAllowed = true, priority=false, sequence=6  )
	public MultiOptionSearchFilter getShiftFilter() {
		return shiftFilter;
	}
	
	
	
	
}
