/*
 * Turns the rows produced by an ItemUnsoldReportCompiler into a DynamicJasper report. getBuilder
 * creates a ReportBuilder lazily through initBuilder, which adds the template, header parameters,
 * title, subtitle, columns and the menu-section group with its bar chart. getReport builds from
 * that cached builder but resets the title and subtitle each time. getDataSource recompiles the
 * rows and keeps them for getCurrentReportItems. The subtitle and footer are built from the
 * searcher's filters, and an optional PeriodReportAdapter adds a prefix to the title and formats
 * the date range.
 */
package melvefen.database.reports.sales.general.itemunsold;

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
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.general.itemunsold.ItemUnsoldReportCompiler;
import melvefen.database.searchers.reports.sales.general.itemunsold.ItemUnsoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.ListDataSourceProvider;
import melvefen.reports.printing.HeaderSubReport;

/**
 * Report Provider Implementation for the Unsold Items Report
 */
public class ItemUnsoldReportProvider extends AbstractReportProvider {

    /**
     * Each getDataList call runs the compiler again instead of reusing currentReportItems.
     */
    private final ListDataSourceProvider provider = new ListDataSourceProvider() {
        @Override
        protected List getDataList() {
            return compiler.compile();
        }
    };

    private final ItemUnsoldReportCompiler compiler;
    /**
     * Created lazily by getBuilder and set back to null by getReportPrint after a failure so that
     * it is rebuilt.
     */
    private ReportBuilder builder;
    /**
     * When non-null, its name is passed to the report as the "user" parameter during initBuilder.
     */
    private User user;
    private List<ItemUnsoldReport> currentReportItems;
    private DynamicReport report;
    /**
     * Null when the one-argument constructor is used; it controls the title prefix and how the
     * date range is formatted.
     */
    private PeriodReportAdapter period;

    public static final String MENU_SECTION_COLUMN_NAME = "Menu Section";
    public static final String MENU_ITEM_COLUMN_NAME = "Menu Item";
    public static final String MENU_ID_COLUMN_NAME = "Unit ID";

    public static final String SIZE_COLUMN_NAME = "Size";
    public static final String PORTION_COLUMN_NAME = "Portion";
    public static final String CATEGORY_COLUMN_NAME = "Category";
    public static final String ITEM_PRICE_COLUMN_NAME = "Item Price";
    public static final String QUANTITY_COLUMN_NAME = "Quantity";
    public static final String GP_VALUE_COLUMN_NAME = "GP";
    public static final String GP_PERC_COLUMN_NAME = "GP %";

    public ItemUnsoldReportProvider(ItemUnsoldReportCompiler theCompiler) {
        this(theCompiler, null);
    }

    public ItemUnsoldReportProvider(ItemUnsoldReportCompiler theCompiler, PeriodReportAdapter period) {
        this.compiler = theCompiler;
        this.period = period;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // Each call recompiles and replaces the stored rows, so getCurrentReportItems reflects the
        // most recent data source.
        currentReportItems = compiler.compile();
        return new JRBeanCollectionDataSource(currentReportItems);
    }

    @Override
    public JasperPrint getReportPrint() throws JRException {
        // rebuild if exception
        try {
            return super.getReportPrint();
        } catch (Exception ex) {
            MelveFen.LOG.error("Problem with the ItemUnsoldReport, will rebuild and try again", ex);
            // Clearing the builder makes the next getBuilder call construct a fresh one. If the
            // second attempt also fails, its exception goes to the caller.
            builder = null;
            return super.getReportPrint(); // Do that twice will rebuild the report again
        }
    }

    @Override
    public DynamicReport getReport() throws BuilderException {
        // The builder is cached, so the title and subtitle are set again here to pick up any
        // filter changes made since the builder was first initialised.
        report = getBuilder().buildJasperReport();
        report.setTitle(generateTitle());
        report.setSubtitle(generateSubtitle());
        return report;
    }

    public ItemUnsoldReportSearcher getSearcher() {
        return compiler.getSearcher();
    }

    public ItemUnsoldReportCompiler getCompiler() {
        return compiler;
    }

    @Override
    public synchronized ReportBuilder getBuilder() throws BuilderException {
        // A builder that has no columns is also treated as unbuilt and is replaced.
        if (builder == null || builder.getColumnCount() == 0) {
            builder = new ReportBuilder();
            initBuilder(builder);
        }
        return builder;
    }

