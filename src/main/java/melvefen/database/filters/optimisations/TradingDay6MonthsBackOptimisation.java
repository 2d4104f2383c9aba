/*
 * Strategy that compares the property by date only, ignoring the date type passed in. It also sets
 * a lower bound on the trading day's date, with no upper bound.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.misc.TradingDay;

public class TradingDay6MonthsBackOptimisation implements OptimisationStrategy
{
	@Override
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType)
	{
		// The floor is the range start moved by -6 months, compared as a date; a later start
		// raises the floor by the same amount.
		return query.wherePropertyBetween(property, start, end, SQLDateType.DATE).greaterThanOrEqual(TradingDay.Properties.DATE, 
				DateTimeUtils.getMonthsAgoOrFutureCal(start, -6).getTime(), SQLDateType.DATE);
	}
}
