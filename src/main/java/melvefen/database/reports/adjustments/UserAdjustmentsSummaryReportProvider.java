/*
 * Summary provider that groups by USER_NAME, so each row counts and totals one user's adjustments.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

public class UserAdjustmentsSummaryReportProvider extends AdjustmentsSummaryReportProvider {


    public UserAdjustmentsSummaryReportProvider(AdjustmentsReportSearcher searcherToUse, String reportTitle) throws BuilderException {
        super(searcherToUse, AdjustmentsReport.Properties.USER_NAME, reportTitle);
    }

}
