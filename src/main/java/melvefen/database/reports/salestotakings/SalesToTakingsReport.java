/*
 * Reconciles a trading day's account sales against its takings and prints the result as plain
 * text, first for each shift when the day has more than one and then for the whole day. The
 * constructor loads the day's shifts in ID order and computes a RestaurantTakingsSummary for each.
 * getDocketString then calls doForSummary once per period; a null summary stands for the whole
 * day. Helpers either sum a summary getter over the shifts through extract, or run SQL and
 * query-builder sums filtered by the day or shift ID. Every adjustment passes through add or
 * subtract, which move the shared runningTotal and append a tab-separated line. When the day-level
 * gap or the rounding amount passes ANOMALY_CHECK_AMOUNT, data-integrity lines are appended, and
 * every period is also recorded as a ResultSummary.
 */
package melvefen.database.reports.salestotakings;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.reports.RestaurantTakingsSummary;
import melvefen.database.finance.reports.RestaurantTakingsSummaryQueryHelper;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.docketprocessor.DocketProcessor;

/**
 * Reconciles the sales of a trading day against its takings, per shift and for the whole day.
 */
public class SalesToTakingsReport {

    /**
     * Titles for the anomaly and integrity lines. The leading asterisk sets them apart in the
     * docket from the regular reconciliation steps.
     */
    private static final String ORPHAN_TXN = "* Orphaned Finance Transactions";
    private static final String FUTURE_DELETIONS = "* Sales Deleted In the Future";
    private static final String UNBALANCED_ACCOUNTS = "* Unbalanced Accounts";
    private static final String INCORRECT_TOTALS = "* Incorrect Saved Totals";
    private static final String DUP_TXN = "* Duplicated Transactions";
    private static final String WRONG_ACC_GV_TXN = "* Account's Gift Voucher Txn Different Day";
    private static final String WRONG_GV_TXN_ACC = "* Gift Voucher Txn's Account Different Day";
    /**
     * Threshold for both the takings gap and the rounding amount. Every check against it uses a
     * strict greaterThan, so a gap of exactly 1.0 triggers no extra lines.
     */
    private static final Price ANOMALY_CHECK_AMOUNT = new Price(1.0, 0.01);
    /**
     * Set to zero at the start of each doForSummary and changed only by add, subtract and their
     * IfNotZero forms. After a report it holds the last period built, which is the whole day. It
     * is null until the first report has been built.
     */
    private Price runningTotal;
    /**
     * The trading day the report covers. Its ID filters every day-level query and its toString
     * labels the day section.
     */
    private final TradingDay theDay;
    /**
     * One summary per shift of the day, in shift-ID order. Where a method receives a null summary,
     * it sums over this list or switches to day-level queries.
     */
    private List<RestaurantTakingsSummary> summaries;
    /**
     * Gains one entry per period each time getDocketString runs, so building the docket twice
     * records every period twice.
     */
    private List<ResultSummary> resultSummaryList;

    /**
     * Only loads and precalculates data. No text is built and runningTotal stays null until
     * getDocketString or doDocket is called.
     */
    public SalesToTakingsReport(TradingDay day) {
        theDay = day;
        summaries = new ArrayList<RestaurantTakingsSummary>();
        resultSummaryList = new ArrayList<ResultSummary>();
        // Shifts are ordered by ID, so the per-shift sections print in that order. The excess
        // queries further down likewise treat a larger shift or day ID as a later period.
        List<Shift> shifts = PersistenceManager.getObjectList(Shift.class, Query.select(Shift.class).equals(Shift.Properties.TRADING_DAY, day).orderBy(Shift.Properties.ID).toString());

        for (Shift shift : shifts) {
            RestaurantTakingsSummary summary = RestaurantTakingsSummary.getSummary(shift);
            summaries.add(summary);
            //Run the calculation synchronously so the totals are ready for the report
            summary.getCalculateTask().run();
        }
    }

    /**
     * Do a simple Docket
     */
    public void doDocket() throws IOException {
        // Builds the full text before printing, so printing also refreshes runningTotal and
        // appends to resultSummaryList, exactly as a direct getDocketString call does.
        DocketProcessor.printSimpleDocket(getDocketString());
    }

    /**
     * Writes each shift section, separated by blank lines, followed by the day section. Every
     * section ends with its takings line.
     */
    public String getDocketString() {
        StringBuilder SB = new StringBuilder();

        // Per-shift sections appear only when the day has two or more shifts. With one shift or
        // none, only the day section is written, and with none every extract-based value in it is
        // zero.
        if (summaries.size() > 1) {
            for (RestaurantTakingsSummary summary : summaries) {
                SB.append("Shift\t").append(summary.getShift()).append("\r\n");
                doForSummary(summary, SB);
                SB.append("\r\n\r\n");
            }
        }
        SB.append("Trading Day\t").append(theDay).append("\r\n");
        // The day section runs last, so afterwards runningTotal and the last ResultSummary both
        // describe the whole day.
        doForSummary(null, SB);
        return SB.toString();
    }

    /**
     * Compares the summaries' account totals, adjusted for voucher topups, with a separate
     * sales-by-account query. Whatever remains is reported as rounding or, if large, as an
     * unaccounted difference.
     */
    private ValueHolder getSalesRoundingAmount(RestaurantTakingsSummary summary) {
        Price tally = Price.ZERO_DOLLAR;

        if (summary == null) {
            // Day case: adds each shift's accounts total and topups, less its topup reversals,
            // then subtracts the day's sales-by-account total. Example: accounts 1000.00, topups
            // 50.00, reversals 0.00 and a query result of 1049.60 give 0.40.
            for (RestaurantTakingsSummary nextSummary : summaries) {
                tally = tally.add(nextSummary.getAccountsTotal());
                tally = tally.add(getTotalVoucherTopups(nextSummary).amount);
                //Take the reversals of the topups into account
                tally = tally.subtract(nextSummary.getTotalVoucherTopupReversals());
            }

            //Total sales by account over the whole day
            Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(RestaurantTakingsSummaryQueryHelper.getTotalSalesByAccountQry(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.TRADING_DAY),
                    new Object[]{theDay.getID()});
            // The query must return at least one row whose first cell is a Double; neither the
            // index nor the cast is guarded.
            tally = tally.subtract(new Price((Double) result[0][0], 0.01));
        } else {
            //Total sales by account for this shift
            Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(RestaurantTakingsSummaryQueryHelper.getTotalSalesByAccountQry(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT),
                    new Object[]{summary.getShift().getID()});
            // Shift case: the shift's accounts total less its sales-by-account total, then plus
            // the summary's own topup total. Topup reversals are not subtracted in this branch.
            tally = summary.getAccountsTotal().subtract(new Price((Double) result[0][0], 0.01));
            tally = tally.add(summary.getTotalVoucherTopups());
        }

        //Anything above a dollar is not treated as rounding
        if (tally.abs().greaterThan(new Price(1.0, 0.01))) {
            // Example: a tally of -2.00 has an absolute value above 1.0, so it gets this label
            // instead of the rounding label. The amount itself is the same under either title.
            return new ValueHolder("Unaccounted Difference", tally);
        }

        return new ValueHolder("Sales Rounding Adjustment", tally);
    }

