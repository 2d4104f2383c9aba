/*
 * Post-processes year-on-year rows in place. A strategy picked from the period function and date
 * range aligns rows to period starts and fills missing data. Then each row is linked to the row
 * before it.
 */
package melvefen.database.searchers.reports.sales.time;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;
import java.util.List;

import melvefen.database.reports.sales.yearonyear.SalesYearOnYearReport;
import melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy.PeriodAggregatorStrategy;
import melvefen.database.searchers.reports.sales.time.periodaggregatorstrategy.PeriodAggregatorStrategyFactory;

public class SalesYearOnYearReportAggregator {

	private SQLPeriodFunction group;
	private PeriodAggregatorStrategy periodStrategy;

	public SalesYearOnYearReportAggregator(SQLPeriodFunction group) {
		this.group = group;
	}

	public void aggregate(List<SalesYearOnYearReport> resultList, IRangedQuerySearchFilter<Date> filter) {
		PeriodAggregatorStrategyFactory factory = new PeriodAggregatorStrategyFactory();
		// A new strategy is built on each call, so a different filter range between calls is
		// picked up.
		periodStrategy = factory.getStrategy(group, filter);
		periodStrategy.alignStartOfPeriod(resultList);
		periodStrategy.populateMissingData(resultList);
		// Set diff to the previous value
		fillInPrevious(resultList);
	}

	/**
	 * Pairs follow list order. The first row receives null, and an empty list changes nothing.
	 */
	protected void fillInPrevious(List<SalesYearOnYearReport> resultList) {
		SalesYearOnYearReport previous = null;
		for (SalesYearOnYearReport result : resultList) {
			result.setDiffToPrevious(previous);
			previous = result;
		}
	}

}
