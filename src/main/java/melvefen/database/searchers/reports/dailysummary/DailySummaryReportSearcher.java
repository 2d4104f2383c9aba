package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

import melvefen.database.misc.DayPart;
import melvefen.database.sales.Account;

/**
 * Search Daily Summary Reports
 *
 */
public class DailySummaryReportSearcher {
    /**
     * Same property as Account.Properties.TRADING_DAY, the link from an account to its trading
     * day.
     */
    public final static PropertiedObject.Property TRADING_DAY_FK_LINK = Account.Properties.TRADING_DAY;
    private DailySummaryReportParameters params;
    /**
     * Each sub-searcher is created once and kept for the life of this searcher. setParams hands
     * every one of them the same parameters object.
     */
    private final DailySalesSummaryReportSearcher salesSearcher = new DailySalesSummaryReportSearcher();
    private final DailyDebtorSummaryReportSearcher debtorSearcher = new DailyDebtorSummaryReportSearcher();
    private final DailyProductivitySummaryReportSearcher productivitySearcher = new DailyProductivitySummaryReportSearcher();
    private final DailyReconciliationSummaryReportSearcher reconciliationSearcher = new DailyReconciliationSummaryReportSearcher();
    private final DailyNumPatronsByAccountSearcher numPatronsSearcher = new DailyNumPatronsByAccountSearcher();
    private final DailyKTSReportSearcher ktsSearcher = new DailyKTSReportSearcher();
    private final DailyVoucherSummaryReportSearcher voucherSearcher = new DailyVoucherSummaryReportSearcher();

    /**
     * Constructor
     * @param parts The dayParts to search for
     */
    public DailySummaryReportSearcher(List<DayPart> parts) {
        // Goes through setParams so the null check applies and all seven sub-searchers hold the
        // parameters before any query is built.
        this.setParams(new DailySummaryReportParameters(parts));
    }

    /** Sets if to search by category. Note that only one type of search. If you want to search by account type
     * you'll have to call {@link melvefen.database.searchers.reports.dailysummary.DailySummaryReportSearcher#setByAccountType()}.*/
    public void setByCategory() {
        // The report type lives on the shared parameters, so every sub-searcher sees it. Whichever
        // of setByCategory and setByAccountType is called last wins.
        params.setReportType(new DailySummaryReportByCategory());
    }

    /** Sets if to search by account type. Note that only one type of search. If you want to search by category
     * you'll have to call {@link melvefen.database.searchers.reports.dailysummary.DailySummaryReportSearcher#setByCategory()}.*/
    public void setByAccountType() {
        params.setReportType(new DailySummaryReportByAccountType());
    }

    public DailySummaryReportParameters getParams() {
        return params;
    }

    public DailySalesSummaryReportSearcher getSalesSearcher() {
        return salesSearcher;
    }

    public DailyDebtorSummaryReportSearcher getDebtorSearcher() {
        return debtorSearcher;
    }

    public DailyProductivitySummaryReportSearcher getProductivitySearcher() {
        return productivitySearcher;
    }

    public DailyReconciliationSummaryReportSearcher getReconciliationSearcher() {
        return reconciliationSearcher;
    }

    public DailyNumPatronsByAccountSearcher getPatronsByAccountSearcher() {
        return numPatronsSearcher;
    }

    public DailyKTSReportSearcher getKTSSearcher() {
        return ktsSearcher;
    }

    public DailyVoucherSummaryReportSearcher getVoucherSearcher() {
        return voucherSearcher;
    }

    /**Sets the search Parameters
     * @param newParams: the parameters*/
    public void setParams(DailySummaryReportParameters newParams) {
        // Rejected before assignment, so params is never null and a failed call leaves the old
        // parameters in place.
        if(newParams == null)
            throw new IllegalArgumentException("Cannot have null searcher Parameters");
        this.params = newParams;
        // Assign first, then pass the same instance to each sub-searcher, so later edits through
        // getParams reach all of them.
        salesSearcher.setSearchParameters(params);
        debtorSearcher.setSearchParameters(params);
        productivitySearcher.setSearchParameters(params);
        reconciliationSearcher.setSearchParameters(params);
        numPatronsSearcher.setSearchParameters(params);
        ktsSearcher.setSearchParameters(params);
        voucherSearcher.setSearchParameters(params);
    }
}
