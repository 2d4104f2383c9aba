/*
 * Assembles a snapshot report as a chain of sections, each a subreport whose rows come from a data
 * source stored in the report parameters under a key. getBuilder sets the header and subtitle, may
 * load patrons, then adds the sales, debtor, voucher, reconciliation and productivity sections in
 * that order, plus a stock section when stock control is enabled. The master report gets a single
 * dummy row, so its body renders once while the sections supply the data. The sales step fills
 * originalSalesReportList, and both it and the productivity step read patrons, so the order of
 * steps matters. Builder errors inside a section are logged rather than thrown.
 */
package melvefen.database.reports.snapshot;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.reports.dailysummary.DailyDebtorSummaryReport;
import melvefen.database.reports.dailysummary.DailyDebtorSummaryReportCompiler;
import melvefen.database.reports.dailysummary.DailyPatronsReport;
import melvefen.database.reports.dailysummary.DailyProductivitySummaryReport;
import melvefen.database.reports.dailysummary.DailyProductivitySummaryReportCompiler;
import melvefen.database.reports.dailysummary.DailyReconciliationSummaryReportCompiler;
import melvefen.database.reports.dailysummary.DailySalesSummaryReport;
import melvefen.database.reports.dailysummary.DailyVoucherSummaryReport;
import melvefen.database.reports.dailysummary.DailyVoucherSummaryReportCompiler;
import melvefen.database.reports.dailysummary.StockSummaryReportCompiler;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.searchers.reports.dailysummary.DailyDebtorSummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyProductivitySummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyReconciliationSummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportSearcher;
import melvefen.database.searchers.reports.dailysummary.DailyVoucherSummaryReportSearcher;
import melvefen.database.searchers.reports.snapshot.SnapshotReportParameters;
import melvefen.database.searchers.reports.snapshot.SnapshotReportSearcher;
import melvefen.database.stock.StockTake;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;

public class SnapshotTotalByAccountReportProvider extends AbstractReportProvider {

	/**
	 * Parameter keys: a section's data source is put into the report parameters under one of
	 * these, and the same key is passed to addConcatenatedReport so that section reads its rows
	 * from it.
	 */
	private static final String SALES_SUMMARY = "SALES_SUMMARY_";
	private static final String RECONCILIATION_SUMMARY = "REC_SUMMARY";
	private static final String DEBTOR_SUMMARY = "DEBTOR_SUMMARY";
	private static final String PRODUCTIVITY_SUMMARY = "PROD_SUMMARY";
	private static final String STOCK_SUMMARY = "STOCK_SUMMARY";
	private static final String VOUCHER_SUMMARY = "VOUCHER_SUMMARY";

	/**
	 * Supplies the report parameters and every sub-searcher used by the sections.
	 */
	private SnapshotReportSearcher searcher;
	/**
	 * Filled only when patrons are not determined per item; otherwise it stays null, or keeps the
	 * value from an earlier build. It is handed to the total sales compiler and the productivity
	 * compiler.
	 */
	private List<DailyPatronsReport> patrons;
	/**
	 * Nothing in this class sets it to true, so addSalesSubReport always takes the single
	 * all-locations branch.
	 */
	private boolean byLocation = false;
	private List<DailySalesSummaryReport> salesReportList;
	/**
	 * Holds clones of the sales search results, so the productivity compiler receives copies
	 * rather than the list given to SalesReportCompiler.
	 */
	private List<DailySalesSummaryReport> originalSalesReportList;

	public SnapshotTotalByAccountReportProvider(SnapshotReportSearcher repSearcher) {
		this.searcher = repSearcher;
	}

	@Override
	public JRRewindableDataSource getDataSource() {
		// A one-element array makes the master detail band print exactly once; the sections draw
		// their rows from parameters instead.
		JRBeanArrayDataSource dataSource = new JRBeanArrayDataSource(new Object[]{ "DummyData" });
		return dataSource;
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		ReportBuilder builder = getBuilder();
		// Building the report runs the whole getBuilder pipeline, including every search.
		return builder.buildJasperReport();
	}

