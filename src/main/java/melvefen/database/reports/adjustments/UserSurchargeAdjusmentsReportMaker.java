/*
 * Surcharge version of the by-user summary report. It reuses the parent maker's provider with a
 * searcher fixed to SURCHARGE.
 */
package melvefen.database.reports.adjustments;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

/**
 * Locks User Name and totals "# Uses" and "Cost Total", matching the summary provider's column
 * headings.
 */
@MakesReport(
             value="Surcharges Adjustments By User Summary",
             description="Summarised view of surcharges for a given date range by user.",
             category="Audit",
             columnMetaData={
                @ReportConfigureColumnMetaData(name = "User Name", 	  	locked	= true),
                @ReportConfigureColumnMetaData(name = "# Uses",	totaled	= true),
                @ReportConfigureColumnMetaData(name = "Cost Total",	totaled	= true)
             }
		)
public class UserSurchargeAdjusmentsReportMaker extends UserAdjustmentsSummaryReportMaker {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        // Overrides the direction-free parent searcher so only surcharges are summarised per user.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.SURCHARGE);
    }
}
