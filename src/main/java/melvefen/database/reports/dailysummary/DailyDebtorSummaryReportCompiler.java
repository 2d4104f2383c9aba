/*
 * Builds the debtor activity table from three lists of per-day reports. Payment reports form the
 * base map, filled to seven days. Sales and adjustment reports for matching days are then added
 * into those base objects in place. After that a total column is added and the reports are sorted
 * by day and formatted into five labelled rows, which getReportData returns.
 */
package melvefen.database.reports.dailysummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DailyDebtorSummaryReportCompiler extends AbstractDailySummaryReportCompiler<DailyDebtorSummaryReport> {
	private List<List<String>> rows;
	
	public DailyDebtorSummaryReportCompiler(List<DailyDebtorSummaryReport> paymentsReports, List<DailyDebtorSummaryReport> salesReports, List<DailyDebtorSummaryReport> adjustmentsReports) {
		// The payment report objects themselves are changed by the later additions.
		Map<Integer, DailyDebtorSummaryReport> primaryMap = mapByDayOfWeek(paymentsReports);
		insertMissingReports(primaryMap);
		Map<Integer, DailyDebtorSummaryReport> salesMap = mapByDayOfWeek(salesReports);
		// Sales and adjustments must be merged before addRowTotalsReport, or the total column
		// would leave them out.
		addReports(primaryMap, salesMap);
		Map<Integer, DailyDebtorSummaryReport> adjMap = mapByDayOfWeek(adjustmentsReports);
		addReports(primaryMap, adjMap);
		addRowTotalsReport(primaryMap);
		List<DailyDebtorSummaryReport> sortedList = new ArrayList<DailyDebtorSummaryReport>(primaryMap.values());
		sortListByDayOfWeek(sortedList);
		
		makeSummaryData(sortedList);
	}
	
	/**
	 * Only days already keyed in map1 are looked at, so map2 entries for any other key are
	 * ignored.
	 */
	private void addReports(Map<Integer, DailyDebtorSummaryReport> map1, Map<Integer, DailyDebtorSummaryReport> map2) {
		for(Integer nextDay : map1.keySet()) {
			DailyDebtorSummaryReport report = map2.get(nextDay);
			if(report != null ) {
				map1.get(nextDay).add(report);
			}
		}
	}

	@Override
	protected DailyDebtorSummaryReport createEmptyReport(Integer theDayOfWeek) {
		return new DailyDebtorSummaryReport(theDayOfWeek);
	}

	@Override
	protected String getPrimaryColumnName() {
		return "Activity";
	}
	
	/**
	 * Each row starts with its label, then has one cell per sorted report, so it lines up with
	 * getColumnNames when there are eight reports.
	 */
	private void makeSummaryData(List<DailyDebtorSummaryReport> sortedReports) {
		rows = new ArrayList<>();
		
		List<String> payments = new ArrayList<>();
		payments.add("Nett Cust Account Paid");
		
		List<String> sales = new ArrayList<>();
		sales.add("Nett Cust Account Added");
		
		List<String> discount = new ArrayList<>();
		discount.add("Cust Account Discount");
		
		List<String> surcharge = new ArrayList<>();
		surcharge.add("Cust Account Surcharge");
		
		List<String> unadjusted = new ArrayList<>();
		unadjusted.add("Account Paid Ex Adj");
		
		for(DailyDebtorSummaryReport report : sortedReports) {
			payments.add(report.getPayments().toString(true));
			sales.add(report.getSales().toString(true));
			discount.add(report.getDiscounts().toString(true));
			surcharge.add(report.getSurcharges().toString(true));
			// Payments less surcharges and discounts; e.g. payments 100, surcharges 5 and
			// discounts 10 give 85.
			unadjusted.add(report.getPayments().subtract(report.getSurcharges()).subtract(report.getDiscounts()).toString(true));
		}
		
		// The sales row comes first even though the payments row was built first.
		rows.add(sales);
		rows.add(payments);
		rows.add(discount);
		rows.add(surcharge);
		rows.add(unadjusted);
	}

	@Override
	public List<List<String>> getReportData() {
		return rows;
	}
}
