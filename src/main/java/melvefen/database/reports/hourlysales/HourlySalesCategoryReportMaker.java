/*
 * Registers the hourly sales report broken down by category and implements its two hooks.
 * createSearchFilter supplies the category searcher, and createReportProvider wraps that searcher
 * in table data whose first column is titled Category, prepares the hour columns and passes the
 * data to the shared Jasper provider.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.hourlysales.HourlySalesByCategorySearcher;

@MakesReport(value = "Hourly Sales by Category", description = "Sales per hour of one selected trading day, broken down by report category.", category = "Sales & Takings", subcategory = "Hourly Sales",
columnMetaData = 
{@ReportConfigureColumnMetaData(name = "Category", locked = true) } )
public class HourlySalesCategoryReportMaker extends ConfigurableReportMaker<HourlySalesByCategorySearcher,HourlySalesJasperReportProvider>
{
    @Override
    protected HourlySalesByCategorySearcher createSearchFilter()
    {
        return new HourlySalesByCategorySearcher();
    }

    @Override
    protected HourlySalesJasperReportProvider createReportProvider(HourlySalesByCategorySearcher yourSearcher)
    {
        HourlySalesTableData data = new HourlySalesTableData(yourSearcher, "Category");
        // init must run before updateColumnVisibility, because init creates the column and
        // visibility maps that the update walks.
        data.init();
        data.updateColumnVisibility();
       return new HourlySalesJasperReportProvider(data);
    }
}
