/*
 * Holds one day's voucher amounts (top-ups, redeems and the two reversal amounts) and lets reports
 * for the same day be summed into one. The voucher compiler uses add to fold several query results
 * into one report per day.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

public class DailyVoucherSummaryReport extends AbstractDailyReport {
    /**
     * Shared instance of the property descriptors; its four Price properties extend those declared
     * by AbstractDailyReport.Props.
     */
    public static final Props Properties = new Props();

    public static class Props extends AbstractDailyReport.Props{
        public PropertiedObject.Property<Price> TOPUPS;
        public PropertiedObject.Property<Price> REDEEMS;
        public PropertiedObject.Property<Price> TOPUP_REVERSALS;
        public PropertiedObject.Property<Price> REDEEM_REVERSALS;
    }

    /**
     * Every amount starts at Price.ZERO_DOLLAR rather than null, so add and the compiler's totals
     * can sum reports whose amounts were never set.
     */
    private Price topups = Price.ZERO_DOLLAR;
    private Price redeems = Price.ZERO_DOLLAR;
    private Price topupReversals = Price.ZERO_DOLLAR;
    private Price redeemReversals = Price.ZERO_DOLLAR;

    public DailyVoucherSummaryReport(){}

    public DailyVoucherSummaryReport(Integer theDay) {
        super(theDay);
    }

    public Price getTopups() {
        return topups;
    }

    protected void setTopups(Price value) {
        this.topups = value;
    }

    public Price getRedeems() {
        return redeems;
    }

    protected void setRedeems(Price value) {
        this.redeems = value;
    }

    public Price getTopupReversals() {
        return topupReversals;
    }

    protected void setTopupReversals(Price topupReversals) {
        this.topupReversals = topupReversals;
    }

    public Price getRedeemReversals() {
        return redeemReversals;
    }

    protected void setRedeem_reversals(Price redeemReversals) {
        this.redeemReversals = redeemReversals;
    }

    @Override
    public void add(DailyReportI otherReport) {
        // The cast throws ClassCastException for any other DailyReportI type, and a null argument
        // fails on the first field read. Each amount is replaced by the sum: topups of 10.00 plus
        // 4.50 leave 14.50 here, while otherReport is unchanged.
        DailyVoucherSummaryReport report = (DailyVoucherSummaryReport)otherReport;

        this.topups = this.topups.add( report.topups );
        this.redeems = this.redeems.add( report.redeems );
        this.topupReversals = this.topupReversals.add( report.topupReversals );
        this.redeemReversals = this.redeemReversals.add( report.redeemReversals );

    }


}
