/*
 * Customer search built on PropertySearcher: the constructor registers every filter field, and the
 * getters hand those same instances to callers, so values set through a getter act on the
 * registered filter. getBaseQuery reads the state of two filters when it runs. Only when the
 * new-customer or the frequent-customer filter has a value does it join customers to their sales
 * items, quantities and components and group by customer. The limitation applies only in that
 * joined case. FilterConfig annotations give some getters a display name, data type, sequence and
 * priority.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.FullTextSearch;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.CustomerPolyEmptyPropertySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.CustomerTenureSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FrequentCustomerSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FullTextJointSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.NewCustomerSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.PolyEmptyPropertySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;

public class CustomerSearcher extends PropertySearcher<Customer> {

    /**
     * Matches on the customer's creation time, compared as a SQL timestamp, through the optimised
     * date-range subclass.
     */
    private final DateRangeSearchFilter createdDateRangeFilter =
            new OptimisedDateRangeSearchFilter(
                    Customer.Properties.CREATION_TIME,
                    SQLDateType.TIMESTAMP
            );
    /**
     * These two use separate full-text indexes, one for the customer's name and one for the
     * address.
     */
    FullTextJointSearchFilter nameSearchFilter = new FullTextJointSearchFilter(FullTextSearch.FullTextIndex.CUSTOMER_NAME_INDEX);
    FullTextJointSearchFilter addressSearchFilter = new FullTextJointSearchFilter(FullTextSearch.FullTextIndex.CUSTOMER_ADDRESS_INDEX);
    private TextSearchFilter emailFilter = new TextSearchFilter(Customer.Properties.E_MAIL);
    private TextSearchFilter postcodeFilter = new TextSearchFilter(Customer.Properties.POSTCODE);
    private TextSearchFilter firstNameFilter = new TextSearchFilter(Customer.Properties.FIRST_NAME);
    private TextSearchFilter lastNameFilter = new TextSearchFilter(Customer.Properties.LAST_NAME);
    /**
     * The card id and phone filters match by prefix; the other text filters use TextSearchFilter's
     * default strategy.
     */
    private TextSearchFilter cardIdFilter = new TextSearchFilter(Customer.Properties.CARD_ID, TextSearchFilter.TextSearchStrategy.StartsWith);
    private ObjectSearchFilter<Gender> genderFilter = new ObjectSearchFilter<Gender>(Customer.Properties.GENDER);
    TextSearchFilter phoneSearchFilter = new TextSearchFilter(Customer.Properties.PRIMARY_PHONE_NUMBER, TextSearchFilter.TextSearchStrategy.StartsWith);
    ObjectSearchFilter<CustomerCategory> customerCategoryFilter = new ObjectSearchFilter<CustomerCategory>(Customer.Properties.CATEGORY);
    /**
     * Reaches the customer's category through the Account CUSTOMER property. The raw
     * ObjectSearchFilter inside is why the unchecked warning is suppressed. Only this filter, not
     * customerCategoryFilter, carries a FilterConfig.
     */
    @SuppressWarnings("unchecked")
	private ISingleValueSearchFilter<CustomerCategory> customerTypeFilter = new ObjectJoinSearchFilter<CustomerCategory>(new PropertiedObject.Property[] { Account.Properties.CUSTOMER }, new ObjectSearchFilter(Customer.Properties.CATEGORY));

    /**
     * This filter and frequentCustomerFilter refer to SalesItemQuantity columns, which only exist
     * in the query once getBaseQuery has linked the sales tables. getBaseQuery does that exactly
     * when one of these two has a value.
     */
    NewCustomerSearchFilter newCustomerFilter = new NewCustomerSearchFilter(SalesItemQuantity.Properties.TRADING_DAY);
    /**
     * Uses the customer-specific subclass of the poly-empty filter, exposed as "Incomplete
     * Fields".
     */
    PolyEmptyPropertySearchFilter incompleteSearchFilter = new CustomerPolyEmptyPropertySearchFilter();
    FrequentCustomerSearchFilter frequentCustomerFilter = new FrequentCustomerSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);

    CustomerTenureSearchFilter tenureSearchFilter = new CustomerTenureSearchFilter(Customer.Properties.CREATION_TIME);

    /**
     * A row cap for the base query. Null means no cap, and it is ignored unless the sales join is
     * built.
     */
    private Integer limitation = null;

    public CustomerSearcher() {
        super(Customer.class);

        // Registration order here does not affect the getters, which return these same field
        // instances.
        addSearchFilter(createdDateRangeFilter);

        addSearchFilter(newCustomerFilter);
        addSearchFilter(tenureSearchFilter);
        addSearchFilter(incompleteSearchFilter);
        addSearchFilter(frequentCustomerFilter);

        addSearchFilter(emailFilter);
        addSearchFilter(postcodeFilter);
        addSearchFilter(firstNameFilter);
        addSearchFilter(lastNameFilter);
        addSearchFilter(genderFilter);
        addSearchFilter(nameSearchFilter);
        addSearchFilter(addressSearchFilter);
        addSearchFilter(phoneSearchFilter);
        addSearchFilter(customerCategoryFilter);
        addSearchFilter(customerTypeFilter);
        addSearchFilter(cardIdFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        ObjectQuery customerQuery = Query.select(Customer.class);

        // Without either sales filter, the query is a plain select of active customers, with no
        // join, grouping or limit.
        if (newCustomerFilter.hasSearchValue() || frequentCustomerFilter.hasSearchValue()) {

            // The links chain Customer to SalesItem by customer id, then SalesItemQuantity and
            // SalesComponent to that SalesItem. Grouping by customer id collapses the many sales
            // rows back to one row per customer.
            customerQuery.linkUsing(Customer.Properties.ID, SalesItem.Properties.CUSTOMER)
                    .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                    .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                    .groupBy(Customer.Properties.ID);

            if (limitation != null) {
                customerQuery.limit(limitation);
            }
        }

        // The active restriction is applied in both branches, after any join.
        customerQuery.active(Customer.class);

        return customerQuery;

    }

    @FilterConfig(name = "Tenure Greater Than", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = false, sequence = 6)
    public CustomerTenureSearchFilter getCustomerTenureSearchFilter() {
        return tenureSearchFilter;
    }

    /**
     * This is a ranged filter taking a pair of dates, compared at DATE precision.
     */
    @FilterConfig(name = "New Customer", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = false, sequence = 5)
    public NewCustomerSearchFilter getNewCustomerFilter() {
        return newCustomerFilter;
    }

    @FilterConfig(name = "Incomplete Fields", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = false, sequence = 7)
    public PolyEmptyPropertySearchFilter getIncompleteFilter() {
        return incompleteSearchFilter;
    }

    @FilterConfig(name = "Frequent customers", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = false, sequence = 8)
    public FrequentCustomerSearchFilter getFrequencyFilter() {
        return frequentCustomerFilter;
    }

    /**
     * Has no FilterConfig, so unlike the annotated getters it carries no display name or sequence.
     */
    public ObjectSearchFilter getCustomerCategoryFilter() {
        return customerCategoryFilter;
    }

    /**
     * Has no nullAllowed setting, unlike the other annotated getters.
     */
    @FilterConfig(name = "Customer Category", dataType = CustomerCategory.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 4)
    public ISingleValueSearchFilter<CustomerCategory> getCustomerTypeFilter() {
        return customerTypeFilter;
    }

    @FilterConfig(name = "Primary Phone Number", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 2)
    public TextSearchFilter getPhoneSearchFilter() {
        return phoneSearchFilter;
    }

    @FilterConfig(name = "Address", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 3)
    public FullTextJointSearchFilter getAddressSearchFilter() {
        return addressSearchFilter;
    }

    @FilterConfig(name = "Name", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 1)
    public FullTextJointSearchFilter getNameSearchFilter() {
        return nameSearchFilter;
    }

    public TextSearchFilter getCardIdFilter() {
        return cardIdFilter;
    }

    @FilterConfig(name = "Email", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 5)
    public TextSearchFilter getEmailFilter() {
        return emailFilter;
    }

    public TextSearchFilter getPostcodeFilter() {
        return postcodeFilter;
    }

    public TextSearchFilter getFirstNameFilter() {
        return firstNameFilter;
    }

    public TextSearchFilter getLastNameFilter() {
        return lastNameFilter;
    }

    public ObjectSearchFilter<Gender> getGenderFilter() {
        return genderFilter;
    }

    public DateRangeSearchFilter getCreatedDateFilter() {
        return createdDateRangeFilter;
    }


    public Integer getLimitation() {
        return limitation;
    }


    /**
     * Read only inside getBaseQuery, so a change takes effect the next time the base query is
     * built.
     */
    public void setLimitation(Integer limitation) {
        this.limitation = limitation;
    }


}
