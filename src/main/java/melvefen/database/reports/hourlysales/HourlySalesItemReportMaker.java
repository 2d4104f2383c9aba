/*
 * Registers the hourly sales report broken down by item. It supplies the item searcher and builds
 * table data with the first column titled Item, then hands that data to the same Jasper provider
 * the category, section and user reports use.
 */
package melvefen.database.reports.hourlysales;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.hourlysales.HourlySalesByItemSearcher;

@MakesReport(value = "Hourly Sales by Item", description = "Sales per hour of one selected trading day, broken down by item.", category = "Sales & Takings", subcategory = "Hourly Sales",
columnMetaData = 
{@ReportConfigureColumnMetaData(name = "Item", locked = true) } )
public class HourlySalesItemReportMaker extends ConfigurableReportMaker<HourlySalesByItemSearcher,HourlySalesJasperReportProvider>
{
    @Override
    protected HourlySalesByItemSearcher createSearchFilter()
    {
        return new HourlySalesByItemSearcher();
    }

    @Override
    protected HourlySalesJasperReportProvider createReportProvider(HourlySalesByItemSearcher yourSearcher)
    {
        HourlySalesTableData data = new HourlySalesTableData(yourSearcher, "Item");
        // init creates the maps that updateColumnVisibility changes, so the two calls must stay in
        // this order.
        data.init();
        data.updateColumnVisibility();
       return new HourlySalesJasperReportProvider(data);
    }
}
