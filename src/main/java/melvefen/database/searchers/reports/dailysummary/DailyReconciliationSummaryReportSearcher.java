/*
 * Supplies the reconciliation part of the daily summary report. It totals expected cash, card, web
 * and cash-out amounts per cash drawer and day of week from finance transactions, and fixes the
 * actual columns at 0. One date range filter on transaction creation time, wrapped in a
 * trading-day adapter, is registered and getObjectQuery sets its dates. getReconciliations and
 * getBreakoutReports reuse that filter, so they see the dates from the last getObjectQuery call.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;
import java.util.List;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.dailysummary.DailyReconciliationSummaryReport;

public class DailyReconciliationSummaryReportSearcher extends PropertySearcher<DailyReconciliationSummaryReport> implements DailySummaryReportSearcherI {
    
    /**
     * Package-private. It is null until setSearchParameters runs, and every query builder reads
     * its start and end.
     */
    DailySummaryReportParameters params;
    
    /**
     * getReconciliations switches this filter's property for a moment and then restores it.
     */
    private DateRangeSearchFilter tradingDayRange = new OptimisedDateRangeSearchFilter(FinanceTransaction.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayRange);
    
    public DailyReconciliationSummaryReportSearcher(){
    super(DailyReconciliationSummaryReport.class);
        addSearchFilter(tradingDayDateRangeAdapter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        String financeTransactionTotal = "finance_transaction.amount_paid";

        // With the tips setting on, each expected figure adds the tip to the amount paid. A CASH
        // transaction paying 20 with a 2 tip adds 22 to expected_cash; with the setting off it
        // adds 20.
        if (SystemProperty.getInstance().isReconciliationSystemTotalIncludesTips()) {
            financeTransactionTotal = financeTransactionTotal + " + finance_transaction.tip";
        }

        // Debit and credit both count as card. Deleted and moved transactions are left out, and
        // rows are grouped per day of week and per drawer, ordered by drawer and then transaction
        // id.
        ObjectQuery query = Query.select(CashDrawer.Properties.ID, "fk_config_cashdrawer")
                .select(FinanceTransaction.Properties.ID, "id")
                .selectFunc(" sum(if(finance_transaction.type = 'CASH', "+ financeTransactionTotal+", 0)) as 'expected_cash'")
                .selectFunc(" sum(if(finance_transaction.type IN ('DEBIT', 'CREDIT'), "+ financeTransactionTotal+", 0)) as 'expected_card'")
                .selectFunc(" sum(if(finance_transaction.type = 'WEB', "+ financeTransactionTotal+", 0)) as 'expected_web'")
                .selectFunc(" sum(finance_transaction.cash_out) as 'expected_cash_out'")
                .selectFunc(" 0 as 'actual_card'")
                .selectFunc(" 0 as 'actual_cash'")
                .selectFunc(" 0 as 'actual_web'")
                .selectFunc(" 0 as 'actual_cash_out'")
                .selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
                .not().equals(FinanceTransaction.Properties.SYSTEM_STATE, "DELETED")
                .active(CashDrawer.class)
                .isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
                .joinLeft(FinanceTransaction.class, FinanceTransaction.Properties.CASH_DRAWER)
                .joinLeft(TradingDay.class, FinanceTransaction.Properties.TRADING_DAY)
                    .groupBy("day_of_week")
                    .groupBy(CashDrawer.Properties.ID)
                    .orderBy(CashDrawer.Properties.ID)
                    .orderBy(FinanceTransaction.Properties.ID);
        return query;
    }
    
    
    public ObjectQuery getObjectQuery(){
        tradingDayRange.setStart(params.getStart());
        tradingDayRange.setEnd(params.getEnd());
        return super.getObjectQuery();
    }

    @Override
    public void setSearchParameters(DailySummaryReportParameters theParams) {
        params = theParams;
    }
    
    /**
     * Loads shift reconciliations whose shift falls on a trading day in the current range, found
     * through the shift and trading day links.
     */
    public List<ShiftReconciliation> getReconciliations(){
        ObjectQuery query = Query.select(ShiftReconciliation.class)
            .linkUsing(ShiftReconciliation.Properties.SHIFT, Shift.Properties.ID)
            .linkUsing(Shift.Properties.TRADING_DAY, TradingDay.Properties.ID);
        // filter on the trading day date temporarily, then restore the original property
        PropertiedObject.Property og = tradingDayDateRangeAdapter.getProperty();
        ((TradingDayDateRangeFilterAdapter)tradingDayDateRangeAdapter).getUnderlyingFilter().setProperty(TradingDay.Properties.DATE);
        // The original property is put back after the restriction is added, so later report
        // queries still filter on transaction creation time.
        query = tradingDayDateRangeAdapter.addQueryRestriction(query);
        ((TradingDayDateRangeFilterAdapter)tradingDayDateRangeAdapter).getUnderlyingFilter().setProperty(og);
        return PersistenceManager.getObjectList(ShiftReconciliation.class, query.toString());
    }
    
    /**
     * Builds per-drawer, per-day totals for one finance unit. The unit's amount paid goes in
     * expected_card and every other column is 0; tips are not added here.
     */
    public List<DailyReconciliationSummaryReport> getBreakoutReports(FinanceUnit unit){
        ObjectQuery query = Query.select(CashDrawer.Properties.ID, "fk_config_cashdrawer")
                .select(FinanceTransaction.Properties.ID, "id")
                .selectFunc(" 0 as 'expected_cash'")
                .selectFunc(" 0 as 'expected_cash_out'")
                .selectFunc(" sum(if(finance_transaction.fk_finance_unit = "+ unit.getID() +", finance_transaction.amount_paid, 0)) as 'expected_card'")
                .selectFunc(" 0 as 'expected_web'")
                .selectFunc(" 0 as 'actual_card'")
                .selectFunc(" 0 as 'actual_cash'")
                .selectFunc(" 0 as 'actual_cash_out'")
                .selectFunc(" 0 as 'actual_web'")
                .selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
                .active(FinanceTransaction.class)
                .active(CashDrawer.class)
                .joinLeft(FinanceTransaction.class, FinanceTransaction.Properties.CASH_DRAWER)
                .joinLeft(TradingDay.class, FinanceTransaction.Properties.TRADING_DAY)
                    .groupBy("day_of_week")
                    .groupBy(CashDrawer.Properties.ID)
                    .orderBy(CashDrawer.Properties.ID)
                    .orderBy(FinanceTransaction.Properties.ID);
        // This query is not built through getObjectQuery, so the registered date range filter is
        // applied here directly.
        addSearchFilterRestrictions(query);
        return PersistenceManager.getObjectList(DailyReconciliationSummaryReport.class, query.toString());
    }
}
