/*
 * Registers the detail "Discounts By User" report. It builds a UserAdjustmentsReportProvider
 * grouped by USER_NAME over a discount-only searcher.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.MelveFen;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

/**
 * User Name is locked as grouping level zero and Cost is totaled. Each user's discounts therefore
 * appear together with their cost sum.
 */
@MakesReport(
             value="Discounts By User",
             description="View discounts for a given date range by user.",
             category="Audit",
             subcategory="Discounts",
             columnMetaData={
                @ReportConfigureColumnMetaData(name= "User Name", grouped=0, locked=true),
                @ReportConfigureColumnMetaData(name= "Cost", totaled=true)
		}
)
public class UserDiscountsReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, AdjustmentsReportProvider> {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        // DISCOUNT restricts the rows and gives the provider discount wording.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.DISCOUNT);
    }

    @Override
    protected AdjustmentsReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher) {
        AdjustmentsReportProvider reportProvider = null;
        try {
            // The group-by property here is USER_NAME, whereas the by-type makers pass TYPE. If
            // construction fails, the error is logged and null is returned.
            reportProvider = new UserAdjustmentsReportProvider(yourSearcher, "Discounts Report by User", AdjustmentsReport.Properties.USER_NAME);
        } catch (BuilderException ex) {
        	MelveFen.LOG.error("Cannot build a user Discounts Report", ex);
        }
        return reportProvider;
    }
}
