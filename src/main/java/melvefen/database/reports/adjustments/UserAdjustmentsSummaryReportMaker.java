/*
 * Abstract maker for the by-user summary report. It starts with a direction-free searcher that
 * subclasses narrow, and creates a UserAdjustmentsSummaryReportProvider titled "Adjustments Report
 * by User".
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public abstract class UserAdjustmentsSummaryReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, UserAdjustmentsSummaryReportProvider> {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        return new AdjustmentsReportSearcher();
    }

    @Override
    protected UserAdjustmentsSummaryReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher) {
        UserAdjustmentsSummaryReportProvider reportProvider = null;
        // A BuilderException is logged, and the caller then receives null rather than a provider.
        try {
            reportProvider = new UserAdjustmentsSummaryReportProvider(yourSearcher, "Adjustments Report by User");
        } catch (BuilderException ex) {
            MelveFen.LOG.error("Cannot build a user AdjustmentsReport", ex);
        }
        return reportProvider;
    }
}
