/*
 * Builds a productivity table with one column per day of week, showing labour and patron figures.
 * compile groups the given reports by day of week. It then adds labour hours and cost from staff
 * cost summaries of the trading days found from the start date, folds in patron counts and sales,
 * adds a totals report, sorts by day of week and renders the rows into data. The start and end
 * dates fixed at construction bound the trading-day query, and getReportData returns what the last
 * compile built.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.StaffCostReportHelper;
import melvefen.database.reports.StaffCostReportSummary;
import melvefen.internationalization.Internationalization;

public class DailyProductivitySummaryReportCompiler extends
		AbstractDailySummaryReportCompiler<DailyProductivitySummaryReport> {

	/**
	 * Rows of the rendered table, each starting with its label; null until compile has run
	 * makeData.
	 */
	private List<List<String>> data;
	private final Date start;
	private final Date end;

	public DailyProductivitySummaryReportCompiler(Date startDate) {
		this.start = startDate;
		// With no end date the trading-day query is capped at seven rows instead of being bounded
		// by a date.
		this.end = null;
	}

	public DailyProductivitySummaryReportCompiler(Date startDate, Date endDate) {
		this.start = startDate;
		this.end = endDate;
	}

	public void compile(List<DailyProductivitySummaryReport> reports,
			List<DailyPatronsReport> patrons,
			List<DailySalesSummaryReport> totalSales) {
		// collateData and applyPatrons call methods on dayMap entries without a null check, so
		// every weekday they look up must be in the map once insertMissingReports has run.
		Map<Integer, DailyProductivitySummaryReport> dayMap = mapByDayOfWeek(reports);
		insertMissingReports(dayMap);
		collateData(dayMap);
		applyPatrons(dayMap, patrons);
		applyTotalSales(dayMap, totalSales);
		addRowTotalsReport(dayMap);
		List<DailyProductivitySummaryReport> sortedList = new ArrayList<DailyProductivitySummaryReport>(dayMap.values());
		sortListByDayOfWeek(sortedList);
		makeData(sortedList);
	}

	private void collateData(Map<Integer, DailyProductivitySummaryReport> dayMap) {
		StaffCostReportHelper staffCostReportHelper = new StaffCostReportHelper();
		List<StaffCostReportSummary> staffSummaries = createStaffSummaries(staffCostReportHelper);
		// Each summary covers one trading day, and its hours and cost go to the report for the
		// weekday it starts on. Two trading days on the same weekday therefore accumulate into one
		// column.
		for (int i = 0; i < staffSummaries.size(); i++) {
			Integer dow = DateTimeUtils.getDayOfWeek(staffSummaries.get(i).getStartTime());
			DailyProductivitySummaryReport summaryProductivity = dayMap.get(dow);
			double labourHours = summaryProductivity.getLabourHours() + staffSummaries.get(i).getTotalLabourHours();
			Price labourCost = summaryProductivity.getLabourCost().add(staffSummaries.get(i).getStaffCost());
			summaryProductivity.setLabourHours(labourHours);
			summaryProductivity.setLabourCost(labourCost);
		}
	}

	private void applyPatrons(Map<Integer, DailyProductivitySummaryReport> dayMap, List<DailyPatronsReport> patrons) {
		if (patrons == null || patrons.isEmpty()) {
			return;
		}
		for (DailyPatronsReport count : patrons) {
			// Patron reports with no day of week are skipped; any others must find a report in
			// dayMap.
			if (count.getDayOfWeek() != null) {
				dayMap.get(count.getDayOfWeek()).applyPatrons(count);
			}
		}
	}

	private void applyTotalSales(Map<Integer, DailyProductivitySummaryReport> dayMap, List<DailySalesSummaryReport> sales) {
		if (sales == null || sales.isEmpty()) {
			return;
		}
		for (DailySalesSummaryReport salesReport : sales) {
			DailyProductivitySummaryReport report = dayMap.get(salesReport.getDayOfWeek());
			// Sales for a weekday with no report in the map are dropped rather than failing.
			if (report != null) {
				report.applySalesSummary(salesReport);
			}
		}
	}

	private void makeData(List<DailyProductivitySummaryReport> reports) {
		data = new ArrayList<List<String>>();

		// Two-decimal pattern shared by the numeric rows, e.g. 3.456 becomes 3.46 and 0.5 becomes
		// 0.50.
		DecimalFormat doubleFormat = new DecimalFormat("#0.00");

		// Each newList call appends its row to data, so the order of these lines sets the row
		// order of the table.
		List<String> labourHours = newList("Labour Hours");
		List<String> avgHourlyRate = newList("Avg Hourly Rate");
		List<String> labourCost = newList("Labour Cost");
		List<String> labourPerc = newList("Labour %");
		List<String> accountCount = newList("Service Count");
		List<String> totalPatrons = newList("Total " + Internationalization.getLiteralFor("COVERS"));
		List<String> patronsPerService = newList(Internationalization.getLiteralFor("COVERS") + " / Service");
		List<String> salesPerLabourHour = newList("Sales / Labour Hour");
		List<String> coversPerLabourHour = newList(Internationalization.getLiteralFor("COVERS") + " / Labour Hour");
		
		Object value;
		
		// Each report adds one cell to every row, so each row ends up as its label plus one cell
		// per report, in sorted day order.
		for (DailyProductivitySummaryReport report : reports) {
			labourHours.add(doubleFormat.format(MathsUtils.roundDouble(report.getLabourHours(), 0.01)));
			avgHourlyRate.add(doubleFormat.format(report.getAvgHourlyRate().doubleValue()));
			labourCost.add(report.getLabourCost().toString(true));
			// The ratio is scaled to a percentage before formatting, e.g. 0.25 becomes 25.
			labourPerc.add(FinanceUtils.formatAsPercentage(report.getLabourPerc() * 100, doubleFormat));
			accountCount.add(Long.toString(report.getCount()));
			totalPatrons.add(report.getNumPatrons().toString());
			patronsPerService.add(doubleFormat.format(MathsUtils.roundDouble(report.getPatronsPerService(), 0.01)));
			value = report.getSalesPerLabourHour();
			// A null ratio becomes an empty cell rather than the text null.
			salesPerLabourHour.add(value == null ? "" : value.toString());
			value = report.getCoversPerLabourHour();
			coversPerLabourHour.add(value == null ? "" : value.toString());
		}
	}

	public List<StaffCostReportSummary> createStaffSummaries(StaffCostReportHelper helper) {
		return createStaffSummaries(helper, null);
	}

	public List<StaffCostReportSummary> createStaffSummaries(StaffCostReportHelper helper,
			List<SalesLocation> salesLocations) {
		List<StaffCostReportSummary> staffSummaries = new ArrayList<StaffCostReportSummary>();

		// Trading days are chosen by the timestamp built from their day and time columns, compared
		// as SQL timestamp text against start.
		ObjectQuery tradeDayQuery = new ObjectQuery()
				.select(TradingDay.class)
				.whereFunction(
						"TIMESTAMP(day, time) >= '" + DateTimeUtils.getSQLTimestampFormat().format(start) + "'");

		if (end == null) {
			tradeDayQuery.limit(7);
		} else {
			tradeDayQuery.whereFunction("TIMESTAMP(day, time) < '"
					+ DateTimeUtils.getSQLTimestampFormat().format(end) + "'");
		}

		List<TradingDay> days = PersistenceManager.getObjectList(TradingDay.class, tradeDayQuery.orderBy("day", false)
				.toString());

		for (int i = 0; i < days.size(); i++) {

			Date dayStart = days.get(i).getOpenDateTime();
			Date dayEnd = days.get(i).getCloseDateTime();

			// Each summary spans one trading day from its open to its close time and is given the
			// sales locations, which the one-argument overload passes as null.
			staffSummaries.add(helper.getStaffCostReportSummary(dayStart, dayEnd, salesLocations));
		}

		return staffSummaries;
	}

	private List<String> newList(String name) {
		List<String> newList = new ArrayList<String>();
		newList.add(name);
		// The row is registered in data immediately, so data must already be set when this is
		// called.
		data.add(newList);
		return newList;
	}

	@Override
	public List<List<String>> getReportData() {
		return data;
	}

	@Override
	protected DailyProductivitySummaryReport createEmptyReport(Integer theDayOfWeek) {
		return new DailyProductivitySummaryReport(theDayOfWeek);
	}

	@Override
	protected String getPrimaryColumnName() {
		return "Summary";
	}

}
