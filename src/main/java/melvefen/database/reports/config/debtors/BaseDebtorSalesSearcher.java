package melvefen.database.reports.config.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;

/**
 * Builds the debtor sales report query. It selects sale count and total, refunded sales total,
 * location and trading day, plus one count or total column per debtor group. The compiler sets the
 * bounds of the trading-day range filter. getColumnNamePairSQL supplies active debtor group ids
 * and names for the per-group columns.
 */
public class BaseDebtorSalesSearcher extends DynamicColumnSearcher {
    private RangeQuerySearchFilter<Date> dayFilter;

    public BaseDebtorSalesSearcher() {
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
    }

    public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter() {return dayFilter;}

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query
                .count(DebtorSale.class, "count_sales")
                .sum(DebtorSale.Properties.TOTAL, "total_sales");

        query
            .selectFunc("SUM(IF(sales_account.account_type = 'REFUND', debtor_sale.total, 0)) as total_refunded_sales ")
            .select(SalesLocation.Properties.LABEL, "location")
            .select(TradingDay.Properties.DATE, "trading_day");

        // Location is reached through the terminal and the trading day through the sale's account.
        // The debtor link provides debtor.fk_debtor_group to the per-group columns.
        query
            .linkUsing(DebtorSale.Properties.TERMINAL)
            .linkUsing(Terminal.Properties.SALES_LOCATION)
            .linkUsing(DebtorSale.Properties.SALE_ACCOUNT)
            .linkUsing(Account.Properties.TRADING_DAY)
            .linkUsing(DebtorSale.Properties.DEBTOR);

        // A count or total column per debtor group
        for (Pair<Object, String> nextPair : getDynamicColumns()) {
            // The key is the group id and the value is the column name. Key 3 with value
            // "Trade_total" yields ROUND(SUM(IF(debtor.fk_debtor_group = 3, total, 0)), 2) as
            // `Trade_total`. Names with neither suffix add no column.
            if (nextPair.value.endsWith("_count")) {
                StringBuilder SB = new StringBuilder("SUM(IF(debtor.fk_debtor_group = ");
                SB.append(nextPair.key).append(", 1, 0)) as `").append(nextPair.value).append("`");

                query.selectFunc(SB.toString());
            }
            else if (nextPair.value.endsWith("_total")) {
                StringBuilder SB = new StringBuilder("ROUND(SUM(IF(debtor.fk_debtor_group = ");
                SB.append(nextPair.key).append(", total, 0)), 2) as `").append(nextPair.value).append("`");

                query.selectFunc(SB.toString());
            }
        }

        return query;
    }

    @Override
    protected List<String> createStaticColumns() {
        // These names match the aliases in createBaseQuery, and the per-group columns are added on
        // top of them.
        return Arrays.asList("count_sales", "total_sales", "total_refunded_sales", "location", "trading_day");
    }

    @Override
    protected String getColumnNamePairSQL() {
        // Only active groups are listed, ordered by name.
        return "SELECT ID, Name FROM debtor_group dg where dg.system_state = 'ACTIVE' ORDER BY dg.Name";
    }
}
