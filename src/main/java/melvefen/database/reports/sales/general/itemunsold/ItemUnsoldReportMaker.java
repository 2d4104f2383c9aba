/*
 * Registers the "Unsold Items" report and wires its search filter to its provider. The annotation
 * lists the configurable columns, whose names match the column-name constants in
 * ItemUnsoldReportProvider. createSearchFilter gives a searcher whose trading-day range defaults
 * to the current week. createReportProvider wraps that searcher in a compiler and hands the
 * compiler to a provider built with no period adapter.
 */
package melvefen.database.reports.sales.general.itemunsold;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.util.DateTimeUtils;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.general.itemunsold.ItemUnsoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemunsold.ItemUnsoldReportSearcher;

/**
 * Report Maker class for the Unsold Items Report.
 */
@MakesReport(
        value = "Unsold Items",
        description = "show the items that were not purchased or lower than one quantity in the time range including inventory item info "
        + ",quantity sold, item price, total sales value % of sales, GP and GP %",
        category = "Sales & Takings",
        subcategory = "Sales",
        columnMetaData = {
            @ReportConfigureColumnMetaData(name = "Unit ID", grouped = 0),
            @ReportConfigureColumnMetaData(name = "Menu Section", grouped = 0),
            @ReportConfigureColumnMetaData(name = "Menu Item", locked = true),
            @ReportConfigureColumnMetaData(name = "Size", grouped = 1),
            @ReportConfigureColumnMetaData(name = "Portion", grouped = 2),
            @ReportConfigureColumnMetaData(name = "Category", grouped = 3),
            @ReportConfigureColumnMetaData(name = "Item Price"),
            @ReportConfigureColumnMetaData(name = "Quantity", totaled = true),
            @ReportConfigureColumnMetaData(name = "GP", totaled = true),
            @ReportConfigureColumnMetaData(name = "GP %")
        }
)
public class ItemUnsoldReportMaker extends ConfigurableReportMaker<ItemUnsoldReportSearcher, ItemUnsoldReportProvider> {

    @Override
    protected ItemUnsoldReportSearcher createSearchFilter() {
        ItemUnsoldReportSearcher searcher = new ItemUnsoldReportSearcher();
        // Start and end are both derived from the same start-of-week date, so the range covers
        // exactly one week.
        searcher.getTradingDayDateRangeFilter().setStart(DateTimeUtils.getStartDateForThisWeek());
        searcher.getTradingDayDateRangeFilter().setEnd(DateTimeUtils.getEndDateForWeek(DateTimeUtils.getStartDateForThisWeek()));
        return searcher;
    }

    @Override
    protected ItemUnsoldReportProvider createReportProvider(ItemUnsoldReportSearcher yourSearcher) {
        // The compiler keeps the searcher, so filter changes made later through the provider's
        // getSearcher() affect the next compile.
        ItemUnsoldReportCompiler theCompiler = new ItemUnsoldReportCompiler(yourSearcher);
        // The one-argument constructor leaves the period null, so the title has no period prefix
        // and the date text comes from the generic display helper.
        return new ItemUnsoldReportProvider(theCompiler);
    }
}
