/*
 * Builds account searches from a fixed set of query filters and runs them with a row limit and an
 * ordering. Each filter is a field bound to an Account property, or to a join through finance
 * transactions, shift or delivery. The constructor registers them all with the base searcher,
 * setters fill in filter values, and the annotated getters expose filters along with display
 * metadata such as name and sequence. getBaseQuery supplies the distinct Account query, linked to
 * its trading day and ordered by the chosen properties. search then refreshes any changed customer
 * references in the results.
 */
package melvefen.database.searchers.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.annotation.FilterConfig.Plural;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.EquivalentObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.AccountOptimisedDateRangeSearchFilter;
import melvefen.database.filters.MultiOptionWithBlankOptionSearchFilter;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.Account.ReceiptPrintState;
import melvefen.database.sales.AccountState;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.users.User;

public class AccountSearcher extends DefaultPropertySearcher<Account>{
	
	/**
	 * Row limit used by the no-argument constructor.
	 */
	private static final int LIMIT_NUM = 100000; 
	
	private ObjectSearchFilter<Long> accountIDSearch = new ObjectSearchFilter<Long>(Account.Properties.ID);
		
	/**
	 * Creation timestamp range filter. It is not registered directly: the trading-day adapter
	 * below wraps it and is what goes into allSearchProperties, so setStartDateRange and
	 * setEndDateRange reach the query through that adapter.
	 */
	private DateRangeSearchFilter dateRangeSearch = new OptimisedDateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIMESTAMP);
	private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeSearch);
	
	/**
	 * Compares the same creation column as TIME only, so it restricts the time of day whatever the
	 * date.
	 */
	private DateRangeSearchFilter timeRangeSearch = new OptimisedDateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIME);

	/**
	 * Built through the protected factory so a subclass can supply its own due-date filter. The
	 * factory runs during field initialisation, before any subclass fields are assigned.
	 */
	private final DateRangeSearchFilter dateDueRangeSearch = createOptimisedDateRangeSearchFilter();
	
	
	protected DateRangeSearchFilter createOptimisedDateRangeSearchFilter(){
        return new AccountOptimisedDateRangeSearchFilter(Account.Properties.DATE_DUE, SQLDateType.DATE);
    };
    
	
	private final TimeSearchFilter timeDueSearch = new TimeSearchFilter(Account.Properties.TIME_DUE);

	private final MultiOptionSearchFilter openedByUser = new MultiOptionSearchFilter<>(Account.Properties.OPENING_USER);
	
	private final MultiOptionSearchFilter closedByUser = new MultiOptionSearchFilter<>(Account.Properties.CLOSING_USER);
	
	
	private ObjectSearchFilter<Customer> customerSearch = new ObjectSearchFilter<Customer>(Account.Properties.CUSTOMER);
	
	private ObjectSearchFilter<AccountState> accountStateSearch = new ObjectSearchFilter<AccountState>(Account.Properties.ACCOUNT_STATE);
	
	private ObjectSearchFilter<ReceiptPrintState> receiptPrintStateSearch = new ObjectSearchFilter<ReceiptPrintState>(Account.Properties.RECEIPT_STATE);
	
	private ObjectSearchFilter<Shift> financeShiftSearch = new ObjectSearchFilter<Shift>(Account.Properties.SHIFT);
	
	/**
	 * Its options are loaded from ConfigShift.getAllConfigShiftsNames() when the searcher is
	 * created. Matching follows the account's shift, then that shift's config shift, then the
	 * ConfigShift label.
	 */
	private MultiOptionJoinSearchFilter<String> shiftNameSearch = new MultiOptionJoinSearchFilter<String>(ConfigShift.getAllConfigShiftsNames(), Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.LABEL);
	
	/**
	 * Reaches accounts through FinanceTransaction.ACCOUNT and tests each transaction's paid amount
	 * against the range.
	 */
	private RangeJoinSearchFilter<Price> financeTranAmountRangeSearch = new RangeJoinSearchFilter<Price>(new Property[]{FinanceTransaction.Properties.ACCOUNT}, new RangeQuerySearchFilter<Price>(FinanceTransaction.Properties.PAID));
	
	private RangeQuerySearchFilter savedTotalRangeSearch = new RangeQuerySearchFilter<>(Account.Properties.SAVED_TOTAL);

	
	private MultiOptionSearchFilter accountTypeListSearch = new MultiOptionSearchFilter<AccountType>(Account.Properties.ACCOUNT_TYPE);

	/**
	 * Not registered itself; it is the inner filter of paymentType and matches finance transaction
	 * sub types.
	 */
	private MultiOptionSearchFilter paymentTypeSearch = new MultiOptionSearchFilter<>(FinanceTransaction.Properties.SUB_TYPE);
	
	/**
	 * Joins the account to all its finance transactions and applies paymentTypeSearch there, so
	 * the sub type is tested on transactions rather than on the account.
	 */
	private ObjectJoinSearchFilter paymentType = new ObjectJoinSearchFilter<FinanceUnit>(new Property[]{Account.Properties.ALL_FINANCE_TRANSACTIONS}, paymentTypeSearch);
	
	/**
	 * Terminal options are matched against the terminal of the account's finance transactions, not
	 * a field of the account.
	 */
	private ObjectJoinSearchFilter<List<Terminal>> terminalSearch = new ObjectJoinSearchFilter<List<Terminal>>(
	        new Property[]{Account.Properties.ALL_FINANCE_TRANSACTIONS}, new MultiOptionSearchFilter<Terminal>(FinanceTransaction.Properties.TERMINAL));
	
	/**
	 * The pay-off day is a finance transaction's trading day. tradingDaySearch, by contrast, uses
	 * the account's own trading day.
	 */
	private ObjectJoinSearchFilter<TradingDay> payOffDaySearch = new ObjectJoinSearchFilter<TradingDay>(
			new Property[]{Account.Properties.ALL_FINANCE_TRANSACTIONS}, new ObjectSearchFilter(FinanceTransaction.Properties.TRADING_DAY));

	
	private MultiOptionSearchFilter multiCustomerSearch = new MultiOptionSearchFilter<Customer>(Account.Properties.CUSTOMER);
	
	/**
	 * Joins through the PhoneAccount delivery and matches that delivery's driver against the
	 * selected users.
	 */
	private ObjectJoinSearchFilter driverSearch = new ObjectJoinSearchFilter<User>(new Property[]{PhoneAccount.Properties.DELIVERY}, new MultiOptionSearchFilter<User>(Delivery.Properties.DRIVER));
	
	private ObjectSearchFilter<TradingDay> tradingDaySearch = new ObjectSearchFilter<TradingDay>(Account.Properties.TRADING_DAY);
	
	
	/**
	 * A single text value, set by setAuthCode, is given to a wrapper built with both the EFTPOS
	 * auth code and the transaction reference properties. Its inner text filter runs over the
	 * account's finance transactions and is created with a null property.
	 */
	private EquivalentObjectSearchFilter eftposReferenceSearch = new EquivalentObjectSearchFilter(
	        new Property[]{EftposTransaction.Properties.AUTH_CODE, EftposTransaction.Properties.TRANSACTION_REFERENCE},
	        new ObjectJoinSearchFilter<FinanceTransaction>(new Property[]{Account.Properties.ALL_FINANCE_TRANSACTIONS}, new TextSearchFilter(null))
	    );

	/**
	 * Source filter variant that also offers a blank option.
	 */
	private MultiOptionSearchFilter orderSourceTypeListSearch = new MultiOptionWithBlankOptionSearchFilter(Account.Properties.SOURCE);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(Account.Properties.SALES_LOCATION);

	/**
	 * Null makes getBaseQuery fall back to ordering by creation date time.
	 */
	private Property[] orderByProps = null;
	/**
	 * getBaseQuery passes the negation of this flag to orderBy.
	 */
	private boolean orderAscending = false;
	
	/**
	 * Every filter handed to the base searcher; setters only write values into these objects.
	 * dateRangeSearch takes part only through its adapter, and paymentTypeSearch and the text
	 * filter only inside their joins.
	 */
	private final List<QuerySearchFilter> allSearchProperties = Arrays.asList(accountIDSearch, openedByUser,closedByUser, 
	        tradingDayDateRangeAdapter, timeRangeSearch, customerSearch, accountStateSearch, 
			financeShiftSearch, shiftNameSearch, financeTranAmountRangeSearch, savedTotalRangeSearch, accountTypeListSearch, terminalSearch,
			multiCustomerSearch, paymentType, tradingDaySearch, receiptPrintStateSearch, eftposReferenceSearch,payOffDaySearch,
			dateDueRangeSearch, timeDueSearch, driverSearch, orderSourceTypeListSearch, salesLocationFilter);

	/**
	 * Defaults: a limit of 100000, ordering on creation date time, and orderAscending set to
	 * false.
	 */
	public AccountSearcher(){
		this(LIMIT_NUM,Account.Properties.CREATION_DATE_TIME, false);
	}

	/**
	 * A null orderByProperty leaves orderByProps null, so getBaseQuery orders by creation date
	 * time.
	 */
	public AccountSearcher(int limitNum, Property orderByProperty, boolean ascending){
		super(Account.class);
	    setLimit(limitNum);		
		setSearchFilters(allSearchProperties);
		if(orderByProperty!=null) {
			orderByProps = new Property[]{orderByProperty};
		} else {
			orderByProps = null;
		}
		orderAscending = ascending;
	}
	
	/**
	 * Sets ascending to true, unlike the no-argument constructor, which passes false.
	 */
	public AccountSearcher(int limitNum, Property orderByProperty){
		this(limitNum, orderByProperty, true);

	}
	
	public void setAccountID(Long accountID){
		accountIDSearch.setSearchValue(accountID);
	}
	
	public void setStartDateRange(Date start){
		dateRangeSearch.setStart(start);
	}
	
	public void setEndDateRange(Date end){
		dateRangeSearch.setEnd(end);
	}
	
	public boolean hasDateRange(){
		return dateRangeSearch.hasSearchValue();
	}

	public void setCustomerSearch(Customer customer){
	    customerSearch.setSearchValue(customer);
	}
	
	/**
	 * Only two states can be chosen here: true selects OPEN and false selects CLOSED.
	 */
	public void setAccountOpen(boolean isOpen){
		AccountState state;
		if(isOpen) state = AccountState.OPEN;
		else state =AccountState.CLOSED;
		accountStateSearch.setSearchValue(state);
	}
	
	public void setFinanceShift(Shift shift){
		financeShiftSearch.setSearchValue(shift);
	}
	
	public void setFinanceShiftName(String name){
		shiftNameSearch.setSearchValue(name);
	}
	
	/**
	 * Writes both bounds on every call, replacing any earlier range.
	 */
	public void setFinanceTransactionAmount(Price startAmount, Price endAmount){
		financeTranAmountRangeSearch.setStart(startAmount);
		financeTranAmountRangeSearch.setEnd(endAmount);
	}
	
	/**
	 * The filter holds the type strings from getType, not AccountType objects. An empty list sets
	 * an empty value list, and a null list throws in the loop.
	 */
	public void setAccountTypes(List<AccountType> accountTypes){
		List<String> typeValues = new ArrayList<String>();
		for(AccountType type : accountTypes){
			typeValues.add(type.getType());
		}
		accountTypeListSearch.setSearchValue(typeValues);
	}

	@Override
	public ObjectQuery getBaseQuery(){
		// distinct keeps each account once even when a join yields several rows. The trading day
		// link is added to every query.
		ObjectQuery query = Query.select(Account.class).distinct();
		query.linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID);
		
		Property[] propToOrderBy = new Property[]{Account.Properties.CREATION_DATE_TIME};
		if(orderByProps!=null) {
			propToOrderBy = orderByProps;
			// Only the first order property is checked. If it belongs to Customer, the customer
			// link is added so that its column is available to order on.
			if(propToOrderBy.length > 0 && (Customer.class.equals(propToOrderBy[0].getOwner()))) {
				query.linkUsing(Account.Properties.CUSTOMER);
			}
		}

		// Each property is applied in array order, and all of them use the same direction.
		for(Property orderBy : propToOrderBy) {
			query = query.orderBy(orderBy, !orderAscending);
		}
		return query;
	}

	@Override
    public List<Account> search() {
	    // Each result whose customer reports a change has its customer reference refreshed before
	    // the list is returned; accounts without a customer are skipped.
	    List<Account> searchResults = super.search();
	 
	    for(Account acc : searchResults){
	        if(acc.getCustomer() != null && acc.getCustomer().hasChanged()){
	            acc.updateCustomerReference();
	        }
	    }
	    
        return searchResults;
	}
	
	

	public void setPaymentType(List paymentTypes) {
		paymentType.setSearchValue(paymentTypes);
	}
	
	@FilterConfig(name="Finance Unit",dataType=FinanceUnit.class,plural=Plural.Single,nullAllowed=true,priority=false,sequence=9)
	public ObjectJoinSearchFilter getPaymentType() {
		return paymentType;
	}

	public ObjectSearchFilter<Shift> getFinanceShiftSearch() {
		return financeShiftSearch;
	}

	@FilterConfig(name="Account Type",dataType=AccountType.class,plural=Plural.Multiple,nullAllowed=true,priority=true,sequence=2)
	public MultiOptionSearchFilter getAccountTypeListSearch() {
		return accountTypeListSearch;
	}

	/**
	 * The where and order strings restrict driver options to active, non-hidden drivers, sorted by
	 * surname and then first name.
	 */
	@FilterConfig(name="Drivers", plural = Plural.Multiple, dataType=User.class, where="active = 1 AND hidden = 0 AND is_driver = 1", order="Surname, Firstname",priority=false,sequence=8)
	public ISingleValueSearchFilter getDeliveryDriverSearch() {
		return driverSearch;
	}

	/**
	 * Returns the raw date range filter, not the trading-day adapter that is registered for the
	 * query.
	 */
	@FilterConfig(name="Date Range",dateType=SQLDateType.DATE,dataType=Date.class, plural=Plural.Ranged, nullAllowed=false,priority=true,sequence=1)
	public RangeQuerySearchFilter getDateRangeSearch(){
		return dateRangeSearch;
	}
	
	@FilterConfig(name="Time",dateType=SQLDateType.TIME,dataType=Date.class, plural=Plural.Ranged, nullAllowed=true,priority=true,sequence=2)
	public RangeQuerySearchFilter<Date> getTimeRangeSearch() {
		return timeRangeSearch;
	}

	/**
	 * Labelled as a receipt number, but it is backed by the account ID filter.
	 */
	@FilterConfig(name="Receipt #",dataType=String.class, plural=Plural.Single, nullAllowed=true,priority=false,sequence=5)
	public ObjectSearchFilter getIDSearch() {
		return accountIDSearch;
	}

	@FilterConfig(name="Customer",dataType=Customer.class,plural=Plural.Multiple,nullAllowed=true,priority=false,makerName="Customer Details")
	public ObjectSearchFilter getCustomerSearch() {
		return customerSearch;
	}

	public ObjectSearchFilter getAccountStateSearch() {
		return accountStateSearch;
	}

	@FilterConfig(name="Shift",dataType=ConfigShift.class,plural=Plural.Multiple,nullAllowed=true,priority=false,sequence=14)
	public MultiOptionJoinSearchFilter<String> getShiftNameSearch() {
		return shiftNameSearch;
	}

	public RangeJoinSearchFilter getFinanceTransactionAmountRangeSearch() {
		return financeTranAmountRangeSearch;
	}

	public MultiOptionSearchFilter getPaymentTypeSearch() {
		return paymentTypeSearch;
	}

	public MultiOptionSearchFilter getMultiCustomerSearch() {
		return multiCustomerSearch;
	}

	@FilterConfig(name="$Total",dataType=Integer.class,plural=Plural.Ranged,nullAllowed=true,priority=true,sequence=4)
	public RangeQuerySearchFilter getSavedTotalSearch() {
		return savedTotalRangeSearch;
	}

	@FilterConfig(name="Terminals",dataType=Terminal.class,plural=Plural.Single,nullAllowed=true,priority=false,sequence=10)
	public ObjectJoinSearchFilter<List<Terminal>> getTerminalSearch() {
		return terminalSearch;
	}

	public DateRangeSearchFilter getDateDueRangeSearch() {
		return dateDueRangeSearch;
	}

	public TimeSearchFilter getTimeDueSearch() {
		return timeDueSearch;
	}

	public void setTradingDay(TradingDay tradingDay) {
		tradingDaySearch.setSearchValue(tradingDay);
	}
	
	public void setReceiptPrintState(ReceiptPrintState printState){
	    receiptPrintStateSearch.setSearchValue(printState);
	}
	
	@FilterConfig(name="Printed",dataType=ReceiptPrintState.class,plural=Plural.Single,nullAllowed=true,priority=false,sequence=12)
	public ObjectSearchFilter getReceiptPrintStateSearch() {
        return receiptPrintStateSearch;
    }

    /**
     * The same string is handed to the filter that covers both the auth code and the transaction
     * reference.
     */
    public void setAuthCode(String authCode){
	    eftposReferenceSearch.setObject(authCode);
	}
    public SingleValueQuerySearchFilter<TradingDay> getPayOffDayFilter() {
		return payOffDaySearch;
	}

	/**
	 * Get the attributes that are used to sort the results.
	 */
	public Property[] getOrderByProps() {
		return orderByProps;
	}

	/**
	 * Set the attribute(s) which should be used to sort the results.
	 */
	public void setOrderByProps(Property... orderByProp) {
		// Takes varargs. Calling it with no arguments stores an empty array, which makes
		// getBaseQuery add no ordering at all; passing null restores the creation-date default.
		this.orderByProps = orderByProp;
	}

	/**
	 * Replace the optimised creation date range filter with a plain date range filter.
	 */
	public void disableOptimisation() {
		// Replaces both the creation range filter and its adapter with new objects. Values set
		// earlier on the old filter are not carried over.
		dateRangeSearch = new DateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIMESTAMP);
		tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeSearch);
	}

	/**
	 * Takes effect the next time getBaseQuery builds the query.
	 */
	public void setOrderAscending(boolean value) {
		this.orderAscending = value;
	}

	/**
	 * Options come from the distinct source values in sales_account, sorted by source.
	 */
	@FilterConfig(name="Order Source",dataType=String.class,select = "SELECT DISTINCT source FROM sales_account",order = "source",plural=Plural.Multiple,nullAllowed=true,priority=false,sequence=11)
	public MultiOptionSearchFilter getOrderSourceListSearch() {
		return orderSourceTypeListSearch;
	}

	@FilterConfig(name="Opened User",dataType=User.class,plural=Plural.Multiple,nullAllowed=true,priority=false,sequence=7)
	public MultiOptionSearchFilter getOpenedByUser() {
		return openedByUser;
	}

	@FilterConfig(name="Closed User",dataType=User.class,plural=Plural.Multiple,nullAllowed=true,priority=false,sequence=8)
	public MultiOptionSearchFilter getClosedByUser() {
		return closedByUser;
	}

	@FilterConfig(name="Sales Location",dataType=SalesLocation.class,plural=Plural.Multiple,nullAllowed=true,priority=false,sequence=10)
    public MultiOptionSearchFilter getSalesLocationFilter() {
	    return salesLocationFilter;
	}
}
