/*
 * Builds the Dynamic Jasper layout, titles, subtitles and parameters for the menu-section summary
 * report on top of one ItemSoldReportCompiler. The compiler is shared with an
 * ItemSoldSummaryDataProvider that supplies the rows. getDataSource compiles once to fill the
 * category and sales total parameters before returning that provider's data source. getReport adds
 * those parameters only when the compiler already holds non-empty results from an earlier search.
 * Titles, subtitles and footer text are read from the compiler's searcher filters.
 */
package melvefen.database.reports.itemsold;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistentObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.general.itemsold.ItemSoldHelper;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;
import melvefen.database.reports.sales.general.itemsold.ItemSoldSummaryReport;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;

public class ItemSoldSummaryReportProvider extends AbstractReportProvider {

    /**
     * Built in the constructor from the same compiler, so the rows it supplies follow the same
     * searcher filters as the titles and parameters.
     */
    private final DataSourceProvider provider;
    private final ItemSoldReportCompiler compiler;
    /**
     * Optional; when null, the title gets no period label and getDisplayableDate falls back to the
     * searcher's display helper.
     */
    private PeriodReportAdapter period;
    private User user;
    /**
     * Off by default; setShowCOGS has to be called before getBuilder for the COGS columns to be
     * added.
     */
    private boolean showCOGS = false;

    public ItemSoldSummaryReportProvider(ItemSoldReportCompiler reportCompiler) {
        // Delegates with no period.
        this(reportCompiler, null);
    }

    public ItemSoldSummaryReportProvider(ItemSoldReportCompiler reportCompiler, PeriodReportAdapter period) {
        this.compiler = reportCompiler;
        this.period = period;
        this.provider = new ItemSoldSummaryDataProvider(reportCompiler);
    }

    @Override
    public synchronized ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = initBuilder();
        builder.setSubtitle(makeSubTitle());

