/*
 * Strategy that bounds the trading day's date from one month before the range start up to the
 * range end. It then applies the requested between on the property, with each condition in its own
 * group.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Calendar;
import java.util.Date;

import melvefen.database.misc.TradingDay;

public class DateDueOptimization implements OptimisationStrategy
{
	/**
	 * Month offset added to the start; a negative value moves it earlier.
	 */
	private static final int MONTH = -1;

	/**
	 * Calendar clamps the day of the month, so 31 March moves to the last day of February.
	 */
	private Date getStartDate(Date start)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		calendar.add(Calendar.MONTH, MONTH);

		return calendar.getTime();
	}

	@Override
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType)
	{
		return query.group().wherePropertyBetween(TradingDay.Properties.DATE, getStartDate(start), end, SQLDateType.DATE).endGroup().group()
				.wherePropertyBetween(property, start, end, dateType).endGroup();
	}
}
