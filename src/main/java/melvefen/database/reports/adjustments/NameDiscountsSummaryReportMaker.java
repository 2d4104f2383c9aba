/*
 * Discount version of the by-name summary report. It keeps the parent's provider and swaps in a
 * searcher fixed to DISCOUNT.
 */
package melvefen.database.reports.adjustments;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

/**
 * The metadata names match the summary column titles set in AdjustmentsSummaryReportProvider. It
 * locks Name and totals "# Uses" and "Cost Total".
 */
@MakesReport(
             value="Discounts Adjustments By Type Summary",
             description="Summarised view of discounts for a given date range by type.",
             category="Audit",
             columnMetaData={
                @ReportConfigureColumnMetaData(name = "Name", 	  	locked	= true),
                @ReportConfigureColumnMetaData(name = "# Uses",	totaled	= true),
                @ReportConfigureColumnMetaData(name = "Cost Total",	totaled	= true),
             }
		)
public class NameDiscountsSummaryReportMaker extends NameAdjustmentsSummaryReportMaker {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        // Overrides the parent's direction-free searcher, so only discounts are summarised.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.DISCOUNT);
    }
}
