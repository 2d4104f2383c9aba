/*
 * Registers the detail "Discounts By Type" report. It pairs a discount-only searcher with a
 * UserAdjustmentsReportProvider whose group-by property is TYPE.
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
 * Column metadata locks User Name as the first grouping level (grouped=0) and asks for Cost to be
 * totaled. It names report columns by their display titles.
 */
@MakesReport(
             value="Discounts By Type",
             description="View discounts for a given date range by type.",
             category="Audit",
             subcategory="Discounts",
             columnMetaData={
                    @ReportConfigureColumnMetaData(name= "User Name", grouped=0, locked=true),
                    @ReportConfigureColumnMetaData(name= "Cost", totaled=true)
		}
)
public class NameDiscountsReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, AdjustmentsReportProvider> {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        // Fixing the direction to DISCOUNT limits the rows to discounts and gives the provider
        // "Discounts" wording in its legend and footer.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.DISCOUNT);
    }

    @Override
    protected AdjustmentsReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher) {
        AdjustmentsReportProvider reportProvider = null;
        // A BuilderException is logged, and the method then returns null rather than a provider.
        try {
            reportProvider = new UserAdjustmentsReportProvider(yourSearcher, "Discounts Report by Type", AdjustmentsReport.Properties.TYPE);
        } catch (BuilderException ex) {
        	MelveFen.LOG.error("Cannot build a by type Discounts Report", ex);
        }
        return reportProvider;
    }
}
