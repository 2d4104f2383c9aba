/*
 * Wraps a date range filter and snaps its bounds to trading days: the start to the opening of the
 * first trading day for that date, the end to the close of the last. Setters, listeners and
 * clearing pass straight through, and the getters recompute the adjusted bounds from the
 * underlying filter on every call. addQueryRestriction writes the adjusted bounds into the
 * underlying filter, applies it, then writes the original values back.
 */
package melvefen.database.filters;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import melvefen.database.misc.TradingDay;

/**
 * Adapter to convert date range search filters into something that will only
 * return Trading Days within their range: either the start or end or btw.
 */
public class TradingDayDateRangeFilterAdapter implements IRangedQuerySearchFilter<Date>
{
	/**
	 * Holds the only range state; every setter and listener call goes to this object.
	 */
	private IRangedQuerySearchFilter<Date> underlyingFilter;

	public TradingDayDateRangeFilterAdapter(IRangedQuerySearchFilter<Date> subjectFilter)
	{
		underlyingFilter = subjectFilter;
	}

	@Override
	public boolean hasSearchValue()
	{
		return underlyingFilter.hasSearchValue();
	}

	@Override
	public void clearSearch()
	{
		underlyingFilter.clearSearch();
	}

	@Override
	public PropertiedObject.Property getProperty()
	{
		return underlyingFilter.getProperty();
	}

	@Override
	public void setProperty(PropertiedObject.Property prop)
	{
		// The property always comes from the underlying filter, so callers must change it there.
		throw new UnsupportedOperationException("Cannot set property on filter adapter. Consider accessing the underlying filter instead.");
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		underlyingFilter.addPropertyChangeListener(listener);
	}

	@Override
	public IRangedQuerySearchFilter<Date> setStart(Date start)
	{
		underlyingFilter.setStart(start);
		return this;
	}

	@Override
	public IRangedQuerySearchFilter<Date> setEnd(Date end)
	{
		underlyingFilter.setEnd(end);
		return this;
	}

	/**
	 * Returns the earlier of the two raw bounds, so a reversed range still yields its lower date;
	 * it returns null whenever the raw start is null, even if an end is set.
	 */
	private Date getUnderlyingStart()
	{
		Date start = underlyingFilter.getStart();
		Date end = underlyingFilter.getEnd();
		if (start != null)
		{
			if (end != null && end.before(start))
			{
				return end;
			}
			else
			{
				return start;
			}
		}
		else
		{
			return start;
		}
	}

	/**
	 * Returns the later of the two raw bounds; it returns null whenever the raw end is null.
	 */
	private Date getUnderlyingEnd()
	{
		Date end = underlyingFilter.getEnd();
		Date start = underlyingFilter.getStart();
		if (end != null)
		{
			if (start != null && start.after(end))
			{
				return start;
			}
			else
			{
				return end;
			}
		}
		else
		{
			return end;
		}
	}

	@Override
	public Date getStart()
	{
		Date start = getUnderlyingStart();
		if (start != null)
		{
			// Moves the start to the opening time of the first trading day for that date; if no
			// trading day is found, the raw lower bound is kept.
			TradingDay tradingDay = TradingDay.ReportDates.getFirstTradingDayForDate(start);
			if (tradingDay != null)
			{
				start = tradingDay.getOpenDateTime();
			}
			// If snapping pushed the start onto a later date than the end, the raw lower bound is
			// used instead; the comparison ignores the time of day.
			if (DateTimeUtils.clearTimePart(start).after(DateTimeUtils.clearTimePart(getUnderlyingEnd())))
			{
				start = getUnderlyingStart();
			}
		}
		return start;
	}

	@Override
	public Date getEnd()
	{

		Date end = getUnderlyingEnd();
		if (end != null)
		{
			// An end that already equals some trading day's close timestamp is returned unchanged,
			// skipping the later checks.
			TradingDay endDay = PersistenceManager.getObject(TradingDay.class,
					Query.select(TradingDay.class).whereFunction("TIMESTAMP(finance_trading_day.close_day, finance_trading_day.close_time) = '"
							+ DateTimeUtils.getSQLTimestampFormat().format(end) + "'").toString());
			if (endDay != null)
			{
				return end;
			}
			// Otherwise the end moves to the close of the last trading day for that date, when one
			// exists.
			TradingDay day = TradingDay.ReportDates.getLastTradingDayForDate(end);
			if (day != null)
			{
				end = day.getCloseDateTime();
			}
			// This is reached only when the found day has no close time; the current time is then
			// used.
			if (end == null)
			{
				end = new Date();
			}
			// This mirrors the start check: an end whose date falls before the start's date
			// reverts to the raw upper bound.
			if (DateTimeUtils.clearTimePart(end).before(DateTimeUtils.clearTimePart(getUnderlyingStart())))
			{
				end = getUnderlyingEnd();
			}
		}
		return end;
	}

	/**
	 * Adds the underlying filter's restriction to the query, with its range
	 * temporarily widened to whole trading days. Unless the end is the current
	 * time, it is moved back by one second. The underlying range is restored
	 * afterwards.
	 */
	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query)
	{
		if (!hasSearchValue())
		{
			return query;
		}

		// The raw values are saved, including any reversed order or nulls, so they can be restored
		// exactly.
		Date existingStart = underlyingFilter.getStart();
		Date existingEnd = underlyingFilter.getEnd();

		Calendar end = DateTimeUtils.toCal(getEnd());
		Date now = new Date();

		// Milliseconds are ignored, so an end within the current second counts as now; any other
		// end, for example a close of 17:00:00, becomes 16:59:59.
		if (!DateTimeUtils.clearMillis(now).equals(DateTimeUtils.clearMillis(end.getTime())))
		{
			end.add(Calendar.SECOND, -1);
		}
		// getStart runs before setStart changes anything, and getEnd ran earlier, so both adjusted
		// bounds come from the original values.
		underlyingFilter.setStart(getStart());
		underlyingFilter.setEnd(end.getTime());

		ObjectQuery returnedQuery = underlyingFilter.addQueryRestriction(query);
		// This restores the caller's bounds; if the underlying restriction throws, this step does
		// not run and the adjusted bounds remain.
		underlyingFilter.setStart(existingStart);
		underlyingFilter.setEnd(existingEnd);
		return returnedQuery;

	}

	public IRangedQuerySearchFilter<Date> getUnderlyingFilter()
	{
		return underlyingFilter;
	}

	/**
	 * Replaces the filter every delegate uses; listeners added before this call stay on the old
	 * filter.
	 */
	public void setUnderlyingFilter(IRangedQuerySearchFilter<Date> dateRangeFilter)
	{
		this.underlyingFilter = dateRangeFilter;
	}
}
