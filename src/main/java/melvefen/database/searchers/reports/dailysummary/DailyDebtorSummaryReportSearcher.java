/*
 * Builds the debtor part of the daily summary report as day-of-week totals from three queries:
 * payments (the base query), sales, and debtor adjustments. Each query fills the same sales,
 * payments, discounts and surcharges columns, using 0.0 for the ones it does not compute. Each
 * groups by day_of_week using SQL from DailySummaryDayOfWeekSplitter. setSearchParameters must be
 * called first, because every query reads params. getObjectQuery then copies the report's start
 * and end into both date filters.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.dailysummary.DailyDebtorSummaryReport;
import melvefen.database.sales.Account;

public class DailyDebtorSummaryReportSearcher extends PropertySearcher<DailyDebtorSummaryReport> implements DailySummaryReportSearcherI {
    /**
     * Holds the report start, end and sales location selection. It is null until
     * setSearchParameters runs, and every query method dereferences it.
     */
    private DailySummaryReportParameters params;
    
    /**
     * Filters sales by the DebtorSale sale date. It is never registered as a search filter and
     * only takes effect where getSalesQuery adds it directly.
     */
    private final DateRangeSearchFilter salesDateRangeFilter = new OptimisedDateRangeSearchFilter(DebtorSale.Properties.SALE_DATE, SQLDateType.TIMESTAMP);
    /**
     * Filters by finance transaction creation time. setSearchParameters registers it, so the
     * inherited query building applies it to the base payments query.
     */
    private final DateRangeSearchFilter paidDateRangeFilter = new OptimisedDateRangeSearchFilter(FinanceTransaction.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
    
        
    public DailyDebtorSummaryReportSearcher() {
        super(DailyDebtorSummaryReport.class);
    }

    @Override
    public void setSearchParameters(DailySummaryReportParameters theParams) {
        // Only this method adds the filter and sets params, so a non-null params means the filter
        // is already registered. Removing it first keeps exactly one registration.
        if(params != null){
            removeSearchFilter(paidDateRangeFilter);
        }
        params = theParams;
        addSearchFilter(paidDateRangeFilter);
    }
    
    public ObjectQuery getObjectQuery(){
        Date start = params.getStart();
        Date end = params.getEnd();
        // Both filters get the same range. The sales filter is set here too, so a later
        // getSalesQuery call restricts on the current dates.
        salesDateRangeFilter.setStart(start);
        salesDateRangeFilter.setEnd(end);
        paidDateRangeFilter.setStart(start);
        paidDateRangeFilter.setEnd(end);
        return super.getObjectQuery();
    }
    
    /**
     * Payments per day of week: DebtorPayment rows are linked through their finance transaction to
     * its trading day, and the day split is worked out from the trading day id.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        // Payments
        ObjectQuery paymentsQuery = 
                Query.select(DebtorPayment.Properties.ID)
                    .select(FinanceTransaction.Properties.CREATION_TIME)
                    .selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
                    .select(0.0, "sales")
                    .select(0.0, "discounts")
                    .select(0.0, "surcharges")
                .linkUsing(TradingDay.Properties.ID, FinanceTransaction.Properties.TRADING_DAY) 
                .linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION, FinanceTransaction.Properties.ID);
        // A null or empty selection means no location restriction. Otherwise only transactions at
        // the chosen sales locations are counted.
        if(params.getSalesLocationsFilter().getSelectedOptions() != null && !params.getSalesLocationsFilter().getSelectedOptions().isEmpty()){
            paymentsQuery = paymentsQuery.linkUsing(FinanceTransaction.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
                    .wherePropertyIn(SalesLocation.Properties.ID, params.getSalesLocationsFilter().getSelectedOptions());
        }
        paymentsQuery.sum(DebtorPayment.Properties.AMOUNT, "payments")
                .groupBy("day_of_week");
        return paymentsQuery;
    }
    
    
    /**
     * Sales per day of week, summing DebtorSale totals. The sales date range is added here
     * directly rather than through the registered filters.
     */
    public ObjectQuery getSalesQuery() {
        // Sales
        ObjectQuery salesQuery = 
            Query.select(DebtorSale.Properties.ID)
                .select(DebtorSale.Properties.SALE_DATE)
                .selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplit(DebtorSale.Properties.SALE_DATE, params.getStart(), params.getEnd()))
                    .sum(DebtorSale.Properties.TOTAL, "sales")
                    .select(0.0, "payments")
                    .select(0.0, "discounts")
                    .select(0.0, "surcharges")
            .groupBy("day_of_week");
        // Uses whatever start and end getObjectQuery last copied into salesDateRangeFilter. If
        // this runs before getObjectQuery, no current range has been set.
        salesQuery = salesDateRangeFilter.addQueryRestriction(salesQuery);
        if(params.getSalesLocationsFilter().getSelectedOptions() != null && params.getSalesLocationsFilter().getSelectedOptions().size() != 0){
            // The sale's location is reached through its account's sales location.
            salesQuery = salesQuery.linkUsing(DebtorSale.Properties.SALE_ACCOUNT, Account.Properties.ID)
                .linkUsing(Account.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
                .wherePropertyIn(SalesLocation.Properties.ID, params.getSalesLocationsFilter().getSelectedOptions());
        }
        return salesQuery;
    }
    
    public ObjectQuery getAdjustmentsQuery(){
        // Adjustments are the finance transactions whose sub type is the unit named Debtor
        // Adjustment.
        FinanceUnit unit = FinanceUnit.getUnitForName("Debtor Adjustment");
        // Positive adjustment amounts are summed as discounts and negative ones as surcharges. For
        // example, amounts 5, -3 and 2 on one day give discounts 7 and surcharges -3.
        ObjectQuery adjustmentsQuery =
                Query.select(DebtorPayment.Properties.ID)
                    .select(FinanceTransaction.Properties.CREATION_TIME)
                    .selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()))
                    .select(0.0, "sales")
                    .selectFunc(" SUM(IF("+DebtorPayment.Properties.AMOUNT+" > 0, "+DebtorPayment.Properties.AMOUNT+", 0)) as 'discounts'")
                    .selectFunc(" SUM(IF("+DebtorPayment.Properties.AMOUNT+" < 0, "+DebtorPayment.Properties.AMOUNT+", 0)) as 'surcharges'")
                    .select(0.0, "payments")
                .linkUsing(TradingDay.Properties.ID, FinanceTransaction.Properties.TRADING_DAY) 
                .linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION, FinanceTransaction.Properties.ID);
        if(params.getSalesLocationsFilter().getSelectedOptions() != null && params.getSalesLocationsFilter().getSelectedOptions().size() != 0){
            adjustmentsQuery = adjustmentsQuery.linkUsing(FinanceTransaction.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
            .wherePropertyIn(SalesLocation.Properties.ID, params.getSalesLocationsFilter().getSelectedOptions());
        }
        adjustmentsQuery.equals(FinanceTransaction.Properties.SUB_TYPE, unit)
                        .groupBy("day_of_week");
        return adjustmentsQuery;
    }
}