    /**
     * Writes one period's reconciliation. It starts from sales, applies each explained movement in
     * a fixed order and then compares the result with takings. Each line shows the running total
     * after it, so the call order below is also the line order in the docket.
     */
    private void doForSummary(RestaurantTakingsSummary summary, StringBuilder SB) {
        // Without this reset, the day section would continue from the last shift's total.
        runningTotal = Price.ZERO_DOLLAR;

        getSales(summary, SB);

        // Worked start: sales of 500.00 give a running total of 500.00. Refunds of 20.00 to older
        // accounts then leave 480.00, and each later line moves the total on from there.
        add(getSalesIncDiscountsAndRefunds(summary), SB);
        subtract(getRefundsFromPreviousDays(summary), SB);
        subtract(getAppliedPreviousTransactionsFromDebtors(summary), SB); //if payments were moved from debtors into accounts (but not added to till), then remove them from today
        subtract(getNettDebtorSales(summary), SB);
        add(getNettDebtorPayments(summary), SB);
        // The IfNotZero forms leave out a line entirely when the amount equals ZERO_DOLLAR. Plain
        // add and subtract always print a line, even for a zero amount.
        subtractIfNotZero(getDebtorAdjustments(summary), SB);
        add(getTotalVoucherTopups(summary), SB);
        subtract(getTotalVoucherTopupsDifferentDay(summary), SB);
        subtractIfNotZero(getTotalVoucherTopupReversals(summary), SB);
        subtract(getTotalVoucherRedeems(summary), SB);
        add(getTotalVoucherRedeemsDifferentDay(summary), SB);
        addIfNotZero(getTotalVoucherRedeemReversals(summary), SB);

        ValueHolder todayOpenAccounts = getTodaysOpenAccounts(summary);
        subtractIfNotZero(todayOpenAccounts, SB);
        // The amount paid on still-open accounts is added only when the open-accounts line is
        // nonzero. When no accounts are still open, neither line appears.
        if (!todayOpenAccounts.amount.equals(Price.ZERO_DOLLAR)) {
            add(getAmountPaidInTodaysOpenAccounts(summary), SB);
        }

        //Allow the ignoring of sales moved to previous days.
        ExperimentalFeature feature = ExperimentalFeature.find("Allow Sales Allocated To Previous");
        // A missing feature row counts as enabled. A row that exists decides through
        // getBooleanValue(true).
        if (feature == null || feature.getBooleanValue(true)) {
            addIfNotZero(getSalesAllocatedToPrevious(summary), SB);
        }

        ExperimentalFeature OldPaymentsFeature = ExperimentalFeature.find("Experimental Previous Trading Day Payment Query");
        // The experimental query runs only when its feature row exists and getBooleanValue(false)
        // returns true. In every other case the helper-based query runs.
        if (OldPaymentsFeature != null && OldPaymentsFeature.getBooleanValue(false)) {
            addIfNotZero(getPaymentsToAccountsFromPreviousTradingDays_Experimental(summary), SB);
        } else {
            addIfNotZero(getPaymentsToAccountsFromPreviousTradingDays(summary), SB);
        }

        ValueHolder salesFromFuture = getSalesFromFuture(summary);
        subtractIfNotZero(salesFromFuture, SB);

        ValueHolder AccountsOpenSincePaid = getTablesOpenSincePaid(summary);
        subtractIfNotZero(AccountsOpenSincePaid, SB);
        // This uses the same pairing as the open-accounts lines: the amount still owed is added
        // only when the paid-since line is nonzero.
        if (!AccountsOpenSincePaid.amount.equals(Price.ZERO_DOLLAR)) {
            add(getTablesAmountOwedOpenSincePaid(summary), SB);
        }

        ValueHolder futureDebtorPayment = getFutureDebtorPaid(summary);
        subtractIfNotZero(futureDebtorPayment, SB);

        ValueHolder pastSalesToDebtors = getPastSalesPaidToDebtor(summary);
        addIfNotZero(pastSalesToDebtors, SB);

        subtractIfNotZero(getPaymentsFromThePast(summary), SB);
        addIfNotZero(getPaymentsToTheFuture(summary), SB);

        // The takings come from the summaries through extract. The builder passed in is not
        // written to.
        Price takings = getTakings(summary, SB);

        // Measured once here, before the excess, rounding and anomaly lines. Both later threshold
        // checks use this value, not the final running total.
        Price takingsDifference = runningTotal.subtract(takings).abs();

        //Points to a shift-to-shift problem
        if (takingsDifference.abs().greaterThan(ANOMALY_CHECK_AMOUNT)) {
            // The residual past and future payment lines appear only when the gap exceeds the
            // threshold. Each is already net of the amounts explained by the lines above.
            addIfNotZero(getSalesToPastExcess(summary), SB);
            subtractIfNotZero(getSalesFromFutureExcess(summary), SB);
        }

        ValueHolder roundingAmt = getSalesRoundingAmount(summary);
        // The pre-rounding check runs only for the whole day. Its result is negative when saved
        // totals disagree, and adding it shrinks the rounding. Example: rounding 3.50 and
        // incorrect totals of 3.00 give anomalyPrice -3.00 and a rounding line of 0.50.
        if (summary == null && roundingAmt.amount.abs().greaterThan(ANOMALY_CHECK_AMOUNT)) {
            //Run the pre rounding check to find any major problems
            Price anomalyPrice = runPreRoundingAnomalyCheck(SB);
            //Nett off the anomaly price onto the rounding
            roundingAmt.amount = roundingAmt.amount.add(anomalyPrice);
        }

        // Rounding is the last adjustment before the anomaly lines, and any pre-rounding anomaly
        // has already been netted into it.
        subtractIfNotZero(roundingAmt, SB);

        // Anomaly lines are appended only in the whole-day section, after the rounding line and
        // before the takings line.
        if (summary == null && takingsDifference.greaterThan(ANOMALY_CHECK_AMOUNT)) {
            runAnomalyCheck(SB);
        }

        SB.append("Takings: ").append(takings);
        // The period label is the shift's toString for a shift and the day's toString for the
        // whole day. The rounding stored is the amount after any netting.
        resultSummaryList.add(new ResultSummary(summary != null ? summary.getShift().toString() : theDay.toString(), runningTotal, takings, roundingAmt.amount));
    }

