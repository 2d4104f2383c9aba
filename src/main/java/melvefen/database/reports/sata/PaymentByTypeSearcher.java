/*
 * Builds the query behind the payment-type totals: active finance transactions are summed by paid
 * amount into a "total" column, one row per trading day and sub type, and also per day part when
 * grouping is on. The constructor registers three filters: the trading-day date range (wrapped in
 * an adapter), terminal location and sales location. Callers configure the date filter through
 * getTradingDayFilter and the grouping flag before searching, and each row maps to a
 * FinanceUnitTotalsReport.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.finance.FinanceUnitTotalsReport;

class PaymentByTypeSearcher extends PropertySearcher<FinanceUnitTotalsReport>
{
    /**
     * Compares the trading day's date as an SQL DATE; it is registered through an adapter, so
     * callers set its bounds through the getter.
     */
    private IRangedQuerySearchFilter<Date> tradingDayFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE);

    MultiOptionSearchFilter terminalLocationFilter = new MultiOptionSearchFilter<>(FinanceTransaction.Properties.LOCATION);
    MultiOptionSearchFilter salesLocationFilter = new MultiOptionSearchFilter<>(FinanceTransaction.Properties.SALES_LOCATION);
    /**
     * Defaults to off, which makes the query return a null day-part column.
     */
    protected boolean groupByDayPart = false;

    public PaymentByTypeSearcher()
    {
        super(FinanceUnitTotalsReport.class);
        addSearchFilter(new TradingDayDateRangeFilterAdapter(this.tradingDayFilter));
        addSearchFilter(terminalLocationFilter);
        addSearchFilter(salesLocationFilter);
    }

    IRangedQuerySearchFilter<Date> getTradingDayFilter()
    {
        return tradingDayFilter;
    }

    void setGroupByDayPart(boolean value)
    {
        groupByDayPart = value;
    }

    @Override
    public ObjectQuery getBaseQuery()
    {
        // Results are ordered by trading day then sub type, the same keys they are grouped on, and
        // the transaction's cash drawer is also selected.
        ObjectQuery query = Query.sum(FinanceTransaction.Properties.PAID, "total")
                .select(FinanceTransaction.Properties.TRADING_DAY)
                .select(FinanceTransaction.Properties.SUB_TYPE)
                .select(FinanceTransaction.Properties.CASH_DRAWER)
                .active(FinanceTransaction.class)
                .linkUsing(FinanceTransaction.Properties.CASH_DRAWER)
                .groupBy(FinanceTransaction.Properties.TRADING_DAY)
                .groupBy(FinanceTransaction.Properties.SUB_TYPE)
                .orderBy(FinanceTransaction.Properties.TRADING_DAY)
                .orderBy(FinanceTransaction.Properties.SUB_TYPE);

        // The trading day is linked only when a date bound is set; otherwise the query runs
        // without that join.
        if (tradingDayFilter.hasSearchValue())
            query.linkUsing(FinanceTransaction.Properties.TRADING_DAY);


        if (groupByDayPart)
        {
            // The day-part id is derived from each transaction's timestamp, so a day's payments
            // split across its day parts.
            query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("finance_transaction.timestamp"));
            query.groupBy("fk_config_day_part");
        }
        else
            query.selectFunc("null as fk_config_day_part");

        return query;
    }

}
