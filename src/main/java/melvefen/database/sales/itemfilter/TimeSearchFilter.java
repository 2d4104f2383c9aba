package melvefen.database.sales.itemfilter;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.database.misc.DayPart;

/**
 * Filter for timestamps
 *
 */
public class TimeSearchFilter extends RangeQuerySearchFilter<Calendar>{

	/**
	 * Controls whether the end time is matched through second :59 or only at :00.
	 */
	private boolean inclusive = true;
	private DayPart dayPart;
	private boolean isSupportCrossDay = false;
	
	public TimeSearchFilter(PropertiedObject.Property prop) {
		super(prop);
	}

	/**
	 * True while no range is set; addQueryRestriction then adds nothing.
	 */
	private boolean allDay = true;
	
	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query) {
		if (!isAllDay()){
			// Both start and end must be set once all day is off.
			Date start = getStart().getTime();
			Date end = getEnd().getTime();
			// Without cross-day support the date part is cleared so only time of day is compared.
			if(!isSupportCrossDay)
			{
				start = DateTimeUtils.cleanDatePart(getStart()).getTime();
				end = DateTimeUtils.cleanDatePart(getEnd()).getTime();
			}
			StringBuilder SB = new StringBuilder("time_to_sec(");
			SB.append(getProperty()).append(") ");
			// Start after end means the range wraps midnight, e.g. 22:00 to 02:00 keeps times
			// outside the gap between end and start.
			if (start.after(end)){
				SB.append(" NOT BETWEEN time_to_sec('").append(DateTimeUtils.get24HFormat().format(end))
					.append(":59') AND time_to_sec('").append(DateTimeUtils.get24HFormat().format(start))
					.append(inclusive ? ":59')" : ":00')");	
			}else if(!isSupportCrossDay) {
				// Seconds are appended to the formatted times, e.g. 09:00 to 17:00 inclusive runs
				// 09:00:00 to 17:00:59.
				SB.append("BETWEEN time_to_sec('").append(DateTimeUtils.get24HFormat().format(start))
					.append(":00') AND time_to_sec('").append(DateTimeUtils.get24HFormat().format(end))
					.append(inclusive ? ":59')" : ":00')");
			}
			else
			{
				// With cross-day support the full Date values are passed without added seconds.
				SB.append("BETWEEN time_to_sec('").append(start)
				.append("') AND time_to_sec('").append(end)
				.append("')");
			}
			query.whereFunction(SB.toString());
		}
		return query;
	}
	
	/**
	 * override of {@link #hasSearchValue()} to return false if all day is set to true
	 */
	@Override
	public boolean hasSearchValue() {
		if (isAllDay())
			return false;
		else
			return super.hasSearchValue();
	}
	
	/**all day stays set only while both start and end are null*/
	@Override
	public IRangedSearchFilter setStart(Calendar newStartPoint) {
		allDay = (newStartPoint == null && getEnd() == null);
		return super.setStart(newStartPoint);
	}

	/**all day stays set only while both start and end are null*/
	@Override
	public IRangedSearchFilter setEnd(Calendar newEndPoint) {
		allDay = (getStart() == null && newEndPoint == null);
		return super.setEnd(newEndPoint);
	}
	
	/**sets all day boolean and resets start/end dates to null 
	 * if set to true*/
	public void setAllDay(boolean allDay) {
		this.allDay = allDay;
		if (allDay){
			// Calls the super setters so the overrides do not recompute allDay.
			super.setStart(null);
			super.setEnd(null);
		}
	}

	public boolean isAllDay() {
		return allDay;
	}

	/**if set to false the end time is compared with :00 seconds
	 * instead of :59 seconds, default true */
	public void setInclusive(boolean isInclusive) {
		this.inclusive = isInclusive;
	}
	
	/**
	 * Returns the From to Time for this filter in an appropriate format
	 * Takes Day Part into account in the returned string.
	 * @return a String with time from start to time of end for this search range. takes day part into account
	 */
	public String getDisplayableTime(){
		// Empty when all day.
		if (!hasSearchValue()){
			return "";
		}
		DateFormat format = DateTimeUtils.getSimpleTimeFormat();
		Date from = getStart().getTime();
		Date to = getEnd().getTime();
		StringBuilder SB = new StringBuilder();
		// The day part label is shown only while the range still equals its times, so a later
		// manual edit drops it.
		if (dayPart != null && dayPart.equalsTimeRange(from, to)){
			SB.append(dayPart.getLabel()).append(": ");
		}
		SB.append(format.format(getStart().getTime())).append(" - ").append(format.format(getEnd().getTime())).toString();
		
		return SB.toString();
	}

	public void setDayPart(DayPart selectedDayPart) {
		this.dayPart = selectedDayPart;
		// Setting start and end turns all day off. A null day part keeps the current range.
		if (dayPart != null){
			setStart(DateTimeUtils.getCalendar(dayPart.getStartTime()));
			setEnd(DateTimeUtils.getCalendar(dayPart.getEndTime()));
		}
		
	}
	
	public boolean isSupportCrossDay()
	{
		return isSupportCrossDay;
	}

	public void setSupportCrossDay(boolean isSupportCrossDay)
	{
		this.isSupportCrossDay = isSupportCrossDay;
	}
	
}
