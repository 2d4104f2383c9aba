/*
 * Builds a distinct query over Account rows, ordered by one chosen property, and narrows it with
 * the fixed list of search filters registered in the constructor. The setters write values into
 * single filters, and the getters hand out filters so callers can configure them directly. Some
 * filters compare Account columns directly, while others join through the shift, the debtor sales
 * or the finance transactions. The date-range filter is registered only through a trading-day
 * adapter, so dates set on it take effect through that adapter.
 */
package melvefen.database.searchers.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.EquivalentObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.AbstractSinglePropertySearchFilter;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;

public class AccountSearcherWithDebtorPayments extends DefaultPropertySearcher<Account> {

    /**
     * Row limit used by the no-argument constructor.
     */
    private static final int LIMIT_NUM = 3000;
    private ObjectSearchFilter accountIDSearch = new ObjectSearchFilter<>(Account.Properties.ID);
    private DateRangeSearchFilter dateRangeSearch = new DateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIMESTAMP);
    /**
     * This adapter wraps dateRangeSearch, and only the adapter is in allSearchProperties, so
     * setStartDateRange and setEndDateRange reach the query through it.
     */
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeSearch);
    /**
     * Uses the same creation column as dateRangeSearch but compares it as SQL TIME rather than
     * TIMESTAMP.
     */
    private DateRangeSearchFilter timeRangeSearch = new DateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIME);
    private ObjectSearchFilter customerSearch = new ObjectSearchFilter<>(Account.Properties.CUSTOMER);
    private ObjectSearchFilter accountStateSearch = new ObjectSearchFilter<>(Account.Properties.ACCOUNT_STATE);
    private ObjectSearchFilter receiptPrintStateSearch = new ObjectSearchFilter<>(Account.Properties.RECEIPT_STATE);
    private ObjectSearchFilter financeShiftSearch = new ObjectSearchFilter<>(Account.Properties.SHIFT);
    /**
     * Joins from the account to its Shift and matches on the shift's name, while
     * financeShiftSearch matches the Shift object itself.
     */
    private ObjectJoinSearchFilter<String> shiftNameSearch = new ObjectJoinSearchFilter<>(new Property<?>[]{Account.Properties.SHIFT}, new ObjectSearchFilter<String>(Shift.Properties.NAME));
    /**
     * Joins to the DebtorSale rows that point back to this account and bounds their TOTAL with a
     * Price range.
     */
    private RangeJoinSearchFilter<Price> financeTranAmountRangeSearch = new RangeJoinSearchFilter<>(new Property<?>[]{DebtorSale.Properties.SALE_ACCOUNT}, new RangeQuerySearchFilter<Price>(DebtorSale.Properties.TOTAL));
    private RangeQuerySearchFilter<Price> savedTotalRangeSearch = new RangeQuerySearchFilter<>(Account.Properties.SAVED_TOTAL);
    /**
     * Holds type strings rather than AccountType objects; setAccountTypes does the conversion.
     */
    private MultiOptionSearchFilter<String> accountTypeListSearch = new MultiOptionSearchFilter(Account.Properties.ACCOUNT_TYPE);
    /**
     * Joins through the account's debtor sale and matches any of the given terminals.
     */
    private ObjectJoinSearchFilter<List<Terminal>> terminalSearch = new ObjectJoinSearchFilter<>(new Property<?>[]{Account.Properties.DEBTOR_SALE},
            new MultiOptionSearchFilter<Terminal>(DebtorSale.Properties.TERMINAL));
    /**
     * Date range on the debtor sale's SALE_DATE, reached through the same SALE_ACCOUNT join as the
     * amount range; callers set it through getPayOffDayFilter.
     */
    private RangeJoinSearchFilter payOffDaySearch = new RangeJoinSearchFilter<>(new Property<?>[]{DebtorSale.Properties.SALE_ACCOUNT}, new DateRangeSearchFilter(DebtorSale.Properties.SALE_DATE, SQLDateType.TIMESTAMP));

    private MultiOptionSearchFilter<Customer> multiCustomerSearch = new MultiOptionSearchFilter<>(Account.Properties.CUSTOMER);

    private ObjectJoinSearchFilter driverSearch = new ObjectJoinSearchFilter<>(new Property<?>[]{PhoneAccount.Properties.DELIVERY}, new MultiOptionSearchFilter(Delivery.Properties.DRIVER));

    private ObjectSearchFilter<TradingDay> tradingDaySearch = new ObjectSearchFilter<>(Account.Properties.TRADING_DAY);
    /**
     * One text value, given through setAuthCode, is checked against both the EFTPOS auth code and
     * the transaction reference, joined through all of the account's finance transactions.
     */
    private EquivalentObjectSearchFilter eftposReferenceSearch = new EquivalentObjectSearchFilter(new Property<?>[] {EftposTransaction.Properties.AUTH_CODE, EftposTransaction.Properties.TRANSACTION_REFERENCE},
    		new ObjectJoinSearchFilter<>(new Property<?>[]{Account.Properties.ALL_FINANCE_TRANSACTIONS}, new TextSearchFilter(null))
    );
    
    /**
     * Java field initializers run in textual order, so this list must stay below every filter
     * field it names. Adding a filter field without listing it here leaves it out of the filters
     * registered in the constructor.
     */
    private final List<QuerySearchFilter> allSearchProperties = Arrays.<QuerySearchFilter>asList(accountIDSearch, tradingDayDateRangeAdapter, timeRangeSearch, customerSearch,
            accountStateSearch, financeShiftSearch, shiftNameSearch, financeTranAmountRangeSearch, savedTotalRangeSearch, accountTypeListSearch, terminalSearch, multiCustomerSearch, tradingDaySearch,
            receiptPrintStateSearch, eftposReferenceSearch, payOffDaySearch);

    /**
     * A null value makes getBaseQuery fall back to CREATION_DATE_TIME.
     */
    private Property orderByProp = null;
    private boolean orderAscending = false;

    public AccountSearcherWithDebtorPayments() {
        // Default search: at most 3000 rows, newest creation date-time first.
        this(LIMIT_NUM, Account.Properties.CREATION_DATE_TIME, false);
    }

    /**
     * Field initializers have already run once super returns, so allSearchProperties is filled
     * before setSearchFilters receives it.
     */
    public AccountSearcherWithDebtorPayments(int limitNum, Property orderByProperty, boolean ascending) {
        super(Account.class);
        this.setLimit(limitNum);
        this.setSearchFilters(allSearchProperties);
        orderByProp = orderByProperty;
        orderAscending = ascending;
    }

    public AccountSearcherWithDebtorPayments(int limitNum, Property orderByProperty) {
        // Unlike the no-argument constructor, this overload sorts ascending.
        this(limitNum, orderByProperty, true);
    }

    public void setAccountID(Long accountID) {
        accountIDSearch.setSearchValue(accountID);
    }

    public void setStartDateRange(Date start) {
        dateRangeSearch.setStart(start);
    }

    public void setEndDateRange(Date end) {
        dateRangeSearch.setEnd(end);
    }

    /**
     * Checks only the date range; a time range set on timeRangeSearch does not count here.
     */
    public boolean hasDateRange() {
        return dateRangeSearch.hasSearchValue();
    }

    public void setCustomerSearch(Customer customer) {
        customerSearch.setSearchValue(customer);
    }


    /**
     * Maps the flag onto the stored state strings: true becomes "OPEN", false becomes "CLOSED".
     */
    public void setAccountOpen(boolean isOpen) {
        String state;
        if (isOpen) {
            state = "OPEN";
        } else {
            state = "CLOSED";
        }
        accountStateSearch.setSearchValue(state);
    }

    public void setFinanceShift(Shift shift) {
        financeShiftSearch.setSearchValue(shift);
    }

    public void setFinanceShiftName(String name) {
        shiftNameSearch.setSearchValue(name);
    }

    /**
     * Sets both ends of the debtor-sale total range in a single call.
     */
    public void setFinanceTransactionAmount(Price startAmount, Price endAmount) {
        financeTranAmountRangeSearch.setStart(startAmount);
        financeTranAmountRangeSearch.setEnd(endAmount);
    }

    /**
     * Each AccountType becomes its getType() string. An empty list sets an empty option list, and
     * a null list throws NullPointerException in the loop.
     */
    public void setAccountTypes(List<AccountType> accountTypes) {
        List<String> typeValues = new ArrayList<>();
        for (AccountType type : accountTypes) {
            typeValues.add(type.getType());
        }
        accountTypeListSearch.setSearchValue(typeValues);
    }

    @Override
    public ObjectQuery getBaseQuery() {
        // Joins to debtor sales or finance transactions can return an account more than once, and
        // distinct keeps one row per account.
        ObjectQuery query = Query.select(Account.class).distinct();
        query.linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID);

        // Example: the no-argument constructor passes CREATION_DATE_TIME with ascending false, so
        // this gives orderByDesc on creation date-time.
        Property propToOrderBy = Account.Properties.CREATION_DATE_TIME;
        if (orderByProp != null) {
            propToOrderBy = orderByProp;
        }

        if (orderAscending) {
            query = query.orderBy(propToOrderBy);
        } else {
            query = query.orderByDesc(propToOrderBy);
        }
        return query;
    }

    public AbstractSinglePropertySearchFilter getFinanceShiftSearch() {
        return financeShiftSearch;
    }

    public MultiOptionSearchFilter<String> getAccountTypeListSearch() {
        return accountTypeListSearch;
    }

    public ISingleValueSearchFilter getDeliveryDriverSearch() {
        return driverSearch;
    }

    /**
     * Returns the filter that the trading-day adapter wraps, so ranges set on it are applied
     * through the adapter.
     */
    public RangeQuerySearchFilter<Date> getDateRangeSearch() {
        return dateRangeSearch;
    }

    public RangeQuerySearchFilter<Date> getTimeRangeSearch() {
        return timeRangeSearch;
    }

    public ObjectSearchFilter<Long> getIDSearch() {
        return accountIDSearch;
    }

    /**
     * @return the customerSearch
     */
    public ObjectSearchFilter<Customer> getCustomerSearch() {
        return customerSearch;
    }

    public AbstractSinglePropertySearchFilter getAccountStateSearch() {
        return accountStateSearch;
    }

    public ObjectJoinSearchFilter<String> getShiftNameSearch() {
        return shiftNameSearch;
    }

    public RangeJoinSearchFilter<Price> getFinanceTransactionAmountRangeSearch() {
        return financeTranAmountRangeSearch;
    }

    /**
     * @return the MultiCustomerSearch
     */
    public MultiOptionSearchFilter<Customer> getMultiCustomerSearch() {
        return multiCustomerSearch;
    }

    /***
     * @return the SavedTotal Search
     */
    public RangeQuerySearchFilter<Price> getSavedTotalSearch() {
        return savedTotalRangeSearch;
    }

    /***
     * @return the TerminalSearch
     */
    public ObjectJoinSearchFilter<List<Terminal>> getTerminalSearch() {
        return terminalSearch;
    }

    public void setTradingDay(TradingDay tradingDay) {
        tradingDaySearch.setSearchValue(tradingDay);
    }

    public void setReceiptPrintState(Account.ReceiptPrintState printState) {
        receiptPrintStateSearch.setSearchValue(printState);
    }

    public ObjectSearchFilter getReceiptPrintStateSearch() {
        return receiptPrintStateSearch;
    }

	/**
	 * Sets the single value that eftposReferenceSearch compares with both the auth code and the
	 * transaction reference.
	 */
	public void setAuthCode(String authCode) {
    	eftposReferenceSearch.setObject(authCode);
	}
	
	
	/**
	 * Callers set the pay-off date bounds on this join filter directly, because no setter wraps
	 * it.
	 */
	public RangeJoinSearchFilter getPayOffDayFilter() {
    	return payOffDaySearch;
    }
    
}