    /**
     * The day amount comes from a helper query keyed by the day ID. The shift amount is the
     * summary getter, read through extract.
     */
    private ValueHolder getSalesAllocatedToPrevious(RestaurantTakingsSummary summary) {
        if (summary == null) {
            return new ValueHolder("Sales Made During this Day to Stale Accounts", RestaurantTakingsSummaryQueryHelper.getPreviousSalesForAccountsByTradingDay(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.TRADING_DAY, theDay.getID()));
        }

        return new ValueHolder("Sales Made During this Shift to Stale Accounts", extract("getPreviousShiftSaleForAccountsInShift", summary));
    }

    /**
     * Follows the same split as getSalesAllocatedToPrevious: a helper query for the day and a
     * summary getter for a shift.
     */
    private ValueHolder getSalesFromFuture(RestaurantTakingsSummary summary) {
        if (summary == null) {
            return new ValueHolder("Sales Added During a Future Day to Accounts that were Opened During this Day", RestaurantTakingsSummaryQueryHelper.getFutureSalesForAccountsByTradingDay(theDay.getID()));
        }

        return new ValueHolder("Sales Added During a Future Shift to Accounts that were Opened During this Shift", extract("getFutureShiftSalesForAccountsInShift", summary));
    }

    /**
     * Sums payments recorded in a later period (a larger ID) on accounts opened in this one. It
     * then removes the parts already explained by other lines, so only the unexplained residue
     * remains.
     */
    private ValueHolder getSalesFromFutureExcess(RestaurantTakingsSummary summary) {
        String query;

        if (summary == null) {
            query = "select sum(amount_paid) "
                    + "from finance_transaction "
                    + "inner join sales_account on finance_transaction.fk_payoff_account = sales_account.id "
                    + "where sales_account.fk_finance_trading_day = " + theDay.getID() + " "
                    + "and finance_transaction.fk_finance_trading_day >  " + theDay.getID();
        } else {
            query = "select sum(amount_paid) "
                    + "from finance_transaction "
                    + "inner join sales_account on finance_transaction.fk_payoff_account = sales_account.id "
                    + "where sales_account.fk_finance_shift = " + summary.getShift().getID() + " "
                    + "and finance_transaction.fk_finance_shift >  " + summary.getShift().getID();
        }

        // The query takes no parameters; the IDs are concatenated into the SQL. A null sum, as
        // from no matching rows, is skipped and leaves 0.
        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        //Logic: Take away the amounts we can already explain - what remains should net off to zero
        Price total = new Price(totalInbalance, 0.01);
        //Take away voucher sales from future
        total = total.subtract(getTotalVoucherTopupsDifferentDay(summary).amount);
        //Take away sales added in the future to accounts from this period
        total = total.subtract(getSalesFromFuture(summary).amount);
        //Take away sales from this shift paid in the shift after
        total = total.subtract(getTablesOpenSincePaid(summary).amount);
        //Take away deletions made in the future
        total = total.subtract(getFutureDeletions().amount.negate());

        // Example: payments 300.00, different-period topups 50.00, future sales 100.00,
        // stale-since-paid 120.00 and future deletions of -30.00 (negated to 30.00) leave 0.00, so
        // addIfNotZero prints nothing.
        return new ValueHolder("* Unaccounted Payments or Refunds Made During a Future " + getFilterByDescription(summary) + " to Accounts that were Opened During this " + getFilterByDescription(summary), total);
    }

    /**
     * Mirror of getSalesFromFutureExcess. It takes payments made in this period to accounts opened
     * in an earlier period (a smaller ID), then removes refunds, stale-account payments,
     * stale-account sales and past deletions.
     */
    private ValueHolder getSalesToPastExcess(RestaurantTakingsSummary summary) {
        String query;

        if (summary == null) {
            query = "select sum(amount_paid) "
                    + "from finance_transaction "
                    + "inner join sales_account on finance_transaction.fk_payoff_account = sales_account.id "
                    + "where sales_account.fk_finance_trading_day < " + theDay.getID() + " "
                    + "and finance_transaction.fk_finance_trading_day =  " + theDay.getID();
        } else {
            query = "select sum(amount_paid) "
                    + "from finance_transaction "
                    + "inner join sales_account on finance_transaction.fk_payoff_account = sales_account.id "
                    + "where sales_account.fk_finance_shift < " + summary.getShift().getID() + " "
                    + "and finance_transaction.fk_finance_shift =  " + summary.getShift().getID();
        }

        // Null sums are skipped in the same way as in the future-excess query.
        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        //Logic: Take away the amounts we can already explain - what remains should net off to zero
        Price total = new Price(totalInbalance, 0.01);
        //Take away refunds made to accounts from previous periods
        total = total.subtract(extract("getCostOfRefundsFromPreviousShifts", summary).negate());
        //Take away payment to stale accounts
        total = total.subtract(getPaymentsToAccountsFromPreviousTradingDays(summary).amount);
        //Take away sales made in this period to stale accounts
        total = total.subtract(getSalesAllocatedToPrevious(summary).amount);
        //Take away deletions from past
        total = total.subtract(getDeletionsToPast().amount.negate());

        // Refund costs and deletions are negated before being subtracted. A positive refund cost
        // therefore raises the residue, and a negative deletion sum lowers it.
        return new ValueHolder("* Unaccounted Payments or Refunds Made During this " + getFilterByDescription(summary) + " to Accounts Opened on a Previous " + getFilterByDescription(summary), total);
    }

    /**
     * The title follows the period word, and the amount comes from a day-level helper called with
     * the day's ID.
     */
    private ValueHolder getPaymentsFromThePast(RestaurantTakingsSummary summary) {

        return new ValueHolder("Payments Made During a Previous " + getFilterByDescription(summary) + " to an Account that was Opened During this " + getFilterByDescription(summary), RestaurantTakingsSummaryQueryHelper.getPastPaymentsForAccountsByTradingDay(theDay.getID()));
    }

    /**
     * Built in the same way as getPaymentsFromThePast, but for accounts opened in a later period.
     */
    private ValueHolder getPaymentsToTheFuture(RestaurantTakingsSummary summary) {

        return new ValueHolder("Payments Made During this " + getFilterByDescription(summary) + " to an Account that was Opened in a Future " + getFilterByDescription(summary), RestaurantTakingsSummaryQueryHelper.getFuturePaymentsForAccountsByTradingDay(theDay.getID()));
    }

    /**
     * Adds the amount to the running total and writes '+', the title, the amount and the new
     * running total, separated by tabs and ending in CRLF.
     */
    private void add(ValueHolder holder, StringBuilder SB) {
        runningTotal = runningTotal.add(holder.amount);
        SB.append("+ \t").append(holder.title).append("\t ").append(holder.amount).append("\t ").append(runningTotal).append("\r\n");
    }

    /**
     * Behaves like add, except that an amount equal to ZERO_DOLLAR changes nothing and prints
     * nothing.
     */
    private void addIfNotZero(ValueHolder holder, StringBuilder SB) {
        if (holder.amount.equals(Price.ZERO_DOLLAR)) {
            return;
        }
        runningTotal = runningTotal.add(holder.amount);
        SB.append("+ \t").append(holder.title).append("\t ").append(holder.amount).append("\t ").append(runningTotal).append("\r\n");
    }

