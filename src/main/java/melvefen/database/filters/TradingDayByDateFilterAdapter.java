/*
 * Takes a single date and passes the first trading day for that date to the wrapped trading-day
 * filter, which shares this filter's property.
 */
package melvefen.database.filters;

import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.misc.TradingDay;

public class TradingDayByDateFilterAdapter extends SingleValueSearchFilter<Date>
{
	private ISingleValueSearchFilter<TradingDay> wrappedFilter;

	public TradingDayByDateFilterAdapter(ISingleValueSearchFilter<TradingDay> tradingDayFilter)
	{
		super(tradingDayFilter.getProperty());
		wrappedFilter = tradingDayFilter;
	}

	/**
	 * The wrapped filter only sees the date after this call. It returns false and leaves the
	 * wrapped filter untouched when no date is set.
	 */
	public boolean update()
	{
		if (hasSearchValue())
		{
			wrappedFilter.setSearchValue(TradingDay.ReportDates.getFirstTradingDayForDate(getSearchValue()));
			return true;
		}
		return false;
	}

}
