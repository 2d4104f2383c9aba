/*
 * Searches the debtors themselves. The base query returns all AbstractDebtor objects, and the
 * filters registered in the constructor narrow the result by group, label text, linked customer,
 * outstanding amount, debtor status and system state. Each filter is kept in a field and exposed
 * through a getter, so callers can set its value before the search runs.
 */
package melvefen.database.searchers.reports.debtor;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.BooleanQueryFilter;
import au.com.melvefen.oquery.search.filter.implementation.DebtorStatusSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SystemStateSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.implementation.CustomerDebtor;

public class DebtorSearcher  extends PropertySearcher<AbstractDebtor> {

    private MultiOptionSearchFilter debtorGroupFilter;

    private ISingleValueSearchFilter debtorNameFilter;

    private SingleValueQuerySearchFilter customerFilter;

    private IRangedQuerySearchFilter<Date> dateRangeFilter;

    private BooleanSearchFilter outstandingAmountFilter;

    private ISingleValueSearchFilter<String> debtorStatusFilter;

    private BooleanSearchFilter systemStateFilter;

    public DebtorSearcher() {
        super(AbstractDebtor.class);
        debtorGroupFilter = new MultiOptionSearchFilter<>(AbstractDebtor.Properties.GROUP);
        this.addSearchFilter(debtorGroupFilter);
        debtorNameFilter = new TextSearchFilter(AbstractDebtor.Properties.LABEL);
        this.addSearchFilter(debtorNameFilter);
        // Keyed on the CustomerDebtor customer property, even though the searched class is the
        // AbstractDebtor base.
        customerFilter = new ObjectSearchFilter<>(CustomerDebtor.Properties.CUSTOMER);
        this.addSearchFilter(customerFilter);
        // Created for callers of getDateRangeFilter; not registered as a search filter here
        dateRangeFilter = new OptimisedDateRangeSearchFilter(AbstractDebtor.Properties.LAST_ACTIVITY_DATE, SQLDateType.TIMESTAMP);
        outstandingAmountFilter = new BooleanQueryFilter(AbstractDebtor.Properties.AMOUNT_OUTSTANDING);
        this.addSearchFilter(outstandingAmountFilter);
        // Unlike the other filters, this one is built with no property argument. The property it
        // checks is chosen inside DebtorStatusSearchFilter.
        this.debtorStatusFilter = new DebtorStatusSearchFilter();
        this.addSearchFilter(debtorStatusFilter);
        // Tied to AbstractDebtor.class, the same class that is passed to super for this searcher.
        this.systemStateFilter = new SystemStateSearchFilter(AbstractDebtor.class);
        this.addSearchFilter(systemStateFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // getPersistentClass gives back the AbstractDebtor class passed to super, so the base
        // query selects whole debtor objects and the registered filters add the restrictions.
        return Query.select(getPersistentClass());
    }

    public MultiOptionSearchFilter getDebtorGroupFilter() {
        return debtorGroupFilter;
    }

    public ISingleValueSearchFilter getDebtorNameFilter() {
        return debtorNameFilter;
    }

    public SingleValueQuerySearchFilter getCustomerFilter() {
        return customerFilter;
    }

    /**
     * A range set on this filter does not narrow this searcher's own results, because the
     * constructor leaves it off the filter list. It affects only queries that the caller applies
     * it to.
     */
    public IRangedQuerySearchFilter<Date> getDateRangeFilter() {
        return dateRangeFilter;
    }

    public BooleanSearchFilter getOutstandingAmountFilter() {
        return outstandingAmountFilter;
    }

    public ISingleValueSearchFilter getDebtorStatusFilter() {
        return debtorStatusFilter;
    }

    public BooleanSearchFilter getSystemStateFilter() {
        return systemStateFilter;
    }
}
