/*
 * Registers the detail "Surcharges By Type" report. It pairs a surcharge-only searcher with a
 * UserAdjustmentsReportProvider grouped by TYPE.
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
 * Only User Name is locked here. Unlike the discounts version, no grouping level or totaled column
 * is declared.
 */
@MakesReport(
             value="Surcharges By Type",
             description="View surcharges for a given date range by type.",
             category="Audit",
             subcategory="Surcharges",
             columnMetaData={
                @ReportConfigureColumnMetaData(name= "User Name",	locked	= true)
		}
)
public class NameSurchargesReportMaker extends ConfigurableReportMaker<AdjustmentsReportSearcher, AdjustmentsReportProvider> {

    @Override
    protected AdjustmentsReportSearcher createSearchFilter() {
        // SURCHARGE restricts the rows to surcharges and gives the provider surcharge wording.
        return new AdjustmentsReportSearcher(PriceAdjustmentDirection.SURCHARGE);
    }
    
    @Override
    protected AdjustmentsReportProvider createReportProvider(AdjustmentsReportSearcher yourSearcher) {
        AdjustmentsReportProvider reportProvider = null;
        // Failure to build is logged, and null is returned in place of a provider.
        try {
            reportProvider = new UserAdjustmentsReportProvider(yourSearcher, "Surcharge Report by Type", AdjustmentsReport.Properties.TYPE);
        } catch (BuilderException ex) {
        	MelveFen.LOG.error("Cannot build a by type Surcharges Report", ex);
        }
        return reportProvider;
    }
}