    /**
     * Subtracts the amount from the running total and writes the same line layout as add, marked
     * '-'.
     */
    private void subtract(ValueHolder holder, StringBuilder SB) {
        runningTotal = runningTotal.subtract(holder.amount);
        SB.append("- \t").append(holder.title).append("\t ").append(holder.amount).append("\t ").append(runningTotal).append("\r\n");
    }

    /**
     * Behaves like subtract, but skips amounts equal to ZERO_DOLLAR.
     */
    private void subtractIfNotZero(ValueHolder holder, StringBuilder SB) {
        if (holder.amount.equals(Price.ZERO_DOLLAR)) {
            return;
        }
        runningTotal = runningTotal.subtract(holder.amount);
        SB.append("- \t").append(holder.title).append("\t ").append(holder.amount).append("\t ").append(runningTotal).append("\r\n");
    }

    /**
     * Prints the unadjusted sales header without touching runningTotal. The first adjustment in
     * doForSummary therefore adds the same sales figure to start the total.
     */
    private void getSales(RestaurantTakingsSummary summary, StringBuilder SB) {
        SB.append("Sales: ").append(extract("getAccountsTotal", summary)).append("\r\n");
    }

    /**
     * The builder argument is unused. The result is getTotalTakings for the shift, or summed over
     * all shifts for the day.
     */
    private Price getTakings(RestaurantTakingsSummary summary, StringBuilder SB) {
        Price totalTakings = extract("getTotalTakings", summary);
        return totalTakings;
    }

    /**
     * This value seeds the running total and is always printed, even when zero.
     */
    private ValueHolder getSalesIncDiscountsAndRefunds(RestaurantTakingsSummary summary) {
        return new ValueHolder("Sales", extract("getAccountsTotal", summary));
    }

    /**
     * Refund costs from earlier shifts on accounts of this period. doForSummary subtracts them
     * straight after sales.
     */
    private ValueHolder getRefundsFromPreviousDays(RestaurantTakingsSummary summary) {
        return new ValueHolder("Refunds Made During this " + getFilterByDescription(summary) + " to Accounts Opened on a Previous " + getFilterByDescription(summary), extract("getCostOfRefundsFromPreviousShifts", summary));
    }

    /**
     * Calls the helper with the SHIFT or TRADING_DAY filter and the matching ID, starting from a
     * zero tally.
     */
    private ValueHolder getPaymentsToAccountsFromPreviousTradingDays(RestaurantTakingsSummary summary) {
        Price tally = Price.ZERO_DOLLAR;

        if (summary == null) {
            tally = tally.add(RestaurantTakingsSummaryQueryHelper.getPaidPreviousForExcessAmountFromToday(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.TRADING_DAY, theDay.getID()));
        } else {
            tally = tally.add(RestaurantTakingsSummaryQueryHelper.getPaidPreviousForExcessAmountFromToday(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT, summary.getShift().getID()));
        }
        return new ValueHolder("Payments Made During this " + getFilterByDescription(summary) + " to Stale Accounts", tally);
    }

    /**
     * Sums active transactions paid in this period whose linked account belongs to a different
     * period. doForSummary uses it in place of the helper query only when its feature flag is on.
     */
    private ValueHolder getPaymentsToAccountsFromPreviousTradingDays_Experimental(RestaurantTakingsSummary summary) {
        String query;
        if (summary == null) {
            query = Query.sum(FinanceTransaction.Properties.PAID, "value").active(FinanceTransaction.class).linkUsing(FinanceTransaction.Properties.ACCOUNT).equals(FinanceTransaction.Properties.TRADING_DAY, theDay.getID()).not().equals(Account.Properties.TRADING_DAY, theDay.getID()).toString();
        } else {
            query = Query.sum(FinanceTransaction.Properties.PAID, "value").active(FinanceTransaction.class).linkUsing(FinanceTransaction.Properties.ACCOUNT).equals(FinanceTransaction.Properties.SHIFT, summary.getShift().getID()).not().equals(Account.Properties.SHIFT, summary.getShift().getID()).toString();
        }

        // Null sums are skipped, so a period with no matching payments yields 0.
        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        return new ValueHolder("Payments Made During this " + getFilterByDescription(summary) + " to Stale Accounts", new Price(totalInbalance, 0.01));
    }

    /**
     * Nett debtor additions for the period. doForSummary subtracts them, while debtor payments are
     * added back.
     */
    private ValueHolder getNettDebtorSales(RestaurantTakingsSummary summary) {
        return new ValueHolder("Sales Added to Debtors", extract("getTotalNettDebtorsAdded", summary));
    }

    private ValueHolder getNettDebtorPayments(RestaurantTakingsSummary summary) {
        return new ValueHolder("Payments Made to Debtors", extract("getTotalNettDebtorsPaid", summary));
    }

    /**
     * Printed only when nonzero, because doForSummary uses subtractIfNotZero here.
     */
    private ValueHolder getDebtorAdjustments(RestaurantTakingsSummary summary) {
        return new ValueHolder("Adjustments Made to Debtors", extract("getTotalDebtorsAdjustments", summary));
    }