	@Override
	public melvefen.reports.dynamicjasper.ReportBuilder getBuilder() throws BuilderException {
		ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
		// Merges the logo, header and footer parameters into this provider's parameters, alongside
		// the section data sources added later.
		this.getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
		
		builder.setTitle("Snapshot Report by Account Type");
		StringBuilder SB = new StringBuilder();
		// The subtitle combines the trading-day date range with the sales location filter.
		getHelper().appendDatedSubtitle(SB, searcher.getParams().getTradingDayDateRangeAdapter(), null);
		getHelper().appendSearchFilter(SB, "Sales Location", searcher.getParams().getSalesLocationsFilter());
		builder.setSubtitle(SB.toString());

		// Patrons must be loaded before the sales step, because the total sales compiler and the
		// productivity compiler both read this field.
		if (!DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons())) {
			patrons = searcher.getPatronsByAccountSearcher().search();
		}
		// Sales must run before productivity, because it fills originalSalesReportList, which
		// addProductivitySubReport passes to its compiler.
		addSalesSubReport(builder);

		addDebtorSubReport(builder);

		addVoucherSubReport(builder);

		addReconciliationSubReport(builder);

		addProductivitySubReport(builder);

		// Even when enabled, addStockControlSubReport returns early if no stock take was saved
		// within the last year.
		if (SystemProperty.getInstance().isStockControlEnabled()) {
			addStockControlSubReport(builder);
		}

