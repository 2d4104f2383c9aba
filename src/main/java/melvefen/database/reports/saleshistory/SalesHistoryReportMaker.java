/*
 * Registers the Sales History report and builds its provider from a searcher. When no period is
 * chosen, the period defaults to daily. If the provider cannot be built, the error is logged and
 * null is returned.
 */
package melvefen.database.reports.saleshistory;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport(value = "Sales History", description = "Total sales trend graphed over time.",
	category = "Sales & Takings", subcategory = "Sales History",
	columnMetaData = {
			@ReportConfigureColumnMetaData(name = "Sales", totaled = true)
	})
public class SalesHistoryReportMaker extends ConfigurableReportMaker<SalesHistoryReportSearcher, SalesHistoryReportProvider> {

	@Override
	protected SalesHistoryReportSearcher createSearchFilter() {
		// The searcher's period may still be unset here; createReportProvider fills in daily when
		// it is.
		return new SalesHistoryReportSearcher(null);
	}

    @Override
	protected SalesHistoryReportProvider createReportProvider(SalesHistoryReportSearcher yourSearcher) {
		try {
			if (yourSearcher.getPeriod() == null) {
				yourSearcher.setPeriod(PeriodReportAdapter.DAILY);
			}

            // Prepares the include-empty-dates value on the searcher before the provider's
            // constructor reads that searcher to configure the report.
            yourSearcher.initIncludeEmptyDatesFilterValue();

            return new SalesHistoryReportProvider(yourSearcher);
		} catch (BuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate a Sales History Report Provider", ex);
		}
		// Reached only after a BuilderException was logged, so callers receive null instead of a
		// provider.
		return null;
	}

}
