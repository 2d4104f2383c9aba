/*
 * Builds the Refunds report with DynamicJasper as a detail section of refund rows grouped by user,
 * followed by a concatenated report of per-user totals. Both sections read the one
 * RefundsReportSearcher given to the constructor. The detail rows come from the
 * SearcherDataSourceProvider, and the summary rows come from RefundReportCompiler and reach the
 * summary report through the DATA parameter. getBuilder lays out the title, filter subtitle,
 * columns, group and subreport, and getReport fills DATA and then builds.
 */
package melvefen.database.reports.refunds;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.RefundReportSummary;
import melvefen.database.reports.RefundsReport;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.RefundsReportSearcher;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class RefundReportProvider extends AbstractReportProvider {

	private RefundReportCompiler compiler;
	private SearcherDataSourceProvider searcherDataSourceProvider;

	/**
	 * Parameter name under which the summary rows are stored, and from which the concatenated
	 * report reads them.
	 */
	private static final String	DATA	= "DATA";

	/**
	 * Both helpers wrap the same searcher, so the filters chosen once drive the detail rows, the
	 * summary rows and the footer text.
	 */
	public RefundReportProvider(RefundsReportSearcher searcher) {
		this.searcherDataSourceProvider = new SearcherDataSourceProvider<>(searcher);
		this.compiler = new RefundReportCompiler(searcher);
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return searcherDataSourceProvider.getDataSource();

	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		// Each call builds a new bean data source from a fresh compile, because the summaries
		// depend on the searcher's current filters.
		addParam(DATA, new JRBeanCollectionDataSource(compiler.getResults()));
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
		// Merges the logo, header and footer template parameters into this provider's report
		// parameters.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		addParam(DATA, new JRBeanCollectionDataSource(compiler.getResults()));

		builder.setTitle("Refunds Performed");

		// The cast holds because the constructor only ever wraps a RefundsReportSearcher.
		RefundsReportSearcher reportSearcher = (RefundsReportSearcher) searcherDataSourceProvider.getSearch();

		IRangedQuerySearchFilter<Date> dateFilter = reportSearcher.getTradingDayDateRangeFilter();
		IRangedQuerySearchFilter<Date> dateAdapter = reportSearcher.getTradingDayDateRangeAdapter();
		PeriodReportAdapter period = reportSearcher.getPeriod();
		StringBuilder subTitle = new StringBuilder();
		// With no reporting period, the subtitle shows the adapter's date range. With a period,
		// the period formats the filter's start and end together with the adapter's end.
		if (period == null) {
			subTitle.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(dateAdapter));
		} else {
			subTitle.append(period.formatTradingDayRangeForDisplay(dateFilter.getStart(), dateFilter.getEnd(), dateAdapter.getEnd()));
		}
		String timeString = reportSearcher.getTimeFilter().getDisplayableTime();

		// Day Part is added only when the time filter gives displayable text.
		if (!timeString.isEmpty()) {
			getHelper().appendSubTitleAndValue(subTitle, "Day Part", timeString);
		}

		getHelper().appendSearchFilter(subTitle, "User", reportSearcher.getUserSearchFilter());
		getHelper().appendSearchFilter(subTitle, "Sales Location", reportSearcher.getSalesLocationFilter());

		builder.setSubtitle(subTitle.toString());

		// The seven properties map by position to the seven headers that follow, so the two lists
		// must keep the same order and length.
		builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[] { RefundsReport.Properties.USER_NAME, RefundsReport.Properties.CREATION_TIME, RefundsReport.Properties.SALES_ITEM, RefundsReport.Properties.ITEM_SIZE, RefundsReport.Properties.PORTION, RefundsReport.Properties.QUANTITY, RefundsReport.Properties.TOTAL }), "User", "Time", "Item", "Size", "Portion", "Qty", "\\" + Internationalization.getLiteralFor("DOLLAR_SIGN") + " Refunded");

		ReportBuilder.PropertyCalculation sumQty = new ReportBuilder.PropertyCalculation(RefundsReport.Properties.QUANTITY, DJCalculation.SUM);
		ReportBuilder.PropertyCalculation sumSales = new ReportBuilder.PropertyCalculation(RefundsReport.Properties.TOTAL, DJCalculation.SUM);

		// Each user group gets subtotals of quantity and refund total, and its footer label prints
		// "Total: " to their left.
		DJGroup group = builder.addGroupBy(RefundsReport.Properties.USER_NAME, Arrays.asList(sumQty, sumSales));
		DJGroupLabel footerLabel = new DJGroupLabel("Total: ", builder.getStyles().getFooterVariableStyle(), LabelPosition.LEFT);

		group.setLayout(GroupLayout.DEFAULT_WITH_HEADER);
		group.setFooterLabel(footerLabel);

		Style groupedColumnStyle = builder.getStyles().getGroupedDetailStyle();

		PropertyColumn groupCol = builder.getPropertyColumn(RefundsReport.Properties.USER_NAME);
		groupCol.setHeaderStyle(groupedColumnStyle);
		// make sure the header prints on every page
		group.setReprintHeaderOnEachPage(true);
		// A user group's header and footer are kept whole instead of being split across a page
		// break.
		group.setAllowHeaederSplit(false);
		group.setAllowFooterSplit(false);
		group.setHeaderHeight(15);

		try {
			// Appends the per-user summary report after the detail section, reading its rows from
			// the DATA parameter filled above.
			builder.getReportBuilder().addConcatenatedReport(generateSummaryReport(), new ClassicLayoutManager(), DATA, 0, 10, false);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.warn("Cannot build sub reports", ex);
		}

		builder.getReportBuilder().setAllowDetailSplit(true);
		// Quantity prints as a whole number, and the total prints with the localized currency sign
		// and two decimals, so 12.5 shows as the sign followed by 12.50.
		builder.getPropertyColumn(RefundsReport.Properties.QUANTITY).setPattern("0");
		builder.getPropertyColumn(RefundsReport.Properties.TOTAL).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		return builder;

	}

	// Private Methods
	private DynamicReport generateSummaryReport() throws ColumnBuilderException {
		// The summary layout has user, average refunded, total quantity and total refunded
		// columns, filled from RefundReportSummary beans. Grand totals are summed only for the two
		// total columns, and the average is not summed.
		ReportBuilder dataSubReportBuilder = new ReportBuilder();

		dataSubReportBuilder.addReportColumn(RefundReportSummary.Properties.USER, "User", null);
		dataSubReportBuilder.addReportColumn(RefundReportSummary.Properties.AVG_REFUNDED, "Average Refunded", null);
		dataSubReportBuilder.addReportColumn(RefundReportSummary.Properties.TOTAL_QTY, "Total Quantity", null);
		dataSubReportBuilder.addReportColumn(RefundReportSummary.Properties.TOTAL_REFUNDED, "Total Refunded", null);

		dataSubReportBuilder.getReportBuilder().setAllowDetailSplit(true);

		dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(RefundReportSummary.Properties.TOTAL_QTY), DJCalculation.SUM, null);
		dataSubReportBuilder.getReportBuilder().addGlobalFooterVariable(dataSubReportBuilder.getPropertyColumn(RefundReportSummary.Properties.TOTAL_REFUNDED), DJCalculation.SUM, null);
		dataSubReportBuilder.getReportBuilder().setGrandTotalLegend("Total Values");

		return dataSubReportBuilder.buildJasperReport();
	}

	@Override
	protected String getAdditionalFooterText() {
		// The footer describes the same trading day range filter that selects the rows, and notes
		// that negative values are refund reversals.
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(compiler.getSearcher().getTradingDayDateRangeFilter()) + "\n Negative values indicate a refund reversal";
	}
}
