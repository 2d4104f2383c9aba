/*
 * Builds the debtor payment report query. It selects payment count and sum, refunded payment
 * total, location and trading day, plus one count or total column per debtor group. The compiler
 * sets the bounds of the trading-day range filter created in the constructor. getColumnNamePairSQL
 * supplies the id and name pairs for active debtor groups to the dynamic-column base class.
 */
package melvefen.database.reports.config.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;

public class BaseDebtorPaymentSearcher extends DynamicColumnSearcher {
    private RangeQuerySearchFilter<Date> dayFilter;

    public BaseDebtorPaymentSearcher() {
        // The filter is registered once here, and the compiler later sets bounds on this same
        // object.
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
    }

    public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter() {return dayFilter;}

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query
                .count(DebtorPayment.class, "count_payments")
                .sum(DebtorPayment.Properties.AMOUNT, "total_payments");

        query
            .selectFunc("SUM( IF(finance_transaction.amount_paid < 0, debtor_payment.amount, 0)) as total_refunded_payments ")
            .select(SalesLocation.Properties.LABEL, "location")
            .select(TradingDay.Properties.DATE, "trading_day")
        ;

        // The debtor link is what makes debtor.fk_debtor_group available to the per-group columns.
        // Only active finance transactions are included.
        query
            .linkUsing(DebtorPayment.Properties.TERMINAL)
            .linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION)
            .linkUsing(FinanceTransaction.Properties.SALES_LOCATION)
            .linkUsing(FinanceTransaction.Properties.TRADING_DAY)
            .linkUsing(DebtorPayment.Properties.DEBTOR)
            .active(FinanceTransaction.class)
        ;

        // A count or total column per debtor group
        for (Pair<Object, String> nextPair : getDynamicColumns()) {
            // The pair key is the group id and the value is the column name, and the suffix
            // decides the kind of column. Key 7 with value "Staff_count" yields
            // SUM(IF(debtor.fk_debtor_group = 7, 1, 0)) as `Staff_count`. Names with neither
            // suffix add no column.
            if (nextPair.value.endsWith("_count")) {
                StringBuilder SB = new StringBuilder("SUM(IF(debtor.fk_debtor_group = ");
                SB.append(nextPair.key).append(", 1, 0)) as `").append(nextPair.value).append("`");

                query.selectFunc(SB.toString());
            }
            else if (nextPair.value.endsWith("_total")) {
                StringBuilder SB = new StringBuilder("ROUND(SUM(IF(debtor.fk_debtor_group = ");
                // A total column sums amount for that group and rounds the result to 2 decimal
                // places.
                SB.append(nextPair.key).append(", amount, 0)), 2) as `").append(nextPair.value).append("`");

                query.selectFunc(SB.toString());
            }
        }

        return query;
    }

    @Override
    protected List<String> createStaticColumns() {
        // These names match the aliases in createBaseQuery. The per-group columns come from
        // getDynamicColumns.
        return Arrays.asList("count_payments", "total_payments", "total_refunded_payments", "location", "trading_day");
    }

    @Override
    protected String getColumnNamePairSQL() {
        // Only active groups are listed, ordered by name, which sets the order of the per-group
        // columns.
        return "SELECT ID, Name FROM debtor_group dg where dg.system_state = 'ACTIVE' ORDER BY dg.Name";
    }
}
