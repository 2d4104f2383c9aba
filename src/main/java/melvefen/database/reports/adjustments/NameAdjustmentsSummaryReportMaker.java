/*
 * Abstract maker for the by-name summary report. It starts with a searcher that has no direction,
 * which subclasses replace to fix discount or surcharge. It creates a
 * NameAdjustmentsSummaryReportProvider titled "Adjustments Report by Type".
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import melvefen.MelveFen;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public abstract class NameAdjustmentsSummaryReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, NameAdjustmentsSummaryReportProvider> {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        return new AdjustmentsReportSearcher();
    }

    @Override
    protected NameAdjustmentsSummaryReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher) {
        NameAdjustmentsSummaryReportProvider reportProvider = null;
        // If the builder throws, the error is logged and null is returned instead of a provider.
        try {
            reportProvider = new NameAdjustmentsSummaryReportProvider(yourSearcher, "Adjustments Report by Type");
        } catch (BuilderException ex) {
        	MelveFen.LOG.error("Cannot build a by type AdjustmentsReport", ex);
        }
        return reportProvider;
    }
}
