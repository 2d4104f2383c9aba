/*
 * Searches gift vouchers by code, customer first and last name, and creation or activation date
 * ranges. The base query keeps only active vouchers, ordered by customer and then by activation
 * date and time. By default it drops vouchers whose cached value is exactly zero. Each filter is
 * registered in the constructor. hideZeroDollarVouchers is read whenever the base query is built,
 * so a change affects the next search.
 */
package melvefen.database.searchers.reports.vouchers;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.PrefixTextSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.sales.Customer;

public class VoucherSearcher extends PropertySearcher<GiftVoucher> {

    /**
     * Filters on the voucher's UNIQUE_ID with a prefix text filter.
     */
    private ISingleValueSearchFilter uuidPrefixFilter = new PrefixTextSearchFilter(GiftVoucher.Properties.UNIQUE_ID);
    /**
     * The name filters join from the voucher to its customer and apply a text filter to the
     * customer's first or last name.
     */
    private ISingleValueSearchFilter firstNameFilter = new ObjectJoinSearchFilter<>(
            new PropertiedObject.Property[]{GiftVoucher.Properties.CUSTOMER}, new TextSearchFilter(Customer.Properties.FIRST_NAME));
    private ISingleValueSearchFilter lastNameFilter = new ObjectJoinSearchFilter<>(
            new PropertiedObject.Property[]{GiftVoucher.Properties.CUSTOMER}, new TextSearchFilter(Customer.Properties.LAST_NAME));
    private IRangedQuerySearchFilter<Date> creationDateRangeFilter = new RangeQuerySearchFilter<>(GiftVoucher.Properties.CREATION_DATE);
    private IRangedQuerySearchFilter<Date> activationDateRangeFilter = new RangeQuerySearchFilter<>(GiftVoucher.Properties.ACTIVATION_DATE);
    /**
     * True by default, so zero-value vouchers are hidden unless setHideZeroDollarVouchers(false)
     * is called.
     */
    private boolean hideZeroDollarVouchers = true;

    public VoucherSearcher() {
        super(GiftVoucher.class);
        addSearchFilter(uuidPrefixFilter);
        addSearchFilter(firstNameFilter);
        addSearchFilter(lastNameFilter);
        addSearchFilter(creationDateRangeFilter);
        addSearchFilter(activationDateRangeFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // getPersistentClass() supplies GiftVoucher, the class passed to the superclass
        // constructor.
        ObjectQuery query = Query.select(getPersistentClass())
                .orderBy(GiftVoucher.Properties.CUSTOMER)
                .orderBy(GiftVoucher.Properties.ACTIVATION_DATE)
                .orderBy(GiftVoucher.Properties.ACTIVATION_TIME)
                .active(GiftVoucher.class);

        if (hideZeroDollarVouchers) {
            // not() negates the following equals, so a voucher with CACHED_VALUE 0.0 is excluded
            // while one at 0.01 is kept. The test is an exact match on the cached value.
            query = query.not().equals(GiftVoucher.Properties.CACHED_VALUE, 0.0);
        }
        return query;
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

    public IRangedQuerySearchFilter<Date> getActivationDateRangeFilter() {
        return activationDateRangeFilter;
    }

    @FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, nullAllowed = false, dateType = SQLDateType.TIMESTAMP, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getCreationDateRangeFilter() {
        return creationDateRangeFilter;
    }

    public void setHideZeroDollarVouchers(boolean value) {
        hideZeroDollarVouchers = value;
    }
}
