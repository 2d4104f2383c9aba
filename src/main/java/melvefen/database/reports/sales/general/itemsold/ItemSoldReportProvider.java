/*
 * Builds the DynamicJasper layout and data for the Item Sold report. getDataSource runs the
 * compiler and keeps the compiled rows, and getParameters then uses those rows to add category and
 * sales totals for the sub-reports. getBuilder lazily creates two cached builders, a base one and
 * one with two COGS columns, and returns one of them depending on showCOGS. showCOGS starts from
 * the stock-control setting. getReportPrint clears both builders and tries once more after a
 * failure. The title and subtitle come from the optional period and the searcher's filters, and
 * getReport recomputes them on every build.
 */
package melvefen.database.reports.sales.general.itemsold;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJBar3DChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemsold.ItemSoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.ListDataSourceProvider;
import melvefen.reports.printing.HeaderSubReport;

public class ItemSoldReportProvider extends AbstractReportProvider {

    /**
     * Lazy list source whose rows come from compiler.compile() each time its data list is asked
     * for.
     */
    private final ListDataSourceProvider provider;
    private final ItemSoldReportCompiler compiler;
    /**
     * Cached layouts; getBuilder rebuilds each one when it is null or has no columns, and
     * getReportPrint nulls both to force a rebuild.
     */
    private ReportBuilder builder;
    private ReportBuilder builderWithCOGS;
    private User user;
    /**
     * Rows from the latest getDataSource call; they stay null until then, and getParameters adds
     * totals only when they are set.
     */
    private List<ItemSoldReport> currentReportItems;
    private DynamicReport report;
    private PeriodReportAdapter period;
    /**
     * Defaults to whether stock control is enabled, and setShowCOGS can override it before the
     * builder is picked.
     */
    private boolean showCOGS = SystemProperty.getInstance().isStockControlEnabled();
    /**
     * These headers are shared with ItemSoldReportMaker's column settings, so renaming one changes
     * which settings apply to it.
     */
    public static final String MENU_SECTION_COLUMN_NAME = "Menu Section";
    public static final String MENU_ITEM_COLUMN_NAME = "Menu Item";
    public static final String MENU_ID_COLUMN_NAME = "Unit ID";
    public static final String SIZE_COLUMN_NAME = "Size";
    public static final String PORTION_COLUMN_NAME = "Portion";
    public static final String CATEGORY_COLUMN_NAME = "Category";
    public static final String UNIT_PRICE_COLUMN_NAME = "Unit Price";
    public static final String QUANTITY_COLUMN_NAME = "Quantity";
    public static final String SALES_COLUMN_NAME = "Sales";
    public static final String PERC_SALES_COLUMN_NAME = "% of Sales";
    public static final String VENUE_NAME = "Business Location";

    public ItemSoldReportProvider(ItemSoldReportCompiler theCompiler) {
        this(theCompiler, null);
    }

    public ItemSoldReportProvider(ItemSoldReportCompiler theCompiler, PeriodReportAdapter period) {
        super();

        // The anonymous source reads the compiler field when it is called, not when it is created,
        // so assigning the compiler after this line still works.
        this.provider = new ListDataSourceProvider() {

            @SuppressWarnings("unchecked")
            @Override
            protected List getDataList() {

                return compiler.compile();
            }
        };

        this.compiler = theCompiler;
        this.period = period;
    }

    public void setShowCOGS(boolean showCOGS) {
        this.showCOGS = showCOGS;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // Each call compiles again and replaces the stored rows, so the totals in getParameters
        // follow the latest data source.
        currentReportItems = compiler.compile();

        return new JRBeanCollectionDataSource(currentReportItems);
    }

