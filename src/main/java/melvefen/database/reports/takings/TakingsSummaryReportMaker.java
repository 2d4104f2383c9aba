/*
 * Registers the Takings Summary report with the configurable report framework, supplying a new
 * TakingsReportSearcher as its filter and wrapping that searcher in a
 * TakingsSummaryReportProvider.
 */
package melvefen.database.reports.takings;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.util.DateTimeUtils;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;

@MakesReport(	value = "Takings Summary", 
		description = "Takings per cashdrawer including tender types", 
		category = "Sales & Takings",
		subcategory = "Takings",
		columnMetaData = { 
			@ReportConfigureColumnMetaData(name = "Unit Type", grouped = 0), 
			@ReportConfigureColumnMetaData(name = "Unit Name", locked = true)
		}
	)
public class TakingsSummaryReportMaker extends ConfigurableReportMaker<TakingsReportSearcher, TakingsSummaryReportProvider> {

	@Override
	protected TakingsReportSearcher createSearchFilter() {
		return new TakingsReportSearcher();
	}

	@Override
    protected TakingsSummaryReportProvider createReportProvider(TakingsReportSearcher yourSearcher) {
        TakingsSummaryReportProvider provider = new TakingsSummaryReportProvider(yourSearcher);
        // When no date range has been entered, the range defaults to the current week, from its
        // start date to the end of that same week, before the provider is returned.
        if (!provider.getSearcher().getDateRangeFilter().hasSearchValue()) {
        	provider.getSearcher().setStartDate(DateTimeUtils.getStartDateForThisWeek());
        	provider.getSearcher().setEndDate(DateTimeUtils.getEndDateForWeek(DateTimeUtils.getStartDateForThisWeek()));
        }
        return provider;
    }
}
