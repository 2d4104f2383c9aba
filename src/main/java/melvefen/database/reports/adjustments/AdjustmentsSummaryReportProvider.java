/*
 * Builds the summary form of an adjustments report: one row per value of a chosen group-by
 * property, with a use count and a cost total, plus grand totals in the footer. The constructor
 * stores the searcher, group-by property and title, then calls initBuilder at once to lay out the
 * three columns, their formats and the footer sums. getReport turns that layout into a
 * DynamicReport only once, but sets the title and a filter subtitle on every call. getDataSource
 * hands the searcher and group-by property to a new AdjustmentsReportSummaryCompiler each time,
 * and wraps its result as Jasper bean rows.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

import au.com.melvefen.persistence.PropertiedObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateTimeExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public abstract class AdjustmentsSummaryReportProvider extends AbstractReportProvider {

    /**
     * Supplies the direction filter read in initBuilder and getAdditionalFooterText, the date and
     * filter text for the subtitle, and the data for each summary compile.
     */
    private final AdjustmentsReportSearcher searcher;
    /**
     * The style override sets a bold 16pt Verdana title and a plain 8pt grey, top-aligned Verdana
     * subtitle. All other styles come from MelveFenDefaultReportStyle.
     */
    private final ReportBuilder builder = new ReportBuilder(new MelveFenDefaultReportStyle() {

        @Override
        protected Style constructTitleStyle() {
            Style titleStyle = new Style();
            titleStyle.setFont(new Font(16, "Verdana", true));

            return titleStyle;
        }

        @Override
        protected Style constructSubtitleStyle() {
            Style subTitleStyle = new Style();
            subTitleStyle.setFont(new Font(8, "Verdana", false));
            subTitleStyle.setVerticalAlign(VerticalAlign.TOP);
            subTitleStyle.setTextColor(Color.GRAY);

            return subTitleStyle;
        }
    });

    /**
     * Built lazily by getReport and then reused. It is volatile, so a report built on one thread
     * is visible to other threads.
     */
    private volatile DynamicReport report = null;
    private String title;
    private PropertiedObject.Property groupBy;
    private User user;

    public AdjustmentsSummaryReportProvider(AdjustmentsReportSearcher searcherToUse, PropertiedObject.Property groupByProperty, String reportTitle) throws BuilderException {
        super();
        // These fields must be assigned before initBuilder runs. It reads groupBy for the first
        // column's title and searcher for the total legend, and would fail on null fields.
        this.groupBy = groupByProperty;
        this.searcher = searcherToUse;
        this.title = reportTitle;
        // setup the report builder
        initBuilder();
    }

    /**
     * Called once from the constructor. Every column, format, footer sum and legend is fixed here,
     * before any data is fetched.
     */
    private void initBuilder() throws BuilderException {
        // setup the date time builder
        builder.getCustomExpressionRegister().put(Date.class, new DateTimeExpressionBuilder());

        // Standard header
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

        List<PropertiedObject.Property> properties = new ArrayList<PropertiedObject.Property>();

        PropertiedObject.Property[] propsToAdd = new PropertiedObject.Property[]{
            AdjustmentsReportSummary.Properties.REPORT_OBJECT,
            AdjustmentsReportSummary.Properties.NUM_OF_OBJECT,
            AdjustmentsReportSummary.Properties.TOTAL
        };

        properties.addAll(Arrays.asList(propsToAdd));

        builder.addReportColumns(properties);

        // The grouping column takes its heading from the group-by property. Passing USER_NAME or
        // NAME therefore changes only this heading, not the column itself.
        builder.getPropertyColumn(AdjustmentsReportSummary.Properties.REPORT_OBJECT).setTitle(this.groupBy.getUserVisibleLabel());
        // Friendly column titles
        builder.getPropertyColumn(AdjustmentsReportSummary.Properties.NUM_OF_OBJECT).setTitle("# Uses");
        builder.getPropertyColumn(AdjustmentsReportSummary.Properties.TOTAL).setTitle("Cost Total");
        // Price display
        builder.getPropertyColumn(AdjustmentsReportSummary.Properties.TOTAL).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        builder.getPropertyColumn(AdjustmentsReportSummary.Properties.NUM_OF_OBJECT).setPattern("0");

        // Totals at the bottom
        builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(AdjustmentsReportSummary.Properties.NUM_OF_OBJECT), DJCalculation.SUM, null);
        builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(AdjustmentsReportSummary.Properties.TOTAL), DJCalculation.SUM, null);
        // The direction is read only at construction time. A direction set on the searcher
        // afterwards does not change the legend, though getAdditionalFooterText does see it.
        PriceAdjustmentDirection direction  = (PriceAdjustmentDirection) searcher.getDirectionSearchFilter().getSearchValue();
        if(direction != null) {
            // The label gets an "s" appended. A direction labelled "Discount" gives "Total
            // Discounts".
            builder.getReportBuilder().setGrandTotalLegend("Total " + direction.getLabel() + "s");
        } else {
            builder.getReportBuilder().setGrandTotalLegend("Total Adjustments");
        }
    }

    @Override
    public ReportBuilder getBuilder() {
        return builder;
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // The user parameter is added only on this first build. setUser must be called before the
        // first getReport call, or the name is left out.
        if (report == null) {
            if (getUser() != null) {
                addParam("user", getUser().getName());
            }
            report = builder.buildJasperReport();
        }

        // Title and subtitle are set on every call, so filter changes made after the first build
        // still show in the subtitle.
        report.setTitle(title);
        report.setSubtitle(getDisplayableListOfFilters());

        return report;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // A new compiler is created on each call, so no rows are kept between calls.
        return new JRBeanCollectionDataSource(new AdjustmentsReportSummaryCompiler<AdjustmentsReportSummary>(searcher, groupBy).getDataSource());
    }

    public AdjustmentsReportSearcher getSearcher() {
        return searcher;
    }

    public void setUser(User aUser) {
        this.user = aUser;
    }

    public User getUser() {
        return user;
    }

    /**
     * Starts with the searcher's date text, then lets the helper append Day Part, User, Level,
     * Type and Sales Location in that order.
     */
    private String getDisplayableListOfFilters() {

        StringBuilder sb = new StringBuilder();
        sb.append(searcher.getDisplayableDate());
        getHelper().appendSubTitleAndValue(sb, "Day Part", this.searcher.getTimeFilter().getDisplayableTime());
        getHelper().appendSearchFilter(sb, "User", searcher.getUserSearchFilter());
        getHelper().appendSearchFilter(sb, "Level", searcher.getLevelFilter());
        getHelper().appendSearchFilter(sb, "Type", searcher.getTypeSearchFilter());
        getHelper().appendSearchFilter(sb, "Sales Location", searcher.getSalesLocationFilter());

        return sb.toString();
    }

    @Override
    protected String getAdditionalFooterText() {
        // Falls back to "Adjustment" when no direction is set. Here the direction is checked with
        // hasSearchValue rather than a null test.
        String adjustmentType = "Adjustment";
        if (getSearcher().getDirectionSearchFilter().hasSearchValue()) {
            adjustmentType = ((PriceAdjustmentDirection) getSearcher().getDirectionSearchFilter().getSearchValue()).getLabel();
        }
        // Two sentences joined by the platform line separator: the trading-day range filter, then
        // a note that each adjustment is dated by when it was applied, not by its sale.
        return "Sales in this report are being filtered based on "
                + ReportProviderHelper.describeRangeFilter(searcher.getTradingDayDateRangeFilter())
                + System.getProperty("line.separator")
                + adjustmentType
                + "s on this report reflect when the "
                + adjustmentType
                + " was applied, not when the sales took place";
    }

}
