/*
 * Builds the KTS performance report: a title whose subtitle comes from the searcher's date,
 * day-part, KTS and sales location filters, followed by two concatenated subreports. The first
 * subreport is a line chart of average time per KTS across periods, and the second is a table of
 * per-KTS, per-period summaries. The compiler turns the searcher's results into KTSReportSummary
 * rows. getReport compiles them, registers the chart and table data sources as report parameters,
 * and then builds the layout from getBuilder, whose subreports name those parameters by the same
 * keys.
 */
package melvefen.database.reports.kts;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ChartBuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJLineChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.TimerExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class KTSReportProvider extends AbstractReportProvider {

	/**
	 * Used here only to hand back the searcher whose filters feed the subtitle.
	 */
	private SearcherDataSourceProvider searcherDataSourceProvider;
	/**
	 * Shared by the bean data source, the chart table model and both subreport builders, which all
	 * read what its last compileResults produced.
	 */
	private KTSReportCompiler compiler;

	/**
	 * Parameter key under which getReport stores the summary table data source, and which the
	 * summary subreport names as its data source.
	 */
	private static final String KTS_DATA_COLUMNS = "KTS Report";	
	/**
	 * Number pattern applied to the maximum, minimum and average time columns.
	 */
	private static final String MINUTES_SECONDS_FORMAT = "#:00";
	/**
	 * Parameter key under which getReport stores the chart table model, and which the chart
	 * subreport names as its data source.
	 */
	private static final String KTS_CHART_DATA = "KTS_CHART_DATA";

	public KTSReportProvider(KTSReportSearcher searcher) {
		searcherDataSourceProvider = new SearcherDataSourceProvider<>(searcher);
		compiler = new KTSReportCompiler(searcher);
	}

        @Override
	public JRRewindableDataSource getDataSource() {
		// Does not compile, so the rows are current only after getReport or getBuilder has run.
		return new JRBeanCollectionDataSource(compiler.getResults());
	}

        @Override
	protected DynamicReport getReport() throws BuilderException {
		// Results must be compiled before the chart model and the summary list are taken from the
		// compiler.
		compiler.compileResults();
		addParam(KTS_CHART_DATA, new JRTableModelDataSource(new KTSReportChartTableModel(compiler)));
		List<KTSReportSummary> sumList = compiler.getResults();
		// Reverses the returned list in place, after the chart model was built, so the table rows
		// run in the opposite order to the compiler's results.
		Collections.reverse(sumList);
		addParam(KTS_DATA_COLUMNS, new JRBeanCollectionDataSource(sumList));
		return getBuilder().buildJasperReport();
	}

        @Override
	public ReportBuilder getBuilder() throws BuilderException {
		// Compiles again so the column titles and KTS names the subreports use are ready even when
		// getBuilder is called on its own.
		compiler.compileResults();
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
		
		// Logo header and footer template parameters are merged into this provider's parameters so
		// the built report can resolve them.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		// Recover the filters used to generate the report, as output to the subtitle			
		builder.setTitle("KTS Transactions Performed");
		
		KTSReportSearcher reportSearcher = (KTSReportSearcher)searcherDataSourceProvider.getSearch();
		IRangedQuerySearchFilter<Date> dateFilter = reportSearcher.getDateRangeFilter();
		IRangedQuerySearchFilter<Date> dateAdapter = reportSearcher.getTradingDayDateRangeAdapter();
		PeriodReportAdapter period = reportSearcher.getPeriod();
		StringBuilder subTitle = new StringBuilder();
		// With no period, the subtitle shows the trading-day date range; with one, the period
		// formats the filter's start and end together with the adapter's end date.
		if (period == null) {				
			subTitle.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(dateAdapter));
		}
		else {							
			subTitle.append(period.formatTradingDayRangeForDisplay(dateFilter.getStart(), dateFilter.getEnd(), dateAdapter.getEnd()));					
		}
		String timeString = reportSearcher.getTimeFilter().getDisplayableTime();
		// Day Part is only added when the time filter yields some text.
		if (!timeString.isEmpty())
			getHelper().appendSubTitleAndValue(subTitle, "Day Part", timeString);
		getHelper().appendSearchFilter(subTitle, "KTS", reportSearcher.getKTSSearchFilter());
		getHelper().appendSearchFilter(subTitle, "Sales Location", reportSearcher.getSalesLocationFilter());
		builder.setSubtitle(subTitle.toString());
                
		// Each subreport sits in its own try, so a failure in one is logged and the report still
		// builds without that section; the chart comes before the summary table.
		try {
			//add in the kts report chart to the report!
			builder.getReportBuilder().addConcatenatedReport(generateChartSubReport(), new ClassicLayoutManager(), KTS_CHART_DATA, 0, 10, false);
		}
		catch(Exception ex) {
			MelveFen.LOG.warn("Cannot build kts chart report", ex);
		}
		
		try {
			//add in the kts summaries
			builder.getReportBuilder().addConcatenatedReport(generateKTSSummaryReport(), new ClassicLayoutManager(), KTS_DATA_COLUMNS, 0, 10, false);
		}
		catch(Exception ex) {
			MelveFen.LOG.warn("Cannot build kts summary report", ex);
		}
	
		builder.getReportBuilder().setAllowDetailSplit(true);
		
		return builder;
	}
	
	/**
	 * Column titles are taken by position from the compiler's displayable names, so fewer than
	 * five names throws an index exception, which getBuilder catches and logs.
	 * TimerExpressionBuilder is registered for Integer, the type of all three time columns.
	 */
	private DynamicReport generateKTSSummaryReport() throws ColumnBuilderException {
		ReportBuilder dataSubReportBuilder = new ReportBuilder();			
		dataSubReportBuilder.getCustomExpressionRegister().put(Integer.class, new TimerExpressionBuilder());

		Object[] colNames = compiler.getKTSReportDisplayableColumnNames().toArray();
		dataSubReportBuilder.addReportColumn(KTSReportSummary.Properties.KTS_NAME, String.valueOf(colNames[0]), null);
		dataSubReportBuilder.addReportColumn(KTSReportSummary.Properties.PERIOD, String.valueOf(colNames[1]), null);
		dataSubReportBuilder.addReportColumn(KTSReportSummary.Properties.MAX_TIME, String.valueOf(colNames[2]), MINUTES_SECONDS_FORMAT);
		dataSubReportBuilder.addReportColumn(KTSReportSummary.Properties.MIN_TIME, String.valueOf(colNames[3]), MINUTES_SECONDS_FORMAT);
		dataSubReportBuilder.addReportColumn(KTSReportSummary.Properties.AVG_TIME, String.valueOf(colNames[4]), MINUTES_SECONDS_FORMAT);
		
		// Grouping by KTS name puts each name once in a group header above its period rows.
		DJGroup group = dataSubReportBuilder.addGroupBy(KTSReportSummary.Properties.KTS_NAME, new ArrayList());		
		group.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
		// The group header is reprinted on each page, and the group header and footer are kept
		// from splitting across pages.
		group.setReprintHeaderOnEachPage(Boolean.TRUE);
		group.setAllowHeaederSplit(false);
		group.setAllowFooterSplit(false);
		group.setHeaderHeight(15);
		Style groupedColumnStyle = dataSubReportBuilder.getStyles().getGroupedDetailStyle();
		
		// The grouped name column uses the grouped-detail style for both its header and its cells.
		PropertyColumn groupCol = dataSubReportBuilder.getPropertyColumn(KTSReportSummary.Properties.KTS_NAME);
		groupCol.setHeaderStyle(groupedColumnStyle);
		groupCol.setStyle(groupedColumnStyle);
		
		dataSubReportBuilder.getReportBuilder().setAllowDetailSplit(true);
		
		return dataSubReportBuilder.buildJasperReport();
	}	

	/**
	 * Generates a line chart that shows the average time of each kts per period.
	 */	
	private DynamicReport generateChartSubReport() throws ChartBuilderException {
		ReportBuilder builder = new ReportBuilder();
	    // JRTableModelDataSource resolves fields by table column name, so the period field and one
	    // numeric field per KTS name must match the columns of KTSReportChartTableModel.
	    builder.addInvisibleField("period", String.class);
		for (String name : compiler.getKTSNames())
			builder.addInvisibleField(name, Number.class);
		
		DJLineChartBuilder chartBuilder = new DJLineChartBuilder()
				.setValueAxisFormat(new DJAxisFormat("Average Time"));
		// Each KTS becomes its own line series, valued by the field of the same name; period
		// supplies the category axis below.
		for (String name : compiler.getKTSNames()) {
			ColumnProperty prop = new ColumnProperty(name, Number.class);
			SimpleColumn column = new SimpleColumn();
			column.setColumnProperty(prop);
			column.setName(name);
			column.setTitle(name);
			chartBuilder.addSerie(column);
		}
		
		ColumnProperty prop = new ColumnProperty("period", String.class);
		SimpleColumn column = new SimpleColumn();
		column.setColumnProperty(prop);
		column.setName("period");
		column.setTitle("period");
		
		// If the chart can't be built, a warning is logged and the subreport is still returned,
		// without a chart.
		try {
			DJChart chart = chartBuilder.setCategory(column).setPosition((byte) 1).build();
			chart.getPlot().setLabelRotation(ReportBuilder.BAR_LABEL_ROTATION);
			builder.addChart(chart);
		}
		catch(Exception ex) {
			MelveFen.LOG.warn("Couldn't apply chart to kts report", ex);
		}
		
		return builder.buildJasperReport();
	}	
	
	@Override
	protected String getAdditionalFooterText() {
		// No extra footer text is supplied for this report.
		return null;
	}	
}