    @Override
    public JasperPrint getReportPrint() throws JRException {

        // see if we can build a report using the existing builder
        // if not try resetting the builders and doing it again
        try {

            // On any exception the failure is logged, both builders are cleared so getBuilder
            // creates them anew, and the print is tried once more; a second failure propagates to
            // the caller.
            return super.getReportPrint();

        } catch (Exception ex) {
            MelveFen.LOG.error("Problem with the ItemSoldReport, will rebuild and try again", ex);
            builder = null;
            builderWithCOGS = null;
            return super.getReportPrint();
        }
    }

    @Override
    public DynamicReport getReport() throws BuilderException {

        // The title and subtitle set during initBuilder are fixed when the builder is cached, so
        // they are set again here to match the current period and filters.
        report = getBuilder().buildJasperReport();
        report.setTitle(generateTitle());
        report.setSubtitle(generateSubtitle());
        return report;
    }

    public ItemSoldReportSearcher getSearcher() {
        return compiler.getSearcher();
    }

    public ItemSoldReportCompiler getCompiler() {
        return compiler;
    }

    @Override
    public synchronized ReportBuilder getBuilder() throws BuilderException {

        // Both layouts are built whenever either is missing, even though only one is returned.
        if (builder == null || builder.getColumnCount() == 0) {
            builder = new ReportBuilder();
            initBuilder(builder);
        }

        if (builderWithCOGS == null || builderWithCOGS.getColumnCount() == 0) {
            builderWithCOGS = new ReportBuilder();

            initBuilder(builderWithCOGS);

            // The COGS layout is the base layout plus COGS as a price and COGS % with one decimal,
            // so 0.347 shows as 34.7%.
            builderWithCOGS.addReportColumn(ItemSoldReport.Properties.TOTAL_COGS, "COGS", Internationalization.getLiteralFor("PRICE_PATTERN"));
            builderWithCOGS.addReportColumn(ItemSoldReport.Properties.TOTAL_COGS_PERCENTAGE, "COGS %", "0.0%");
        }

        // Selection happens on every call, so toggling showCOGS switches layouts without
        // rebuilding either one.
        if (showCOGS) {
            return builderWithCOGS;
        } else {
            return builder;
        }
    }

    private String generateTitle() {
        return (period == null ? "" : period.getLabel() + " ") + "Item Sold Report";
    }

    /**
     * Order matters: the template and shared parameters come first, then title, subtitle and
     * columns (which also add the grouping and the chart), and last the category-totals and
     * sales-totals sub-reports. The header sub-report parameters and the optional 'user' value go
     * into the provider's own parameter map, not into the builder.
     */
    private synchronized void initBuilder(ReportBuilder toInitialise) throws BuilderException {
        //initialise the builder
        toInitialise.addBusinessLogoDetailHeaderAndFooterTemplate();

        getParameters().putAll(new HeaderSubReport().getParamsMap());

        if (user != null) {
            addParam("user", user.getName());
        }

        toInitialise.setTitle(generateTitle());

        toInitialise.setSubtitle(generateSubtitle());

        addReportColumns(toInitialise);

        ItemSoldHelper.addCategoryTotalsReport(toInitialise, false);
        ItemSoldHelper.addSalesTotalReport(toInitialise);
    }

