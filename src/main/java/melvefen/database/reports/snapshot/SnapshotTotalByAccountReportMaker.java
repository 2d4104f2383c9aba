/*
 * Registers the Snapshot consolidated report and wires it up: the maker builds a snapshot searcher
 * over all day parts and passes that same searcher to a new total-by-account provider.
 */
package melvefen.database.reports.snapshot;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.misc.DayPart;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.snapshot.SnapshotReportSearcher;

@MakesReport(value = "Snapshot", description = "A summary of the past month until today", category = "Consolidated", subcategory = "Snapshot")
public class SnapshotTotalByAccountReportMaker extends
		ConfigurableReportMaker<SnapshotReportSearcher, SnapshotTotalByAccountReportProvider>
{
	@Override
	protected SnapshotReportSearcher createSearchFilter()
	{
		return new SnapshotReportSearcher(DayPart.getAllDayParts(true));
	}

	@Override
	protected SnapshotTotalByAccountReportProvider createReportProvider(SnapshotReportSearcher yourSearcher)
	{
		// The provider is built around the searcher it receives, so the search filter's settings
		// feed the report.
		return new SnapshotTotalByAccountReportProvider(yourSearcher);
	}
}
