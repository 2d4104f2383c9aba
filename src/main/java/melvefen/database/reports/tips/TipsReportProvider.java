/*
 * Turns tips searcher results into an A4 landscape Jasper report. getBuilder sets the styles,
 * builds a subtitle from the searcher's date, shift and location filters, and lays out the
 * columns, adding one narrow rotated-header column per active tips finance unit when the searcher
 * asks for them. getDataSource runs the search and wraps each row from getDataAsList in a table
 * model keyed by getColumns, so values and names line up by position. getColumnFormat offers a
 * parallel property-based layout whose per-unit formats are filled by the searcher's constructor.
 */
package melvefen.database.reports.tips;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.constants.Stretching;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;
import melvefen.reports.table.AbstractColumnFormat;
import melvefen.reports.table.ColumnFormat;
import melvefen.reports.table.PropertyColumnFormat;

public class TipsReportProvider extends AbstractReportProvider 
{
	private static final String REPORT_TITLE = "Tips Report";

	private TipsReportSearcher searcher;

	/**
	 * Filled by TipsReportSearcher's constructor with one format per active tips unit, then
	 * spliced between tips and totalCardTips in getColumnFormat.
	 */
	private List<ColumnFormat> unitColumnFormats = new ArrayList<ColumnFormat>();

	public TipsReportProvider(TipsReportSearcher theSearcher)
	{
		this.searcher = theSearcher;
	}

	@Override
	public JRRewindableDataSource getDataSource()
	{
        // The search runs again each time a data source is requested, so the rows reflect the
        // filters as they stand at that moment.
        return new JRTableModelDataSource(new GenericBiListTableModel<>(getColumns(), getPDFData()));
    }

    private List<List<Object>> getPDFData(){
	    // Runs the query from TipsReportSearcher.getBaseQuery under the currently registered
	    // filters.
	    List<TipsReport> reports = searcher.search();
	    List<List<Object>> toReturn = new ArrayList<List<Object>>();
	    for (TipsReport report : reports){
	        toReturn.add(report.getDataAsList());
        }
	    return toReturn;
    }

	@Override
	protected DynamicReport getReport() throws BuilderException
	{	
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		// A new builder is made on each call. The template format and the explicit page size on
		// the next line both request A4 landscape.
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle(),ReportBuilder.TemplateFormat.A4Landscape);

