/*
 * Builds a takings summary as one master report made of three concatenated sub-reports: cashdrawer
 * takings, restaurant discounts and day-to-day takings. getBuilder creates the landscape master,
 * and each add method builds its own sub-report builder. Each add method also stores that
 * sub-report's data source in the provider's parameter map under a key constant, then attaches the
 * sub-report under the same key. The master itself iterates a one-row dummy source. The cashdrawer
 * table model is cached in a field. It is rebuilt while the report is built and read again when
 * the report is filled, to supply the cashdrawer column totals.
 */
package melvefen.database.reports.takings;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.CustomExpression;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ChartBuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.chart.DJChart;
import ar.com.fdvs.dj.domain.chart.builder.DJBarChartBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.util.DateTimeUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

/**
 * Displays a summary of takings made up of concatenated sub-reports: <ul>
 * <li>cashdrawer takings</li>
 * <li>restaurant discounts</li>
 * <li>day-to-day takings</li>
 * </ul>
 *
 */
public class TakingsSummaryReportProvider extends AbstractReportProvider
{
    /**
     * Each key names both a parameter-map entry holding a data source and the concatenated
     * sub-report that reads it, so the two uses must stay identical.
     */
    private static final String CASHDRAWER_TAKINGS = "CASHDRAWER_TAKINGS";
    private static final String DISCOUNTS_SUMMARY = "DISCOUNTS_SUMMARY";
    private static final String DAY_DAY_TAKINGS = "DAY_DAY_TAKINGS";
    private static final String DAY_DAY_CHARTS = "DAY_DAY_CHARTS";

    /**
     * Shared with all three compilers, so date range and filter settings on it reach every
     * sub-report.
     */
    private TakingsReportSearcher searcher;
    private CashDrawerTakingsReportCompiler cashDrawerCompiler;
    /**
     * Rebuilt by getCashDrawerTakingsModel(true) during report building and reused with false by
     * PriceTotalExpression when totals are evaluated.
     */
    private CashdrawerTakingsGenericBiListTableModel cashdrawerTableModel;
    private DiscountsReportCompiler discountCompiler;
    private DayToDayReportCompiler dayToDayCompiler;
    private List<PropertyColumn> totalColumnProperties = new ArrayList<PropertyColumn>();

    public TakingsSummaryReportProvider()
    {
		// Delegates with a newly created searcher, so the compilers start from that searcher's own
		// defaults.
		this(new TakingsReportSearcher());
    }

	/**
	 * One searcher instance is handed to every compiler, so they all see the same filters.
	 */
	public TakingsSummaryReportProvider(TakingsReportSearcher searcher)
	{
        this.searcher=searcher;

        this.cashDrawerCompiler=new CashDrawerTakingsReportCompiler(searcher);
        this.discountCompiler=new DiscountsReportCompiler(searcher);
        this.dayToDayCompiler=new DayToDayReportCompiler(searcher);

        totalColumnProperties.clear();
    }

    public TakingsReportSearcher getSearcher()
    {
        return searcher;
    }

    public CashDrawerTakingsReportCompiler getCashDrawerCompiler()
    {
        return cashDrawerCompiler;
    }

    public DiscountsReportCompiler getDiscountCompiler()
    {
        return discountCompiler;
    }

    public DayToDayReportCompiler getDayToDayCompiler()
    {
        return dayToDayCompiler;
    }

    /* =======================================================================
	 * =======================================================================
	 * 					INTERFACE REQUIREMENTS
	 * =======================================================================
	 * =======================================================================
	 */

	@Override
	public JRRewindableDataSource getDataSource()
    {
        // A dummy array is passed as data; the sub-reports get their data sources from the parameters.
        return new JRBeanArrayDataSource(new Object[]{"DummyData"});
    }


    /**
     * A fresh builder is produced on every call, which also re-puts every sub-report data source
     * into the parameter map.
     */
    @Override
    protected DynamicReport getReport() throws BuilderException
    {
        return getBuilder().buildJasperReport();
    }


    @Override
    public ReportBuilder getBuilder()
            throws BuilderException
    {
        // Each call rebuilds everything and overwrites the parameter entries under the same keys,
        // so data reflects the searcher at call time.
        ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle(), ReportBuilder.TemplateFormat.A4Landscape);

