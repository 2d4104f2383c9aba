package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import java.util.List;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.reports.dailysummary.DailySalesSummaryReportCompiler;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportType;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.impl.GenericBiListTableModel;

/**
 * Adds the Sales Summary sections to the daily summary report. Each section's data source is
 * stored in the shared parameters under a generated key, and the same key names the concatenated
 * subreport.
 */
class DailySummarySalesProvider extends AbstractDailySubReportProvider {

	private static final String SALES_SUMMARY = "SALES_SUMMARY_";

	/**
	 * Overwritten each time a section is added, so it holds only the last compiler's totals. Null
	 * until addReport has run.
	 */
	private List<DailySalesSummaryReport> totalSales;

	/**
	 * Creates an instance of the sales provider.
	 * 
	 * @param superProvider
	 *            The reference to the DailySummaryReportProvider which this
	 *            belongs to
	 */
	DailySummarySalesProvider(DailySummaryReportProvider superProvider) {
		super(superProvider);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Adds the Sales Summary Section. When reporting by location, a section is
	 * added for each Sales Location selected by the user, or for every Sales
	 * Location if none is selected. Otherwise a single section covering all
	 * locations is added.
	 * 
	 */
	@Override
	void addReport(final ReportBuilder superBuilder) {
		final DailySummaryReportParameters params = superProvider.getSearcher().getParams();
		final DailySummaryReportType reportType = params.getReportType();
		if (superProvider.isByLocation()) {
			List<SalesLocation> locations = params.getSalesLocationsFilter().getSelectedOptions();
			// An empty selection means every Sales Location, never none.
			if (locations.isEmpty()) {
				locations = SalesLocation.getSalesLocations();
			}
			for (final SalesLocation location : locations) {
				addSalesSummaryForLocation(location, superBuilder, reportType, params);
			}
		} else {
			// A null location gives one combined section for all locations.
			addSalesSummaryForLocation(null, superBuilder, reportType, params);
		}
	}

	/**
	 * Constructs the sales summary for a particular location. Compiles the data
	 * into a table, then pushes it into the parameters under a different key,
	 * so it can be used to construct the sub report. Sub report is added to the
	 * main report builder for the provider.
	 * 
	 * @param location
	 *            The location to use when selecting sales data. If null, will
	 *            act as all locations.
	 * @param superBuilder
	 *            The report builder of the main report
	 * @param reportType
	 *            The type of report to perform, used the determine the label of
	 *            the report.
	 * @param params
	 *            The parameter object containing additional information used in
	 *            constructing the provider.
	 */
	private void addSalesSummaryForLocation(final SalesLocation location, final ReportBuilder superBuilder,
			final DailySummaryReportType reportType, final DailySummaryReportParameters params) {
		// search() takes no location, so every compiler for this call gets the same full list,
		// plus its own location and day part.
		final List<DailySalesSummaryReport> salesReportList = superProvider.getSearcher().getSalesSearcher().search();
		// Title and subtitle are set again for each location; the last call's values are the ones
		// kept.
		superBuilder.setTitle("Daily Summary " + reportType.getLabel());
		final String TRADING_DAY_RANGE = (PeriodReportAdapter.WEEK_ENDING.formatTradingDayRangeForDisplay(
				params.getDateFilter().getStart(), params.getDateFilter().getEnd(), params.getEnd()));
		superBuilder.setSubtitle("Week Ending: " + TRADING_DAY_RANGE);
		/*
		 * Only add section for day parts if there are more than 1 day part.
		 * Otherwise the entire section is omitted and only the Total section
		 * is added.
		 */
		final List<DayPart> parts = params.getDayParts();
		if (parts.size() > 1) {
			for (final DayPart part : parts) {
				final DailySalesSummaryReportCompiler compiler = new DailySalesSummaryReportCompiler(location,
						part, salesReportList, reportType, superProvider.getPatrons(location, part));
				try {
					addDailySalesSubReport(location, part, compiler, superBuilder);
				} catch (final DJBuilderException ex) {
					MelveFen.LOG.error("Cannot build summary report : ", ex);
				}
			}
		}

		// A null day part marks the Total section. It is always added last, so totalSales ends up
		// with the totals of the last location handled.
		final DailySalesSummaryReportCompiler totalCompiler = new DailySalesSummaryReportCompiler(location, null,
				salesReportList, reportType, superProvider.getPatrons(location, null));
		try {
			addDailySalesSubReport(location, null, totalCompiler, superBuilder);
		} catch (final DJBuilderException ex) {
			MelveFen.LOG.error("Cannot build total summary report : ", ex);
		}
	}

	/**
	 * Constructs the actual ReportBuilder and loads the data into the
	 * parameters then sets it as a sub report of the main report. The data name
	 * is constructed from the SALES_SUMMARY constant, the day part label and
	 * the location label, then constructs the sub report without allowing
	 * detail rows to split.
	 * Constructs the top labels by adding a label for Totals when the day part
	 * is null, otherwise it will be the label of the day part. In either case,
	 * it adds a For clause at the end. If the location is null it will just say
	 * All Locations, otherwise it will use the label of the location.
	 * Constructs all the columns, however right aligns all of the columns
	 * except the first for formatting purposes. All but the first columns
	 * contain data which is a percentage or a dollar value and looks better
	 * right aligned rather than than left.
	 * 
	 * After the component part is added the total sales of the compiler are
	 * captured.
	 * 
	 * @param location
	 *            The location the report is for, this could be null so it will
	 *            be all locations
	 * @param part
	 *            The day part the reports are for, including null which
	 *            signifies a Total section
	 * @param compiler
	 *            The compiler which constructs the actual lines of the report
	 *            from the data
	 * @param superBuilder
	 *            The report builder of the main report
	 * @throws DJBuilderException
	 *             When a problem occurs within DynamicJasper, which is thrown
	 *             by DynamicJasper.
	 */
	private void addDailySalesSubReport(final SalesLocation location, final DayPart part,
			final DailySalesSummaryReportCompiler compiler, final ReportBuilder superBuilder)
					throws DJBuilderException {
		/*
		 * Construct the data label given, then use that to construct the
		 * GenericBiListTableModel. Uses this to add the report to the main
		 * builder.
		 */
		String dataLabel = part == null ? SALES_SUMMARY + "Total" : SALES_SUMMARY + part.getLabel();
		// No separator is added before the location. Day part "Lunch" at location "Bar" gives
		// "SALES_SUMMARY_LunchBar"; the total for all locations gives "SALES_SUMMARY_TotalALL".
		// Labels that produce the same key replace the earlier data source.
		dataLabel += (location == null ? "ALL" : location.getLabel());

		final JRTableModelDataSource source = new JRTableModelDataSource(
				new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData()));
		// This key must equal the data source name passed to addConcatenatedReport below, or the
		// subreport will not find its rows.
		superProvider.getParameters().put(dataLabel, source);
		// TODO i18n
		final ReportBuilder subReportBuilder = new ReportBuilder();
		subReportBuilder.getReportBuilder().setAllowDetailSplit(false);
		subReportBuilder.setTitle(makeSalesTitle(location, part));
		final List<String> colNames = compiler.getColumnNames();
		for (int i = 0; i < colNames.size(); i++) {
			final String name = colNames.get(i);
			// Every column is typed as String, so the compiler's report data must already be
			// formatted text.
			final ColumnProperty prop = new ColumnProperty(name, String.class);
			final SimpleColumn column = new SimpleColumn();
			column.setColumnProperty(prop);
			column.setName(name);
			column.setTitle(name);
			subReportBuilder.getReportBuilder().addColumn(column);
			/*
			 * Ensure that the first column is left aligned and the rest are
			 * right aligned.
			 */
			column.getStyle().getFont().setBold(false);
			column.getStyle().getFont().setFontSize(8);
			// Only the first column is left aligned; all other columns hold dollar or percentage
			// values.
			if (i == 0) {
				column.setStyle(JasperReportHelper.leftAlignStyle(column.getStyle()));
			} else {
				column.setStyle(JasperReportHelper.rightAlignStyle(column.getStyle()));
			}
		}
		superBuilder.getReportBuilder().addConcatenatedReport(subReportBuilder.buildJasperReport(),
				new ClassicLayoutManager(), dataLabel, 0, 10);

		this.totalSales = compiler.getTotalSales();
	}

	/**
	 * Accessor for the totalSales list, which is captured in the iteration in
	 * the addReport, using only the last one from the iteration.
	 * 
	 * @return totalSales
	 */
	public List<DailySalesSummaryReport> getTotalSales() {
		// Returns null if addReport has not run yet.
		return totalSales;
	}

	/**
	 * Constructs the title for the report of the given location and the given
	 * day part. If the day part is null, will use the word Total, otherwise it
	 * will use the Day Parts label then add the For <Location Label> or For All
	 * Locations.
	 * 
	 * @param location
	 *            The location to add into the title
	 * @param part
	 *            The day part to add into the title
	 * @return The constructed title based on the given parameters
	 */
	private String makeSalesTitle(final SalesLocation location, final DayPart part) {
		// Gives, for example, "Lunch For Bar" or "Total For All Locations".
		final StringBuilder SB = new StringBuilder();
		// TODO i18n
		if (part == null) {
			SB.append("Total");
		} else {
			SB.append(part.getLabel());
		}
		SB.append(" For ");
		if (location == null) {
			SB.append("All Locations");
		} else {
			SB.append(location.getLabel());
		}
		return SB.toString();
	}
}