		builder.getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());

		// Logo, header and footer parameters are merged into the provider's parameters; putAll
		// replaces any earlier values held under the same keys.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());	
		builder.setTitle(REPORT_TITLE);

		// Headers stretch to the tallest object and are rotated right, so long labels run
		// vertically within the 50-unit header height set below.
		builder.getStyles().getColumnHeaderStyle().setStreching(Stretching.RELATIVE_TO_TALLEST_OBJECT);
		builder.getStyles().getColumnHeaderStyle().setStretchWithOverflow(false);
		builder.getStyles().getColumnHeaderStyle().setRotation(Rotation.RIGHT);
        builder.getStyles().getColumnHeaderStyle().setBackgroundColor(Color.BLACK);

        builder.getStyles().getColumnHeaderStyle().getFont().setFontSize(6);
        builder.getStyles().getColumnDetailStyle().getFont().setFontSize(6);
        builder.getStyles().getColumnDetailStyle().setVerticalAlign(VerticalAlign.TOP);

        // Unit column headers below take this gray style.
        Style rotatedStyle = builder.getStyles().getColumnHeaderStyle();
        rotatedStyle.setBackgroundColor(Color.GRAY);

		//SUB TITLE
		StringBuilder SB = new StringBuilder();
		// The subtitle lists the date range first, then the selected shifts and sales locations.
		getHelper().appendDatedSubtitle(SB, searcher.getDateRangeFilter(), null);
		getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
		getHelper().appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());

		builder.setSubtitle(SB.toString());

		//COLUMN HEADER HEIGHT
		builder.getReportBuilder().setHeaderHeight(50);

		//COLUMNS
		builder.addReportColumn(TipsReport.Properties.DATE_STRING, "Trading Day", null);
		// The currency pattern is the localized dollar-sign literal followed by 0.00.
		builder.addReportColumn(TipsReport.Properties.SALES, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.addReportColumn(TipsReport.Properties.TIPS, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.addReportColumn(TipsReport.Properties.TOTAL, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		// Unit columns are added only when the searcher's showFinanceUnits flag is set. Each is
		// String-typed, 33 wide, with a 6-point top-aligned font.
		if (searcher.isShowFinanceUnits()){
		    for (FinanceUnit unit : FinanceUnit.getActiveTipsFinanceUnits()) {
		        // The column is named by the unit label, the same name getColumns adds, so the
		        // table model finds its value by that name.
		        SimpleColumn col = JasperReportHelper.createSimpleColumn(unit.getLabel(),String.class);
                col.setHeaderStyle(rotatedStyle);
                col.getStyle().getFont().setFontSize(6);
                col.getStyle().setVerticalAlign(VerticalAlign.TOP);
                col.setWidth(33);
                builder.getReportBuilder().addColumn(col);
            }
        }

		builder.addReportColumn(TipsReport.Properties.TOTAL_CARD_TIPS, "$0.00");
		// With the pattern 0.#%, a value of 0.125 shows as 12.5% and 0.1 shows as 10%.
		builder.addReportColumn(TipsReport.Properties.TIPS_OF_SALES, "0.#%");

		//TOTALS
		builder.getReportBuilder().setGrandTotalLegend("TOTALS: ");
		builder.getReportBuilder().setGrandTotalLegendStyle(getTotalTagStyle());
		
		builder.getReportBuilder().setUseFullPageWidth(true);
    	builder.getReportBuilder().setAllowDetailSplit(true);
    	
		return builder;
	}

	
	/**
	 * Left-aligned version of the bold total style, used for the legend text.
	 */
	private Style getTotalTagStyle()
	{
		Style total = getNewTotalLineStyle();
		total.setHorizontalAlign(HorizontalAlign.LEFT);
		return total;
	}
	
	/**
	 * Starts from the detail style of a newly created style set rather than the builder's, then
	 * makes it bold, black and right-aligned.
	 */
	private Style getNewTotalLineStyle()
	{
		Style totalLineStyle = new MelveFenOmorphosReportStyle().getColumnDetailStyle();

		totalLineStyle.getFont().setBold(true);

		totalLineStyle.setTextColor(Color.BLACK);
		totalLineStyle.setHorizontalAlign(HorizontalAlign.RIGHT);

		return totalLineStyle;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		return null;
	}

	/**
	 * Order is dateString, shift, total, sales, tips, the unit formats, card tips, then tip share.
	 * Tip share uses 0.0%, so 0.125 shows as 12.5% and 0.1 as 10.0%.
	 */
	public final ColumnFormat[] getColumnFormat()
	{
        List<ColumnFormat> columnFormats = new ArrayList<ColumnFormat>();

        columnFormats.addAll(Arrays.asList(new PropertyColumnFormat[]{
                new PropertyColumnFormat(TipsReport.Properties.DATE_STRING),
                new PropertyColumnFormat(TipsReport.Properties.SHIFT),
                new PropertyColumnFormat(TipsReport.Properties.TOTAL),
                new PropertyColumnFormat(TipsReport.Properties.SALES),
                new PropertyColumnFormat(TipsReport.Properties.TIPS)
        }));

        columnFormats.addAll(unitColumnFormats);

        columnFormats.addAll(Arrays.asList(new AbstractColumnFormat[]{
                new PropertyColumnFormat(TipsReport.Properties.TOTAL_CARD_TIPS),
                new PropertyColumnFormat(TipsReport.Properties.TIPS_OF_SALES).setFormatter(new DecimalFormat("0.0%"))
        }));

        ColumnFormat[] toReturn = new ColumnFormat[columnFormats.size()];

        columnFormats.toArray(toReturn);
        return toReturn;
    }

    /**
     * Names GenericBiListTableModel uses to label each position of a getDataAsList row, so this
     * order must match that list. Unit labels are fetched again here from the active tips units.
     */
    public List<String> getColumns(){
	    List<String> columns = new ArrayList<String>();

        columns.add("dateString");
        columns.add("shift");
        columns.add("total");
        columns.add("sales");
        columns.add("tips");

        for (FinanceUnit unit : FinanceUnit.getActiveTipsFinanceUnits()){
            columns.add(unit.getLabel());
        }

        columns.add("totalCardTips");
        columns.add("tipsOfSales");

        return columns;
    }

    public TipsReportSearcher getSearcher() {
        return searcher;
    }

    public List<ColumnFormat> getUnitColumnFormats() {
        return unitColumnFormats;
    }
}