		return builder;
	}

	public DateRangeSearchFilter getDateRangeFilter() {
		return searcher.getParams().getDateFilter();
	}
	
	private void addSalesSubReport(ReportBuilder superBuilder) {
		SnapshotReportParameters params = searcher.getParams();
		if (byLocation) {
			// An empty selection means all locations were chosen, so every sales location is
			// listed instead.
			List<SalesLocation> locations = params.getSalesLocationsFilter().getSelectedOptions();

			// if All selected, get all locations
			if (locations.isEmpty()) {
				locations = SalesLocation.getSalesLocations();
			}

			for (SalesLocation location : locations) {
				addSalesSummaryForLocation(location, superBuilder, params);
			}
		} else { // leave location as null, return all summary sales by day and total
			addSalesSummaryForLocation(null, superBuilder, params);
		}

	}

	private void addSalesSummaryForLocation(SalesLocation location, ReportBuilder superBuilder, SnapshotReportParameters params) {
		// The search runs again on each call and takes no location argument; the location is
		// passed only to the compilers below.
		salesReportList = searcher.getSalesSearcher().search();
		
		List<DailySalesSummaryReport> list = new ArrayList<DailySalesSummaryReport>();
		for(DailySalesSummaryReport report : salesReportList) {
			// A row that fails to clone is logged and left out, so the copy can be shorter than
			// the search result.
			try {
				DailySalesSummaryReport clone = (DailySalesSummaryReport)report.clone();
				list.add(clone);
			}catch(Exception ex) {
				MelveFen.LOG.error("Cannot clone DailySalesSummaryReport : ", ex);
			}
		}
		// When several locations are processed, only the copies from the last call remain for the
		// productivity step.
		originalSalesReportList = list;
		
		superBuilder.setTitle("Snapshot");

		List<DayPart> parts = params.getDayParts();
		// Per-day-part sections appear only when there are two or more parts. For example, parts
		// Lunch and Dinner give Lunch, Dinner and Total sections, while a single part gives only
		// Total.
		if (parts.size() > 1) {
			for (DayPart part : parts) {
				SalesReportCompiler cultivator = new SalesReportCompiler(location, part, salesReportList, params.getReportType(),
						null);
				try {
					addDailySalesSubReport(location, part, cultivator, superBuilder);
				} catch (DJBuilderException ex) {
					MelveFen.LOG.error("Cannot build summary report : ", ex);
				}
			}
		}

		// Now also generate a total report over all day parts; only the total receives the patrons.
		SalesReportCompiler totalCultivator = new SalesReportCompiler(location, null, salesReportList, params.getReportType(), patrons);
		try {
			addDailySalesSubReport(location, null, totalCultivator, superBuilder);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot build total summary report : ", ex);
		}
	}

	private void addDailySalesSubReport(SalesLocation location, DayPart part, SalesReportCompiler compiler, ReportBuilder superBuilder) throws DJBuilderException {
		// The label is the parameter key and must be unique for each section, or a later put would
		// replace an earlier data source. For example, part Lunch with no location gives
		// "SALES_SUMMARY_LunchALL", and the total for location Bar gives "SALES_SUMMARY_TotalBar".
		String dataLabel = part == null ? "SALES_SUMMARY_Total" : "SALES_SUMMARY_" + part.getLabel();
		dataLabel += location == null ? "ALL" : location.getLabel();

		// The compiler's column names and row data become a table model, so the subreport columns
		// built from the same names line up with the data.
		JRTableModelDataSource source = new JRTableModelDataSource(new GenericBiListTableModel<>(compiler.getColumnNames(), compiler.getReportData()));
		this.getParameters().put(dataLabel, source);
	
		// Passing dataLabel binds the new section to the data source stored just above.
		superBuilder.getReportBuilder().addConcatenatedReport(
				createSubReportBuilder(makeSalesTitle(location, part), false, false, compiler.getColumnNames()).buildJasperReport(),
				new ClassicLayoutManager(), dataLabel, 0, 10);
	}

	/**
	 * Produces titles such as "Lunch For All Locations" or "Total For Bar".
	 */
	private String makeSalesTitle(SalesLocation location, DayPart part) {
		StringBuilder SB = new StringBuilder();
		if (part == null) {
			SB.append("Total");
		} else {
			SB.append(part.getLabel());
		}
		SB.append(" For ");
		if(location == null) {
			SB.append("All Locations");
		}else {
			SB.append(location.getLabel());
		}
		return SB.toString();
	}

	private void addStockControlSubReport(ReportBuilder superBuilder) {
		StockTake take = StockTake.getLastSavedStockTake();

		Calendar cal = Calendar.getInstance();
		// Field 1 is Calendar.YEAR, so this moves the calendar back one year from now, giving the
		// cutoff for the stock take age check.
		cal.add(1, -1);

		// stock take date, does a single stocktake exist, and has one been done in the last year?
		if ((take == null) || cal.getTime().after(take.getDate())) {
			MelveFen.LOG
					.info("Will not perform Stock Control Summary for Daily Summary Report : Stocktake has not been completed in over a year.");
			return;
		}

		ReportBuilder builder = new ReportBuilder();
		SnapshotReportParameters params = searcher.getParams();
		// The stock figures are compiled up to the report end date from the search parameters.
		StockSummaryReportCompiler compiler = new StockSummaryReportCompiler(params.getEnd());
		// Unlike the table-model sections, this one uses a bean collection, so each column
		// property below must name a property of the compiled items.
		this.getParameters().put(STOCK_SUMMARY, new JRBeanCollectionDataSource(compiler.getReportList()));

		try {
			// Money columns are formatted with the localized currency symbol followed by two
			// decimals; the percentage columns use a plain two-decimal pattern.
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.OPENING_STOCK, "Opening",
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.PURCHASES, "Purchases", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.ADJUSTMENTS, "Adjustments", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.WASTAGE, "Wastage", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.YIELD, "Yield", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.CLOSING_STOCK, "Closing", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.STOCKTAKE_VAR, "Variance", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.COGS, "CoGs $", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.COGS_PERC, "CoGs %", "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.GP, "GP $", 
					Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
			builder.addReportColumn(PeriodStockAreaReportItem.Properties.GP_PERC, "GP %", "0.00");

		} catch (ColumnBuilderException ex) {
			MelveFen.LOG.error("Error with constructing the StockControlSubReport in DailySummaryReportProvider:", ex);
		}
		
		builder.setTitle("Stock Snapshot");
		
		try {
			superBuilder.getReportBuilder().addConcatenatedReport(builder.buildJasperReport(), new ClassicLayoutManager(), STOCK_SUMMARY, 0, 10, false);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate debtor sales/payments subreport :", ex);
		}
	}

	private void addDebtorSubReport(ReportBuilder superBuilder) {
		DailyDebtorSummaryReportSearcher debtorSearcher = searcher.getDebtorSearcher();
		// The debtor section combines three result lists: the searcher's own results plus its
		// sales and adjustments queries, run directly through PersistenceManager.
		List<DailyDebtorSummaryReport> primaryReports = debtorSearcher.search();
		List<DailyDebtorSummaryReport> secondaryReports = PersistenceManager.getObjectList(DailyDebtorSummaryReport.class, debtorSearcher
				.getSalesQuery().toString());
		List<DailyDebtorSummaryReport> tertiaryReports = PersistenceManager.getObjectList(DailyDebtorSummaryReport.class, debtorSearcher
				.getAdjustmentsQuery().toString());

		// The compiler merges the three lists into one table of string columns and rows.
		DailyDebtorSummaryReportCompiler compiler = new DailyDebtorSummaryReportCompiler(primaryReports, secondaryReports,
				tertiaryReports);

		super.getParameters().put(DEBTOR_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<String>(compiler.getColumnNames(), compiler.getReportData())));
		try {
			superBuilder
					.getReportBuilder()
					.addConcatenatedReport(
							createSubReportBuilder("Debtor Activity Snapshot", false, false, compiler.getColumnNames()).buildJasperReport(),
							new ClassicLayoutManager(), DEBTOR_SUMMARY, 0, 10, false);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate debtor sales/payments subreport :", ex);
		}
	}

	private void addVoucherSubReport(ReportBuilder superBuilder) {
		DailyVoucherSummaryReportSearcher voucherSearcher = searcher.getVoucherSearcher();
		// Four result lists feed the voucher section: top-ups from the searcher, then top-up
		// reversals, redeems and redeem reversals from its queries.
		List<DailyVoucherSummaryReport> topupsReports = voucherSearcher.search();
		List<DailyVoucherSummaryReport> topupReversalsReports = PersistenceManager.getObjectList(DailyVoucherSummaryReport.class,
				voucherSearcher.getTopupReversalsQuery().toString());
		List<DailyVoucherSummaryReport> redeemsReports = PersistenceManager.getObjectList(DailyVoucherSummaryReport.class, voucherSearcher
				.getRedeemsQuery().toString());
		List<DailyVoucherSummaryReport> redeemReversalsReports = PersistenceManager.getObjectList(DailyVoucherSummaryReport.class,
				voucherSearcher.getRedeemReversalsQuery().toString());

		DailyVoucherSummaryReportCompiler compiler = new DailyVoucherSummaryReportCompiler(topupsReports, topupReversalsReports,
				redeemsReports, redeemReversalsReports);

		super.getParameters().put(VOUCHER_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<String>(compiler.getColumnNames(), compiler.getReportData())));
		try {
			superBuilder
					.getReportBuilder()
					.addConcatenatedReport(
							createSubReportBuilder("Voucher Activity Snapshot", false, false, compiler.getColumnNames()).buildJasperReport(),
							new ClassicLayoutManager(), VOUCHER_SUMMARY, 0, 10);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate voucher top ups/redeems subreport :", ex);
		}
	}

	private void addProductivitySubReport(ReportBuilder superBuilder) {
		DailyProductivitySummaryReportSearcher productivitySearcher = searcher.getProductivitySearcher();
		List<DailyProductivitySummaryReport> reports = productivitySearcher.search();
		// The compiler is bounded by the report start and end dates.
		DailyProductivitySummaryReportCompiler compiler = new DailyProductivitySummaryReportCompiler(searcher.getParams().getStart(), searcher.getParams().getEnd());
		// Productivity figures combine the productivity rows with patrons, which may be null, and
		// the cloned sales rows from the sales step.
		compiler.compile(reports, patrons, originalSalesReportList);

		super.getParameters().put(PRODUCTIVITY_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<String>(compiler.getColumnNames(), compiler.getReportData())));
		try {
			superBuilder
					.getReportBuilder()
					.addConcatenatedReport(
							createSubReportBuilder("Productivity Snapshot", false, false, compiler.getColumnNames()).buildJasperReport(),
							new ClassicLayoutManager(), PRODUCTIVITY_SUMMARY, 0, 10, true);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate productivity subreport :", ex);
		}
	}

	private void addReconciliationSubReport(ReportBuilder superBuilder) {
		// Unlike the other table sections, this one builds its columns by hand so it can pick
		// columns, set alignment and group rows.
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Reconciliation Snapshot");

		DailyReconciliationSummaryReportSearcher recSearcher = searcher.getReconciliationSearcher();
		DailyReconciliationSummaryReportCompiler compiler = new DailyReconciliationSummaryReportCompiler(recSearcher);

		super.getParameters().put(RECONCILIATION_SUMMARY,
				new JRTableModelDataSource(new GenericBiListTableModel<String>(compiler.getColumnNames(), compiler.getReportData())));

		SimpleColumn groupColumn = null;
		// Only columns at index 0, 1 and size - 1 are kept. For example, with five columns,
		// indexes 0, 1 and 4 appear. With two columns, the last index is also 1, so the same two
		// columns are kept.
		int size = compiler.getColumnNames().size();
		int iPosition = 0;
		for (String name : compiler.getColumnNames()) {
			// only the first two columns and the last column are added
			if ((iPosition == 0) || iPosition == 1 ||
					(iPosition == size - 1)) {
				// Every column is typed as String, matching the string cells of the table model.
				ColumnProperty prop = new ColumnProperty(name, String.class);

				SimpleColumn column = new SimpleColumn();
				column.setColumnProperty(prop);
				column.setName(name);
				column.setTitle(name);
				builder.getReportBuilder().addColumn(column);

				// The kept column named "Cashdrawer" becomes the grouping criterion. If no kept
				// column has that name, groupColumn is still null when handed to the group
				// builder.
				if (column.getName().equals("Cashdrawer")) {
					groupColumn = column;
				}

				// first two columns left aligned, last column right aligned
				if ((iPosition == 0) || iPosition == 1) {
					column.setHeaderStyle(JasperReportHelper.leftAlignStyle(builder.getStyles().getColumnHeaderStyle()));
					column.setStyle(JasperReportHelper.leftAlignStyle(builder.getStyles().getColumnDetailStyle()));
				} else {
					column.setHeaderStyle(JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnHeaderStyle()));
					column.setStyle(JasperReportHelper.rightAlignStyle(builder.getStyles().getColumnDetailStyle()));
				}
			}
			iPosition++;
		}

		// Rows are grouped by the cash drawer column found above, using the default group layout.
		GroupBuilder groupBuilder = new GroupBuilder();
		groupBuilder.setCriteriaColumn(groupColumn);
		groupBuilder.setGroupLayout(GroupLayout.DEFAULT);
		builder.getReportBuilder().addGroup(groupBuilder.build());

		try {
			superBuilder.getReportBuilder().addConcatenatedReport(builder.buildJasperReport(), new ClassicLayoutManager(),
					RECONCILIATION_SUMMARY, 0, 10, true);
		} catch (DJBuilderException ex) {
			MelveFen.LOG.error("Cannot instantiate reconciliation summary subreport :", ex);
		}
	}

	@Override
	protected String getAdditionalFooterText() {
		// The footer names the class that owns the trading-day foreign-key link used to filter
		// sales.
		return "Sales in this report are being filtered based on " + DailySummaryReportSearcher.TRADING_DAY_FK_LINK.getOwner().getSimpleName();
	}

}
