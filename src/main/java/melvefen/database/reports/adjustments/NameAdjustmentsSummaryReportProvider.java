/*
 * Summary provider that groups by the NAME property, so each row counts and totals the adjustments
 * sharing a name.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public class NameAdjustmentsSummaryReportProvider extends AdjustmentsSummaryReportProvider {


    public NameAdjustmentsSummaryReportProvider(AdjustmentsReportSearcher searcherToUse, String reportTitle) throws BuilderException {
        super(searcherToUse, AdjustmentsReport.Properties.NAME, reportTitle);
    }

}
