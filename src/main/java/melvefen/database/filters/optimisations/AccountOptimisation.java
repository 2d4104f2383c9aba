/*
 * Strategy for Account properties. It adds a date-only between on the trading day's date and the
 * requested between on the property itself, both over the same start and end.
 */
package melvefen.database.filters.optimisations;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.misc.TradingDay;

public class AccountOptimisation implements OptimisationStrategy
{
	@Override
	public ObjectQuery applyOptimisation(PropertiedObject.Property property, ObjectQuery query, Date start, Date end, SQLDateType dateType)
	{
		return query.wherePropertyBetween(TradingDay.Properties.DATE, start, end, SQLDateType.DATE).
				wherePropertyBetween(property, start, end, dateType);
	}
}
