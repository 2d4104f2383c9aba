/*
 * Builds the half-hourly sales report as a main report followed by two concatenated sub reports: a
 * table of the compiled sales figures and a line chart of sales and trade volume for each time
 * slot. getReport must register each sub report's data source as a parameter before building,
 * because getBuilder attaches the sub reports by those same parameter names. Every getBuilder call
 * makes a new builder with a custom style, a logo header and footer, and a subtitle taken from the
 * searcher's trading day and sales location filters. All data comes from the compiler passed to
 * the constructor.
 */
package melvefen.database.reports.dailysales;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJLineChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.dailysales.DailySalesReportCompiler;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;

public class DailySalesReportProvider extends AbstractReportProvider {

    /**
     * These are the parameter names that link each concatenated sub report to the data source that
     * getReport registers under the same name.
     */
    private static final String SALES_DATA_COLUMNS = "SALES_DATA_COLUMNS";
    private static final String CHART_DATA = "CHART_DATA";

    private DailySalesReportCompiler compiler;

    public DailySalesReportProvider(DailySalesReportCompiler theCompiler) {
	compiler = theCompiler;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
	return new JRBeanCollectionDataSource(compiler.getResults());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
	// data sources for the concatenated sub reports: the sales figures table and the chart
	addParam(SALES_DATA_COLUMNS, new JRTableModelDataSource(new GenericBiListTableModel<>(compiler.getDailySalesFiguresColumnNamesList(), compiler.getDailySalesFiguresReportData())));
	// The chart sub report gets its own bean data source over the same compiled results that
	// getDataSource uses, so it plots one point per result row.
	addParam(CHART_DATA, new JRBeanCollectionDataSource(compiler.getResults()));
	// getBuilder is called only after both parameters are added, because the sub reports it
	// concatenates look up SALES_DATA_COLUMNS and CHART_DATA by name.
	return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException
    {
	// The anonymous style subclass sets footer variables to small Arial and grouped detail rows to
	// big bold Arial; every other style comes from the base class.
	ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle()
	{
	    @Override
	    protected Style constructFooterVariableStyle()
	    {
		Style style = super.constructFooterVariableStyle();
		style.setFont(Font.ARIAL_SMALL);
		return style;
	    }

	    @Override
	    protected Style constructGroupedDetailStyle() {
		Style style = super.constructGroupedDetailStyle();
		style.setFont(Font.ARIAL_BIG_BOLD);
		return style;
	    }
	});

	// The parameters returned by the logo header and footer template are merged into this
	// provider's parameters, next to the sub report data sources.
	getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
	builder.setTitle("Half Hourly Sales Breakdown");

	StringBuilder SB = new StringBuilder();

	// A trading day filter takes priority over a trading day date filter. If neither has a value,
	// the date part of the subtitle is left out.
	if (compiler.getSearcher().getTradingDayFilter().hasSearchValue())
	{
	    // The filter value is cast to TradingDay, and its date is printed in the default locale's
	    // date format.
	    SB.append("Half Hourly Sales Breakdown for: ").append(DateFormat.getDateInstance().format(((TradingDay) compiler.getSearcher().getTradingDayFilter().getSearchValue()).getDate()));
	} else if (compiler.getSearcher().getTradingDayDateFilter().hasSearchValue())
	{
	    SB.append("Half Hourly Sales Breakdown for: ").append(DateFormat.getDateInstance().format((Date) compiler.getSearcher().getTradingDayDateFilter().getSearchValue()));
	}
	getHelper().appendSearchFilter(SB, "Sales Location", compiler.getSearcher().getSalesLocationFilter());
	builder.setSubtitle(SB.toString());

	try
	{
	    // Both sub reports use the classic layout and are added in this order, the figures table
	    // first and then the chart.
	    builder.getReportBuilder().addConcatenatedReport(generateDailySalesReport(), new ClassicLayoutManager(), SALES_DATA_COLUMNS, 0, 10, false);
	    builder.getReportBuilder().addConcatenatedReport(generateChartSubReport(), new ClassicLayoutManager(), CHART_DATA, 0, 10, false);
	} catch (DJBuilderException ex)
	{
	    // A failure to build a sub report is only logged; the builder is still returned and may
	    // lack one or both sub reports.
	    MelveFen.LOG.warn("Cannot build sub reports", ex);
	}

	return builder;
    }