    /**
     * Sums positive, non-reversed voucher amounts that carry an auth ID, on accounts of this
     * period. The grouping by the transaction's own period can return several rows, and the loop
     * adds them together.
     */
    private ValueHolder getTotalVoucherTopups(RestaurantTakingsSummary summary) {
        ObjectQuery query;

        if (summary == null) {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT).equals(Account.Properties.TRADING_DAY, theDay.getID()).not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).groupBy(GiftVoucherTransaction.Properties.TRADING_DAY).greaterThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        } else {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT).equals(Account.Properties.SHIFT, summary.getShift().getID()).not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).groupBy(GiftVoucherTransaction.Properties.SHIFT).greaterThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        }

        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
        double totalInbalance = 0;
        // Each row holds one group's sum; null sums are skipped.
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        return new ValueHolder("Voucher Topups", new Price(totalInbalance, 0.01));
    }

    /**
     * Uses the same filters as getTotalVoucherTopups plus a negated period condition, so only
     * topups recorded in another period on this period's accounts count.
     */
    private ValueHolder getTotalVoucherTopupsDifferentDay(RestaurantTakingsSummary summary) {
        ObjectQuery query;

        if (summary == null) {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                    .equals(Account.Properties.TRADING_DAY, theDay.getID()) // where the account is on this day
                    .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).not() // auth id is not null (meaning paid for with payment terminal)
                    .equals(GiftVoucherTransaction.Properties.TRADING_DAY, theDay.getID()) // and txn trading day is different
                    .groupBy(GiftVoucherTransaction.Properties.TRADING_DAY).greaterThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        } else {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                    .equals(Account.Properties.SHIFT, summary.getShift().getID()) // where the account is on this shift
                    .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).not() // auth id is not null (meaning payment by terminal)
                    .equals(GiftVoucherTransaction.Properties.SHIFT, summary.getShift().getID()) // and txn shift is different
                    .groupBy(GiftVoucherTransaction.Properties.SHIFT).greaterThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        }

        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        return new ValueHolder("Voucher Topups From a Different " + getFilterByDescription(summary), new Price(totalInbalance, 0.01));
    }

    /**
     * Selects redeems with lessThan zero, which are stored as negative amounts, and subtracts each
     * row so the result is positive. Example: rows of -30.00 and -20.00 give 50.00, which
     * doForSummary then subtracts.
     */
    private ValueHolder getTotalVoucherRedeems(RestaurantTakingsSummary summary) {
        ObjectQuery query;
        if (summary == null) {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT).equals(Account.Properties.TRADING_DAY, theDay.getID()).not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).groupBy(GiftVoucherTransaction.Properties.TRADING_DAY).lessThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        } else {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT).equals(Account.Properties.SHIFT, summary.getShift().getID()).not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).groupBy(GiftVoucherTransaction.Properties.SHIFT).lessThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        }

        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance -= ((Number) sTotal[0]).doubleValue();
            }
        }

        return new ValueHolder("Voucher Redeems", new Price(totalInbalance, 0.01));
    }

    /**
     * Like getTotalVoucherRedeems, but for redeems recorded in another period. The rows are added
     * rather than negated, so a sum of negative amounts stays negative and doForSummary's add
     * lowers the running total by that much.
     */
    private ValueHolder getTotalVoucherRedeemsDifferentDay(RestaurantTakingsSummary summary) {
        ObjectQuery query;

        if (summary == null) {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                    .equals(Account.Properties.TRADING_DAY, theDay.getID()) // where the account is on this day
                    .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).not() // auth id is not null (meaning payment by terminal)
                    .equals(GiftVoucherTransaction.Properties.TRADING_DAY, theDay.getID()) // and txn trading day is different
                    .groupBy(GiftVoucherTransaction.Properties.TRADING_DAY).lessThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        } else {
            query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT, "price").active(GiftVoucherTransaction.class).linkUsing(GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                    .equals(Account.Properties.SHIFT, summary.getShift().getID()) // where the account is on this shift
                    .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID).not() // auth id is not null (meaning payment by terminal)
                    .equals(GiftVoucherTransaction.Properties.SHIFT, summary.getShift().getID()) // and txn shift is different
                    .groupBy(GiftVoucherTransaction.Properties.SHIFT).lessThan(GiftVoucherTransaction.Properties.AMOUNT, Price.ZERO_DOLLAR).isNull(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION);
        }

        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            if (sTotal[0] != null) {
                totalInbalance += ((Number) sTotal[0]).doubleValue();
            }
        }

        return new ValueHolder("Voucher Reedems From Different Trading Days", new Price(totalInbalance, 0.01));
    }

    /**
     * Read through extract, so the day value is the sum over all shifts, and the line is printed
     * only when nonzero.
     */
    private ValueHolder getTotalVoucherTopupReversals(RestaurantTakingsSummary summary) {
        return new ValueHolder("Voucher Topup Reversals", extract("getTotalVoucherTopupReversals", summary));
    }

    private ValueHolder getTotalVoucherRedeemReversals(RestaurantTakingsSummary summary) {
        return new ValueHolder("Voucher Redeem Reversals", extract("getTotalVoucherRedeemReversals", summary));
    }

    /**
     * Payments moved from debtors onto accounts. doForSummary subtracts them so they are not
     * counted again as this period's takings.
     */
    private ValueHolder getAppliedPreviousTransactionsFromDebtors(RestaurantTakingsSummary summary) {
        return new ValueHolder("Payments Moved from Debtors to Accounts", extract("getAppliedPreviousTransactions", summary));
    }

    /**
     * Sums non-deleted payments, made in this period or any later one, on accounts opened in this
     * period that are still OPEN.
     */
    private ValueHolder getAmountPaidInTodaysOpenAccounts(RestaurantTakingsSummary summary) {
        Price amount_paid = Price.ZERO_DOLLAR;

        if (summary == null) {
            for (RestaurantTakingsSummary nextSummary : summaries) {
                String query = "SELECT SUM(finance_transaction.amount_paid) as price FROM finance_transaction, sales_account "
                        + "WHERE finance_transaction.FK_payoff_account = sales_account.ID AND sales_account.FK_finance_trading_day = " + theDay.getID().toString() // account opened during this day
                        + " AND finance_transaction.FK_finance_trading_day >= " + theDay.getID().toString() // paid during this day or later
                        + " AND finance_transaction.system_state != 'DELETED'"
                        + " AND sales_account.account_state = 'OPEN'"; // only accounts that are still OPEN

                Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
                double totalInbalance = 0;
                for (Object[] sTotal : savedTotals) {
                    if (sTotal[0] != null) {
                        totalInbalance += ((Number) sTotal[0]).doubleValue();
                    }
                }

                amount_paid = new Price(totalInbalance, 0.01);
            }
        } else {
            String query = "SELECT SUM(finance_transaction.amount_paid) as price FROM finance_transaction, sales_account "
                    + "WHERE finance_transaction.FK_payoff_account = sales_account.ID AND sales_account.FK_finance_shift = " + summary.getShift().getID().toString() // account opened during this shift
                    + " AND finance_transaction.FK_finance_shift >= " + summary.getShift().getID().toString() // paid during this shift or later
                    + " AND finance_transaction.system_state != 'DELETED'"
                    + " AND sales_account.account_state = 'OPEN'"; // only accounts that are still OPEN

            Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
            double totalInbalance = 0;
            for (Object[] sTotal : savedTotals) {
                if (sTotal[0] != null) {
                    totalInbalance += ((Number) sTotal[0]).doubleValue();
                }
            }

            amount_paid = new Price(totalInbalance, 0.01);
        }

        // The title uses the period word, for example "Amount Paid From this Shift's Open
        // Accounts".
        return new ValueHolder("Amount Paid From this " + getFilterByDescription(summary) + "'s Open Accounts", amount_paid);
    }

    /**
     * getAccountsTotal(true) is taken from the one shift, or summed over all shifts for the day.
     */
    private ValueHolder getTodaysOpenAccounts(RestaurantTakingsSummary summary) {
        Price tally = Price.ZERO_DOLLAR;
        if (summary == null) {
            for (RestaurantTakingsSummary nextSummary : summaries) {
                tally = tally.add(nextSummary.getAccountsTotal(true));
            }
        } else {
            tally = summary.getAccountsTotal(true);
        }

        return new ValueHolder("Accounts Opened During this " + getFilterByDescription(summary) + " that are Still Currently Open", tally);
    }

    /**
     * Delegates to the helper with the SHIFT or TRADING_DAY filter and the matching ID. A nonzero
     * result also triggers the amount-owed line in doForSummary.
     */
    private ValueHolder getTablesOpenSincePaid(RestaurantTakingsSummary summary) {
        Price result = Price.ZERO_DOLLAR;

        if (summary == null) {
            result = RestaurantTakingsSummaryQueryHelper.getOpenSalesThatNotBeenPaidToday(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.TRADING_DAY, theDay.getID());
        } else {
            result = RestaurantTakingsSummaryQueryHelper.getOpenSalesThatNotBeenPaidToday(RestaurantTakingsSummaryQueryHelper.PeriodFilterBy.SHIFT, summary.getShift().getID());
        }

        return new ValueHolder("Stale Accounts From This " + getFilterByDescription(summary) + " That Have Since Been Paid", result);
    }

    /**
     * Amount still owed on accounts opened in this period that are still open and have received payments.
     */
    private ValueHolder getTablesAmountOwedOpenSincePaid(RestaurantTakingsSummary summary) {
        // Selects saved_total less the summed non-deleted payments for still-OPEN accounts opened
        // in this period, counting payments from this period onward.
        Price amount_owed = Price.ZERO_DOLLAR;

        if (summary == null) {
            for (RestaurantTakingsSummary nextSummary : summaries) {
                String query = "SELECT saved_total - sum(amount_paid) as price "
                        + "FROM finance_transaction, sales_account "
                        + "WHERE finance_transaction.FK_payoff_account = sales_account.ID "
                        + "AND sales_account.FK_finance_trading_day = " + theDay.getID().toString() // account opened during this day
                        + " AND finance_transaction.FK_finance_trading_day >= " + theDay.getID().toString() // paid during this day or later
                        + " AND finance_transaction.system_state != 'DELETED'"
                        + " AND sales_account.account_state = 'OPEN'"; // only accounts that are still OPEN

                Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
                double totalInbalance = 0;
                for (Object[] sTotal : savedTotals) {
                    if (sTotal[0] != null) {
                        totalInbalance += ((Number) sTotal[0]).doubleValue();
                    }
                }

                amount_owed = new Price(totalInbalance, 0.01);
            }
        } else {
            String query = "SELECT saved_total - sum(amount_paid) as price "
                    + "FROM finance_transaction, sales_account "
                    + "WHERE finance_transaction.FK_payoff_account = sales_account.ID "
                    + "AND sales_account.FK_finance_shift = " + summary.getShift().getID().toString() // account opened during this shift
                    + " AND finance_transaction.FK_finance_shift >= " + summary.getShift().getID().toString() // paid during this shift or later
                    + " AND finance_transaction.system_state != 'DELETED'"
                    + " AND sales_account.account_state = 'OPEN'"; // only accounts that are still OPEN

            // A null result, as when no payment matches, leaves the amount at 0.
            Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
            double totalInbalance = 0;
            for (Object[] sTotal : savedTotals) {
                if (sTotal[0] != null) {
                    totalInbalance += ((Number) sTotal[0]).doubleValue();
                }
            }

            amount_owed = new Price(totalInbalance, 0.01);
        }


        return new ValueHolder("Amount Still Owed On Stale Accounts From This " + getFilterByDescription(summary), amount_owed);
    }

    /**
     * Supplies the period word used in every title: 'Day' for the whole day and 'Shift' otherwise.
     */
    private String getFilterByDescription(RestaurantTakingsSummary summary) {
        return summary == null ? "Day" : "Shift";
    }

    /**
     * Looks up a public no-argument getter on RestaurantTakingsSummary by name. It calls the
     * getter on one summary, or sums it over every shift for the day.
     */
    private Price extract(String methodName, RestaurantTakingsSummary summary) {
        Price tally = Price.ZERO_DOLLAR;
        try {
            Method method = RestaurantTakingsSummary.class.getMethod(methodName);
            if (summary == null) {
                //Sum the value over every shift of the day
                for (RestaurantTakingsSummary nextSummary : summaries) {
                    tally = tally.add((Price) method.invoke(nextSummary));
                }
            } else {
                tally = (Price) method.invoke(summary);
            }
        } catch (Exception ex) {
            // Any failure, such as an unknown name or a result that is not a Price, is logged and
            // the tally so far is returned. That is zero if the lookup fails, and a partial sum if
            // a later shift fails.
            MelveFen.LOG.error("Cannot perform Sanity Report.", ex);
        }
        return tally;
    }

    //This is ONLY for rounding
    private Price runPreRoundingAnomalyCheck(StringBuilder SB) {
        Price anomalyPrice = Price.ZERO_DOLLAR;

        ValueHolder result = getOrphanedTransactions();

        result = getIncorrectSavedTotals();
        // Only incorrect saved totals feed the rounding. A nonzero amount is subtracted from both
        // anomalyPrice and runningTotal.
        if (result.amount.abs().greaterThan(Price.ZERO_DOLLAR)) {
            anomalyPrice = anomalyPrice.subtract(result.amount);
            subtract(result, SB);
        }

        return anomalyPrice;
    }

    /**
     * Appends the day-level integrity lines after the rounding line and returns their combined
     * effect on anomalyPrice.
     */
    private Price runAnomalyCheck(StringBuilder SB) {
        Price anomalyPrice = Price.ZERO_DOLLAR;

        ValueHolder result = getOrphanedTransactions();
        // Any nonzero orphan sum is added, whether positive or negative.
        if (result.amount.greaterThan(Price.ZERO_DOLLAR) || result.amount.lessThan(Price.ZERO_DOLLAR)) {
            anomalyPrice = anomalyPrice.add(result.amount);
            add(result, SB);
        }

        result = getFutureDeletions();
        // Deletion sums are expected to be negative. Only then is the amount negated to a positive
        // value before it is printed and applied.
        if (result.amount.lessThan(Price.ZERO_DOLLAR)) {
            result.amount = result.amount.negate();
            anomalyPrice = anomalyPrice.subtract(result.amount);
            subtract(result, SB);
        }

        result = getDeletionsToPast();
        if (result.amount.lessThan(Price.ZERO_DOLLAR)) {
            result.amount = result.amount.negate();
            anomalyPrice = anomalyPrice.subtract(result.amount);
            add(result, SB);
        }

        result = getUnbalancedAccounts();
        // Any unbalanced total other than zero is subtracted, whether positive or negative.
        if (result.amount.abs().greaterThan(Price.ZERO_DOLLAR)) {
            anomalyPrice = anomalyPrice.subtract(result.amount);
            subtract(result, SB);
        }

        return anomalyPrice;
    }

    /**
     * Sums active finance transactions on this day that have no account and no debtor payment row,
     * the latter found through the left join.
     */
    private ValueHolder getOrphanedTransactions() {
        ObjectQuery query = Query.sum(FinanceTransaction.Properties.PAID)
                .isNull(FinanceTransaction.Properties.ACCOUNT)
                .active(FinanceTransaction.class)
                .joinLeft(DebtorPayment.class, DebtorPayment.Properties.FINANCE_TRANSACTION)
                .isNull(DebtorPayment.Properties.ID)
                .equals(FinanceTransaction.Properties.TRADING_DAY, theDay);
        return doDirectQuery(query.toString(), ORPHAN_TXN);
    }

    /**
     * Sums active voucher transactions whose account is on this day but whose own trading day is
     * different.
     */
    private ValueHolder getAccountPaidTodayVoucherTxnWrong() {
        ObjectQuery query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT)
                .equals(GiftVoucherTransaction.Properties.SYSTEM_STATE, "ACTIVE")
                .joinLeft(Account.class, GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                .not()
                .equals(GiftVoucherTransaction.Properties.TRADING_DAY, theDay) // Where the voucher txn is not on today
                .equals(Account.Properties.TRADING_DAY, theDay); // where the account's trading days equal

        ValueHolder holder = doDirectQuery(query.toString(), WRONG_ACC_GV_TXN);
        return holder;
    }

    /**
     * Mirror of getAccountPaidTodayVoucherTxnWrong: voucher transactions on this day whose account
     * belongs to another day.
     */
    private ValueHolder getVoucherTxnPaidTodayAccountWrong() {
        ObjectQuery query = Query.sum(GiftVoucherTransaction.Properties.AMOUNT)
                .equals(GiftVoucherTransaction.Properties.SYSTEM_STATE, "ACTIVE")
                .joinLeft(Account.class, GiftVoucherTransaction.Properties.ACCOUNT) // join to account table
                .equals(GiftVoucherTransaction.Properties.TRADING_DAY, theDay) // where the voucher txn is on today
                .not().equals(Account.Properties.TRADING_DAY, theDay);  // where the account's trading day is different to trading day

        return doDirectQuery(query.toString(), WRONG_GV_TXN_ACC);
    }

    /**
     * Works only at day level; for a shift it returns zero. For each account whose creation time
     * contains the day's date but falls outside the day's open-to-close window, it subtracts the
     * payments timestamped with that date from the saved total. Example: saved 60.00 and payments
     * 40.00 add 20.00.
     */
    private ValueHolder getTransactionsIncorrectTradingDay(RestaurantTakingsSummary summary) {
        //Finds accounts created on this date outside the trading day's open hours and what is left unpaid on them
        double totalInbalance = 0;
        if (summary == null) {
            // The date is matched with LIKE as a yyyy-MM-dd substring of the timestamp text.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String DATE_TRADING = df.format(theDay.getDate());
            String query = "SELECT saved_total, sales_account.id "
                    + "FROM sales_account "
                    + "left join finance_trading_day on finance_trading_day.ID = sales_account.FK_finance_trading_day "
                    + "where sales_account.creation_time like '%" + DATE_TRADING + "%' "
                    + "and sales_account.creation_time NOT BETWEEN CAST(finance_trading_day.day as DATETIME) + CAST(finance_trading_day.time as TIME)"
                    + " AND CAST(finance_trading_day.close_day as DATETIME) + CAST(finance_trading_day.close_time as TIME)";

            Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
            for (Object[] sTotal : savedTotals) {
                // Unlike the other result loops, these casts do not check for null first.
                double totalBalanceForId = ((Number) sTotal[0]).doubleValue(); //This is the account total

                //Now get all the payments made against it on this date
                String queryNew = "SELECT sum(finance_transaction.amount_paid) as total "
                        + "FROM finance_transaction "
                        + "left join sales_account on sales_account.id = finance_transaction.FK_payoff_account "
                        + "left join finance_trading_day on finance_trading_day.ID = sales_account.FK_finance_trading_day "
                        + "where sales_account.id = " + ((Number) sTotal[1]).toString() + " AND finance_transaction.timestamp like '%" + DATE_TRADING + "%'"
                        + "GROUP by finance_transaction.FK_payoff_account";
                Object[][] savedTotalsNew = PersistenceManager.getPersistenceDelegate().executeQuery(queryNew, null);
                for (Object[] sTotalNew : savedTotalsNew) {
                    totalBalanceForId -= ((Number) sTotalNew[0]).doubleValue();
                }

                totalInbalance += totalBalanceForId;
            }

        }

        return new ValueHolder("* Incorrect Trading Day Unpaid Amount", new Price(totalInbalance, 0.01));
    }

    /**
     * Value (quantity times saved unit price) of items in DELETED, DELETED_WASTED or MOVED state
     * on this day's accounts whose quantity records belong to another day. The day filter applies
     * even when called for a shift.
     */
    private ValueHolder getFutureDeletions() {
        ObjectQuery query = Query.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.SAVED_UNIT_PRICE)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .whereIn("item_state", Arrays.asList("DELETED", "DELETED_WASTED", "MOVED"))
                .equals(Account.Properties.TRADING_DAY, theDay)
                .not()
                .equals(SalesItemQuantity.Properties.TRADING_DAY, theDay);
        return doDirectQuery(query.toString(), FUTURE_DELETIONS);
    }

    /**
     * Mirror of getFutureDeletions: deleted or moved quantities recorded on this day against
     * accounts of another day.
     */
    private ValueHolder getDeletionsToPast() {
        ObjectQuery query = Query.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.SAVED_UNIT_PRICE)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .whereIn("item_state", Arrays.asList("DELETED", "DELETED_WASTED", "MOVED"))
                .not()
                .equals(Account.Properties.TRADING_DAY, theDay)
                .equals(SalesItemQuantity.Properties.TRADING_DAY, theDay);
        return doDirectQuery(query.toString(), "* Sales Deleted From The Past");
    }

    private ValueHolder getUnbalancedAccounts() {
        //Closed accounts of this day whose saved total differs from their active payments, excluding accounts moved to debtors
        String query = "SELECT saved_total - sum(if(txn.id is null, 0, amount_paid)) total "
                + "FROM sales_account acc "
                + "LEFT JOIN finance_transaction txn on txn.fk_payoff_account = acc.id "
                + "WHERE acc.FK_finance_trading_day = " + theDay.getID().toString() + " "
                + "AND account_state = 'CLOSED' "
                + " AND (txn.system_state = 'ACTIVE' OR txn.id is null) "
                + " AND acc.id NOT IN (SELECT fk_sales_account from debtor_sale ds WHERE ds.FK_finance_shift >= acc.FK_finance_shift) "
                + "GROUP BY acc.id "
                + "HAVING abs(total) > 0.01 ";

        // The HAVING clause drops accounts within 0.01 of balanced, so small per-account
        // differences never add up. Example: a saved total of 80.00 with 75.00 of active payments
        // contributes 5.00.
        Object[][] savedTotals = PersistenceManager.getPersistenceDelegate().executeQuery(query, null);
        double totalInbalance = 0;
        for (Object[] sTotal : savedTotals) {
            totalInbalance += ((Number) sTotal[0]).doubleValue();
        }

        return new ValueHolder(UNBALANCED_ACCOUNTS, new Price(totalInbalance, 0.01));
    }

    /**
     * Values items recorded in this period whose account was placed on a debtor sale in a
     * different period. For the whole day, the debtor sale's shift supplies its trading day.
     */
    private ValueHolder getFutureDebtorPaid(RestaurantTakingsSummary summary) {

        String query = "SELECT sum(sc.unit_price * siq.quantity) "
                + "FROM debtor_sale "
                + "         JOIN sales_account acc on acc.id = debtor_sale.fk_sales_account "
                + "         JOIN sales_item si on si.fk_sales_account=acc.id "
                + "         JOIN sales_item_quantity siq on siq.fk_sales_item=si.id "
                + "         JOIN sales_component sc on sc.fk_sales_item=si.id ";

        if (summary == null) {
            query += " JOIN finance_shift fs on debtor_sale.fk_finance_shift=fs.id ";
            query += " WHERE siq.fk_finance_trading_day = " + theDay.getID().toString();
            //The debtor sale was made on a different day to the items
            query += "  AND fs.FK_finance_trading_day <> " + theDay.getID().toString();
        } else {
            query += "WHERE siq.FK_finance_shift = " + summary.getShift().getID() + " "
                    //The debtor sale was made in a different shift to the items
                    + "AND debtor_sale.FK_finance_shift <> " + summary.getShift().getID();
        }

        // doForSummary subtracts this only when nonzero. A query failure yields zero through
        // doDirectQuery.
        return doDirectQuery(query, "Stale Accounts From This " + getFilterByDescription(summary) + " That Have Since Been Added To Debtors");
    }

    /**
     * Sums the saved totals of accounts from another period that were added to debtors during this
     * period.
     */
    private ValueHolder getPastSalesPaidToDebtor(RestaurantTakingsSummary summary) {
        //Make sure that the trading day of the debtor shift matches this, and that the account's trading day doesn't
        String query = "SELECT sum(acc.saved_total) total "
                + "FROM sales_account acc "
                + "JOIN debtor_sale on debtor_sale.fk_sales_account = acc.id ";

        if (summary == null) {
            //Filter where the debtor sale happened on today
            query += "JOIN finance_shift fshift on fshift.id = debtor_sale.fk_finance_shift "
                    + "WHERE acc.FK_finance_trading_day <> " + theDay.getID().toString() + " "
                    + "AND fshift.FK_finance_trading_day = " + theDay.getID().toString();
        } else {
            //Filter where the debtor sale is on the same shift
            query += "WHERE acc.FK_finance_shift <> " + summary.getShift().getID() + " "
                    + "AND debtor_sale.FK_finance_shift = " + summary.getShift().getID();
        }

        // doForSummary adds this only when nonzero.
        return doDirectQuery(query, "Stale Accounts From a Previous " + getFilterByDescription(summary) + " Added to Debtors During this " + getFilterByDescription(summary));
    }

    /**
     * Item value on this day's accounts (counting only items also recorded on this day), minus
     * those accounts' summed saved totals, plus positive active gift voucher amounts on them.
     * Example: items 1000.00, saved totals 1040.00 and vouchers 40.00 give 0.00.
     */
    private ValueHolder getIncorrectSavedTotals() {
        String query = "SELECT ifnull(sc_total,0) - sum(sa.saved_total) + ifnull(gv_total.total,0) as total FROM sales_account sa "
                + "LEFT JOIN (SELECT sum(sc.unit_price * siq.quantity)  as sc_total "
                + "FROM sales_item_quantity siq "
                + "JOIN sales_item si on si.id = siq.fk_sales_item "
                + "JOIN sales_component sc on sc.fk_sales_item = si.id "
                + "JOIN sales_account sa on sa.id=si.fk_sales_account "
                + "WHERE siq.fk_finance_trading_day = " + theDay.getID().toString() + " "
                + "AND sa.fk_finance_trading_day = " + theDay.getID().toString() + " "
                + ") sc_total on 1 "
                + "LEFT JOIN (select sum(amount) as total "
                + "FROM finance_gift_voucher_transaction fgvt "
                + "JOIN sales_account sa on sa.id = fk_sales_account "
                + "WHERE sa.fk_finance_trading_day = " + theDay.getID().toString() + " "
                + "and system_state = 'ACTIVE' "
                + "and amount > 0"
                + ") "
                + "gv_total on 1 "
                + "WHERE fk_finance_trading_day = " + theDay.getID().toString();

        // A null total, as when the day has no accounts, becomes zero in doDirectQuery.
        return doDirectQuery(query, INCORRECT_TOTALS);
    }

    /**
     * Runs raw SQL and reads only the first cell of the first row. An empty result, a null cell or
     * any exception (which is logged) yields zero under the given title.
     */
    private ValueHolder doDirectQuery(String query, String name) {
        try {
            Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), new Object[]{});

            if (result.length > 0) {
                if (result[0][0] == null) {
                    return new ValueHolder(name, Price.ZERO_DOLLAR);
                }
                return new ValueHolder(name, new Price((Number) result[0][0], 0.01));
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot examine " + name, ex);
        }

        return new ValueHolder(name, Price.ZERO_DOLLAR);
    }

    /**
     * Package-private view of the last period's running total, which is null until a report has
     * been built.
     */
    Price getRunningTotal() {
        return runningTotal;
    }

    /**
     * Day takings minus the current runningTotal, so it reflects the whole day only after
     * getDocketString has run. The sign is the opposite of doForSummary's gap, which is running
     * total minus takings.
     */
    public Price getFinalDifference() {
        return getTakings(null, new StringBuilder()).subtract(runningTotal);
    }

    /**
     * Returns the field itself, so callers see later additions.
     */
    List<ResultSummary> getResultSummaryList() {
        return resultSummaryList;
    }

    /**
     * Pairs a docket title with an amount. A null amount becomes ZERO_DOLLAR, so callers can read
     * amount without checking. The anomaly steps and rounding netting rewrite amount in place.
     */
    static class ValueHolder {

        String title;
        Price amount = Price.ZERO_DOLLAR;

        ValueHolder(String theTitle, Price theAmount) {
            title = theTitle;
            amount = theAmount == null ? Price.ZERO_DOLLAR : theAmount;
        }
    }

    /**
     * Holds one period's label, running total, takings and netted rounding. All four are set once
     * in the constructor and there are no setters.
     */
    static class ResultSummary {

        private String period;
        private Price runningTotal;
        private Price takings;
        private Price rounding;

        public ResultSummary(String period, Price runningTotal, Price takings, Price rounding) {
            this.period = period;
            this.runningTotal = runningTotal;
            this.takings = takings;
            this.rounding = rounding;
        }

        public String getPeriod() {
            return period;
        }

        public Price getRunningTotal() {
            return runningTotal;
        }

        public Price getTakings() {
            return takings;
        }

        public Price getRounding() {
            return rounding;
        }
    }
}
