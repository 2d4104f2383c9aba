/*
 * Registers the Item Sold Summary report through the MakesReport annotation and supplies what
 * ConfigurableReportMaker asks for: a fresh ItemSoldReportSearcher as the filter and a summary
 * provider built from that searcher. The column metadata marks the count, sales, value and COGS
 * columns as totaled and locks the menu section column.
 */
package melvefen.database.reports.itemsold;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportSearcher;

@MakesReport(value = "Item Sold Summary", description = "A summarised version of the item sold report", category = "Sales & Takings", subcategory = "Sales", columnMetaData = {
        @ReportConfigureColumnMetaData(name = "# Sales", totaled = true),
        @ReportConfigureColumnMetaData(name = "Menu Section", locked = true),
        @ReportConfigureColumnMetaData(name = "Sales", totaled = true),
        @ReportConfigureColumnMetaData(name = "Value", totaled = true),
        @ReportConfigureColumnMetaData(name = "COGS", totaled = true)})
public class ItemSoldSummaryReportMaker extends ConfigurableReportMaker<ItemSoldReportSearcher, ItemSoldSummaryReportProvider> {

    @Override
    protected ItemSoldReportSearcher createSearchFilter() {
        return new ItemSoldReportSearcher();
    }

    // The searcher passed in is the one the new compiler reads its filters from, so the filter the
    // user edits and the provider's data share state.
    @Override
    protected ItemSoldSummaryReportProvider createReportProvider(ItemSoldReportSearcher yourSearcher) {

        return new ItemSoldSummaryReportProvider(new ItemSoldReportCompiler(yourSearcher));
    }
}
