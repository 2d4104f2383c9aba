/*
 * Restricts accounts to a date range. When that range spans the start of today, it also matches
 * accounts whose filtered property is null but whose trading day date falls inside the range.
 * Otherwise it adds only the inherited restriction.
 */
package melvefen.database.filters;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;

import melvefen.database.misc.TradingDay;

public class AccountOptimisedDateRangeSearchFilter extends OptimisedDateRangeSearchFilter
{
	public AccountOptimisedDateRangeSearchFilter(PropertiedObject.Property prop, SQLDateType sqlDateType)
	{
		super(prop, sqlDateType);
	}

	@Override
	public ObjectQuery addQueryRestriction(ObjectQuery query)
	{
		if (!hasSearchValue())
		{
			return query;
		}
		Calendar cal = Calendar.getInstance();
		// This is midnight at the start of today; the range must contain this instant, or begin or
		// end exactly on it, to take the widened branch.
		DateTimeUtils.clearTimePart(cal);
		// When the range touches today, also include accounts without a value for the property
		if ((getStart().before(cal.getTime()) && getEnd().after(cal.getTime())) || (getStart().equals(cal.getTime())) || getEnd().equals(cal.getTime()))
		{
			// The outer group keeps the inherited restriction and the null branch together, so the
			// or cannot bind to clauses added earlier to the query.
			query.group();
			super.addQueryRestriction(query);
			return query.or().group().isNull(getProperty()).wherePropertyBetween(TradingDay.Properties.DATE, getStart(), getEnd(), SQLDateType.DATE).endGroup().endGroup();
		}
		else
		{
			return super.addQueryRestriction(query);
		}

	}
}
