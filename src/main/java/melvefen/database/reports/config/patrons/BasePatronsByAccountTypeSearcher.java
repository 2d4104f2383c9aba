/*
 * Searches AccountTotalsReport rows built directly from sales accounts, one row per account type.
 * Depending on the grouping, rows are also split by store, trading day or sales location. Accounts
 * are joined to their trading day, and the date range filter reaches TradingDay's date through
 * that link. Tax, adjustments and mod count are fixed at zero, and the location column is null
 * unless grouping is by sales location. setGroupBy must be called before the query is built,
 * because getBaseQuery reads groupBy.
 */
package melvefen.database.reports.config.patrons;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.Date;

import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class BasePatronsByAccountTypeSearcher extends PropertySearcher<AccountTotalsReport> {
    private IRangedQuerySearchFilter<Date> dayFilter;
    private BaseReportGrouping groupBy = BaseReportGrouping.None;


    public BasePatronsByAccountTypeSearcher() {
        super(AccountTotalsReport.class);
        // The range wraps a filter on TradingDay's date inside a join filter over the account's
        // trading-day link.
        addSearchFilter(dayFilter = new RangeJoinSearchFilter<Date>(new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE), Account.Properties.TRADING_DAY));
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        ObjectQuery query = Query.selectFunc("MAX(" + Account.Properties.ACCOUNT_STATE + ") as account_state")
                .select(Account.Properties.ID, "ID").select(Account.Properties.ACCOUNT_TYPE, "acc_type")
                .count(Account.class, "count")
                .sum(Account.Properties.SAVED_TOTAL, "total")
                .selectFunc("0 as 'total_adjustments'")
                .selectFunc(" 0 as 'total_tax'")
                .select(TradingDay.Properties.DATE, "total_date")
                .sum(Account.Properties.NUM_PATRONS, "total_patrons")
                .selectFunc("0 as mod_count")
                .linkUsing(Account.Properties.TRADING_DAY)
                .groupBy(Account.Properties.ACCOUNT_TYPE);
        if (BaseReportGrouping.SalesLocation.equals(groupBy)) {
            // An account's location comes from its first sales item and that item's first quantity
            // row, both chosen by lowest id. This gives one location per account.
            query.select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location")
                    .joinFunction("JOIN sales_item on sales_item.id = (SELECT ID from sales_item sitem where sitem.fk_sales_account = sales_account.id ORDER BY sitem.id LIMIT 1)", SalesItem.class)
                    .joinFunction("JOIN sales_item_quantity on sales_item_quantity.id = (SELECT ID from sales_item_quantity siq where siq.fk_sales_item = sales_item.id ORDER BY siq.id LIMIT 1)", SalesItemQuantity.class);
        } else
            query.selectFunc("null as fk_config_sales_location");
        // Adds the grouping column after account type. With None, rows are grouped only by account
        // type.
        addGroupBy(query);
        return query;
    }

    private void addGroupBy(ObjectQuery query) {
        if (BaseReportGrouping.StoreId.equals(groupBy)) {
            query.groupBy(Account.Properties.STORE_ID);
        } else if (BaseReportGrouping.TradingDay.equals(groupBy)) {
            query.groupBy(Account.Properties.TRADING_DAY);
        } else if (BaseReportGrouping.SalesLocation.equals(groupBy)) {
            query.groupBy(SalesItemQuantity.Properties.SALES_LOCATION);
        }
    }

    public void setGroupBy(BaseReportGrouping groupBy) {
        this.groupBy = groupBy;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayFilter() {
        return dayFilter;
    }
}
