/*
 * Base maker for the year-on-year reports: creates a searcher built with the period's SQL period
 * function and a provider using that period's display adapter.
 */
package melvefen.database.reports.sales.yearonyear;

import au.com.melvefen.util.DateTimeUtils;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.YearOnYearPeriod;
import melvefen.database.searchers.reports.sales.time.SalesYearOnYearReportSearcher;

public class YearOnYearReportMaker extends ConfigurableReportMaker<SalesYearOnYearReportSearcher, SalesYearOnYearReportProvider> {
	/**
	 * Subclass constructors overwrite this; both factory methods below read it.
	 */
	protected YearOnYearPeriod.PeriodType period = YearOnYearPeriod.PeriodType.WEEKLY;

	@Override
	protected SalesYearOnYearReportSearcher createSearchFilter() {
		SalesYearOnYearReportSearcher searcher = new SalesYearOnYearReportSearcher(this.period.getSQLPeriodFunction());

		// Without a date range the search defaults to the current week, from its start date to the
		// end of that week.
		if (!searcher.getDateRangeFilter().hasSearchValue()) {
			searcher.getDateRangeFilter().setStart(DateTimeUtils.getStartDateForThisWeek());
			searcher.getDateRangeFilter().setEnd(DateTimeUtils.getEndDateForWeek(DateTimeUtils.getStartDateForThisWeek()));
		}

		return searcher;
	}

	@Override
	protected SalesYearOnYearReportProvider createReportProvider(SalesYearOnYearReportSearcher yourSearcher) {
		return new SalesYearOnYearReportProvider(yourSearcher, this.period.getYearOnYearPeriod());
	}

}
