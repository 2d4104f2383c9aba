/*
 * Supplies the database rows for the daily sales report and the filters that pick the trading day
 * and sales locations. getBaseQuery yields one row per sold item quantity, with summed price and
 * quantity and its creation time, while getAccountInformationList yields one row per account with
 * its patron count and zeros elsewhere; both cover the chosen trading day from open to close. The
 * trading day comes from the trading-day filter, refreshed through a date adapter when empty, and
 * falls back to the current trading day. The hide-zero-sales flag is held here but applied by the
 * report compiler.
 */
package melvefen.database.searchers.reports.dailysales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayByDateFilterAdapter;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.dailysales.DailySalesReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;

public class DailySalesReportSearcher extends PropertySearcher<DailySalesReport> {
    /**
     * Filter on the account's trading day; the date adapter below wraps it so the day can be
     * picked by date.
     */
    private final ISingleValueSearchFilter<TradingDay> tradingDayFilter = TradingDayFilteredReportSearcher.Factory.createTradingDayFilter(Account.Properties.TRADING_DAY);
    private final TradingDayByDateFilterAdapter tradingDayDateFilter = new TradingDayByDateFilterAdapter(tradingDayFilter);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    /**
     * Not registered with addSearchFilter, so it never reaches the query; the compiler reads it
     * directly.
     */
    private final BooleanSearchFilter hideZeroSales = new BooleanSearchFilter(null);

    public DailySalesReportSearcher() {
        super(DailySalesReport.class);
        addSearchFilter(tradingDayDateFilter);
        addSearchFilter(tradingDayFilter);
        addSearchFilter(salesLocationFilter);
    }

    /**
     * Groups by item quantity ID so Price sums the saved unit prices of all sales components under
     * one item, and Quantity is that row's quantity. The creation time fills time_period,
     * start_time and end_time so each row can be placed in a half-hour slot later. num_patrons is
     * 0 because patrons come from the account query instead.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        ObjectQuery query = Query
                .select(SalesItemQuantity.Properties.ID)
                .sum(SalesComponent.Properties.SAVED_UNIT_PRICE, "Price")
                .select(SalesItemQuantity.Properties.CREATION_TIME, "time_period")
                .select(SalesItemQuantity.Properties.CREATION_TIME, "start_time")
                .select(SalesItemQuantity.Properties.CREATION_TIME, "end_time")
                .sum(SalesItemQuantity.Properties.QUANTITY, "Quantity").select(
                        0.0, "num_patrons").select(Account.Properties.ID, "account_id")
                .wherePropertyBetween(SalesItemQuantity.Properties.CREATION_TIME,
                        getStartDateTime().getTime(), getEndDateTime().getTime(),
                        SQLDateType.TIMESTAMP)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM,
                        SalesLineItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM,
                        SalesItem.Properties.ID)
                .linkUsing(SalesLineItem.Properties.ACCOUNT, Account.Properties.ID)
                .groupBy(SalesItemQuantity.Properties.ID).orderBy(
                        SalesLineItem.Properties.ID);

        return query;
    }

    /**
     * Runs its own query through PersistenceManager rather than the inherited search, one row per
     * account created between the trading day's open and close, with Price and Quantity fixed at 0
     * so only num_patrons counts when merged.
     */
    protected List<DailySalesReport> getAccountInformationList() {

        ObjectQuery accountDetailsQuery = Query.select(
                SalesLineItem.Properties.ID).select(
                Account.Properties.CREATION_DATE_TIME, "time_period")
                .select(Account.Properties.CREATION_DATE_TIME, "start_time")
                .select(Account.Properties.CREATION_DATE_TIME, "end_time")
                .select(0.0, "Price").select(0.0, "Quantity").select(
                        Account.Properties.NUM_PATRONS, "num_patrons").select(
                        Account.Properties.ID, "account_id").wherePropertyBetween(
                        Account.Properties.CREATION_DATE_TIME,
                        getStartDateTime().getTime(), getEndDateTime().getTime(),
                        SQLDateType.TIMESTAMP).linkUsing(
                        SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesLineItem.Properties.ACCOUNT, Account.Properties.ID)
                .groupBy(Account.Properties.ID)
                .orderBy(Account.Properties.ID);

        return PersistenceManager.getObjectList(DailySalesReport.class,
                accountDetailsQuery.toString());
    }

    @Override
    public List<DailySalesReport> search() {
        // The date adapter is refreshed before the inherited search builds its query, so the
        // trading-day filter reflects the chosen date.
        tradingDayDateFilter.update();
        return super.search();
    }

    public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDayFilter;
    }

    /**
     * Trading day is required (nullAllowed false) and listed first; hide-zero-sales comes second
     * and sales location later by sequence.
     */
    @FilterConfig(
            name = "Trading Day",
            defaultValue = "DateRange",
            dateType = SQLDateType.DATE,
            dataType = Date.class,
            plural = FilterConfig.Plural.Single,
            nullAllowed = false,
            priority = true,
            sequence = 1
    )
    public ISingleValueSearchFilter<Date> getTradingDayDateFilter() {
        return tradingDayDateFilter;
    }

    @FilterConfig(
            name = "Hide Zero Sales",
            dataType = Boolean.class,
            nullAllowed = true,
            plural = FilterConfig.Plural.Single,
            priority = true,
            sequence = 2
    )
    public BooleanSearchFilter getHideEmptySalesFilter() {
        return hideZeroSales;
    }

    @FilterConfig(
            name = "Sales Location",
            dataType = SalesLocation.class,
            nullAllowed = true,
            plural = FilterConfig.Plural.Multiple,
            sequence = 10
    )
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }

    public String getDisplayableDate() {
        return TradingDayFilteredReportSearcher.DisplayHelper.formatTradingDay(getSpecifiedDay());
    }

    public Calendar getStartDateTime() {
        return DateTimeUtils.toCal(getSpecifiedDay().getOpenDateTime());
    }

    /**
     * A trading day still open has no close time, so the current moment is used as the end of the
     * range.
     */
    public Calendar getEndDateTime() {
        Date endTime = getSpecifiedDay().getCloseDateTime();
        if (endTime == null) {
            endTime = new Date();
        }
        return DateTimeUtils.toCal(endTime);
    }

    /**
     * When the trading-day filter is empty, the date adapter is refreshed once to fill it; if it
     * is still empty the current trading day is used, so this always returns a day.
     */
    private TradingDay getSpecifiedDay() {
        if (!tradingDayFilter.hasSearchValue()) {
            tradingDayDateFilter.update();
            if (!tradingDayFilter.hasSearchValue()) {
                return TradingDay.getCurrentTradingDay();
            }
        }
        return tradingDayFilter.getSearchValue();
    }

}
