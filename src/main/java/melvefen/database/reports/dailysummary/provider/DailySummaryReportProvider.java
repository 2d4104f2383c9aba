/*
 * Builds the daily summary report by assembling a master report from several concatenated
 * sections. getBuilder sets the title and subtitle, precomputes patron lists into a map, and then
 * asks each section provider in turn to add its sub-report. Every provider gets this object and
 * reads the searcher, the shared parameter map, the patron lists and the total sales from it.
 * Sales must run before productivity because it stores the total sales that productivity reads.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.dailysummary.DailyPatronsReport;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.searchers.reports.dailysummary.DailyNumPatronsByAccountSearcher;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportSearcher;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

import org.apache.commons.collections.keyvalue.MultiKey;

public class DailySummaryReportProvider extends AbstractReportProvider {
	/* Instance Variables */
	private DailySummaryReportSearcher searcher;
	/**
	 * Keyed by location and day part, where null stands for all locations or the whole day; it is
	 * rebuilt on every getBuilder call.
	 */
	private Map<MultiKey, List<DailyPatronsReport>> patronsMap = null;
	/**
	 * Null until the sales section has run inside getBuilder.
	 */
	private List<DailySalesSummaryReport> totalSales = null;
	private boolean byLocation = false;

	/* Constants */
	private final String DAILY_SUMMARY_FOOTER_LEGEND = "* = Excludes Tax, ^ = After Discounts & Surcharges";

	/* Constructors */
	/**
	 * Pass false to NOT include the location breakdown.
	 */
	public DailySummaryReportProvider(boolean breakDownByLocation) {
		byLocation = breakDownByLocation;
		searcher = new DailySummaryReportSearcher(DayPart.getAllDayParts(true));
	}

	public DailySummaryReportProvider(DailySummaryReportParameters params, boolean breakDownByLocation) {
		byLocation = breakDownByLocation;
		searcher = new DailySummaryReportSearcher(DayPart.getAllDayParts(true));
		// The start is replaced by the week start derived from the given start, and the end by the
		// week end derived from that new start, overwriting any end already set. The adapter must
		// be a TradingDayDateRangeFilterAdapter, and the passed parameters object itself is
		// changed.
		Date startTime = DateTimeUtils.getStartDateForWeek(params.getStart());
		((TradingDayDateRangeFilterAdapter) params.getTradingDayDateRangeAdapter()).getUnderlyingFilter().setStart(startTime);
		((TradingDayDateRangeFilterAdapter) params.getTradingDayDateRangeAdapter()).getUnderlyingFilter()
				.setEnd(DateTimeUtils.getEndDateForWeek(startTime));
		searcher.setParams(params);
	}

	/* Methods */
	public DailySummaryReportSearcher getSearcher() {
		return searcher;
	}

	/* Inherited methods */
	@Override
	public JRRewindableDataSource getDataSource() {
		// One placeholder element gives the master report a single record to fill; section data
		// reach their sub-reports through the parameter map instead.
		return new JRBeanArrayDataSource(new Object[] { "DummyData" });
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return this.getBuilder().buildJasperReport();
	}

	@Override
	public synchronized ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
		this.getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		StringBuilder SB = new StringBuilder("Daily Summary ");

		if (byLocation) {
			SB.append(" by Location");
		} else {
			SB.append(" by Account Type");
		}

		SB.append(" - ");
		this.getHelper().appendDatedSubtitle(SB, searcher.getParams().getTradingDayDateRangeAdapter(), null);
		builder.setTitle(SB.toString());

		SB = new StringBuilder();
		this.getHelper().appendSearchFilter(SB, "Sales Location", searcher.getParams().getSalesLocationsFilter());
		builder.setSubtitle(SB.toString());

		// Must run before the sections, because productivity reads getPatrons(null, null) from the
		// map built here.
		this.makePatronsSummary(searcher.getParams());

		// Add table data - order is VERY important below
		this.addSalesSubReport(builder);
		this.addDebtorSubReport(builder);
		this.addVoucherSubReport(builder);
		this.addReconciliationSubReport(builder);
		this.addProductivitySubReport(builder);
		this.addStockControlSubReport(builder);

		// The KTS section is added only when a query for an active KTS docket printer returns an
		// object.
		if (PersistenceManager.getObject(KTSDocketPrinter.class,
				Query.select(KTSDocketPrinter.class).active(KTSDocketPrinter.class).toString()) != null) {
			this.addKTSData(builder);
		}

		return builder;
	}

	private void addSalesSubReport(ReportBuilder superBuilder) {
		this.validateThreadState();
		DailySummarySalesProvider provider = new DailySummarySalesProvider(this);
		provider.addReport(superBuilder);
		// Kept for later sections; productivity passes it to its compiler.
		totalSales = provider.getTotalSales();
	}

	private void addStockControlSubReport(ReportBuilder superBuilder) {
		this.validateThreadState();
		if (SystemProperty.getInstance().isStockControlEnabled()) {
			new DailySummaryStockControlProvider(this).addReport(superBuilder);
		}
	}

	private void addDebtorSubReport(ReportBuilder superBuilder) {
		this.validateThreadState();
		new DailySummaryDebtorProvider(this).addReport(superBuilder);
	}

	private void addVoucherSubReport(final ReportBuilder superBuilder) {
		this.validateThreadState();
		new DailySummaryVoucherProvider(this).addReport(superBuilder);
	}

	private void addProductivitySubReport(final ReportBuilder superBuilder) {
		this.validateThreadState();
		new DailySummaryProductivityProvider(this).addReport(superBuilder);
	}

	private void addReconciliationSubReport(ReportBuilder superBuilder) {
		this.validateThreadState();
		new DailySummaryReconciliationProvider(this).addReport(superBuilder);
	}

	private void addKTSData(ReportBuilder superBuilder) {
		this.validateThreadState();
		new DailySummaryKTSProvider(this).addReport(superBuilder);
	}

	private void makePatronsSummary(DailySummaryReportParameters params) {
		this.validateThreadState();
		// The map is replaced rather than cleared, so each build starts empty. The searcher is
		// reused and mutated, so the order of setters matters. Example: by location with 2
		// locations and 3 day parts gives 1 + 2 × (3 + 1) + 3 = 12 entries; otherwise 1 + 3 = 4.
		this.patronsMap = new ConcurrentHashMap<>();

		DailyNumPatronsByAccountSearcher patronsSearcher = searcher.getPatronsByAccountSearcher();
		patronsSearcher.setDayPart(null);
		patronsSearcher.setLocation(null);
		patronsMap.put(new MultiKey(null, null), removeNullDayReports(patronsSearcher.search()));

		if (byLocation) {
			for (SalesLocation location : SalesLocation.getSalesLocations()) {
				patronsSearcher.setLocation(location);
				for (DayPart dayPart : params.getDayParts()) {
					patronsSearcher.setDayPart(dayPart);
					patronsMap.put(new MultiKey(location, dayPart), removeNullDayReports(patronsSearcher.search()));
				}
				patronsSearcher.setDayPart(null);
				patronsMap.put(new MultiKey(location, null), removeNullDayReports(patronsSearcher.search()));
			}
		}

		patronsSearcher.setLocation(null);
		for (DayPart dayPart : params.getDayParts()) {
			patronsSearcher.setDayPart(dayPart);
			patronsMap.put(new MultiKey(null, dayPart), removeNullDayReports(patronsSearcher.search()));
		}

	}

	/**
	 * Remove a weird 'null' record from the report...
	 */
	private List<DailyPatronsReport> removeNullDayReports(List<DailyPatronsReport> reports) {
		// Only the first record with a null day of week is removed. The break right after the
		// removal ends the for-each before its iterator advances over the changed list. The list
		// must be modifiable; it is changed in place and returned.
		for (DailyPatronsReport report : reports) {
			if (report.getDayOfWeek() == null) {
				reports.remove(report);
				break;
			}
		}
		return reports;
	}

	List<DailyPatronsReport> getPatrons(SalesLocation location, DayPart part) {
		// MultiKey compares by its elements, so a new key built from the same location and day
		// part finds the stored list. A combination that was never stored, such as a location when
		// there is no breakdown by location, gives null.
		return patronsMap.get(new MultiKey(location, part));
	}

	public List<DailySalesSummaryReport> getTotalSales() {
		return totalSales;
	}

	public boolean isByLocation() {
		return byLocation;
	}

	@Override
	protected String getAdditionalFooterText() {
		// The footer is the legend, a line break, and a note naming the simple class name of the
		// entity that owns the trading-day link used to filter sales.
		return DAILY_SUMMARY_FOOTER_LEGEND + "\n" + "Sales in this report are being filtered based on "
				+ DailySummaryReportSearcher.TRADING_DAY_FK_LINK.getOwner().getSimpleName();
	}
}
