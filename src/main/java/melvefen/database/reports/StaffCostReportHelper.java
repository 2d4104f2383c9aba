/*
 * Computes staff-cost figures for a period: labour cost, labour hours, labour as a fraction of
 * sales, and sales per labour hour. getStaffCostReportSummary picks the data source. When the
 * labour integration is persistent and active, it sums imported LabourSummaryReport rows.
 * Otherwise it queries timesheet rows through getStaffCostReports and aggregates them with the
 * list helpers. Both paths read sales through getTotals and fill a StaffCostReportSummary; the
 * class holds no state apart from the shared ZERO totals.
 */
package melvefen.database.reports;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.integration.labour.LabourIntegration;
import melvefen.database.integration.labour.LabourSummaryReport;
import melvefen.database.misc.SystemProperty;
import melvefen.database.searchers.reports.TotalsReportSearcher;

/**
 * This helper class deals with the retrieval and calculation of data for the
 * staff cost report.
 */
public class StaffCostReportHelper {

	/**
	 * getTotals returns this same instance whenever the totals search finds no rows, so every
	 * caller that gets an empty result shares it.
	 */
	public static final TotalsReport ZERO = new TotalsReport();

	/**
	 * Calculates the cost based on the pay rate and time in/out.
	 * 
	 * @param staffCostReport
	 *            The list of staff cost reports
	 * @return The sum of all labour costs in the list
	 */
	public Price getLabourCost(List<StaffCostReport> staffCostReport) {

		// Starting from zero means an empty list yields a zero cost rather than null.
		Price totalLabourCost = Price.ZERO_DOLLAR;

		for (StaffCostReport reportItem : staffCostReport) {

			totalLabourCost = totalLabourCost.add(reportItem.getLabourCost());
		}

		return totalLabourCost;
	}

	/**
	 * Formats the Labour Cost as a percentage String.
	 * 
	 * @param staffCostReport
	 * @param report
	 * @return
	 */
	public String getLabourPercentageString(List<StaffCostReport> staffCostReport, TotalsReport report) {

		// getLabourPercentage returns a fraction, so it is scaled before formatting; for example
		// 0.25 becomes 25.
		return FinanceUtils.formatAsPercentage(getLabourPercentage(staffCostReport, report) * 100d);
	}

	/**
	 * Calculates the total labour based on the list of staff cost reports and the
	 * total sales for the period.
	 * 
	 * @param staffCostReport
	 * @param report
	 * @return
	 */
	public double getLabourPercentage(List<StaffCostReport> staffCostReport, TotalsReport report) {

		if (report == null)
			throw new IllegalArgumentException("Totals report should not be null");
		// With no sales figure or zero sales the ratio is undefined, so 1 (all sales spent on
		// labour) is returned instead of dividing by zero.
		if (report.getTotal() == null || report.getTotal().isZero()) {
			return 1d;
		}

		// Example: a labour cost of 300 against sales of 1200 gives 0.25.
		return getLabourCost(staffCostReport).doubleValue() / report.getTotal().doubleValue();
	}

	/**
	 * Calculates how long staff were working based on their time in and out times
	 * for the selected period.
	 * 
	 * @param staffCostReports
	 * @return
	 */
	public double getLabourHours(List<StaffCostReport> staffCostReports) {

		double value = 0;

		for (StaffCostReport report : staffCostReports) {
			// This gives the same sum as getTotalLabourHours; the internal summary uses this
			// method for total hours and the other for sales per hour.
			value += report.getLabourHours();
		}

		return value;
	}

	/**
	 * Returns the sales of the period divided by the labour hours of the period
	 * 
	 * @param staffCostReport
	 * @param report
	 * @return
	 */
	public Price getSalesPerLabourHour(List<StaffCostReport> staffCostReport, TotalsReport report) {

		double totalLabourHours = getTotalLabourHours(staffCostReport);

		// Summed doubles may not be exactly zero, so an approximate test is used; zero hours gives
		// a zero price instead of a division by zero.
		if (MathsUtils.approxEquals(totalLabourHours, 0d)) {
			return Price.ZERO_DOLLAR;
		}

		// Example: sales of 1200 over 40 hours gives 30 per labour hour.
		return report.getTotal().divide(totalLabourHours);
	}