    /**
     * The category axis is the time period label, and the two series are raw sales and raw trade
     * volume. They share one value axis whose label uses the locale's dollar sign literal, and the
     * labels are rotated 90 degrees after the build.
     */
    private void addChart(ReportBuilder builder) throws BuilderException
    {
	DJLineChartBuilder chartBuilder = new DJLineChartBuilder();
	chartBuilder
		.setX(20)
		.setY(10)
		.setWidth(500)
		.setHeight(500)
		.setCentered(true)
		.setBackColor(Color.LIGHT_GRAY)
		.setShowLegend(true)
		.setPosition((byte) 2)
		.setTitle("Daily Sales")
		.setTitleColor(Color.DARK_GRAY)
		.setLegendColor(Color.DARK_GRAY)
		.setLegendBackgroundColor(Color.WHITE)
		.setLegendPosition((byte) 2)
		.setTitlePosition((byte) 1)
		.setLineStyle((byte) 2)
		.setLineWidth(1f)
		.setLineColor(Color.DARK_GRAY)
		.setPadding(5)
		.setCategory(builder.getPropertyColumn(DailySalesReport.Properties.TIME_PERIOD))
		.setValueAxisFormat(new DJAxisFormat("Sales (" + Internationalization.getLiteralFor("DOLLAR_SIGN") + ") / Volume"))
		.addSerie(builder.getPropertyColumn(DailySalesReport.Properties.SALES_RAW), "Sales")
		.addSerie(builder.getPropertyColumn(DailySalesReport.Properties.TRADE_VOLUME_RAW), "Trade Volume")
		;
	DJChart build = chartBuilder.build();
	build.getPlot().setLabelRotation(90.0);
	builder.getReportBuilder().addChart(build);
    }

    private DynamicReport generateChartSubReport() throws BuilderException
    {
	ReportBuilder chartSubReportBuilder = new ReportBuilder();
	// The chart reads its category and series through property columns, so these three fields are
	// registered as invisible to make them available without printing them.
	chartSubReportBuilder.addInvisibleField(DailySalesReport.Properties.TIME_PERIOD);
	chartSubReportBuilder.addInvisibleField(DailySalesReport.Properties.SALES_RAW);
	chartSubReportBuilder.addInvisibleField(DailySalesReport.Properties.TRADE_VOLUME_RAW);
	addChart(chartSubReportBuilder);
	return chartSubReportBuilder.buildJasperReport();
    }

    private DynamicReport generateDailySalesReport()
    {
	ReportBuilder dataSubReportBuilder = new ReportBuilder();
	// Adds one String column per map entry, using the key as the field name and the value as the
	// column title, in the map's iteration order.
	for(Map.Entry<String, String> entry : compiler.getDailySalesFiguresColumns().entrySet())
	{
	    String key = entry.getKey();
	    String value = entry.getValue();

	    SimpleColumn column = JasperReportHelper.createSimpleColumn(key, String.class);
	    column.setTitle(value);
	    dataSubReportBuilder.getReportBuilder().addColumn(column);
	    // This is set inside the loop, so a map with no entries leaves full page width unset.
	    dataSubReportBuilder.getReportBuilder().setUseFullPageWidth(true);
	}
	return dataSubReportBuilder.buildJasperReport();
    }

    @Override
    protected String getAdditionalFooterText() {
	// The footer text is built from the trading day date filter alone; the trading day filter and
	// the sales location are not mentioned.
	return "Sales in this report are being filtered based on " + ReportProviderHelper.describeSingleValueFilter(compiler.getSearcher().getTradingDayDateFilter());
    }

}
