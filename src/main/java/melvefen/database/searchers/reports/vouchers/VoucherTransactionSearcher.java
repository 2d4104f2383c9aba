/*
 * Searches gift voucher transactions by voucher, voucher code, customer name, trading day,
 * creation date, trading-day date range and sales location. The base query keeps active
 * transactions that carry an auth id, ordered on creation date and time. It can also restrict by
 * the linked voucher's cached value and group by a property the caller chooses. Both extras are
 * plain fields read each time the base query is built, so setHideZeroDollarFilter and
 * setGroupByProperty must be called before searching.
 */
package melvefen.database.searchers.reports.vouchers;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Customer;

public class VoucherTransactionSearcher extends PropertySearcher<GiftVoucherTransaction> {

    /**
     * Matches the transactions of one specific voucher object. It is exposed through
     * getVoucherFilter, which has no FilterConfig.
     */
    private ISingleValueSearchFilter<GiftVoucher> voucherFilter = new ObjectSearchFilter<>(GiftVoucherTransaction.Properties.GIFT_VOUCHER);
    /**
     * Unlike the prefix filter in VoucherSearcher, this applies a plain TextSearchFilter to the
     * linked voucher's UNIQUE_ID.
     */
    private ISingleValueSearchFilter uuidPrefixFilter = new ObjectJoinSearchFilter<>(
            new PropertiedObject.Property[]{GiftVoucherTransaction.Properties.GIFT_VOUCHER}, new TextSearchFilter(GiftVoucher.Properties.UNIQUE_ID));
    /**
     * The two-step path goes from the transaction to its gift voucher and then to that voucher's
     * customer before the text filter is applied.
     */
    private ISingleValueSearchFilter firstNameFilter = new ObjectJoinSearchFilter<>(
            new PropertiedObject.Property[]{GiftVoucherTransaction.Properties.GIFT_VOUCHER, GiftVoucher.Properties.CUSTOMER},
            new TextSearchFilter(Customer.Properties.FIRST_NAME));
    private ISingleValueSearchFilter lastNameFilter = new ObjectJoinSearchFilter<>(
            new PropertiedObject.Property[]{GiftVoucherTransaction.Properties.GIFT_VOUCHER, GiftVoucher.Properties.CUSTOMER}, new TextSearchFilter(Customer.Properties.LAST_NAME));
    /**
     * Compares the transaction's own creation date as a DATE, independent of the trading day it
     * belongs to.
     */
    private IRangedQuerySearchFilter<Date> createdDayRangeFilter = new RangeQuerySearchFilter<>(GiftVoucherTransaction.Properties.CREATION_DATE, SQLDateType.DATE);
    private ObjectSearchFilter<TradingDay> tradingDayFilter = new ObjectSearchFilter<>(GiftVoucherTransaction.Properties.TRADING_DAY);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeFilter = new RangeJoinSearchFilter<>(
            new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE),
            GiftVoucherTransaction.Properties.TRADING_DAY);
    /**
     * The adapter is registered. getTradingDayDateRangeFilter hands out the wrapped trading-day
     * range, and that getter carries the Date Range FilterConfig.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateRangeFilter);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(
            GiftVoucherTransaction.Properties.SALES_LOCATION);
    /**
     * Tri-state: null adds no value condition, true hides transactions on zero-value vouchers, and
     * false keeps only those.
     */
    private Boolean hideZeroDollar = null;
    /**
     * Null means no grouping. When set, the base query is grouped on this property.
     */
    private PropertiedObject.Property groupByProperty;

    public VoucherTransactionSearcher() {
        super(GiftVoucherTransaction.class);
        addSearchFilter(voucherFilter);
        addSearchFilter(uuidPrefixFilter);
        addSearchFilter(firstNameFilter);
        addSearchFilter(lastNameFilter);
        addSearchFilter(tradingDayFilter);
        addSearchFilter(createdDayRangeFilter);
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Both orderBy calls pass false. not() negates isNull, so only transactions with an
        // AUTH_ID are returned.
        ObjectQuery query = Query.select(getPersistentClass())
                .orderBy(GiftVoucherTransaction.Properties.CREATION_DATE, false)
                .orderBy(GiftVoucherTransaction.Properties.CREATION_TIME, false)
                .not().isNull(GiftVoucherTransaction.Properties.AUTH_ID)
                .active(GiftVoucherTransaction.class);
        if (hideZeroDollar != null) {
            // Links to the gift voucher so that the CACHED_VALUE condition below refers to the
            // transaction's voucher. The Boolean is unboxed only inside this null check.
            query.linkUsing(GiftVoucherTransaction.Properties.GIFT_VOUCHER);
            // not() is applied as a separate step and negates the equals that follows. For
            // example, with true, a transaction on a voucher cached at 0.0 is dropped and one at
            // 20.0 is kept; with false the result is reversed.
            if (hideZeroDollar) {
                query.not();
            }
            query.equals(GiftVoucher.Properties.CACHED_VALUE, 0.0);
        }
        if (groupByProperty != null) {
            // Grouping is added after every condition, and the grouped query is returned directly.
            return query.groupBy(groupByProperty);
        }
        return query;
    }

    public ISingleValueSearchFilter<GiftVoucher> getVoucherFilter() {
        return voucherFilter;
    }

    public void setHideZeroDollarFilter(Boolean value) {
        hideZeroDollar = value;
    }

    @FilterConfig(name = "Code", dataType = String.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 4)
    public ISingleValueSearchFilter getUuidPrefixFilter() {
        return uuidPrefixFilter;
    }

    @FilterConfig(name = "First Name", dataType = String.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 2)
    public ISingleValueSearchFilter getFirstNameFilter() {
        return firstNameFilter;
    }

    @FilterConfig(name = "Last Name", dataType = String.class, nullAllowed = true, plural = FilterConfig.Plural.Single, priority = true, sequence = 3)
    public ISingleValueSearchFilter getLastNameFilter() {
        return lastNameFilter;
    }

    public ObjectSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDayFilter;
    }

    public IRangedQuerySearchFilter<Date> getCreatedDayRangeFilter() {
        return createdDayRangeFilter;
    }

    public PropertiedObject.Property getGroupByProperty() {
        return groupByProperty;
    }

    public void setGroupByProperty(PropertiedObject.Property groupByProperty) {
        this.groupByProperty = groupByProperty;
    }

    @FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, nullAllowed = false, dateType = SQLDateType.TIMESTAMP, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        return tradingDayDateRangeFilter;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, nullAllowed = true, plural = FilterConfig.Plural.Multiple, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }
}
