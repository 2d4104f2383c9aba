/*
 * Builds the DynamicJasper layout for the year-on-year sales report: a date column, sales value,
 * difference and percentage columns, and a line chart of sales by period, fed by a searcher-backed
 * data source. The layout is built once and kept, while the subtitle is rebuilt from the
 * searcher's current filters on every getBuilder call, which getReport goes through. The period
 * adapter supplies the title label and the date format.
 */
package melvefen.database.reports.sales.yearonyear;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJLineChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;

import au.com.melvefen.persistence.PropertiedObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.sales.time.SalesYearOnYearReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class SalesYearOnYearReportProvider extends AbstractReportProvider {


	private ReportBuilder builder;
	private PeriodReportAdapter periodReport;
	private SearcherDataSourceProvider<SalesYearOnYearReportSearcher> datasourceProvider;

	public SalesYearOnYearReportProvider(SalesYearOnYearReportSearcher searcher, PeriodReportAdapter period) {
		this.datasourceProvider = new SearcherDataSourceProvider<SalesYearOnYearReportSearcher>(searcher);
		this.periodReport = period;
	}


	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		// One-time creation under the instance lock, so concurrent first calls do not build two
		// layouts.
		synchronized (this) {
			if (builder == null) {
				initBuilder();
			}
		}

		// The subtitle begins with the start of the trading-day range, formatted by the period
		// adapter, then lists each filter; it is replaced on every call, so it follows filter
		// changes made after the layout was built.
		StringBuilder SB = new StringBuilder(periodReport.formatDateForDisplay((Date)getSearcher().getTradingDayDateRangeAdapter().getStart()));

		SalesYearOnYearReportSearcher searcher = this.getSearcher();

		String time = searcher.getTimeFilter().getDisplayableTime();
		getHelper().appendSubTitleAndValue(SB, "Time", time);
		getHelper().appendSearchFilter(SB, "Customer Type", searcher.getCustomerTypeFilter());
		getHelper().appendSearchFilter(SB, "Section", searcher.getMenuSectionFilter());
		getHelper().appendSearchFilter(SB, "Price Level", searcher.getPriceLevelFilter());
		getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
		getHelper().appendSearchFilter(SB, "Terminal", searcher.getTerminalFilter());
		getHelper().appendRangeSearchFilter(SB, "Time", searcher.getTimeFilter(), getHelper().getTimeFormat());
		getHelper().appendSearchFilter(SB, "Customers", searcher.getCustomerFilter());
		getHelper().appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());

		builder.setSubtitle(SB.toString());

		return this.builder;
	}

	private void initBuilder() throws BuilderException {
		this.builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
		// Date values in report expressions use the same period formatter as the Date column.
		builder.getCustomExpressionRegister().put(Date.class, new DateExpressionBuilder(periodReport.getFormatter()));
		// Header and footer template parameters are merged into this provider's report parameters.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		builder.setTitle(periodReport.getLabel() + " Sales Year On Year Report");

		// The cast requires the period formatter to be a SimpleDateFormat; its pattern becomes the
		// Date column's display pattern.
		builder.addReportColumn(SalesYearOnYearReport.Properties.PERIOD, "Date", ((SimpleDateFormat)periodReport.getFormatter()).toPattern());

		// Labels are matched to the properties by position.
		builder.addReportColumns(
				new ArrayList<PropertiedObject.Property>() {
					{
						add(SalesYearOnYearReport.Properties.SALES_VALUE);
						add(SalesYearOnYearReport.Properties.DIFF_TO_PREVIOUS);
						add(SalesYearOnYearReport.Properties.DIFF_TO_PREVIOUS_PC);
					}
				},
				"Sales Value", "Diff", "Diff %");
		// The chart series reads the BigDecimal raw value from an invisible field, while the
		// visible sales column keeps the Price form with a currency pattern.
		PropertiedObject.Property graphValue = SalesYearOnYearReport.Properties.SALES_VALUE_RAW;
		builder.addInvisibleField(graphValue);

		builder.getPropertyColumn(SalesYearOnYearReport.Properties.SALES_VALUE).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.getPropertyColumn(SalesYearOnYearReport.Properties.DIFF_TO_PREVIOUS).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		DJChart chart = new DJLineChartBuilder()
				.setValueAxisFormat(new DJAxisFormat(Internationalization.getLiteralFor("DOLLAR_SIGN")))
				.addSerie(builder.getPropertyColumn(graphValue), "Sales")
				.setCategory(builder.getPropertyColumn(SalesYearOnYearReport.Properties.PERIOD))
				.setPosition((byte) 1)
				.build();

		chart.getPlot().setLabelRotation(ReportBuilder.BAR_LABEL_ROTATION);
		builder.addChart(chart);
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		DynamicReport report = this.getBuilder().buildJasperReport();
		return report;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return this.datasourceProvider.getDataSource();
	}

	protected SalesYearOnYearReportSearcher getSearcher() {
		return this.datasourceProvider.getSearch();
	}

	@Override
	protected String getAdditionalFooterText() {
		// The footer names the trading-day filter in force for this report.
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeSingleValueFilter(this.getSearcher().getTradingDayIdFilter());
	}
}
