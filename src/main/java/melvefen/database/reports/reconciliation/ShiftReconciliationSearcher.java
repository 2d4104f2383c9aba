/*
 * Searches shift reconciliations, filtered by shift and by a trading-day date range. The date
 * filter is registered through an adapter that wraps it. getBaseQuery joins through the shift to
 * its trading day only when that date filter holds a value, so the date condition has a table to
 * test and the join is skipped otherwise.
 */
package melvefen.database.reports.reconciliation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.misc.TradingDay;

public class ShiftReconciliationSearcher extends PropertySearcher<ShiftReconciliation> {
	@SuppressWarnings("unchecked")
	private IRangedQuerySearchFilter<Date> tradingDayFilter = new OptimisedDateRangeSearchFilter(
			TradingDay.Properties.DATE, SQLDateType.DATE);
	/**
	 * The adapter, not tradingDayFilter, is the one registered with the searcher. Values set
	 * through getTradingDayFilter are what getBaseQuery checks.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(
			tradingDayFilter);
	private ObjectSearchFilter<Shift> shiftFilter = new ObjectSearchFilter<Shift>(
			ShiftReconciliation.Properties.SHIFT);

	public ShiftReconciliationSearcher() {
		super(ShiftReconciliation.class);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(shiftFilter);
	}

	public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
		return tradingDayFilter;
	}

	public ObjectSearchFilter<Shift> getShiftFilter() {
		return shiftFilter;
	}

	@Override
	public ObjectQuery getBaseQuery() {
		ObjectQuery query = Query.select(ShiftReconciliation.class);

		// The join path is shift reconciliation, then shift, then trading day, matching
		// TradingDay.DATE, which the date filter tests.
		if (tradingDayFilter.hasSearchValue()) {
			query.linkUsing(ShiftReconciliation.Properties.SHIFT).linkUsing(Shift.Properties.TRADING_DAY);
		}

		return query;
	}
}
