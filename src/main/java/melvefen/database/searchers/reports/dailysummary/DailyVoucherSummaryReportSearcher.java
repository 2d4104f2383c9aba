/*
 * Builds the gift voucher part of a daily summary. The shared report parameters give the start and
 * end dates, and getObjectQuery copies them into three date filters on the voucher transaction
 * creation date. Each of the four query methods takes a day-of-week sum query from
 * VoucherTransactionQueries and restricts it with one of those filters. setSearchParameters must
 * run before any query method, because they all read params.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.queries.finance.voucher.VoucherTransactionQueries;
import melvefen.database.reports.dailysummary.DailyVoucherSummaryReport;

public class DailyVoucherSummaryReportSearcher extends PropertySearcher<DailyVoucherSummaryReport> implements DailySummaryReportSearcherI {
    private DailySummaryReportParameters params;
    /**
     * Each filter is a separate instance, so each query family gets its own restriction. The
     * top-up and redeem reversal queries share the third filter.
     */
    private final DateRangeSearchFilter topupsDateRangeFilter;
    private final DateRangeSearchFilter redeemsDateRangeFilter;
    private final DateRangeSearchFilter reversalsDateRangeFilter;

    public DailyVoucherSummaryReportSearcher() {
        super(DailyVoucherSummaryReport.class);
        topupsDateRangeFilter = new OptimisedDateRangeSearchFilter(GiftVoucherTransaction.Properties.CREATION_DATE, SQLDateType.DATE);
        redeemsDateRangeFilter = new OptimisedDateRangeSearchFilter(GiftVoucherTransaction.Properties.CREATION_DATE, SQLDateType.DATE);
        reversalsDateRangeFilter = new OptimisedDateRangeSearchFilter(GiftVoucherTransaction.Properties.CREATION_DATE, SQLDateType.DATE);
    }

    @Override
    public void setSearchParameters(DailySummaryReportParameters theParams) {
        // The filter is removed before it is re-added when parameters were already set, so a
        // second call does not register it twice. On the first call params is still null and there
        // is nothing to remove.
        if(params != null) {
            removeSearchFilter(topupsDateRangeFilter);
        }
        this.params = theParams;
        addSearchFilter(topupsDateRangeFilter);
    }

    @Override
    public ObjectQuery getObjectQuery() {
        // The dates are read fresh on each call, so changes to the shared parameters object take
        // effect here. The four query getters only get the current dates after this method has
        // run.
        Date start = params.getStart();
        Date end = params.getEnd();
        topupsDateRangeFilter.setStart(start);
        topupsDateRangeFilter.setEnd(end);
        redeemsDateRangeFilter.setStart(start);
        redeemsDateRangeFilter.setEnd(end);
        reversalsDateRangeFilter.setStart(start);
        reversalsDateRangeFilter.setEnd(end);

        return super.getObjectQuery();
    }

    public ObjectQuery getTopupsQuery() {
        ObjectQuery topupsQuery = VoucherTransactionQueries.getTopupsSumByDaysOfWeek(params);
        topupsQuery = topupsDateRangeFilter.addQueryRestriction(topupsQuery);
        return topupsQuery;
    }

    public ObjectQuery getRedeemsQuery() {
        ObjectQuery redeemsQuery = VoucherTransactionQueries.getRedeemsSumByDaysOfWeek(params);
        redeemsQuery = redeemsDateRangeFilter.addQueryRestriction(redeemsQuery);
        return redeemsQuery;
    }

    public ObjectQuery getTopupReversalsQuery() {
        ObjectQuery topupReversalsQuery = VoucherTransactionQueries.getTopupReversalsSumByDaysOfWeek(params);
        topupReversalsQuery = reversalsDateRangeFilter.addQueryRestriction(topupReversalsQuery);
        return topupReversalsQuery;
    }

    public ObjectQuery getRedeemReversalsQuery() {
        ObjectQuery redeemReversalsQuery = VoucherTransactionQueries.getRedeemReversalsSumByDaysOfWeek(params);
        redeemReversalsQuery = reversalsDateRangeFilter.addQueryRestriction(redeemReversalsQuery);
        return redeemReversalsQuery;
    }

    /**
     * The top-ups query is the base, so the query that getObjectQuery builds through the
     * superclass is the top-ups sum.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        return getTopupsQuery();
    }

}
