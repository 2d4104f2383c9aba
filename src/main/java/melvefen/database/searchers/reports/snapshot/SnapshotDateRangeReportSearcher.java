/*
 * Searcher that carries a single date-range filter for snapshot reports and supplies no base query
 * of its own.
 */
package melvefen.database.searchers.reports.snapshot;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;

public class SnapshotDateRangeReportSearcher extends PropertySearcher {
	
	private final IRangedQuerySearchFilter<Date> dateRangeFilter;
	
	public SnapshotDateRangeReportSearcher(){
		super(null);
        // The range applies to the trading day's DATE property, compared as a timestamp and
        // reached by joining from a finance transaction's TRADING_DAY property.
        this.dateRangeFilter = new RangeJoinSearchFilter<Date>(new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP), FinanceTransaction.Properties.TRADING_DAY);
	}
	
	/**
	 * Returns the same filter instance built in the constructor on every call.
	 */
	public final IRangedQuerySearchFilter<Date> getDateRangeFilter(){
		return this.dateRangeFilter;
	}

    /**
     * This searcher has no base query.
     * @return null
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        return null;
    }

}
