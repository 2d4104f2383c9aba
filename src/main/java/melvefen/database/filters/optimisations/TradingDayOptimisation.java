/*
 * Strategy for TradingDay properties. It pairs a date-only between on the property with a raw SQL
 * test that the trading day's combined day and time fall between the full start and end
 * timestamps.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

public class TradingDayOptimisation implements OptimisationStrategy
{
	@Override
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType)
	{
		String startDateSQLString = DateTimeUtils.getSQLTimestampFormat().format(start);
		String endDateSQLString = DateTimeUtils.getSQLTimestampFormat().format(end);

		// The date-only between admits whole days, and the timestamp test trims to exact times;
		// for example, a 09:30 row on the first day is excluded when the start is 10:00.
		return query.wherePropertyBetween(property, start, end, SQLDateType.DATE).whereFunction(
				"TIMESTAMP(finance_trading_day.day, finance_trading_day.time) BETWEEN '" + startDateSQLString + "' AND '" + endDateSQLString + "'");
	}
}
