/*
 * Registers the hourly sales report broken down by staff member. It supplies the user searcher and
 * builds table data whose first column is titled User, then passes that data to the shared hourly
 * Jasper provider for layout and filling.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.hourlysales.HourlySalesByUserSearcher;

@MakesReport(value = "Hourly Sales by User", description = "Sales per hour of one selected trading day, broken down by staff member.", category = "Sales & Takings", subcategory = "Hourly Sales",
columnMetaData = 
{@ReportConfigureColumnMetaData(name = "User", locked = true) } )
public class HourlySalesUserReportMaker extends ConfigurableReportMaker<HourlySalesByUserSearcher,HourlySalesJasperReportProvider>
{
    @Override
    protected HourlySalesByUserSearcher createSearchFilter()
    {
        return new HourlySalesByUserSearcher();
    }

    @Override
    protected HourlySalesJasperReportProvider createReportProvider(HourlySalesByUserSearcher yourSearcher)
    {
        HourlySalesTableData data = new HourlySalesTableData(yourSearcher, "User");
        // The order matters: init builds the maps, and updateColumnVisibility then adjusts their
        // flags.
        data.init();
        data.updateColumnVisibility();
       return new HourlySalesJasperReportProvider(data);
    }
}
