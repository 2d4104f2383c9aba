/*
 * Supplies the Item Sold report to the report framework. It seeds a searcher with this week's
 * trading-day range and wraps that searcher in a compiler and an ItemSoldReportProvider. After the
 * inherited tabulation it appends one more table holding discounts, surcharges, the tax-inclusive
 * total and tax. That extra table is read from the provider's parameter map, so the provider must
 * already have filled the 'salesTotalSource' entry when tabulation runs.
 */
package melvefen.database.reports.sales.general.itemsold;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Pair;

import java.math.BigDecimal;
import java.util.List;

import melvefen.database.reports.SalesTotalsHolder;
import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.reports.maker.ReportMakerUtility;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportSearcher;

/**
 * Column settings are matched to report columns by header name, so the provider's name constants
 * keep these entries in step with the columns it builds. '# Sales' and 'Value' are literal names
 * with no matching constant in the provider.
 */
@MakesReport(value = "Item Sold", description = "Itemised total of quantity sold, unit price, total sales value % of sales, COGS and COGS % for each item", category = "Sales & Takings", subcategory = "Sales", columnMetaData = {
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.MENU_ID_COLUMN_NAME, grouped = 0),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.MENU_SECTION_COLUMN_NAME, grouped = 0),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.MENU_ITEM_COLUMN_NAME, locked = true),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.SIZE_COLUMN_NAME, grouped = 1),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.PORTION_COLUMN_NAME, grouped = 2),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.CATEGORY_COLUMN_NAME, grouped = 3),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.SALES_COLUMN_NAME, totaled = true),
        @ReportConfigureColumnMetaData(name = ItemSoldReportProvider.QUANTITY_COLUMN_NAME, totaled = true),
        @ReportConfigureColumnMetaData(name = "# Sales", totaled = true),
        @ReportConfigureColumnMetaData(name = "Value", totaled = true)})
public class ItemSoldReportMaker extends ConfigurableReportMaker<ItemSoldReportSearcher, ItemSoldReportProvider> {

    @Override
    protected ItemSoldReportSearcher createSearchFilter() {
        ItemSoldReportSearcher searcher = new ItemSoldReportSearcher();

        // The default range starts at the start of the current week and ends at the end of the
        // week computed from that same start date.
        searcher.getTradingDayDateRangeFilter().setStart(DateTimeUtils.getStartDateForThisWeek());
        searcher.getTradingDayDateRangeFilter().setEnd(DateTimeUtils.getEndDateForWeek(DateTimeUtils.getStartDateForThisWeek()));

        return searcher;
    }

    @Override
    protected ItemSoldReportProvider createReportProvider(ItemSoldReportSearcher yourSearcher) {

        // The provider only reaches the searcher through the compiler, and reads its filters back
        // through compiler.getSearcher() for the subtitle and footer.
        ItemSoldReportCompiler theCompiler = new ItemSoldReportCompiler(yourSearcher);

        return new ItemSoldReportProvider(theCompiler);
    }

    @Override
    public List<Pair<String, ReportMakerUtility.TabulatedReport>> tabulateResults(ItemSoldReportProvider provider) throws BuilderException {

        List<Pair<String, ReportMakerUtility.TabulatedReport>> results = super.tabulateResults(provider);

        // An empty inherited result gets no totals table, so the 'Report Totals' sheet never
        // appears on its own.
        if (!results.isEmpty()) {

            results.add(new Pair("Report Totals", createSalesTotalReport(provider)));
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    private ReportMakerUtility.TabulatedReport createSalesTotalReport(ItemSoldReportProvider provider) {

        // The header order fixes the column order: each data row below must hold its four values
        // in this same order.
        String[] headers = {"Discounts", "Surcharges", "Sales Total(Inc TAX)", "TAX"};

        // Relies on the provider's parameter map holding a list of SalesTotalsHolder under this
        // key.
        List<SalesTotalsHolder> resultsData = (List<SalesTotalsHolder>) provider.getParameters().get("salesTotalSource");

        // Row 0 holds the headers and each holder adds one row, so two holders give a 3 by 4
        // array.
        Object[][] data = new Object[resultsData.size() + 1][headers.length];

        data[0] = headers;

        for (int i = 0; i < resultsData.size(); i++) {
            SalesTotalsHolder totals = resultsData.get(i);

            data[i + 1] = new BigDecimal[]{
                    totals.getDiscountPrice().toBigDecimal()
                    , totals.getSurchargePrice().toBigDecimal()
                    , totals.getGrandTotalPrice().toBigDecimal()
                    , totals.getTaxPrice().toBigDecimal()};
        }

        ReportMakerUtility.TabulatedReportMetaData metaData = new ReportMakerUtility.TabulatedReportMetaData();

        // Every column is declared numeric with a dollar pattern of two decimals and thousands
        // separators, so 1234.5 shows as $1,234.50.
        for (int i = 0; i < headers.length; i++) {
            metaData.getColumnMetaData().add(new ReportMakerUtility.ReportColumnMetaData(headers[i],
                    Number.class.getSimpleName().toLowerCase(),
                    "$#,##0.00", -1, false, false));
        }

        return new ReportMakerUtility.TabulatedReport(data, metaData);
    }
}