        builder.setTitle("Takings Summary");
        
        builder.setSubtitle(generateSubtitle());
        
        // Add the business logo and header details
        this.getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
                
        // Sets the page size on the underlying DynamicJasper builder as well as passing the
        // landscape template format.
        builder.getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());

        // Sub-reports appear in the order they are added here.
        addCashDrawerTakingsSubReport(builder);
        addDiscountSummarySubReport(builder);
        addDayToDayTakingsSubReport(builder);
        
        return builder;
    }

    /**
     * Joins the trading-day date range and then the cashdrawer, shift and sales location filters,
     * in that order, through the helper.
     */
    private String generateSubtitle()
    {
        StringBuilder SB=new StringBuilder();
        getHelper().appendDatedSubtitle(SB, searcher.getTradingDayDateRangeAdapter(), null);
        getHelper().appendSearchFilter(SB, "Cashdrawers", this.searcher.getCashdrawerFilter());
        getHelper().appendSearchFilter(SB, "Shift", this.searcher.getShiftFilter());
        getHelper().appendSearchFilter(SB, "Sales Location", this.searcher.getSalesLocationFilter());
        return SB.toString();
    }

    private void addCashDrawerTakingsSubReport(ReportBuilder superBuilder) throws BuilderException
    {        
        ReportBuilder cashDrawerBuilder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        cashDrawerBuilder.setTitle("Cashdrawer Takings Summaries");
        cashDrawerBuilder.setSubtitle(getDateSubTitleString());
        
        // Clears earlier results so the column titles and figures below come from the current
        // search.
        getCashDrawerCompiler().resetResults();
        // Passing true forces a new model, so the totals PriceTotalExpression reads later belong
        // to this same data.
        super.getParameters().put(CASHDRAWER_TAKINGS, new JRTableModelDataSource(getCashDrawerTakingsModel(true)));
        
        Style totalStyle=getNewTotalLineStyle();
                
        // Build up the crosstab columns by pairing column index with the columns headers referenced by field name
        int columnCount=0;
        // Columns are added in the same order as the model's titles, so columnCount doubles as the
        // model column index used for totals.
        for(String name: getCashDrawerCompiler().getColumnTitles(true))
        {
            SimpleColumn column=new SimpleColumn();
            ColumnProperty prop;
            // Indexes 0 and 1 are text row titles; every later index is a money column formatted
            // with the localized currency sign.
            if(columnCount<2)
            {
                // The first two columns are strings - all others are Numbers
                prop=new ColumnProperty(name, String.class);
            }
            else
            {
                prop=new ColumnProperty(name, Number.class);
                // Set the money sign as a prefix
                column.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00"); // Dollar symbol
            }
            column.setColumnProperty(prop);
            
            column.setName(name);            
            // The header drops the last character of the field name, so a six-character name shows
            // five characters; an empty name would make substring throw
            // StringIndexOutOfBoundsException.
            column.setTitle(name.substring(0, name.length()-1));

            cashDrawerBuilder.getReportBuilder().addColumn(column);

            // Only the first column drives grouping, with its header reprinted on each page and
            // neither group header nor footer split across pages.
            if (columnCount == 0)
            {
                DJGroup group = new DJGroup();
                group.setColumnToGroupBy(column);
                group.setReprintHeaderOnEachPage(Boolean.TRUE);
                group.setAllowHeaederSplit(false);
                group.setAllowFooterSplit(false);
                cashDrawerBuilder.getReportBuilder().addGroup(group);
            }

            // Align header and detail right if it is money column
            if(columnCount>=2)
            {
                // A new right-aligned style is derived for each money column from the shared
                // header and detail styles.
                Style headerRightAlign= JasperReportHelper.rightAlignStyle(cashDrawerBuilder.getStyles().getColumnHeaderStyle());
                column.setHeaderStyle(headerRightAlign);

                Style rightAlign=JasperReportHelper.rightAlignStyle(cashDrawerBuilder.getStyles().getColumnDetailStyle());
                column.setStyle(rightAlign);
                
                // Add global totals                   
                cashDrawerBuilder.getReportBuilder().addGlobalFooterVariable(column, new PriceTotalExpression(columnCount), totalStyle);
            }
            else // left align row titles and turn bold off.
            {
                // Row-title columns get a left-aligned, non-bold detail style.
                Style rowTitleStyle=JasperReportHelper.leftAlignStyle(JasperReportHelper.enableBoldFont(cashDrawerBuilder.getStyles().getColumnDetailStyle(),false));
                column.setStyle(rowTitleStyle);
            }
            // Incremented last so the checks above see the zero-based index of the current column.
            columnCount++;
        }

        cashDrawerBuilder.getReportBuilder().setGrandTotalLegend("TOTALS: ");
        cashDrawerBuilder.getReportBuilder().setGrandTotalLegendStyle(getTotalTagStyle());
        cashDrawerBuilder.getReportBuilder().setUseFullPageWidth(true);
        cashDrawerBuilder.getReportBuilder().setAllowDetailSplit(true);

        // This builds the report to be concatenated.
        try
        {
            // If building fails, the error is only logged and the summary continues without this
            // section.
            superBuilder.getReportBuilder().addConcatenatedReport(cashDrawerBuilder.buildJasperReport(), new ClassicLayoutManager(),CASHDRAWER_TAKINGS, 0, 10);
        }
        catch(DJBuilderException ex)
        {
            MelveFen.LOG.error("Cannot instantiate cashdrawer takings subreport :", ex);
        }
    }

    /**
     * Returns the cached model, building it when none exists yet or when refreshed is true.
     */
    private CashdrawerTakingsGenericBiListTableModel getCashDrawerTakingsModel(boolean refreshed)
    {
        if(cashdrawerTableModel==null||refreshed)
        {
            cashdrawerTableModel=new CashdrawerTakingsGenericBiListTableModel(getCashDrawerCompiler().getColumnTitles(true),getCashDrawerCompiler().getCashDrawerPerFinanceUnitFiguresReportData(false,true));
        }
        
        return cashdrawerTableModel;
    }

    private void addDiscountSummarySubReport(ReportBuilder superBuilder) throws ColumnBuilderException
    {
        ReportBuilder discountBuilder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        discountBuilder.setTitle("Restaurant Discount Summary");
        discountBuilder.setSubtitle(getDateSubTitleString());

        // Copies the searcher's date range filter start and end into the discount compiler before
        // its results are fetched.
        if(this.searcher!=null)
            getDiscountCompiler().setDateRange((Date)searcher.getDateRangeFilter().getStart(),(Date)searcher.getDateRangeFilter().getEnd());

        super.getParameters().put(DISCOUNTS_SUMMARY, new JRBeanCollectionDataSource(getDiscountCompiler().getResults()));

        // Names are read by position, 0 to 3, matching discount amount, name, cost and number; a
        // list shorter than four throws ArrayIndexOutOfBoundsException.
        Object[] colNames=getDiscountCompiler().getReportDisplayableColumnNames().toArray();

        discountBuilder.addReportColumn(AdjustmentsReport.Properties.DISCOUNT_AMOUNT, String.valueOf(colNames[0]),null);
        discountBuilder.addReportColumn(AdjustmentsReport.Properties.NAME, String.valueOf(colNames[1]),null);
        discountBuilder.addReportColumn(AdjustmentsReport.Properties.COST,String.valueOf(colNames[2]),Internationalization.getLiteralFor("PRICE_PATTERN"));
        discountBuilder.addReportColumn(AdjustmentsReport.Properties.NUMBER,String.valueOf(colNames[3]),null);

        // Align the money columns
        Style costHeaderRightAlign= JasperReportHelper.rightAlignStyle(discountBuilder.getStyles().getColumnHeaderStyle());
        // One header style object is shared by the cost and number columns.
        discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.COST).setHeaderStyle(costHeaderRightAlign);
        discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.NUMBER).setHeaderStyle(costHeaderRightAlign);

        Style costRightAlign= JasperReportHelper.rightAlignStyle(discountBuilder.getStyles().getColumnDetailStyle());
        discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.COST).setStyle(JasperReportHelper.rightAlignStyle(costRightAlign));
        discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.NUMBER).setStyle(costRightAlign);

        // Add results Totals
        discountBuilder.getReportBuilder().addGlobalFooterVariable(discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.COST), DJCalculation.SUM,getNewTotalLineStyle());
        discountBuilder.getReportBuilder().addGlobalFooterVariable(discountBuilder.getPropertyColumn(AdjustmentsReport.Properties.NUMBER), DJCalculation.SUM,getNewTotalLineStyle());
        discountBuilder.getReportBuilder().setGrandTotalLegendStyle(getTotalTagStyle());
        discountBuilder.getReportBuilder().setGrandTotalLegend("TOTALS: ");

        try
        {
            superBuilder.getReportBuilder().addConcatenatedReport(discountBuilder.buildJasperReport(), new ClassicLayoutManager(),DISCOUNTS_SUMMARY, 0, 10,true);
        }
        catch(DJBuilderException ex)
        {
            MelveFen.LOG.error("Cannot instantiate discounts summary subreport :", ex);
        }
    }

    private void addDayToDayTakingsSubReport(ReportBuilder superBuilder) throws ColumnBuilderException,ChartBuilderException
    {
        ReportBuilder daydayBuilder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        daydayBuilder.setTitle("Day-Day Takings Summary");
        daydayBuilder.setSubtitle(getDateSubTitleString());

        // The bean collection supplies rows for the single takings column defined next.
        super.getParameters().put(DAY_DAY_TAKINGS, new JRBeanCollectionDataSource(getDayToDayCompiler().getDayToDayForPeriod()));

        // Only the system takings figure is shown, with the localized price pattern and header
        // "Total".
        daydayBuilder.addReportColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS,"Total",Internationalization.getLiteralFor("PRICE_PATTERN"));

        // Align the money columns
        Style styleRightAlignDetail=JasperReportHelper.rightAlignStyle(daydayBuilder.getStyles().getColumnDetailStyle());
        Style styleRightAlignHeader=JasperReportHelper.rightAlignStyle(daydayBuilder.getStyles().getColumnHeaderStyle());

        daydayBuilder.getPropertyColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS).setStyle(styleRightAlignDetail);
        daydayBuilder.getPropertyColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS).setHeaderStyle(styleRightAlignHeader);


        // Add results Totals
        daydayBuilder.getReportBuilder().addGlobalFooterVariable(daydayBuilder.getPropertyColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS), DJCalculation.SUM,getNewTotalLineStyle());
        daydayBuilder.getReportBuilder().setGrandTotalLegend("TOTALS: ");
        daydayBuilder.getReportBuilder().setGrandTotalLegendStyle(getTotalTagStyle());

        try
        {
            superBuilder.getReportBuilder().addConcatenatedReport(daydayBuilder.buildJasperReport(), new ClassicLayoutManager(),DAY_DAY_TAKINGS, 0, 10,true);
        }
        catch(DJBuilderException ex)
        {
            MelveFen.LOG.error("Cannot instantiate day-day takings summary subreport :", ex);
        }
    }

    /**
     * Builds a bar chart sub-report from the same day-to-day data, stored under its own key so it
     * does not replace the table's data source.
     */
    private void addDayToDayChartSubReport(ReportBuilder superBuilder) throws ChartBuilderException
    {
        super.getParameters().put(DAY_DAY_CHARTS, new JRBeanCollectionDataSource(getDayToDayCompiler().getDayToDayForPeriod()));

        ReportBuilder daydayChartBuilder=new ReportBuilder(new MelveFenOmorphosReportStyle());

        // The chart series refer to these fields, so they are added as invisible fields
        daydayChartBuilder.addInvisibleField(DailyTakingsReport.Properties.DAY_PART);
        daydayChartBuilder.addInvisibleField(DailyTakingsReport.Properties.SYSTEM_TAKINGS);
        
        DJBarChartBuilder chartBuilder=new DJBarChartBuilder();
        // Position comes from the two helper methods below, giving 3 and 70, with a fixed 400 by
        // 200 size.
        chartBuilder.setX(getDateRangeForXAxis()).setY(getMaximumSalesAmountForYAxis()).setWidth(400).setHeight(200).setCentered(true)
              .setBackColor(Color.LIGHT_GRAY)
              .setShowLegend(true).setPosition((byte) 1)
              .setTitle("Takings Summary").setTitleColor(Color.DARK_GRAY)
              .setLegendColor(Color.DARK_GRAY)
              .setLegendBackgroundColor(Color.WHITE)
              .setLegendPosition((byte) 2)
              .setTitlePosition((byte) 1)
              .setLineStyle((byte) 2).setLineWidth(1f).setLineColor(Color.DARK_GRAY)
              .setPadding(5)
              .setCategory(daydayChartBuilder.getPropertyColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS))
              .setValueAxisFormat(new DJAxisFormat("Trading Day / Sales ("+Internationalization.getLiteralFor("DOLLAR_SIGN")+")"))
              .addSerie(daydayChartBuilder.getPropertyColumn(DailyTakingsReport.Properties.SYSTEM_TAKINGS), "Takings")
              .addSerie(daydayChartBuilder.getPropertyColumn(DailyTakingsReport.Properties.DAY_PART), "Day Date");

        DJChart build=chartBuilder.build();
        // Rotates the plot labels by 90 degrees.
        build.getPlot().setLabelRotation(90d);

        daydayChartBuilder.getReportBuilder().addChart(build);


        try
        {
            superBuilder.getReportBuilder().addConcatenatedReport(daydayChartBuilder.buildJasperReport(), new ClassicLayoutManager(),DAY_DAY_CHARTS, 0, 10,true);
        }
        catch(DJBuilderException ex)
        {
            MelveFen.LOG.error("Cannot instantiate day-day takings chart subreport :", ex);
        }
    }

    /**
     * Fixed value passed to the chart builder's setX.
     */
    private int getDateRangeForXAxis()
    {
        return 3;
    }
    
    /**
     * Fixed value passed to the chart builder's setY.
     */
    private int getMaximumSalesAmountForYAxis()
    {
        return 70;
    }

    /**
     * A new style is made on every call, so callers can change the result without affecting other
     * total cells.
     */
    private Style getNewTotalLineStyle()
    {
        // Set style for totals at line end
        Style totalLineStyle=(new MelveFenOmorphosReportStyle().getColumnDetailStyle());
        // Bold black right-aligned text marks total values at the end of each column.
        totalLineStyle.getFont().setBold(true);
        totalLineStyle.setTextColor(Color.BLACK);
        totalLineStyle.setHorizontalAlign(HorizontalAlign.RIGHT);
        return totalLineStyle;

    }

    /**
     * Starts from a fresh total style, so switching alignment to left here leaves the value styles
     * right-aligned.
     */
    private Style getTotalTagStyle()
    {
        // Same as the totals style, but left aligned for the totals legend
        Style total=getNewTotalLineStyle();
        total.setHorizontalAlign(HorizontalAlign.LEFT);
        return total;

    }

    /**
     * Both ends of the trading-day range are cast to Date, so a range holding another type throws
     * ClassCastException here.
     */
    private String getDateSubTitleString()
    {
        return "from "+ DateTimeUtils.getDateTimeFormat().format((Date)getSearcher().getTradingDayDateRangeAdapter().getStart())+
           " to "+ DateTimeUtils.getDateTimeFormat().format((Date)getSearcher().getTradingDayDateRangeAdapter().getEnd());
    }

    @Override
    protected String getAdditionalFooterText()
    {
        return null;
    }

    /**
     * DynamicJasper calls this while filling the report; it ignores the three maps it is given and
     * takes the total directly from the cached table model.
     */
    private class PriceTotalExpression implements CustomExpression
    {
        /**
         * Model column index whose total this expression returns; for money columns it is 2 or
         * higher.
         */
        int columnIndex;

        public PriceTotalExpression(int columnIndex)
        {
            this.columnIndex=columnIndex;
        }

        public Object evaluate(Map map, Map map1, Map map2) {
            // Passing false reuses the model built by addCashDrawerTakingsSubReport, so totals
            // match the rows displayed; if no model is cached yet, one is built here.
            return getCashDrawerTakingsModel(false).getTotalForColumn(columnIndex);
        }

        /**
         * Reports Number as the result type, matching the Number column property of the money
         * columns.
         */
        public String getClassName() {
            return Number.class.getName();
        }
    }

}
