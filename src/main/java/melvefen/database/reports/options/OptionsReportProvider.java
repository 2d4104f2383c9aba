/*
 * Builds the report layout for options sold and supplies its rows from one wrapped searcher.
 * getBuilder writes a title and a subtitle summarising the searcher's date range, day part and
 * filters. It then adds a column for each pair from getColumnsAndNames and groups rows by option
 * group and size, with quantity and value sums in each group footer. getReport compiles that
 * builder, and getDataSource reads rows from the same searcher, so the captions and the data
 * always reflect one set of filters.
 */
package melvefen.database.reports.options;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.general.OptionSoldReport;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.general.OptionSoldReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class OptionsReportProvider extends AbstractReportProvider {
    /**
     * Owns the searcher that feeds the subtitle, the footer text and the row data source.
     */
    private SearcherDataSourceProvider<OptionSoldReportSearcher> searcherDataSourceProvider;

    public OptionsReportProvider(OptionSoldReportSearcher searcher) {
        this.searcherDataSourceProvider = new SearcherDataSourceProvider<OptionSoldReportSearcher>(searcher);
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        // The logo, header and footer template returns parameters, which are merged into this
        // provider's own parameter map.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        builder.setTitle("Menu Option Sales");
        OptionSoldReportSearcher reportSearcher = this.searcherDataSourceProvider.getSearch();
        // Two ranges are read. The filter's start and end plus the adapter's end feed the period
        // formatter, while only the adapter is used when there is no period.
        IRangedQuerySearchFilter<Date> dateRangeFilter = reportSearcher.getTradingDayDateRangeFilter();
        IRangedQuerySearchFilter<Date> dateRangeAdapter = reportSearcher.getTradingDayDateRangeAdapter();
        PeriodReportAdapter period = reportSearcher.getPeriod();
        StringBuilder subTitle = new StringBuilder();
        if(period == null) {
            subTitle.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(dateRangeAdapter));
        } else {
            subTitle.append(period.formatTradingDayRangeForDisplay(dateRangeFilter.getStart(), dateRangeFilter.getEnd(), dateRangeAdapter.getEnd()));
        }
        // Day Part is appended only when the time filter's text is non-empty. The four filters
        // below are always handed to appendSearchFilter with their labels.
        String timeString = reportSearcher.getTimeFilter().getDisplayableTime();
        if(!timeString.isEmpty()) getHelper().appendSubTitleAndValue(subTitle, "Day Part", timeString);
        getHelper().appendSearchFilter(subTitle, "Option Group", reportSearcher.getOptionGroupFilter());
        getHelper().appendSearchFilter(subTitle, "Size", reportSearcher.getSizeFilter());
        getHelper().appendSearchFilter(subTitle, "Text Search", reportSearcher.getTextFilter());
        getHelper().appendSearchFilter(subTitle, "Sales Location", reportSearcher.getSalesLocationFilter());
        builder.setSubtitle(subTitle.toString());

        // Columns are added in list order, so the pair order from getColumnsAndNames is the column
        // order on the page.
        List<Pair<? extends PropertiedObject.Property, String>> pairs = getColumnsAndNames();
        for (Pair<? extends PropertiedObject.Property, String> nextPair : pairs) {
            builder.addReportColumn(nextPair.getKey(), nextPair.getValue(), null);
        }

        // Patterns are set after the columns exist because getPropertyColumn looks them up by
        // property. Quantity shows whole numbers, and value uses the localised currency literal
        // and two decimals; for example, 12.5 shows as $12.50 when that literal is "$".
        builder.getPropertyColumn(OptionSoldReport.Properties.QUANTITY).setPattern("0");
        builder.getPropertyColumn(OptionSoldReport.Properties.SALES_VALUE).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        ReportBuilder.PropertyCalculation sumQty = new ReportBuilder.PropertyCalculation(OptionSoldReport.Properties.QUANTITY, DJCalculation.SUM);
        ReportBuilder.PropertyCalculation sumSales = new ReportBuilder.PropertyCalculation(OptionSoldReport.Properties.SALES_VALUE, DJCalculation.SUM);
        // Both sums are attached to the group keyed on option group and size, so every group
        // footer totals quantity and value beside the left-placed "Total: " label.
        DJGroup group = builder.addGroupBy(OptionSoldReport.Properties.OPTION_GROUP_AND_SIZE, Arrays.asList(sumQty, sumSales));
        DJGroupLabel footerLabel = new DJGroupLabel("Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);
        group.setFooterLabel(footerLabel);
        // The grouped column must already have been added for setupGrouping to restyle it, and
        // subclasses may override this step.
        setupGrouping(group, builder);

        // Detail rows may split across pages, whereas setupGrouping keeps group headers and
        // footers unsplit.
        builder.getReportBuilder().setAllowDetailSplit(true);

        return builder;
    }

    /**
     * Group headers reprint on each page at a height of 15, and neither headers nor footers may
     * split. The grouped column gets the grouped-detail style for both its header and its cells,
     * and its column name is hidden.
     */
    protected void setupGrouping(DJGroup group, ReportBuilder builder) {
        group.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
        group.setReprintHeaderOnEachPage(Boolean.TRUE);
        group.setAllowHeaederSplit(false);
        group.setAllowFooterSplit(false);
        group.setHeaderHeight(15);
        Style groupedColumnStyle = builder.getStyles().getGroupedDetailStyle();

        //Clean up the Grouped Column
        PropertyColumn groupCol = builder.getPropertyColumn(OptionSoldReport.Properties.OPTION_GROUP_AND_SIZE);
        groupCol.setHeaderStyle(groupedColumnStyle);
        groupCol.setStyle(groupedColumnStyle);
        hideColumnName(groupCol);
    }

    /**
     * Returns property and caption pairs in display order, with group and size always first.
     * Option ID is inserted second only when the experimental show-item-ids setting is on, giving
     * six columns instead of five.
     */
    protected List<Pair<? extends PropertiedObject.Property,String>> getColumnsAndNames() {
        List<Pair<? extends PropertiedObject.Property,String>> pairs = new ArrayList<Pair<? extends PropertiedObject.Property, String>>();
        pairs.add(Pair.make(OptionSoldReport.Properties.OPTION_GROUP_AND_SIZE, "Group and Size"));

        if (ExperimentalFeatureHelper.isShowItemIds()) {
            pairs.add(Pair.make(OptionSoldReport.Properties.OPTION_ID, "Option ID"));
        }

        pairs.add(Pair.make(OptionSoldReport.Properties.OPTION_NAME, "Option"));
        pairs.add(Pair.make(OptionSoldReport.Properties.AVERAGE_PRICE, "Price"));
        pairs.add(Pair.make(OptionSoldReport.Properties.QUANTITY, "Qty Sold"));
        pairs.add(Pair.make(OptionSoldReport.Properties.SALES_VALUE, "Value Sold"));
        return pairs;
    }

    /**
     * Each call builds a fresh builder via getBuilder, which also merges the template parameters
     * again.
     */
    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    /**
     * Rows come from the same searcher whose filters the subtitle describes.
     */
    @Override
    public JRRewindableDataSource getDataSource() {
        return searcherDataSourceProvider.getDataSource();
    }

    @Override
    protected String getAdditionalFooterText() {
        // The footer sentence describes the trading-day date range filter in words, whether or not
        // a period is set.
        return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(this.searcherDataSourceProvider.getSearch().getTradingDayDateRangeFilter());
    }
}
