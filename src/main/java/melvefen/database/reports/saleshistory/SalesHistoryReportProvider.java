/*
 * Builds a DynamicJasper report of sales per period from a searcher, with a date column, a totaled
 * sales column, and an invisible raw-value field that feeds a line chart. The constructor
 * configures one ReportBuilder through initBuilder, and that builder and the chart are kept in
 * fields. Each later getBuilder call rebuilds the subtitle from the searcher's current filters. It
 * also sets or clears a chart customizer that hides the X axis when a trading-day range spans more
 * than 24 periods. Rows come from the searcher's data source, and getReport compiles through
 * getBuilder so these refreshes happen before every build.
 */
package melvefen.database.reports.saleshistory;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJLineChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.time.SalesHistoryReport;
import melvefen.database.sales.Customer;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportAggregator;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class SalesHistoryReportProvider extends AbstractReportProvider {
	
	private SearcherDataSourceProvider<SalesHistoryReportSearcher> searcherDataSourceProvider;
	/**
	 * Visible sales column, with a currency pattern, summed into the grand total footer.
	 */
	private final PropertiedObject.Property salesValueProperty;
    private final PersistentObject.DerivedProperty<Date> dateProperty;
	/**
	 * Added as an invisible field and used as the chart series, kept apart from the visible sales
	 * column.
	 */
	private final PersistentObject.DerivedProperty<BigDecimal> salesValueForGraphProperty;
	/**
	 * Built once in initBuilder and reused by getBuilder, which replaces its subtitle on every
	 * call.
	 */
	private ReportBuilder reportBuilder;
	/**
	 * Kept so getBuilder can switch the chart's customizer class before each build.
	 */
	private DJChart chart;

    /**
     * Upper limit on periods in the selected trading-day range; any count above it hides the
     * chart's category labels.
     */
    private static final int MAX_RESULTS_ON_X_AXIS = 24;

    public SalesHistoryReportProvider(SalesHistoryReportSearcher searcher) throws BuilderException {
        salesValueProperty = SalesHistoryReport.Properties.SALES_VALUE;
		dateProperty = SalesHistoryReport.Properties.PERIOD_START_DATE;
		salesValueForGraphProperty = SalesHistoryReport.Properties.SALES_VALUE_RAW;

		searcherDataSourceProvider = new SearcherDataSourceProvider<SalesHistoryReportSearcher>(searcher);
		// Must come after the property fields and the data source provider are assigned, since
		// initBuilder reads both.
		initBuilder();
	}

	private void initBuilder() throws BuilderException {
		SalesHistoryReportSearcher reportSearcher = searcherDataSourceProvider.getSearch();
		// The period is used below without a null check, so it must already be set; the maker
		// supplies DAILY when none is chosen.
		PeriodReportAdapter period = reportSearcher.getPeriod();

		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());

		DateFormat format = period.getFormatter();

		// Date-typed values in the report are rendered with the period's formatter.
		builder.getCustomExpressionRegister().put(Date.class, new DateExpressionBuilder(format));
		// Parameters returned by the header and footer template are copied into this provider's
		// report parameters.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		builder.setTitle(period.getLabel() + " Sales History Report");

		makeSubtitle(reportSearcher, period, builder);

		// Add columns
		builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[]{dateProperty, salesValueProperty}),
			period.getUnitOfTime(), "Sales");
		// The pattern is the localized currency literal followed by 0.00, so 1234.5 renders as
		// that literal then 1234.50, with no grouping separator.
		builder.getPropertyColumn(salesValueProperty).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		
		// Invisible, so the chart can plot this value without a second sales column appearing in
		// the table.
		builder.addInvisibleField(salesValueForGraphProperty);
		builder.getPropertyColumn(salesValueForGraphProperty).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		// The grand total row carries the SUM calculation added on the next line for the visible
		// sales column.
		builder.setUseGrandTotal(true);
		builder.addFooterCalculation(new ReportBuilder.PropertyCalculation(salesValueProperty, DJCalculation.SUM));

		
		// Chart
		chart = new DJLineChartBuilder()
			.setValueAxisFormat(new DJAxisFormat(Internationalization.getLiteralFor("DOLLAR_SIGN")))
			.addSerie(builder.getPropertyColumn(salesValueForGraphProperty), "Sales")
			.setCategory(builder.getPropertyColumn(dateProperty))
			.setPosition((byte) 1).build();
		
		// Rotate the labels so that they fit
		chart.getPlot().setLabelRotation(ReportBuilder.BAR_LABEL_ROTATION);
		// The chart's series and category were taken from property columns added above, so those
		// columns must exist before the chart is built.
		builder.addChart(chart);

		// Stored only after configuration succeeds; a BuilderException above leaves the field
		// unset and propagates out of the constructor.
		reportBuilder = builder;
	}

    private void makeSubtitle(SalesHistoryReportSearcher reportSearcher, PeriodReportAdapter period, ReportBuilder builder) {
        // Each call starts from a fresh StringBuilder, so text from an earlier call never leaks
        // into the new subtitle.
        StringBuilder subtitle = new StringBuilder();
        // Add trading day filter.
        IRangedQuerySearchFilter<Date> dateRangeFilter = reportSearcher.getTradingDayDateRangeAdapter();
        IRangedQuerySearchFilter<Date> dateRangeAdapter = reportSearcher.getTradingDayDateRangeAdapter();
        ISingleValueSearchFilter<TradingDay> dayFilter = reportSearcher.getTradingDayFilter();
        String dateString = null;
        // A trading-day date range takes precedence over a single trading-day filter.
        if (dateRangeFilter.hasSearchValue()) {
            dateString = period.formatTradingDayRangeForDisplay(
                    dateRangeFilter.getStart(), dateRangeFilter.getEnd(), dateRangeAdapter.getEnd()
            );
        } else if (dayFilter.hasSearchValue()) {
            dateString = TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(reportSearcher);

        }
        subtitle.append(dateString);

        // Add shift filter.
        getHelper().appendSearchFilter(subtitle, "Shift", reportSearcher.getShiftFilter());

        getHelper().appendSearchFilter(subtitle, "Customer Categories", reportSearcher.getCustomerTypeFilter());

        getHelper().appendSearchFilter(subtitle, "Day of Week", reportSearcher.getDayOfWeekFilter());
        // Add week filter.
        getHelper().appendSearchFilter(subtitle, "Week", reportSearcher.getWeekFilter());
        // Add Month filter.
        getHelper().appendSearchFilter(subtitle, "Month", reportSearcher.getMonthFilter());
        // Add Quarter filter
        getHelper().appendSearchFilter(subtitle, "Quarter", reportSearcher.getQuarterFilter());

        getHelper().appendSearchFilter(subtitle, "Sales Location", reportSearcher.getSalesLocationFilter());
        
        // Add Customer filter.
        if (reportSearcher.getCustomerFilter().hasSearchValue()) {
            // The literal backslash-n pair starts a new subtitle line; for example, three selected
            // customers A, B and C give "Filtering 3 Customers: A, B, C".
            subtitle.append("\\nFiltering ").append(reportSearcher.getCustomerFilter().getSelectedCount()).append(" Customers");
            listSelectedCustomers(reportSearcher, subtitle);
        }

        builder.setSubtitle(subtitle.toString());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
		// Goes through getBuilder so the subtitle and chart customizer match the searcher's
		// current filters at build time.
		return getBuilder().buildJasperReport();
	}
	
	@Override
	public JRRewindableDataSource getDataSource() {
		// Rows come straight from the searcher, so they reflect the same filters used in the
		// subtitle.
		return searcherDataSourceProvider.getDataSource();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
        SalesHistoryReportSearcher searcher = searcherDataSourceProvider.getSearch();
        // Refreshes the subtitle on the shared builder because the searcher's filters may have
        // changed since construction.
        makeSubtitle(searcher, searcher.getPeriod(), reportBuilder);

        // Check if too many data points in a date range for the chart to display - if so, disable X column.
        String customizerClass = null;
        // The axis check only runs when a trading-day range is set; otherwise customizerClass
        // stays null and no customizer is applied.
        if (searcher.getTradingDayDateRangeFilter().hasSearchValue()) {
            if (isTooManyDataPoints(searcher)) {
                customizerClass = InvisibleXAxisChartCustomizer.class.getName();
            }
        }
        // Set on every call, so a hidden-axis customizer from an earlier build is cleared once the
        // range no longer exceeds the limit.
        chart.getOptions().setCustomizerClass(customizerClass);
        return reportBuilder;
	}

    private boolean isTooManyDataPoints(SalesHistoryReportSearcher searcher) {
        SalesHistoryReportAggregator aggregator = new SalesHistoryReportAggregator(searcher);
        // Counts the period slots the aggregator produces for the range when given an empty result
        // list; 25 or more slots exceed the limit.
        int possibleResults = aggregator.insertEmptyDates(searcher.getTradingDayDateRangeFilter(), new ArrayList<>()).size();
        return possibleResults > MAX_RESULTS_ON_X_AXIS;
    }

    public void setUser(User user) {
		// A null user leaves the "user" parameter unset.
		if (user != null) {
			addParam("user", user.getName());
		}
	}

	private void listSelectedCustomers(SalesHistoryReportSearcher reportSearcher, StringBuilder subtitle) {
		subtitle.append(": ");
		// A raw list whose elements are cast to Customer below.
		List options = reportSearcher.getCustomerFilter().getSelectedOptions();
		
		int optionsSize = options.size();
		for (int i=0; i< optionsSize; i++){
			Customer cust = (Customer) options.get(i);
			// Names are trimmed and joined with ", ", with no separator after the last name.
			subtitle.append(cust.getName().trim())
				.append((i < options.size()-1) ? ", " : "");
		}
	}

	@Override
	protected String getAdditionalFooterText() {
		// The range description comes from the same trading-day range filter that drives the axis
		// check.
		return "Sales in this report are being filtered based on " +
				ReportProviderHelper.describeRangeFilter(searcherDataSourceProvider.getSearch().getTradingDayDateRangeFilter());
	}


}
