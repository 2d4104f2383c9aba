/*
 * Base date-range filter that orders its bounds and hands the actual restriction to a strategy
 * chosen from the filtered property's owner class. addQueryRestriction leaves the query unchanged
 * when no value is set, swaps reversed bounds, then delegates to getOptimisationStrategy.
 * Subclasses override that method to add or replace choices.
 */
package melvefen.database.filters;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.filters.optimisations.AccountOptimisation;
import melvefen.database.filters.optimisations.NoOptimisation;
import melvefen.database.filters.optimisations.OptimisationStrategy;
import melvefen.database.filters.optimisations.TradingDay6MonthsBackOptimisation;
import melvefen.database.filters.optimisations.TradingDayOptimisation;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;

public class OptimisedDateRangeSearchFilter extends DateRangeSearchFilter
{
	public OptimisedDateRangeSearchFilter(PropertiedObject.Property prop, SQLDateType sqlDateType)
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

		Date start = getStart();
		Date end = getEnd();

		// Reversed bounds are swapped so strategies receive them in ascending order; for example,
		// 10 March to 1 March becomes 1 March to 10 March.
		if (start.compareTo(end) > 0)
		{
			start = getEnd();
			end = getStart();
		}

		return getOptimisationStrategy().applyOptimisation(getProperty(), query, start, end, getDateType());
	}

	/**
	 * The checks run in order. TradingDay properties are tested first. Account due dates get a
	 * six-month trading-day floor, other Account properties a trading-day date bound, and anything
	 * else a plain between.
	 */
	protected OptimisationStrategy getOptimisationStrategy()
	{
		if (getProperty().getOwner() == TradingDay.class)
		{
			return new TradingDayOptimisation();
		}
		else if(getProperty().getOwner() == Account.class && getProperty().equals(Account.Properties.DATE_DUE))
		{
			return new TradingDay6MonthsBackOptimisation();
		}
		else if(getProperty().getOwner() == Account.class)
		{
			return new AccountOptimisation();
		}

		return new NoOptimisation();
	}
}