    private String generateTitle() {
        // With a period labelled "Weekly" this gives "Weekly Unsold Item"; with no period it gives
        // "Unsold Item".
        return (this.period == null ? "" : this.period.getLabel() + " ") + "Unsold Item";
    }

    /**
     * Bootstrap the given builder to represent this report.
     *
     */
    private synchronized void initBuilder(ReportBuilder toInitialise) throws BuilderException {
        toInitialise.addBusinessLogoDetailHeaderAndFooterTemplate();
        // Parameters for the header subreport are merged into the shared parameter map before the
        // columns are added.
        this.getParameters().putAll(new HeaderSubReport().getParamsMap());
        if (user != null) {
            this.addParam("user", user.getName());
        }
        toInitialise.setTitle(generateTitle());
        toInitialise.setSubtitle(generateSubtitle());
        addReportColumns(toInitialise);
    }

    /**
	 * Adds Columns to the Report Object
	 */
	protected void addReportColumns(final ReportBuilder toInitialise) throws BuilderException {
        // Menu Section always comes first; Unit ID follows only when the experimental item-ID
        // feature is on, and the remaining columns come after.
        toInitialise.addReportColumn(ItemUnsoldReport.Properties.MENU_SECTION, MENU_SECTION_COLUMN_NAME, null);

        if(ExperimentalFeatureHelper.isShowItemIds()) {
        	toInitialise.addReportColumn(ItemUnsoldReport.Properties.UNIT_ID, MENU_ID_COLUMN_NAME, null);
        }

        // This list and the names array are parallel: the i-th property gets the i-th name, so an
        // entry added to one must be added to the other at the same position.
        List<PropertiedObject.Property> props = new ArrayList<PropertiedObject.Property>(Arrays.asList(
                ItemUnsoldReport.Properties.INVENTORY_ITEM_NAME,
                ItemUnsoldReport.Properties.INVENTORY_SIZE_NAME,
                ItemUnsoldReport.Properties.INVENTORY_PORTION_NAME,
                ItemUnsoldReport.Properties.INVENTORY_CATEGORY,
                ItemUnsoldReport.Properties.ITEM_PRICE,
                ItemUnsoldReport.Properties.QUANTITY_SOLD,
                ItemUnsoldReport.Properties.GP_VALUE,
                ItemUnsoldReport.Properties.GP_PERCENT
        ));
        String[] names = new String[]{
                MENU_ITEM_COLUMN_NAME,
                SIZE_COLUMN_NAME,
                PORTION_COLUMN_NAME,
                CATEGORY_COLUMN_NAME,
                ITEM_PRICE_COLUMN_NAME,
                QUANTITY_COLUMN_NAME,
                GP_VALUE_COLUMN_NAME,
                GP_PERC_COLUMN_NAME};
        toInitialise.addReportColumns(props, names);
        toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.ITEM_PRICE).setPattern(Internationalization.getLiteralFor("PRICE_PATTERN"));
        // Quantities are shown with no decimal places.
        toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.QUANTITY_SOLD).setPattern("0");
        // Follows java.text.DecimalFormat percent style, which multiplies by 100, so a value of
        // 0.354 shows as 35.4%.
        toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.GP_PERCENT).setPattern("0.0%");

        // Runs after the columns are added, because the grouping and chart look columns up by
        // property.
        addGroupByAndChart(toInitialise);
    }


    /**
     * Gets the Subtitle for the report, which includes all the details for the filters so that any report viewed has the
     * required information.
     *
     */
    private String generateSubtitle() {
        ItemUnsoldReportSearcher searcher = compiler.getSearcher();

        // The date range opens the subtitle, and each filter's label and value are appended after
        // it.
        StringBuilder SB = new StringBuilder(getDisplayableDate());

        TimeSearchFilter timeFilter = searcher.getSalesTimeRangeFilter();
        String timeString = timeFilter.getDisplayableTime();
        ReportProviderHelper helper = this.getHelper();

        helper.appendSubTitleAndValue(SB, "Day Part", timeString);
        helper.appendSearchFilter(SB, "Users", searcher.getUserFilter());
        helper.appendSearchFilter(SB, "Account Type", searcher.getAccountTypeFilter());
        helper.appendSearchFilter(SB, "Menu Section", searcher.getMenuSectionFilter());
        helper.appendSearchFilter(SB, "Category", searcher.getCategoryFilter());
        helper.appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
        helper.appendSearchFilter(SB, "Customer Category", searcher.getCustomerCategoryFilter());
        helper.appendSearchFilter(SB, "Customer Group", searcher.getCustomerGroupFilter());
        helper.appendSearchFilter(SB, "Terminals", searcher.getTerminalFilter());
        helper.appendSearchFilter(SB, "Sales Locations", searcher.getSalesLocationFilter());
        helper.appendSearchFilter(SB, "Price Level", searcher.getPriceLevelFilter());

        helper.appendSearchFilter(SB, "Size", searcher.getSizeFilter());
        helper.appendSearchFilter(SB, "Text Search", searcher.getItemNameFilter());

        return SB.toString();
    }

    public String getDisplayableDate() {
        IRangedQuerySearchFilter<java.util.Date> dateRangeFilter = compiler.getSearcher().getTradingDayDateRangeFilter();
        IRangedQuerySearchFilter<java.util.Date> dateRangeAdapter = compiler.getSearcher().getTradingDayDateRangeAdapter();
        // The period formatter is used only when a period exists and the date filter holds a
        // value; it receives the filter's start and end together with the adapter's end.
        if (period != null && dateRangeFilter.hasSearchValue()) {
            return this.period.formatTradingDayRangeForDisplay(dateRangeFilter.getStart(),
                    dateRangeFilter.getEnd(), dateRangeAdapter.getEnd());
        } else {
            return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(compiler.getSearcher());
        }
    }

    /**
     * Builds the Group By Section for the Report and the requisite Chart details
     */
    protected DJGroup addGroupByAndChart(ReportBuilder toInitialise) throws BuilderException {
        // Each menu-section group sums the quantity sold.
        List<ReportBuilder.PropertyCalculation> calcs = Arrays.asList(new ReportBuilder.PropertyCalculation(ItemUnsoldReport.Properties.QUANTITY_SOLD, DJCalculation.SUM));
        DJGroup g = toInitialise.addGroupBy(ItemUnsoldReport.Properties.MENU_SECTION, calcs);
        // The label "Total" for the group is placed under the Portion column, which therefore has
        // to exist by this point.
        toInitialise.addGroupStaticText("Total", g, toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.INVENTORY_PORTION_NAME));

        // The chart is added only when a group was created, since its categories are the
        // menu-section column.
        if (g != null) {
            PropertyColumn pcol = toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.MENU_SECTION);
            DJBar3DChartBuilder chart = new DJBar3DChartBuilder();
            // One 3D bar for each menu section, with quantity sold as the single series and on the
            // value axis.
            chart.setX(20).setY(10).setWidth(500).setHeight(500).setCentered(true)
                    .setBackColor(Color.LIGHT_GRAY).setShowLegend(true)
                    .setPosition((byte) 2).setTitle("Unsold Items")
                    .setTitleColor(Color.DARK_GRAY).setLegendColor(Color.DARK_GRAY)
                    .setLegendBackgroundColor(Color.WHITE)
                    .setLegendPosition((byte) 2)
                    .setTitlePosition((byte) 1).setLineStyle((byte) 2)
                    .setLineWidth(1f).setLineColor(Color.DARK_GRAY).setPadding(5).setCategory(pcol)
                    .setValueAxisFormat(new DJAxisFormat("Quantity"))
                    .addSerie(toInitialise.getPropertyColumn(ItemUnsoldReport.Properties.QUANTITY_SOLD));
            DJChart build = chart.build();
            // Category labels are rotated 90 degrees.
            build.getPlot().setLabelRotation(90d);
            toInitialise.getReportBuilder().addChart(build);
        }

        return g;
    }

    @Override
    public Map<String, Object> getParameters() {
        // Returns the superclass map as it is; initBuilder and addParam write into this same map.
        Map<String, Object> map = super.getParameters();
        return map;
    }

    protected List<ItemUnsoldReport> getCurrentReportItems() {
        // Before the first getDataSource call this returns an empty list; otherwise it is a
        // read-only view of the last compiled rows.
        return Collections.unmodifiableList(currentReportItems != null ? currentReportItems : Collections.<ItemUnsoldReport>emptyList());
    }

    @Override
    protected String getAdditionalFooterText() {
        // The footer states which trading-day range filter was applied, as described by
        // ReportProviderHelper.describeRangeFilter.
        return "Sales in this report are being filtered based on " +
                ReportProviderHelper.describeRangeFilter(compiler.getSearcher().getTradingDayDateRangeFilter());
    }
}
