/*
 * Registers the Contest staff-ranking report with the report framework. A fresh
 * ContestSearchFilter holds the user's choices, and once a contest is picked those choices become
 * ContestReportParams for a ContestAggregateReportCompiler, which is wrapped in the report
 * provider.
 */
package melvefen.database.reports.contest;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.contest.compiler.ContestAggregateReportCompiler;
import melvefen.database.reports.maker.ConfigurableReportMaker;

@MakesReport(value = "Contest", description = "Ranks your staff's performance in sales", category = "Sales & Takings",
	subcategory = "Staff", columnMetaData = { @ReportConfigureColumnMetaData(name = "Staff", locked = true) })
public class ContestReportMaker extends
	ConfigurableReportMaker<ContestSearchFilter, ContestAggregateReportProvider> {

    @Override
    protected ContestSearchFilter createSearchFilter() {
	return new ContestSearchFilter();
    }

    @Override
    protected ContestAggregateReportProvider createReportProvider(ContestSearchFilter yourSearcher) {
	// With no contest selected there is nothing to rank, so no provider or compiler is built and
	// null is returned.
	if (!yourSearcher.hasContest()) {
	    return null;
	}
	return new ContestAggregateReportProvider(new ContestAggregateReportCompiler(yourSearcher.makeParams()));
    }

}