    protected void addReportColumns(ReportBuilder toInitialise) throws BuilderException {

        toInitialise.addReportColumn(ItemSoldReport.Properties.MENU_SECTION, MENU_SECTION_COLUMN_NAME, null);
        if (ExperimentalFeatureHelper.isShowItemIds()) {
            toInitialise.addReportColumn(ItemSoldReport.Properties.UNIT_ID, ItemSoldReportProvider.MENU_ID_COLUMN_NAME, null);
        }

        // Properties and names are paired by position, so both lists must keep the same length and
        // order.
        List<PropertiedObject.Property> props = new ArrayList<PropertiedObject.Property>(Arrays.asList(
                ItemSoldReport.Properties.INVENTORY_ITEM_NAME,
                ItemSoldReport.Properties.INVENTORY_SIZE_NAME,
                ItemSoldReport.Properties.INVENTORY_PORTION_NAME,
                ItemSoldReport.Properties.INVENTORY_CATEGORY,
                ItemSoldReport.Properties.UNIT_PRICE,
                ItemSoldReport.Properties.QUANTITY_SOLD,
                ItemSoldReport.Properties.SALES_VALUE_RAW,
                ItemSoldReport.Properties.SALES_PERC
        ));

        String[] names = {
                MENU_ITEM_COLUMN_NAME,
                SIZE_COLUMN_NAME,
                PORTION_COLUMN_NAME,
                CATEGORY_COLUMN_NAME,
                UNIT_PRICE_COLUMN_NAME,
                QUANTITY_COLUMN_NAME,
                SALES_COLUMN_NAME,
                PERC_SALES_COLUMN_NAME
        };

        toInitialise.addReportColumns(props, names);

        // Patterns are set after the columns exist, because getPropertyColumn looks up columns
        // already added to the builder.
        toInitialise.getPropertyColumn(ItemSoldReport.Properties.SALES_VALUE_RAW).setPattern(Internationalization.getLiteralFor("PRICE_PATTERN"));
        toInitialise.getPropertyColumn(ItemSoldReport.Properties.UNIT_PRICE).setPattern(Internationalization.getLiteralFor("PRICE_PATTERN"));
        toInitialise.getPropertyColumn(ItemSoldReport.Properties.QUANTITY_SOLD).setPattern("0.00");
        toInitialise.getPropertyColumn(ItemSoldReport.Properties.SALES_PERC).setPattern("0.00%");

        // Add Venue column to the Item Sold report when configured
        if ("1".equals(ReportProperty.find(ReportGroup.ItemSold, "Include Business Location").getValue())) {
            // The Business Location column is added after all other columns, and only when the
            // 'Include Business Location' report property is exactly "1".
            toInitialise.addReportColumn(ItemSoldReport.Properties.BUSINESS_LOCATION, VENUE_NAME, null);
        }
        // The grouping and the chart come last because they look up the Menu Section, Portion and
        // Sales columns already added.
        addGroupByAndChart(toInitialise);
    }

    private String generateSubtitle() {

        ItemSoldReportSearcher searcher = compiler.getSearcher();

        // The subtitle begins with the trading-day date text, followed by the day-part time and
        // then each searcher filter, passed in this order to ReportProviderHelper.
        StringBuilder SB = new StringBuilder(getDisplayableDate());

        TimeSearchFilter timeFilter = searcher.getSalesTimeRangeFilter();

        String timeString = timeFilter.getDisplayableTime();

        ReportProviderHelper helper = getHelper();
        helper.appendSubTitleAndValue(SB, "Day Part", timeString);

        helper.appendSearchFilter(SB, "User", searcher.getUserFilter());
        helper.appendSearchFilter(SB, "Account Type", searcher.getAccountTypeFilter());
        helper.appendSearchFilter(SB, "Menu Section", searcher.getMenuSectionFilter());
        helper.appendSearchFilter(SB, "Category", searcher.getCategoryFilter());
        helper.appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
        helper.appendSearchFilter(SB, "Customer Category", searcher.getCustomerCategoryFilter());
        helper.appendSearchFilter(SB, "Customer Group", searcher.getCustomerGroupFilter());
        helper.appendSearchFilter(SB, "Terminals", searcher.getTerminalFilter());
        helper.appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());
        helper.appendSearchFilter(SB, "Price Level", searcher.getPriceLevelFilter());
        helper.appendSearchFilter(SB, "Size", searcher.getSizeFilter());
        helper.appendSearchFilter(SB, "Text Search", searcher.getItemNameFilter());