        // The COGS columns are appended after the base columns from initBuilder, so they come
        // last, and only the COGS amount gets a summed footer; the percentage column has none.
        if (showCOGS) {
            builder.addReportColumn(ItemSoldSummaryReport.Properties.TOTAL_COGS, "COGS", Internationalization.getLiteralFor("PRICE_PATTERN"));
            builder.addReportColumn(ItemSoldSummaryReport.Properties.TOTAL_COGS_PERCENTAGE, "COGS %", "0.0%");
            builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(ItemSoldSummaryReport.Properties.TOTAL_COGS), DJCalculation.SUM);

        }

        return builder;
    }

    private String makeSubTitle() {
        // The result is the date range, then " - ", then the displayable time from the sales time
        // filter.
        String subtitle = getDisplayableDate() + " - ";
        TimeSearchFilter timeFilter = compiler.getSearcher().getSalesTimeRangeFilter();
        return subtitle + timeFilter.getDisplayableTime();
    }

    public String getDisplayableDate() {
        IRangedQuerySearchFilter<Date> dateRangeFilter = compiler.getSearcher().getTradingDayDateRangeFilter();
        IRangedQuerySearchFilter<Date> dateRangeAdapter = compiler.getSearcher().getTradingDayDateRangeAdapter();
        // The period formats the range only when the date filter holds a value, passing the
        // filter's start and end together with the end of the adapter filter.
        if (period != null && dateRangeFilter.hasSearchValue()) {

            return period.formatTradingDayRangeForDisplay(dateRangeFilter.getStart(), dateRangeFilter.getEnd(), dateRangeAdapter.getEnd());
        } else {
            return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(compiler.getSearcher());
        }
    }

    @Override
    public DynamicReport getReport() throws BuilderException {
        DynamicReport report = getBuilder().buildJasperReport();
        report.setTitle(generateTitle());
        report.setSubtitle(generateSubtitle());
        // With no stored results the report is returned without category or sales total
        // parameters.
        List<ItemSoldReport> results = compiler.getLastSearchResults();
        if (results == null || results.size() == 0) {
            //result is not null only when getDataSource is called
        } else {
            setParams(results);
        }
        return report;
    }

    private void setParams(List<ItemSoldReport> results) {
        // The helper methods write category and sales totals computed from the raw rows into the
        // parameter map returned by the superclass.
        Map map = super.getParameters();
        ItemSoldHelper.addCategoryTotalsParams(map, results);
        ItemSoldHelper.addSalesTotalsParams(map, results);
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // This compile is used only for the parameters; the rows come from the data provider,
        // whose getDataList calls compile again on the same compiler.
        List<ItemSoldReport> results = compiler.compile();
        setParams(results);
        return provider.getDataSource();
    }

    private synchronized ReportBuilder initBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder();
        // Logo, header and footer template parameters are merged in each time a builder is made,
        // and the user name is added only once setUser has been given a non-null user.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        if (user != null) {
            this.addParam("user", user.getName());
        }
        builder.setTitle("Menu Sections Totals");
        // Both properties are added through addReportColumns under the Menu Section heading; the
        // first becomes the group column below.
        PersistentObject.DerivedProperty[] cols = {ItemSoldSummaryReport.Properties.DUMMY_GROUP, ItemSoldSummaryReport.Properties.INVENTORY_GROUP_NAME};
        builder.addReportColumns(Arrays.asList(cols), "", "Menu Section");
        builder.addReportColumn(ItemSoldSummaryReport.Properties.QUANTITY_SOLD, "# Sales", "0");
        builder.addReportColumn(ItemSoldSummaryReport.Properties.SALES_VALUE, "Sales", Internationalization.getLiteralFor("PRICE_PATTERN"));
        builder.addReportColumn(ItemSoldSummaryReport.Properties.PERC_OF_SALES, "% of Sales", "0.0%");
        // group all rows under the dummy column and hide it
        builder.addGroupBy(ItemSoldSummaryReport.Properties.DUMMY_GROUP, null).getColumnToGroupBy().setWidth(0);
        // Only quantity and sales value get summed global footer entries under the Total legend; %
        // of Sales has no footer sum.
        builder.getReportBuilder().setGrandTotalLegend("Total");
        builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(ItemSoldSummaryReport.Properties.QUANTITY_SOLD), DJCalculation.SUM);
        builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(ItemSoldSummaryReport.Properties.SALES_VALUE), DJCalculation.SUM);

        ItemSoldHelper.addCategoryTotalsReport(builder, true);
        ItemSoldHelper.addSalesTotalReport(builder);
        return builder;
    }

    private String generateTitle() {
        // For example, a period labelled "Weekly" gives "Weekly Menu Sections Totals", and with no
        // period the title is just "Menu Sections Totals".
        return (period == null ? "" : period.getLabel() + " ") + "Menu Sections Totals";

    }

    private String generateSubtitle() {
        ItemSoldReportSearcher searcher = compiler.getSearcher();
        // The text starts with the date range and then appends the day part and each searcher
        // filter under its label, in the fixed order below.
        StringBuilder SB = new StringBuilder(getDisplayableDate());
        TimeSearchFilter timeFilter = searcher.getSalesTimeRangeFilter();
        String timeString = timeFilter.getDisplayableTime();
        getHelper().appendSubTitleAndValue(SB, "Day Part", timeString);
        getHelper().appendSearchFilter(SB, "Users", searcher.getUserFilter());
        getHelper().appendSearchFilter(SB, "Account Type", searcher.getAccountTypeFilter());
        getHelper().appendSearchFilter(SB, "Menu Section", searcher.getMenuSectionFilter());
        getHelper().appendSearchFilter(SB, "Category", searcher.getCategoryFilter());
        getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
        getHelper().appendSearchFilter(SB, "Customer Category", searcher.getCustomerCategoryFilter());
        getHelper().appendSearchFilter(SB, "Customer Group", searcher.getCustomerGroupFilter());
        getHelper().appendSearchFilter(SB, "Terminals", searcher.getTerminalFilter());
        getHelper().appendSearchFilter(SB, "Sales Locations", searcher.getSalesLocationFilter());
        getHelper().appendSearchFilter(SB, "Price Level", searcher.getPriceLevelFilter());
        getHelper().appendSearchFilter(SB, "Size", searcher.getSizeFilter());
        getHelper().appendSearchFilter(SB, "Text Search", searcher.getItemNameFilter());
        return SB.toString();
    }

    public void setUser(User aUser) {
        user = aUser;
    }

    public User getUser() {
        return user;
    }

    @Override
    protected String getAdditionalFooterText() {
        // The footer describes the trading-day range filter, then adds a note on discounts and
        // surcharges after the platform line separator.
        return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(compiler.getSearcher().getTradingDayDateRangeFilter()) + System.getProperty("line.separator")
                + "Prices include discounts & surcharges that may not have been applied within the selected period.";
    }

    /**
     * Takes effect on the next getBuilder call.
     */
    public void setShowCOGS(boolean showCOGS) {
        this.showCOGS = showCOGS;

    }
}
