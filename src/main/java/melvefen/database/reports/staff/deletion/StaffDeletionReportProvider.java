/*
 * Builds a DynamicJasper report of deleted items, grouped and subtotalled by the user who ordered
 * them, with a per-user summary report concatenated after it. The searcher supplies both the
 * detail rows and the rows that StaffDeletionsReportCompiler folds into per-user summaries, which
 * are passed to the summary report through the DATA parameter. The shared builder is set up lazily
 * the first time getBuilder finds it has no columns. getReport then builds the report and sets its
 * title and subtitle. An optional period adapter, given through gotPeriod, only changes how the
 * date range reads in the subtitle.
 */
package melvefen.database.reports.staff.deletion;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.sales.staff.StaffDeletedItemsReport;
import melvefen.database.reports.sales.staff.StaffDeletedItemsReportSummary;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.staff.StaffDeletionReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateTimeExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public class StaffDeletionReportProvider extends AbstractReportProvider {

    private PeriodReportAdapter period;
    private StaffDeletionReportSearcher searcher;
    private StaffDeletionsReportCompiler compiler;
    /**
     * One builder per provider, configured once by initBuilder and reused on later builds.
     */
    private final ReportBuilder builder = new ReportBuilder(ReportBuilder.TemplateFormat.A4Portrait);
    /**
     * Parameter name under which the summary data source is stored; addConcatenatedReport reads
     * the summary report's rows from this same name.
     */
    private static final String DATA = "DATA";

    public StaffDeletionReportProvider(StaffDeletionReportSearcher searcher) {
        this.searcher = searcher;
        this.compiler = new StaffDeletionsReportCompiler();
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // Each call runs a fresh search, and the results are copied into a new list before being
        // wrapped as the detail data source.
        List<StaffDeletedItemsReport> deletedList = new ArrayList<StaffDeletedItemsReport>(searcher.search());
        return new JRBeanCollectionDataSource(deletedList);
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {

        // Re-runs the search and replaces the DATA parameter on every build, so the summary
        // follows the current filters even when the builder was configured earlier.
        addParam(DATA, new JRBeanCollectionDataSource(compiler.getResults(searcher.search())));

        ReportBuilder dynaReportBuilder = getBuilder();

        DynamicReport report = dynaReportBuilder.buildJasperReport();

        report.setTitle(getTitle());
        report.setSubtitle(getSubtitle());

        return report;
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        // A column count of zero marks an unconfigured builder; once initBuilder adds its ten
        // columns, later calls return the same builder untouched.
        if (builder.getColumnCount() == 0) {
            initBuilder();
        }

        return builder;
    }

    private synchronized void initBuilder() throws BuilderException {

        // Date-typed values are rendered through DateTimeExpressionBuilder.
        builder.getCustomExpressionRegister().put(Date.class, new DateTimeExpressionBuilder());

        builder.addBusinessLogoDetailHeaderAndFooterTemplate();

        // Add header sub-report parameters
        getParameters().putAll(new HeaderSubReport().getParamsMap());

        // Add summary data
        addParam(DATA, new JRBeanCollectionDataSource(compiler.getResults(searcher.search())));

        builder.setTitle(getTitle());
        builder.setSubtitle(getSubtitle());


        // The order of these ten properties must match the order of the ten header labels passed
        // below, since each label pairs with the property in the same position.
        PropertiedObject.Property[] reportColumns = {StaffDeletedItemsReport.Properties.ORDERED_USER,
                    StaffDeletedItemsReport.Properties.ACCOUNT, StaffDeletedItemsReport.Properties.FORMATTED_LABEL,
                    StaffDeletedItemsReport.Properties.ORDERED_TIME, StaffDeletedItemsReport.Properties.DATE_DELETED,
                    StaffDeletedItemsReport.Properties.DELETED_USER, StaffDeletedItemsReport.Properties.SIZE,
                    StaffDeletedItemsReport.Properties.PORTION, StaffDeletedItemsReport.Properties.QUANTITY, StaffDeletedItemsReport.Properties.TOTAL
                };

        builder.addReportColumns(Arrays.asList(reportColumns), "Ordered User",
                "Account", "Item Name", "Ordered Time", "Deleted Time", "Deleted User", "Size", "Portion", "Quantity", "Total");

        // Pattern "0" shows the account as a plain whole number.
        builder.getPropertyColumn(StaffDeletedItemsReport.Properties.ACCOUNT).setPattern("0");

        // Currency symbol comes from internationalization, followed by two decimal places, e.g. a
        // total of 12.5 prints as the symbol then 12.50.
        builder.getPropertyColumn(StaffDeletedItemsReport.Properties.TOTAL).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

        // Show quantity without decimals
        builder.getPropertyColumn(StaffDeletedItemsReport.Properties.QUANTITY).setPattern("0");


        // Sums of total and quantity are attached to the ordered-user group, so each user's block
        // ends with its own subtotals.
        ReportBuilder.PropertyCalculation sumMoney = new ReportBuilder.PropertyCalculation(StaffDeletedItemsReport.Properties.TOTAL, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumQty = new ReportBuilder.PropertyCalculation(StaffDeletedItemsReport.Properties.QUANTITY, DJCalculation.SUM);

        DJGroup group = builder.addGroupBy(StaffDeletedItemsReport.Properties.ORDERED_USER, Arrays.asList(sumMoney, sumQty));

        // The group footer line is labelled "Total: " and sits left of the subtotals.
        DJGroupLabel footerLabel = new DJGroupLabel("Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
        group.setLayout(GroupLayout.DEFAULT_WITH_HEADER);
        group.setFooterLabel(footerLabel);

        Style groupedColumnStyle = builder.getStyles().getGroupedDetailStyle();

        PropertyColumn groupCol = builder.getPropertyColumn(StaffDeletedItemsReport.Properties.ORDERED_USER);
        groupCol.setHeaderStyle(groupedColumnStyle);

        // The group header repeats on every page, and group headers and footers are kept whole,
        // while detail rows may still split across pages.
        group.setReprintHeaderOnEachPage(Boolean.TRUE);
        group.setAllowHeaederSplit(false);
        group.setAllowFooterSplit(false);
        group.setHeaderHeight(15);
        builder.getReportBuilder().setAllowDetailSplit(true);


        try {
            // Appends the summary report, fed from the DATA parameter. If it cannot be built, a
            // warning is logged and the main report is still produced without the summary.
            builder.getReportBuilder().addConcatenatedReport(generateSummaryReport(), new ClassicLayoutManager(), DATA, 0, 10, false);
        } catch (DJBuilderException ex) {
            MelveFen.LOG.warn("Cannot build sub reports", ex);
        }
    }

    /**
     * Builds the per-user summary report appended after the main report.
     */
    private DynamicReport generateSummaryReport() throws BuilderException {
        // A separate builder with its own columns, used only for the per-user summary table.
        ReportBuilder dataSubReportBuilder = new ReportBuilder();

        dataSubReportBuilder.addReportColumn(StaffDeletedItemsReportSummary.Properties.FULL_NAME, "User", null);
        dataSubReportBuilder.addReportColumn(StaffDeletedItemsReportSummary.Properties.TOTAL_QTY, "Total Quantity", null);
        // Same currency pattern as the main report's Total column.
        dataSubReportBuilder.addReportColumn(StaffDeletedItemsReportSummary.Properties.RAW_TOTAL, "Total Price", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

        dataSubReportBuilder.getReportBuilder().setAllowDetailSplit(true);


        // Global footer sums give grand totals of quantity and price across all users, under the
        // legend "Total Values".
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(StaffDeletedItemsReportSummary.Properties.TOTAL_QTY), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(StaffDeletedItemsReportSummary.Properties.RAW_TOTAL), DJCalculation.SUM, null);
        dataSubReportBuilder.getReportBuilder().setGrandTotalLegend("Total Values");
        return dataSubReportBuilder.buildJasperReport();
    }

    private String getTitle() {
        return "Staff Deletion Report";
    }

    /**
     * The text is assembled from whichever filters hold a value, in a fixed order: single trading
     * day, date range, day part, then shift, user, item and sales location.
     */
    private String getSubtitle() {
        StringBuilder output = new StringBuilder();

        if (searcher.getTradingDayFilter().hasSearchValue()) {
            output.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(searcher));
        }
        // Without a period the range uses the searcher's own display helper. With one, the period
        // formats the range from the filter's start and end plus the adapter's end, and a space
        // follows.
        if (searcher.getTradingDayDateRangeAdapter().hasSearchValue()) {
            if (period == null) {
                output.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(searcher));
            } else {
                output.append(period.formatTradingDayRangeForDisplay(
                        searcher.getTradingDayDateRangeFilter().getStart(),
                        searcher.getTradingDayDateRangeFilter().getEnd(),
                        searcher.getTradingDayDateRangeAdapter().getEnd()));

                output.append(" ");
            }
        }
        if (searcher.getTimeFilter().hasSearchValue()) {
            // Day part is added only when the time filter holds a value.
            getHelper().appendSubTitleAndValue(output, "Day Part", searcher.getTimeFilter().getDisplayableTime());
        }

        getHelper().appendSearchFilter(output, "Shift", searcher.getShiftFilter());
        getHelper().appendSearchFilter(output, "User", searcher.getUserFilter());
        getHelper().appendSearchFilter(output, "Item", searcher.getItemSearchFilter());
        getHelper().appendSearchFilter(output, "Sales Location", searcher.getSalesLocationFilter());
        return output.toString();
    }

    /**
     * Stores the adapter read by getSubtitle, so it affects only subtitles built after this call.
     */
    public void gotPeriod(PeriodReportAdapter newPeriod) {
        this.period = newPeriod;
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }
}
