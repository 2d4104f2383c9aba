/*
 * Builds the driver manifest report on A4 landscape. Rows come from the searcher through
 * SearcherDataSourceProvider and are grouped by driver name, with delivery, customer, receipt,
 * item and cost columns. The report ends with grand totals for the delivery count and the cost.
 * getBuilder assembles a new layout on every call and getReport builds from it, so the subtitle
 * always follows the searcher's current trading day and driver filters.
 */
package melvefen.database.reports.driver;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.entities.DJGroup;

import au.com.melvefen.util.DateTimeUtils;

import java.awt.Color;
import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.driver.DriverManifestReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class DriverManifestReportProvider extends AbstractReportProvider
{

	/**
	 * Declared without a type argument, so getSearch's result must be cast back to
	 * DriverManifestReportSearcher below.
	 */
	private SearcherDataSourceProvider searcherDataSourceProvider;

	public DriverManifestReportProvider(final DriverManifestReportSearcher searcher)
	{
		searcherDataSourceProvider = new SearcherDataSourceProvider<DriverManifestReportSearcher>(searcher);
	}

	@Override
	public JRRewindableDataSource getDataSource()
	{
		return searcherDataSourceProvider.getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		// Nothing is cached: each call builds a fresh ReportBuilder and merges the template
		// parameters into getParameters again.
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle(),
				ReportBuilder.TemplateFormat.A4Landscape);
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		// Also sets the page to A4 landscape explicitly on the underlying DynamicJasper builder.
		builder.getReportBuilder().setPageSizeAndOrientation(Page.Page_A4_Landscape());

		builder.setTitle("Driver Manifest Report");

		DriverManifestReportSearcher searcher = (DriverManifestReportSearcher) searcherDataSourceProvider
				.getSearch();

		TradingDay day = (TradingDay) searcher.getTradingDayFilter().getSearchValue();
		// The subtitle is set only when a trading day is chosen. The driver filter is appended
		// only inside this branch, so with no trading day there is no subtitle at all. The close
		// time is added only when the day has one.
		if (day != null)
		{
			StringBuilder subTitle = new StringBuilder("");
			subTitle.append(day.getFullLabel());
			if (day.getCloseTime() != null)
			{
				subTitle.append(" ");
				subTitle.append(TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDayCloseTime(day
						.getCloseTime()));
			}
			getHelper().appendSearchFilter(subTitle, "Driver", searcher.getDriverFilter());

			builder.setSubtitle(subTitle.toString());
		}

		// Date-valued columns default to the simple time format. The created and completed columns
		// also pass their own h:m a pattern.
		builder.getCustomExpressionRegister().put(Date.class,
				new DateExpressionBuilder(DateTimeUtils.getSimpleTimeFormat()));
		builder.addReportColumn(DriverManifestReport.Properties.DRIVER_NAME, "Driver", null);
		builder.addReportColumn(DriverManifestReport.Properties.DELIVERY_ID, "Delivery ID", null);
		builder.addReportColumn(DriverManifestReport.Properties.DELIVERY_CREATED, "Delivery Created", "h:m a");
		builder.addReportColumn(DriverManifestReport.Properties.DELIVERY_COMPLETED, "Delivery Completed", "h:m a");
		builder.addReportColumn(DriverManifestReport.Properties.TIME_DUE, "Time Due");
		builder.addReportColumn(DriverManifestReport.Properties.CUSTOMER_NAME, "Customer", null);
		builder.addReportColumn(DriverManifestReport.Properties.CUSTOMER_ADDRESS, "Address", null);
		builder.addReportColumn(DriverManifestReport.Properties.CUSTOMER_SUBURB, "Suburb", null);
		builder.addReportColumn(DriverManifestReport.Properties.CUSTOMER_POSTCODE, "Postcode", null);
		builder.addReportColumn(DriverManifestReport.Properties.RECEIPT_NUMBER, "Receipt Number", null);
		builder.addReportColumn(DriverManifestReport.Properties.ITEMS_QUANTITY_TOTAL, "Items Total", null);
		builder.addReportColumn(DriverManifestReport.Properties.ACCOUNT_TOTAL, "Total Cost",
				Internationalization.getLiteralFor("PRICE_PATTERN"));

		// Only the Total Cost column and its header are right-aligned.
		Style styleRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle());
		Style styleHeaderRightAlign = JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnHeaderStyle());
		builder.getPropertyColumn(DriverManifestReport.Properties.ACCOUNT_TOTAL).setStyle(styleRightAlign);
		builder.getPropertyColumn(DriverManifestReport.Properties.ACCOUNT_TOTAL).setHeaderStyle(styleHeaderRightAlign);
		// getTotalLineStyle is called twice to get two separate instances. That way the
		// right-aligned style for the cost total and the plain style for the count never share an
		// object.
		Style totalLineStyleRightAlign = JasperReportHelper.rightAlignStyle(getTotalLineStyle());
		Style totalLineStyle = getTotalLineStyle();

		// Groups by driver name. JasperReports starts a new group whenever the name changes
		// between consecutive rows, so each driver appears once only if the rows arrive ordered by
		// driver. No group footer variables are set, so totals appear only at the end of the
		// report.
		DJGroup group = new DJGroup();
		group.setColumnToGroupBy(builder.getPropertyColumn(DriverManifestReport.Properties.DRIVER_NAME));
		group.setReprintHeaderOnEachPage(Boolean.TRUE);
		group.setAllowHeaederSplit(false);
		group.setAllowFooterSplit(false);

		builder.getReportBuilder().addGroup(group);
		// Grand totals are a count of delivery IDs and a sum of account totals, printed under the
		// TOTALS: legend.
		builder.getReportBuilder().addGlobalFooterVariable(
				builder.getPropertyColumn(DriverManifestReport.Properties.DELIVERY_ID), DJCalculation.COUNT,
				totalLineStyle);
		builder.getReportBuilder().addGlobalFooterVariable(
				builder.getPropertyColumn(DriverManifestReport.Properties.ACCOUNT_TOTAL), DJCalculation.SUM,
				totalLineStyleRightAlign);
		builder.getReportBuilder().setGrandTotalLegend("TOTALS: ");

		return builder;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		// This report supplies no extra footer text.
		return null;
	}

	private Style getTotalLineStyle()
	{
		// Returns a new bold black style on each call, so one caller can adjust its copy without
		// changing another's.
		Style style = new Style();
		style.getFont().setBold(true);
		style.setTextColor(Color.BLACK);

		return style;
	}
}
