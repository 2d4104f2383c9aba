/*
 * Merges four per-day voucher result lists into one DailyVoucherSummaryReport per day of the week
 * and turns them into string rows. The constructor does all the work: it keys each list by day,
 * folds reversals and redeems into the top-up reports, adds a totals report, sorts by day and
 * builds the rows that getReportData returns.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.internationalization.Internationalization;

public class DailyVoucherSummaryReportCompiler extends AbstractDailySummaryReportCompiler<DailyVoucherSummaryReport> {
    private List<List<String>> rows;

    public DailyVoucherSummaryReportCompiler(List<DailyVoucherSummaryReport> topupsReport, List<DailyVoucherSummaryReport> redeemsReport, List<DailyVoucherSummaryReport> topupReversalsReport, List<DailyVoucherSummaryReport> redeemReversalsReport) {
        Map<Integer, DailyVoucherSummaryReport> topupsMap = mapByDayOfWeek(topupsReport);
        // Only the top-ups map goes through insertMissingReports, and it is the target of every
        // merge below, so its keys decide which days appear.
        insertMissingReports(topupsMap);
        Map<Integer, DailyVoucherSummaryReport> topupReversalsMap = mapByDayOfWeek(topupReversalsReport);
        addReports(topupsMap, topupReversalsMap);
        Map<Integer, DailyVoucherSummaryReport> redeemsMap = mapByDayOfWeek(redeemsReport);
        addReports(topupsMap, redeemsMap);
        Map<Integer, DailyVoucherSummaryReport> redeemReversalsMap = mapByDayOfWeek(redeemReversalsReport);
        addReports(topupsMap, redeemReversalsMap);
        // Runs after all three merges so the totals report includes every activity type.
        addRowTotalsReport(topupsMap);
        List<DailyVoucherSummaryReport> sortedList = new ArrayList<>(topupsMap.values());
        sortListByDayOfWeek(sortedList);
        makeSummaryData(sortedList);
    }

    private void addReports(Map<Integer, DailyVoucherSummaryReport> targetMap, Map<Integer, DailyVoucherSummaryReport> sourceMap) {
        // Loops over the target's keys only, so a day found only in sourceMap is skipped. A day
        // missing from sourceMap leaves the target report as it was.
        for (Integer nextDay : targetMap.keySet()) {
            DailyVoucherSummaryReport report = sourceMap.get(nextDay);
            if (report != null) {
                targetMap.get(nextDay).add(report);
            }
        }
    }

    @Override
    protected DailyVoucherSummaryReport createEmptyReport(Integer theDayOfWeek) {
        return new DailyVoucherSummaryReport(theDayOfWeek);
    }

    @Override
    protected String getPrimaryColumnName() {
        return "Activity";
    }

    private void makeSummaryData(List<DailyVoucherSummaryReport> sortedReports) {
        rows = new ArrayList<>();

        List<String> topups = new ArrayList<>();
        topups.add(Internationalization.getLiteralFor("TOPUPS"));

        List<String> topupReversals = new ArrayList<>();
        topupReversals.add(Internationalization.getLiteralFor("TOPUP_REVERSALS"));

        List<String> redeems = new ArrayList<>();
        redeems.add(Internationalization.getLiteralFor("REDEEMS"));

        List<String> redeemReversals = new ArrayList<>();
        redeemReversals.add(Internationalization.getLiteralFor("REDEEM_REVERSALS"));

        // Each row is built label first, then one cell per report in sorted order, so all five
        // rows have the same length.
        List<String> voucherTotals = new ArrayList<>();
        voucherTotals.add(Internationalization.getLiteralFor("TOTAL"));

        for (DailyVoucherSummaryReport report : sortedReports) {
            topups.add(report.getTopups().toString(true));
            topupReversals.add(report.getTopupReversals().toString(true));
            redeems.add(report.getRedeems().toString(true));
            redeemReversals.add(report.getRedeemReversals().toString(true));

            // The daily total is the plain sum of the four stored amounts: 50.00, 5.00, 20.00 and
            // 0.00 give 75.00. It is formatted with toString() while the other rows use
            // toString(true).
            Price totalDaily = report.getTopups().add(report.getTopupReversals()).add(report.getRedeems()).add(report.getRedeemReversals());
            voucherTotals.add(totalDaily.toString());
        }

        rows.add(topups);
        rows.add(topupReversals);
        rows.add(redeems);
        rows.add(redeemReversals);
        rows.add(voucherTotals);
    }

    @Override
    public List<List<String>> getReportData() {
        return rows;
    }
}
