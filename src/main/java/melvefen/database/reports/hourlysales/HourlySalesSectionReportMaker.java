/*
 * Registers the hourly sales report broken down by menu section. It supplies the section searcher
 * and builds table data whose first column is titled Section. That data then drives the shared
 * hourly Jasper provider, exactly as in the other hourly makers.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.hourlysales.HourlySalesBySectionSearcher;

@MakesReport(value = "Hourly Sales by Section", description = "Sales per hour of one selected trading day, broken down by menu section.", category = "Sales & Takings", subcategory = "Hourly Sales",
columnMetaData = 
{@ReportConfigureColumnMetaData(name = "Section", locked = true) } )
public class HourlySalesSectionReportMaker extends ConfigurableReportMaker<HourlySalesBySectionSearcher,HourlySalesJasperReportProvider>
{
    @Override
    protected HourlySalesBySectionSearcher createSearchFilter()
    {
        return new HourlySalesBySectionSearcher();
    }

    @Override
    protected HourlySalesJasperReportProvider createReportProvider(HourlySalesBySectionSearcher yourSearcher)
    {
        HourlySalesTableData data = new HourlySalesTableData(yourSearcher, "Section");
        // init must come first, because updateColumnVisibility iterates the column maps that init
        // creates.
        data.init();
        data.updateColumnVisibility();
       return new HourlySalesJasperReportProvider(data);
    }
}