        return SB.toString();

    }

    public String getDisplayableDate() {
        IRangedQuerySearchFilter<Date> dateRangeFilter = compiler.getSearcher().getTradingDayDateRangeFilter();
        IRangedQuerySearchFilter<Date> dateRangeAdapter = compiler.getSearcher().getTradingDayDateRangeAdapter();

        // Period formatting is used only when a period was given and the date filter has a value;
        // it also receives the end of the adapter range.
        if (period != null && dateRangeFilter.hasSearchValue()) {

            return period.formatTradingDayRangeForDisplay(dateRangeFilter.getStart(), dateRangeFilter.getEnd(), dateRangeAdapter.getEnd());
        }

        // Without a period, or when the date filter is empty, the searcher's generic display text
        // is used.
        return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(compiler.getSearcher());
    }

    /**
     * Groups rows by Menu Section with summed sales value and quantity in each group footer, and
     * puts the static 'Total' label in the Portion column.
     */
    protected DJGroup addGroupByAndChart(ReportBuilder toInitialise) throws BuilderException {
        //add group as well footer calculations
        DJGroup group = toInitialise.addGroupBy(ItemSoldReport.Properties.MENU_SECTION, Arrays.asList(new ReportBuilder.PropertyCalculation(ItemSoldReport.Properties.SALES_VALUE_RAW,
                DJCalculation.SUM), new ReportBuilder.PropertyCalculation(ItemSoldReport.Properties.QUANTITY_SOLD,
                DJCalculation.SUM)));
        toInitialise.addGroupStaticText("Total", group, toInitialise.getPropertyColumn(ItemSoldReport.Properties.INVENTORY_PORTION_NAME));

        // The chart is added only when a group was created; it is a 3D bar chart with one bar per
        // menu section, sales value as its single series, and plot labels rotated 90 degrees.
        if (group != null) {
            PropertyColumn column = toInitialise.getPropertyColumn(ItemSoldReport.Properties.MENU_SECTION);
            DJBar3DChartBuilder chartBuilder = new DJBar3DChartBuilder();
            chartBuilder.setX(20).setY(10).setWidth(500)
                    .setHeight(500).setCentered(true).setBackColor(Color.LIGHT_GRAY).
                    setShowLegend(true).setPosition((byte) 2).setTitle("Items Sold").setTitleColor(Color.DARK_GRAY).
                    setLegendColor(Color.DARK_GRAY).setLegendBackgroundColor(Color.WHITE).setLegendPosition((byte) 2).
                    setTitlePosition((byte) 1).setLineStyle((byte) 2).setLineWidth(1F).setLineColor(Color.DARK_GRAY).
                    setPadding(5).setCategory(column)
                    .setValueAxisFormat(new DJAxisFormat("Sales (" + Internationalization.getLiteralFor("DOLLAR_SIGN") + ")"))
                    .addSerie(toInitialise.getPropertyColumn(ItemSoldReport.Properties.SALES_VALUE_RAW));
            DJChart build = chartBuilder.build();
            build.getPlot().setLabelRotation(90d);
            toInitialise.getReportBuilder().addChart(build);
        }
        return group;
    }

    @Override
    public Map<String, Object> getParameters() {
        Map<String, Object> map = super.getParameters();

        // Before any getDataSource call the map has no category or sales totals, so the
        // sub-reports need the data source to be built first.
        if (currentReportItems != null) {
            ItemSoldHelper.addCategoryTotalsParams(map, currentReportItems);
            ItemSoldHelper.addSalesTotalsParams(map, currentReportItems);
        }
        return map;
    }

    protected List<ItemSoldReport> getCurrentReportItems() {
        // Callers get a read-only view, and an empty list before any compile instead of null.
        return Collections.unmodifiableList(currentReportItems != null ? currentReportItems : Collections.<ItemSoldReport>emptyList());
    }

    @Override
    protected String getAdditionalFooterText() {
        // Footer text: it describes the trading-day filter range, then adds a fixed note on
        // discounts and surcharges on a new line.
        return "Sales in this report are being filtered based on "
                + ReportProviderHelper.describeRangeFilter(compiler.getSearcher().getTradingDayDateRangeFilter())
                + System.getProperty("line.separator")
                + "Prices include discounts & surcharges that may not have been applied within the selected period.";
    }
}
