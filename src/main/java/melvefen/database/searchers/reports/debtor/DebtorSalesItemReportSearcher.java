/*
 * Lists debtor sales line by line. Each row is a sales item quantity with its debtor, reached
 * through the sale's account, and it can be narrowed by trading day, a date range on account
 * creation time, configured shift and sales location. The date filter is registered only through a
 * trading-day adapter that wraps it. Callers set the range on the filter that getDateFilter
 * returns, and the adapter applies it.
 */
package melvefen.database.searchers.reports.debtor;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.debtor.DebtorSalesItemReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

public class DebtorSalesItemReportSearcher extends PropertySearcher<DebtorSalesItemReport> {


    private SingleValueQuerySearchFilter<TradingDay> tradingDayFilter;

    private DateRangeSearchFilter dateSearch;

    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;

    private MultiOptionJoinSearchFilter shiftConfigFilter;

    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;


    public DebtorSalesItemReportSearcher() {
        super(DebtorSalesItemReport.class);
        tradingDayFilter = new ObjectSearchFilter<>(Account.Properties.TRADING_DAY);
        dateSearch = new OptimisedDateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIMESTAMP);
        this.addSearchFilter(tradingDayFilter);
        // The adapter is registered here instead of dateSearch, so dateSearch takes part in the
        // query only through this wrapper.
        tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateSearch);
        this.addSearchFilter(tradingDayDateRangeAdapter);
        // The shift option ids are read once, when the searcher is built. The join runs from the
        // account to its shift and then to that shift's config shift id.
        shiftConfigFilter = new MultiOptionJoinSearchFilter<>(ConfigShift.getAllConfigShiftIds(),
                Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.ID);
        this.addSearchFilter(shiftConfigFilter);
        salesLocationFilter = new MultiOptionSearchFilter<>(Account.Properties.SALES_LOCATION);
        this.addSearchFilter(salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Selects the quantity id twice, once plain and once under the alias
        // fk_sales_item_quantity, plus the debtor id as fk_debtor. The raw where clause keeps only
        // rows whose sales_item type column is 'SalesItem'. Rows are ordered by debtor group, then
        // debtor, then creation time. The quantity id comes last so that lines created at the same
        // moment still come out in a fixed order.
        ObjectQuery query = Query.select(SalesItemQuantity.Properties.ID)
            .select(SalesItemQuantity.Properties.ID, "fk_sales_item_quantity")
            .select(AbstractDebtor.Properties.ID, "fk_debtor")
            .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesLineItem.Properties.ID)
            .linkUsing(SalesItem.Properties.ACCOUNT, DebtorSale.Properties.SALE_ACCOUNT)
            .linkUsing(DebtorSale.Properties.DEBTOR, AbstractDebtor.Properties.ID)
            .linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
            .linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID)
            .whereFunction("sales_item.type = 'SalesItem'")
            .orderBy(AbstractDebtor.Properties.GROUP)
            .orderBy(DebtorSale.Properties.DEBTOR)
            .orderBy(SalesItemQuantity.Properties.CREATION_TIME)
            .orderBy(SalesItemQuantity.Properties.ID);
        return query;
    }

    @Override
    public ObjectQuery getObjectQuery() {
        return super.getObjectQuery();
    }

    /**
     * This getter has no FilterConfig annotation, unlike the three getters below it.
     */
    public SingleValueQuerySearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDayFilter;
    }

    /**
     * Declared as a required priority filter, first in sequence. The annotation gives the DATE
     * type, but the wrapped filter compares against the TIMESTAMP account creation time.
     */
    @FilterConfig(name="Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public DateRangeSearchFilter getDateFilter() {
        return dateSearch;
    }

    /**
     * Declared as a single choice that may be left empty, second in sequence after the date range.
     */
    @FilterConfig(name="Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 2)
    public MultiOptionJoinSearchFilter getShiftConfigFilter() { return shiftConfigFilter; }

    /**
     * Accepts several locations and may be left empty. Sequence 10 puts it after the date and
     * shift filters.
     */
    @FilterConfig(name="Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }
}
