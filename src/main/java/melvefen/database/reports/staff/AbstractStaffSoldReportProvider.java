/*
 * Builds a DynamicJasper report of quantities and dollar values sold per item and staff member.
 * Each data source call runs the searcher afresh and wraps its rows as beans. The builder is
 * created lazily and configured once, with item-label groups carrying summed totals and each
 * starting a new page. Inside each item group sits a per-user group with a bar chart of dollar
 * value. Title and subtitle are reset on every getBuilder call from the period and the searcher's
 * filters. configureForPeriod discards the cached builder, and subclasses supply only the title.
 */
package melvefen.database.reports.staff;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJGroupLabel;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.constants.LabelPosition;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.staff.AbstractStaffSoldReport;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.staff.AbstractStaffSoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public abstract class AbstractStaffSoldReportProvider<T extends AbstractStaffSoldReport> extends AbstractReportProvider {

	/**
	 * Optional. It is read only in initBuilder, so setUser must run before the builder is first
	 * created (or recreated) for the "user" parameter to be added.
	 */
	private User user;
	/**
	 * Defaults to DAILY. Null is allowed: the title then gets no prefix, and the subtitle shows
	 * the displayable date instead of a formatted period range.
	 */
	private PeriodReportAdapter period;
	/**
	 * Null means the next getBuilder call creates and fully configures a new builder.
	 */
	private ReportBuilder builder;
	private MelveFenDefaultReportStyle reportStyles;
	private AbstractStaffSoldReportSearcher<T> searcher;
	
	public AbstractStaffSoldReportProvider(AbstractStaffSoldReportSearcher<T> theSearcher) {
		searcher = theSearcher;
		period = PeriodReportAdapter.DAILY;
		reportStyles = new MelveFenOmorphosReportStyle();
	}

	/**
	 * Dropping the builder forces initBuilder to run again on the next getBuilder call, re-adding
	 * columns, groups, chart and parameters.
	 */
	public void configureForPeriod(PeriodReportAdapter newPeriod) {
		period = newPeriod;
		builder = null;
	}
	
	@Override
	public JRRewindableDataSource getDataSource() {
		return new JRBeanCollectionDataSource(searcher.search());
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		// getBuilder returns the same cached instance, so this assignment only re-stores it after
		// refreshing title and subtitle.
		builder = getBuilder();
		return builder.buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		if (this.builder == null) {
			this.builder = new ReportBuilder(reportStyles);
			initBuilder();
		}
		// For example, a period labelled L with the title "By Combo" gives "L By Combo", while a
		// null period gives just "By Combo".
		this.builder.setTitle((period == null ? "" : period.getLabel() + " ") + getTitle());
		this.builder.setSubtitle(getSubtitle());
		return this.builder;
	}

	private void initBuilder() throws BuilderException {
		builder.addBusinessLogoDetailHeaderAndFooterTemplate();
		// Parameters needed by the business-logo header subreport are merged into this provider's
		// parameter map.
		this.getParameters().putAll(new HeaderSubReport().getParamsMap());
		if (user != null) {
			addParam("user", user.getName());
		}
		
		// The four header labels pair with the four properties in order: item label, full name,
		// quantity, total.
		builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[] {
				((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).FORMATTED_LABEL,
				((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).FULLNAME, AbstractStaffSoldReport.Properties.QUANTITY,
				AbstractStaffSoldReport.Properties.TOTAL }), "Item Name", "User", "Quantity Sold", "Dollar Value");

		builder.getReportBuilder().setPrintBackgroundOnOddRows(false);
		// Totals are shown to two decimal places, prefixed by the localized dollar-sign literal.
		builder.getPropertyColumn(AbstractStaffSoldReport.Properties.TOTAL).setPattern(
				Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		
		// The raw total is added as a hidden field, formatted and titled like TOTAL, because the
		// bar chart uses it as its value column.
		builder.addInvisibleField(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).TOTAL_RAW_VALUE);
		builder.getPropertyColumn(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).TOTAL_RAW_VALUE).setPattern(
				Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
		builder.getPropertyColumn(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).TOTAL_RAW_VALUE).setTitle("Dollar Value");
		
		ReportBuilder.PropertyGroupSpec itemGroupSpec = builder.new PropertyGroupSpec(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).FORMATTED_LABEL);
		Style menuGroupStyle = new StyleBuilder(true).setFont(new Font(14, "Arial", true)).build();
		itemGroupSpec.setGroupedColumnStyle(menuGroupStyle);
		
		// Outer grouping is by item label, with QUANTITY and TOTAL summed in each group footer.
		DJGroup totalGroupBy = builder.addGroupBy(
				itemGroupSpec,
				Arrays.asList(new ReportBuilder.PropertyCalculation[] {
						new ReportBuilder.PropertyCalculation(AbstractStaffSoldReport.Properties.QUANTITY, DJCalculation.SUM),
						new ReportBuilder.PropertyCalculation(AbstractStaffSoldReport.Properties.TOTAL, DJCalculation.SUM) }));
		DJGroupLabel totalLabel = new DJGroupLabel("Total", reportStyles.getFooterVariableStyle(), LabelPosition.LEFT);
		totalGroupBy.setFooterLabel(totalLabel);
		totalGroupBy.setFitFooterHeightToContent(true);
		totalGroupBy.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
		PropertyColumn groupCol = builder
				.getPropertyColumn(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).FORMATTED_LABEL);
		// The item label appears as the group header value, so its own column heading is hidden.
		hideColumnName(groupCol);
		totalGroupBy.setStartInNewPage(Boolean.TRUE);

		ReportBuilder.PropertyGroupSpec userGroupSpec = builder.new PropertyGroupSpec(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).FULLNAME);
		// The inner per-user group has no totals of its own. It gives the bar chart one bar value
		// for each user within each item.
		DJGroup chartGroup = builder.addGroupBy(userGroupSpec, Collections.<ReportBuilder.PropertyCalculation>emptyList());
		chartGroup.setLayout(GroupLayout.VALUE_FOR_EACH);
		// Sums the raw dollar value per user group, with the axis titled "Item Sales" followed by
		// the localized dollar sign.
		builder.createBarChart(chartGroup, ReportBuilder.ChartCalculation.SUM, Arrays.asList(new PropertyColumn[] { builder
				.getPropertyColumn(((AbstractStaffSoldReport.Props) AbstractStaffSoldReport.Properties).TOTAL_RAW_VALUE) }), (byte) 1,
				new DJAxisFormat("Item Sales (" + Internationalization.getLiteralFor("DOLLAR_SIGN") + ")"));
	}

	protected abstract String getTitle();

	/**
	 * Joins date text from whichever trading-day filters have values, then the day part, then the
	 * shift, user and sales location filters through the shared helper.
	 */
	protected String getSubtitle() {
		StringBuilder output = new StringBuilder();

		if (searcher.getTradingDayFilter().hasSearchValue()) {
			output.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(searcher));
		}

		if (searcher.getTradingDayDateRangeFilter().hasSearchValue()) {
			if (period == null) {
				output.append(TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(searcher));
			} else {
				// The period formats the range from the filter's start and end and from the range
				// adapter's end.
				output.append(period.formatTradingDayRangeForDisplay((Date) searcher.getTradingDayDateRangeFilter()
						.getStart(), (Date) searcher.getTradingDayDateRangeFilter().getEnd(), (Date) searcher
						.getTradingDayDateRangeAdapter().getEnd()));
				output.append(" ");
			}
		}
	    if(searcher.getTimeFilter().hasSearchValue()) {
	    	getHelper().appendSubTitleAndValue(output, "Day Part", searcher.getTimeFilter().getDisplayableTime());
	    }

        getHelper().appendSearchFilter(output, "Shift", searcher.getShiftFilter());        
        getHelper().appendSearchFilter(output, "User", searcher.getUserFilter());
        getHelper().appendSearchFilter(output, "Sales Location", searcher.getSalesLocationFilter());
        
		return output.toString();
	}

	/**
	 * Has no effect on a builder that already exists until configureForPeriod clears it.
	 */
	public void setUser(User runningUser) {
		this.user = runningUser;
	}

	@Override
	protected String getAdditionalFooterText() {
		// The footer wording comes from the trading-day date range filter, even when only the
		// single trading-day filter is set.
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(searcher.getTradingDayDateRangeFilter());
	}


}
