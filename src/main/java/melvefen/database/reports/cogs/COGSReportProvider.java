/*
 * Turns a COGSReportSearcher into a DynamicJasper report definition and the data source that fills
 * it. The constructor prepares the searcher's truncated date bounds and wraps it in a
 * SearcherDataSourceProvider, which getDataSource hands out. getBuilder makes a fresh
 * ReportBuilder on each call. It adds the header template, title and subtitle, then the columns,
 * optional grouping, grand totals, width changes and style tweaks, in that order. The grouping
 * flag and the page orientation are kept as fields and are read only when the next builder is
 * made.
 */
package melvefen.database.reports.cogs;

import static ar.com.fdvs.dj.domain.DJCalculation.AVERAGE;
import static ar.com.fdvs.dj.domain.DJCalculation.SUM;
import static java.lang.Boolean.TRUE;
import static java.util.Arrays.asList;
import static melvefen.database.reports.cogs.COGSReport.Properties;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.ReportBuilder.PropertyCalculation;
import melvefen.reports.dynamicjasper.ReportBuilder.TemplateFormat;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class COGSReportProvider extends AbstractReportProvider {
	
	/**
	 * Rebuilt whenever the searcher is replaced, so rows always come from the current searcher.
	 */
	private SearcherDataSourceProvider<COGSReportSearcher> dataProvider;
	private COGSReportSearcher searcher;
	private boolean groupByGroup;
	/**
	 * Starts portrait; togglePageOrientation switches it and getBuilder passes it to the new
	 * ReportBuilder.
	 */
	private TemplateFormat orientation = TemplateFormat.A4Portrait;
	
	public COGSReportProvider(COGSReportSearcher theSearcher) {
		// Must come before the searcher is used, because it copies the date range into the
		// timestamps that the searcher's query text and hasSearchValues depend on.
		theSearcher.initWebFilter();
		searcher = theSearcher;
		dataProvider = new SearcherDataSourceProvider<COGSReportSearcher>(searcher);
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return dataProvider.getDataSource();
	}
	
	@Override
	public DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}
	
	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(orientation);
		
		// The template returns parameters that are merged into this provider's parameter map for
		// the report run.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		builder.setTitle(buildTitleString())
			.setSubtitle(buildSubtitleString());
		
		// Without grouping, the group label is an ordinary first column; with grouping it becomes
		// a group key instead.
		if (!groupByGroup) {
			builder.addReportColumn(Properties.GROUP, "Group", "");
		}
		
		builder.addReportColumn(Properties.ITEM_NAME, "Name", null)
			.addReportColumn(Properties.SIZE, "Size", null)
			.addReportColumn(Properties.PRICE_LEVEL, "Price Level", null)
			.addReportColumn(Properties.QTY_SOLD, "Qty Sold", "0")
			.addReportColumn(Properties.COGS, "Est. Cost", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00")
			.addReportColumn(Properties.SALES_INC_TAX, "Sales Inc Tax", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00")
			.addReportColumn(Properties.SALES_EX_TAX, "Sales Ex Tax", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00")
			.addReportColumn(Properties.GROSS_PROFIT_PERCENT, "GP %", "#.##")
			.addReportColumn(Properties.GROSS_PROFIT, "GP \\$", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		
		if (groupByGroup) {
			builder.addInvisibleField(Properties.GROUP);
			// Per-group subtotals: sums for quantity and money, and an unweighted mean for GP %,
			// so rows at 10% and 50% give 30% whatever their sales.
			builder.addGroupBy(Properties.GROUP, asList(
					new PropertyCalculation(Properties.QTY_SOLD, SUM),
					new PropertyCalculation(Properties.COGS, SUM),
					new PropertyCalculation(Properties.SALES_INC_TAX, SUM),
					new PropertyCalculation(Properties.SALES_EX_TAX, SUM),
					new PropertyCalculation(Properties.GROSS_PROFIT_PERCENT, AVERAGE),
					new PropertyCalculation(Properties.GROSS_PROFIT, SUM)
			));
		}
		
		// Runs after the columns are added, because it looks each one up with getPropertyColumn;
		// the width step below needs them for the same reason.
		buildGrandTotalFooter(builder);
		
		adjustColumnWidths(builder);
		adjustTitleStyle(builder);
		adjustColumnHeaderStyle(builder);
		adjustFooterStyle(builder);
		
		return builder;
	}
	
	@Override
	protected String getAdditionalFooterText() {
		return "Note: The date range being displayed has been adjusted to match your trading day start and end times.";
	}

	/**
	 * Unlike the constructor, this does not call initWebFilter on the new searcher.
	 */
	public void setSearcher(COGSReportSearcher newSearcher) {
		searcher = newSearcher;
		dataProvider = new SearcherDataSourceProvider<COGSReportSearcher>(searcher);
	}
	
	public COGSReportSearcher getSearcher() {
		return searcher;
	}

	public void setGrouped(boolean group) {
		groupByGroup = group;
	}

	/**
	 * Flips between A4 portrait and landscape and returns the new value; it takes effect on the
	 * next getBuilder call.
	 */
	public TemplateFormat togglePageOrientation() {
		if (orientation.equals(TemplateFormat.A4Portrait)) {
			orientation = TemplateFormat.A4Landscape;
		} else {
			orientation = TemplateFormat.A4Portrait;
		}
		
		return orientation;
	}
	
	
	
	// Private functions
	
	private void buildGrandTotalFooter(ReportBuilder builder) {
		Style style = builder.getStyles().getFooterVariableStyle();
		
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.QTY_SOLD), BigDecimal.class, SUM, style);
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.COGS), Price.class, SUM, style);
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.SALES_INC_TAX), Price.class, SUM, style);
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.SALES_EX_TAX), Price.class, SUM, style);
		// As with the group subtotals, GP % is averaged across rows rather than recomputed from
		// the summed totals.
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.GROSS_PROFIT_PERCENT), Double.class, AVERAGE, style);
		builder.addFooterCalculation(builder.getPropertyColumn(Properties.GROSS_PROFIT), Price.class, SUM, style);
	}
	
	private void adjustColumnWidths(ReportBuilder builder) {
		PropertyColumn itemName = builder.getPropertyColumn(Properties.ITEM_NAME);
		// The name column gains 40 and four others lose 10 each, so the total width is unchanged:
		// +40 - 4×10 = 0.
		itemName.setWidth(itemName.getWidth() + 40);

		PropertyColumn itemSize = builder.getPropertyColumn(Properties.SIZE);
		itemSize.setWidth(itemSize.getWidth() - 10);

		PropertyColumn qtySold = builder.getPropertyColumn(Properties.QTY_SOLD);
		qtySold.setWidth(qtySold.getWidth() - 10);

		PropertyColumn gpValue = builder.getPropertyColumn(Properties.GROSS_PROFIT);
		gpValue.setWidth(gpValue.getWidth() - 10);

		PropertyColumn gpPercent = builder.getPropertyColumn(Properties.GROSS_PROFIT_PERCENT);
		gpPercent.setWidth(gpPercent.getWidth() - 10);
	}
	
	private void adjustTitleStyle(ReportBuilder builder) {
		Font titleFont = builder.getStyles().getTitleStyle().getFont();
		// Four points smaller than the template's title font, and bold; the modified font is set
		// back on the title style.
		titleFont.setFontSize(titleFont.getFontSize() - 4);
		titleFont.setBold(true);
		builder.getStyles().getTitleStyle().setFont(titleFont);
	}
	
	private void adjustColumnHeaderStyle(ReportBuilder builder) {
		Font headerFont = builder.getStyles().getColumnHeaderStyle().getFont();
		// The header font is two points smaller than the template default, and bold.
		headerFont.setFontSize(headerFont.getFontSize() - 2);
		headerFont.setBold(true);
		builder.getStyles().getColumnHeaderStyle().setFont(headerFont);
	}

	private void adjustFooterStyle(ReportBuilder builder) {
		builder.getStyles().getFooterVariableStyle().setFont(Font.ARIAL_SMALL_BOLD);
		builder.getStyles().getFooterVariableStyle().setBorderTop(Border.PEN_1_POINT);
		// Turns on the grand-total band that holds the footer calculations added in
		// buildGrandTotalFooter, labelled with the footer style.
		builder.setUseGrandTotal(true);
		builder.getReportBuilder().setGrandTotalLegend("Grand Total");
		builder.getReportBuilder().setGrandTotalLegendStyle(builder.getStyles().getFooterVariableStyle());
	}
	
	private String buildTitleString() {
		String reportTitle = "Cost of Goods Sold Report";
		
		// Without a start date the title has no range; only the start is checked before the end is
		// formatted too.
		if (searcher.getDateRangeFilter().getStart() == null) {
			return reportTitle;
		}
		
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		
		return reportTitle + " " + format.format(searcher.getDateRangeFilter().getStart()) + " to " + format.format(searcher.getDateRangeFilter().getEnd());
	}
	
	private String buildSubtitleString() {
		// When no profile is chosen the subtitle shows "All"; otherwise it shows the profile's
		// label.
		String profile = searcher.getProfileFilter().getSearchValue() == null ? "All" : searcher.getProfileFilter().getSearchValue().getLabel();
		
		StringBuilder SB = new StringBuilder();
		getHelper().appendSubTitleAndValue(SB, "Profile",  profile);
		getHelper().appendSearchFilter(SB, "Shift", searcher.getShiftFilter());
		getHelper().appendSearchFilter(SB, "Section", searcher.getGroupFilter());
		getHelper().appendCollection(SB, "Sales Location", searcher.getSalesLocationFilter().getSelectedOptions());
		
		// TRUE.equals treats a null filter value as false, the same as unchecked.
		if (TRUE.equals(searcher.getShowUnsoldFilter().getSearchValue())) {
			SB.append("\\nShowing unsold");
		}
		
		return SB.toString();
	}
	
}