	/**
	 * Returns the total labour
	 * 
	 * @param staffCostReport
	 * @return
	 */
	public double getTotalLabourHours(List<StaffCostReport> staffCostReport) {

		double totalHours = 0;

		for (StaffCostReport reportItem : staffCostReport) {

			totalHours += reportItem.getLabourHours();
		}

		return totalHours;
	}

	/**
	 * Returns the list of Staff Cost Reports for the given time range
	 * 
	 * @param startRange
	 * @param endRange
	 * @return
	 */
	public List<StaffCostReport> getStaffCostReports(Date startRange, Date endRange) {

		// A null end, or an end in the future, is replaced by the current time, so open shifts are
		// only counted up to now.
		Date timeNow = Calendar.getInstance().getTime();

		if (endRange == null || endRange.after(timeNow)) {
			endRange = timeNow;
		}

		// startRange must be non-null; a start later than the capped end, such as a future start,
		// returns an empty list without querying.
		if (startRange.after(endRange))
			return new ArrayList<>();

		StringBuilder query = new StringBuilder();

		// Clips each shift to the range: range_in is the later of start and time_in, and range_out
		// is the earlier of end and time_out. For an open shift time_out is null, the comparison
		// is not true, and range_out falls back to end.
		query.append(
				"SELECT IF(? < time_in, time_in, ?) as range_in, IF(? > time_out, time_out, ?) as range_out, fk_config_user, pay_rate ");
		// A corrected time (mod_time_in or mod_time_out) replaces the clocked time whenever it is
		// present.
		query.append("FROM (SELECT IF (mod_time_in is null, time_IN, mod_time_in) as time_in, ");
		query.append("IF (mod_time_out is null, time_OUT, mod_time_out) as time_out, ");
		query.append("fk_config_user, pay_rate FROM finance_timesheet) AS finance_timesheet ");
		query.append("LEFT JOIN config_user ON config_user.id = finance_timesheet.fk_config_user ");
		// Overlap test: the shift began before the range end and either ended after the range
		// start or is still open; its two parameters are end then start.
		query.append("WHERE time_in < ? and ((time_out > ?) or time_out is null) ");
		query.append("AND config_user.system_state = 'ACTIVE' ");

		// When this property is set, shifts without a clock-off time are left out entirely.
		if (SystemProperty.getInstance().isLabourFiguresClockedOffOnly()) {
			query.append("AND finance_timesheet.time_OUT IS NOT NULL");
		}

		//@formatter:off
		return PersistenceManager.getObjectList(
				StaffCostReport.class, 
				query.toString(), 
				new Object[] {
						startRange, 
						startRange, 
						endRange, 
						endRange, 
						endRange, 
						startRange 
						}
				);
		//@formatter:on
	}

	public StaffCostReportSummary getStaffCostReportSummary(Date startTime, Date endTime) {

		// A null location list tells getTotals to apply no location filter.
		return getStaffCostReportSummary(startTime, endTime, (List<SalesLocation>) null);
	}

	public StaffCostReportSummary getStaffCostReportSummary(Date startTime, Date endTime,
			List<SalesLocation> salesLocations) {

		LabourIntegration integration = LabourIntegration.getInstance();

		// Integration figures are used only when the integration is both persistent and active.
		if (integration.isPersistent() && integration.isActive()) {
			return doSummaryReportByIntegration(integration, startTime, endTime, salesLocations);
		} else {
			return doSummaryReportByInternal(startTime, endTime, salesLocations);
		}
	}

