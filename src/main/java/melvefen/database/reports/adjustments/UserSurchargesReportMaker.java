/*
 * Sets up the "Surcharges By User" audit report. The framework gets a search filter from this
 * maker that is fixed to surcharges, then passes that searcher back to build a provider that
 * groups adjustments by user name.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.reports.MakesReport;

import melvefen.MelveFen;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;

@MakesReport(
        value = "Surcharges By User",
        description = "View surcharges for a given date range by user.",
        category = "Audit",
        subcategory = "Surcharges")
public class UserSurchargesReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, AdjustmentsReportProvider>
{
    @Override
    protected AdjustmentsReportSearcher createSearchFilter()
    {
        // The direction is fixed here, so each searcher this maker hands out matches only
        // surcharge adjustments.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.SURCHARGE);
    }

    @Override
    protected AdjustmentsReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher)
    {
        try
        {
            return new UserAdjustmentsReportProvider(yourSearcher, "Surcharges Report by User", AdjustmentsReport.Properties.USER_NAME);
        } catch (BuilderException ex)
        {
            // If the provider cannot be built, the error is logged and null is returned instead of
            // an exception being thrown.
            MelveFen.LOG.error("Cannot build a user Surcharges Report", ex);
            return null;
        }
    }
}
