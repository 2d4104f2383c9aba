/*
 * Builds a grouped adjustments report whose columns are chosen by subclasses through
 * getColumnProperties. The constructor ties the searcher to a data source grouped by the same
 * property as the report. Each getReport call rebuilds the layout through getBuilder and
 * initBuilder: columns with the group property first, a cost subtotal and bar chart per group, and
 * a grand total. It then stamps the title and a filter subtitle onto the report.
 */
package melvefen.database.reports.adjustments;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.chart.plot.DJAxisFormat;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.MelveFen;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateTimeExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public abstract class AdjustmentsReportProvider extends AbstractReportProvider
{

	private final AdjustmentsReportSearcher searcher;

	private final SearcherDataSourceProvider dsProvider;

	private ReportBuilder builder;

	/**
	 * Replaced on every getReport call; it is never reused between calls.
	 */
	private volatile DynamicReport report = null;

	private String title;

	private PropertiedObject.Property groupBy;

	private User user;

	/**
	 * @throws BuilderException
	 * @param searcherToUse
	 * @param groupByProperty Determines how the report is grouped
	 * @param reportTitle
	 */
	public AdjustmentsReportProvider(AdjustmentsReportSearcher searcherToUse, PropertiedObject.Property groupByProperty, String reportTitle)
			throws BuilderException
	{
		this.groupBy = groupByProperty;
		searcher = searcherToUse;
		// The data source is grouped by the same property the report groups on, so rows arrive in
		// the order the DJGroup expects.
		dsProvider = new SearcherDataSourceProvider<>(searcher, groupBy);

		this.title = reportTitle;

		// The web filter is prepared once, at construction, before any report or data source is
		// requested.
		searcher.initWebFilter();
	}

	/**
	 * @throws BuilderException
	 */
	private void initBuilder() throws BuilderException
	{

		// The default style is overridden so the title is bold 16pt Verdana and the subtitle is
		// grey, top-aligned 8pt Verdana.
		builder = new ReportBuilder(new MelveFenDefaultReportStyle() {
			@Override
			protected Style constructTitleStyle() {
				Style style = new Style();
				style.setFont(new Font(16, "Verdana", true));
				return style;
			}

			@Override
			protected Style constructSubtitleStyle() {
				Style style = new Style();
				style.setFont(new Font(8, "Verdana", false));
				style.setVerticalAlign(VerticalAlign.TOP);
				style.setTextColor(Color.GRAY);
				return style;
			}
		});
		builder.getCustomExpressionRegister().put(Date.class, new DateTimeExpressionBuilder());
		// The parameters produced by the logo, header and footer template are merged into this
		// provider's parameters so the report can fill them.
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		List<PropertiedObject.Property> properties = new ArrayList<PropertiedObject.Property>();
		PropertiedObject.Property[] propsToAdd = getColumnProperties();
		properties.addAll(Arrays.asList(propsToAdd));
		// Removing and then inserting at index 0 puts the group-by column first without
		// duplicating it; for example, [NAME, TYPE, COST] grouped by TYPE becomes [TYPE, NAME,
		// COST]. If the group property was absent, it is still added at the front.
		properties.remove(groupBy);
		properties.add(0, groupBy);

		// COST is forced in because the group subtotal, the chart, the pattern and the global
		// footer below all look up the COST column.
		if (!properties.contains(AdjustmentsReport.Properties.COST))
			properties.add(AdjustmentsReport.Properties.COST);

		builder.addReportColumns(properties);

		// When the unit column is shown, shorter titles are given to the unit and quantity
		// columns.
		if (properties.contains(AdjustmentsReport.Properties.TARGET_UNIT))
		{
			builder.getPropertyColumn(AdjustmentsReport.Properties.TARGET_UNIT).setTitle("Unit");
			builder.getPropertyColumn(AdjustmentsReport.Properties.QUANTITY).setTitle("Qty");

		}

		if (properties.contains(AdjustmentsReport.Properties.INVENTORY_ITEM_UNIT_ID))
			builder.getPropertyColumn(AdjustmentsReport.Properties.INVENTORY_ITEM_UNIT_ID).setTitle("Unit ID");

		builder.getPropertyColumn(AdjustmentsReport.Properties.COST).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

		// Each group gets a footer sum of COST, and the bar chart plots that summed cost per
		// group.
		DJGroup group = builder.addGroupBy(groupBy, Arrays.asList(new ReportBuilder.PropertyCalculation[] { new ReportBuilder.PropertyCalculation(AdjustmentsReport.Properties.COST, DJCalculation.SUM) }));

		builder.createBarChart(group, ReportBuilder.ChartCalculation.SUM,
				Arrays.asList(new PropertyColumn[] { builder.getPropertyColumn(AdjustmentsReport.Properties.COST) }), (byte) 2, new DJAxisFormat("Value ("
						+ Internationalization.getLiteralFor("DOLLAR_SIGN") + ")"));

		builder.getReportBuilder().addGlobalFooterVariable(builder.getPropertyColumn(AdjustmentsReport.Properties.COST), DJCalculation.SUM, null);

		// The grand total legend follows the direction filter: a label X gives "Total Xs", and no
		// direction gives "Total Adjustments".
		PriceAdjustmentDirection direction = (PriceAdjustmentDirection) searcher.getDirectionSearchFilter().getSearchValue();
		if (direction != null)
		{
			builder.getReportBuilder().setGrandTotalLegend("Total " + direction.getLabel() + "s");
		}
		else
		{
			builder.getReportBuilder().setGrandTotalLegend("Total Adjustments");
		}
	}

	/**
	 * @return The properties to be displayed by default in the report will be based on these properties. The
	 *         group-by property is moved to the front of the columns
	 */
	protected abstract PropertiedObject.Property[] getColumnProperties();

	/**
	 * The builder is rebuilt on every call, and build failures are logged rather than thrown.
	 */
	@Override
	public ReportBuilder getBuilder() {
		try
		{
			initBuilder();
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Cannot create Adjustments Report", ex);
		}
		return builder;
	}

	@Override
	public DynamicReport getReport() throws BuilderException {
		// The user parameter is added only when a user has been set.
		if (getUser() != null)
			addParam("user", getUser().getName());
		report = getBuilder().buildJasperReport();
		// The title and subtitle are set on the built report, replacing whatever the builder
		// produced.
		report.setTitle(title);

		report.setSubtitle(getDisplayableListOfFilters());
		return report;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		return dsProvider.getDataSource();
	}

	public AdjustmentsReportSearcher getSearcher() {
		return searcher;
	}

	public void setUser(User aUser) {
		user = aUser;
	}

	public User getUser() {
		return user;
	}

	/**
	 * The subtitle is an optional "Per Unit " prefix, then the date, the day part and the user,
	 * level, type and sales location filters, in that order.
	 */
	private String getDisplayableListOfFilters() {
		StringBuilder sb = new StringBuilder();
		if (searcher.isPerUnit())
			sb.append("Per Unit ");
		sb.append(searcher.getDisplayableDate());
		getHelper().appendSubTitleAndValue(sb, "Day Part", searcher.getTimeFilter().getDisplayableTime());
		getHelper().appendSearchFilter(sb, "User", searcher.getUserSearchFilter());
		getHelper().appendSearchFilter(sb, "Level", searcher.getLevelFilter());
		getHelper().appendSearchFilter(sb, "Type", searcher.getTypeSearchFilter());
		getHelper().appendSearchFilter(sb, "Sales Location", searcher.getSalesLocationFilter());
		return sb.toString();
	}

	protected String getAdditionalFooterText() {
		// The wording uses the direction label when a direction is filtered, otherwise
		// "Adjustment", and the two sentences are split by the platform line separator.
		String adjustmentType = "Adjustment";
		if (getSearcher().getDirectionSearchFilter().hasSearchValue()) {
			adjustmentType = ((PriceAdjustmentDirection) getSearcher().getDirectionSearchFilter().getSearchValue()).getLabel();
		}
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeQueryLink(searcher.getObjectQuery().toString()) +
				System.getProperty("line.separator") +
				adjustmentType + "s on this report reflect when the " + adjustmentType + " was applied, not when the sales took place";
	}

}