	private StaffCostReportSummary doSummaryReportByIntegration(LabourIntegration integration,
			Date startTime, Date endTime, List<SalesLocation> salesLocations) {

		// Same cap as in getStaffCostReports: a null or future end becomes now.
		Date timeNow = Calendar.getInstance().getTime();

		if (endTime == null || endTime.after(timeNow)) {
			endTime = timeNow;
		}

		StaffCostReportSummary summary = new StaffCostReportSummary();
		TotalsReport total = getTotals(startTime, endTime, salesLocations);
		summary.setStartTime(startTime);
		summary.setEndTime(endTime);

		// Matches report date to the start time compared as a DATE, so only summaries for the
		// start day are read, whatever the end time.
		List<LabourSummaryReport> reports = PersistenceManager.getObjectList(
				LabourSummaryReport.class,
				Query
						.select(LabourSummaryReport.class)
						.equals(
								LabourSummaryReport.Properties.REPORT_DATE,
								startTime, SQLDateType.DATE).toString());

		double totalHours = 0;
		double totalCost = 0;

		for (LabourSummaryReport report : reports) {

			totalHours += report.getTotalHours();
			totalCost += report.getTotalCost();
		}

		// Mirrors getLabourPercentage: with no or zero sales the percentage is 1.
		summary.setLabourPercentage(total.getTotal() != null && !total.getTotal().isZero() ?
				totalCost / total.getTotal().doubleValue() : 1d);
		// Unlike getSalesPerLabourHour, this guard tests sales, not hours.
		summary.setSalesPerLabourHour(total.getTotal() != null && !total.getTotal().isZero() ?
				total.getTotal().divide(totalHours) : Price.ZERO_DOLLAR);
		// The summed cost is a plain double and is wrapped in a Price with the default rounding.
		summary.setStaffCost(new Price(totalCost, Price.DEFAULT_ROUND_AMOUNT));
		summary.setTotalPeriodSales(total.getTotal());
		summary.setTotalLabourHours(totalHours);

		return summary;
	}

	private StaffCostReportSummary doSummaryReportByInternal(Date startTime, Date endTime,
			List<SalesLocation> salesLocations) {

		// The end is capped inside getStaffCostReports, but the summary and the totals below
		// receive the caller's end unchanged.
		List<StaffCostReport> staffCostReports = getStaffCostReports(startTime, endTime);

		StaffCostReportSummary summary = new StaffCostReportSummary();
		TotalsReport total = getTotals(startTime, endTime, salesLocations);
		summary.setStartTime(startTime);
		summary.setEndTime(endTime);
		// getTotals falls back to ZERO rather than null, so the null check in getLabourPercentage
		// does not throw here.
		summary.setLabourPercentage(getLabourPercentage(staffCostReports, total));
		summary.setSalesPerLabourHour(getSalesPerLabourHour(staffCostReports, total));
		summary.setStaffCost((getLabourCost(staffCostReports)));
		summary.setTotalPeriodSales(total.getTotal());
		summary.setTotalLabourHours(getLabourHours(staffCostReports));

		return summary;
	}

	private TotalsReport getTotals(Date startTime, Date endTime, List<SalesLocation> salesLocations) {

		TotalsReportSearcher totalsSearcher = new TotalsReportSearcher();
		IRangedQuerySearchFilter<Date> rangeFilter = totalsSearcher.getSalesDateTimeRangeFilter();
		rangeFilter.setStart(startTime);
		// A null end means totals run up to the current time.
		if (endTime == null) {
			rangeFilter.setEnd(new Date());
		} else
			rangeFilter.setEnd(endTime);

		// Location filtering and the trading-day setting apply only when a list is given; null
		// covers all locations.
		if (salesLocations != null) {
			totalsSearcher.setTradingDayBySIQ(true);
			totalsSearcher.getSalesLocationFilter().setSearchValue(salesLocations);
		}
		List<TotalsReport> report = totalsSearcher.search();

		TotalsReport total;

		// Only the first row of the search is used.
		if (report.size() == 0)
			total = ZERO;
		else
			total = report.get(0);

		return total;
	}
}
