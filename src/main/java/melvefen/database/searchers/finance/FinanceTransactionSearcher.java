/*
 * Searches finance transactions for a page using fourteen filters. Thirteen are registered with
 * the PropertySearcher base; the eftpos filter is applied by hand in getBaseQuery as an ID list on
 * a foreign-key column. getBaseQuery links each transaction to its shift and trading day and
 * orders the results by shift and then creation time. Each getter carries a FilterConfig
 * annotation that gives the filter's label, value type, form (single, multiple or ranged), whether
 * null is allowed, and a sequence number.
 */
package melvefen.database.searchers.finance;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.users.User;

/**
 * A PropertySearcher used to retrieve {@link FinanceTransaction} rows and filters needed to manage state of page
 */
public class FinanceTransactionSearcher extends PropertySearcher<FinanceTransaction> {

	private ObjectSearchFilter<String> systemStateFilter;
	/**
	 * Its property belongs to TradingDay, not to FinanceTransaction. getBaseQuery links through
	 * TRADING_DAY so that this date can be reached.
	 */
	private DateRangeSearchFilter tradingDayFilter;
	private RangeQuerySearchFilter<Integer> paidRangeFilter;
	private ObjectSearchFilter<String> referenceFilter;
	private ObjectSearchFilter<String> sourceFilter;
	private MultiOptionSearchFilter<FinanceUnit> unitFilter;
	private MultiOptionSearchFilter<Terminal> terminalFilter;
	private MultiOptionSearchFilter<CashDrawer> cashdrawerFilter;
	private MultiOptionSearchFilter<User> userFilter;
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;
	private MultiOptionSearchFilter<VirtualEftpos> eftposFilter;
	/**
	 * Join filters match a property of a related object. The first argument is the link from the
	 * transaction, and the second is the property on the linked object.
	 */
	private MultiOptionJoinSearchFilter<ConfigShift> shiftFilter;
	private MultiOptionJoinSearchFilter<FinanceUnit.FinanceUnitType> typeFilter;
	private MultiOptionJoinSearchFilter<AccountType> accountTypeFilter;

	public FinanceTransactionSearcher()
	{
		super(FinanceTransaction.class);

		// Each line stores the filter in its field and registers it in a single expression, so a
		// field and its registration cannot drift apart.
		addSearchFilter(this.systemStateFilter = new ObjectSearchFilter<String>(FinanceTransaction.Properties.SYSTEM_STATE));
		addSearchFilter(this.tradingDayFilter = new DateRangeSearchFilter(TradingDay.Properties.DATE,SQLDateType.DATE));
		addSearchFilter(this.paidRangeFilter = new RangeQuerySearchFilter<Integer>(FinanceTransaction.Properties.PAID));
		addSearchFilter(this.referenceFilter = new ObjectSearchFilter<String>(FinanceTransaction.Properties.TRANSACTION_REFERENCE));
		addSearchFilter(this.sourceFilter = new ObjectSearchFilter<String>(FinanceTransaction.Properties.SOURCE));
		// Matches the ConfigShift of the transaction's shift, by following SHIFT to Shift and then
		// CONFIG_SHIFT.
		addSearchFilter(this.shiftFilter = new MultiOptionJoinSearchFilter<ConfigShift>(FinanceTransaction.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT));
		// unitFilter and typeFilter both start from SUB_TYPE. unitFilter matches the FinanceUnit
		// itself, while typeFilter follows it to FinanceUnit.TYPE.
		addSearchFilter(this.unitFilter = new MultiOptionSearchFilter<FinanceUnit>(FinanceTransaction.Properties.SUB_TYPE));
		addSearchFilter(this.terminalFilter = new MultiOptionSearchFilter<Terminal>(FinanceTransaction.Properties.TERMINAL));
		addSearchFilter(this.cashdrawerFilter = new MultiOptionSearchFilter<CashDrawer>(FinanceTransaction.Properties.CASH_DRAWER));
		addSearchFilter(this.userFilter = new MultiOptionSearchFilter<User>(FinanceTransaction.Properties.USER));
		addSearchFilter(this.salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(FinanceTransaction.Properties.SALES_LOCATION));
		// Applied manually in getBaseQuery rather than registered as a search filter
		this.eftposFilter = new MultiOptionSearchFilter<VirtualEftpos>(EftposTransaction.Properties.VIRTUAL_EFTPOS);
		addSearchFilter(this.typeFilter = new MultiOptionJoinSearchFilter<FinanceUnit.FinanceUnitType>(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.TYPE));
		addSearchFilter(this.accountTypeFilter = new MultiOptionJoinSearchFilter<AccountType>(FinanceTransaction.Properties.ACCOUNT, Account.Properties.ACCOUNT_TYPE));
	}

	@Override
	protected ObjectQuery getBaseQuery()
	{
		ObjectQuery query = Query.select(FinanceTransaction.class);

		// These links let related properties, such as the trading day date, be used in the query.
		query.linkUsing(FinanceTransaction.Properties.SHIFT).linkUsing(FinanceTransaction.Properties.TRADING_DAY);
		query.orderBy(FinanceTransaction.Properties.SHIFT).orderBy(FinanceTransaction.Properties.CREATION_TIME);

		// With no eftpos selection, no restriction is added. If terminals with IDs 4 and 9 are
		// selected, the query gets a whereIn on the column with the values [4, 9].
		if (this.eftposFilter.hasSearchValue()) {
			List<Long> IDs = new ArrayList<Long>();

			for (VirtualEftpos eftpos : this.eftposFilter.getSelectedOptions())
				IDs.add(eftpos.getID());

			// The column name is a raw string rather than a Properties constant, so renaming the
			// column needs a change here as well.
			query.whereIn("fk_config_virtual_eftpos", IDs);
		}

		return query;
	}

	/**
	 * Sequence numbers set the order: date range (1) first, then state (5), shift (10), reference
	 * (20), and so on up to paid (130).
	 */
	@FilterConfig(dataType = String.class, nullAllowed = true, name = "State", plural = FilterConfig.Plural.Single, sequence = 5)
	public ObjectSearchFilter<String> getSystemStateFilter()
	{
		return systemStateFilter;
	}

	/**
	 * The date range is the only filter marked as not allowing null.
	 */
	@FilterConfig(dataType = Date.class, nullAllowed = false, name = "Date Range", plural = FilterConfig.Plural.Ranged, sequence = 1)
	public DateRangeSearchFilter getTradingDayFilter()
	{
		return tradingDayFilter;
	}

	/**
	 * The return type is MultiOptionSearchFilter while the field is a MultiOptionJoinSearchFilter,
	 * so callers see only the base filter's methods.
	 */
	@FilterConfig(dataType = ConfigShift.class, nullAllowed = true, name = "Shift", plural = FilterConfig.Plural.Multiple, sequence = 10)
	public MultiOptionSearchFilter getShiftFilter()
	{
		return shiftFilter;
	}

	@FilterConfig(dataType = String.class, nullAllowed = true, name = "Reference #", plural = FilterConfig.Plural.Single, sequence = 20)
	public ObjectSearchFilter<String> getReferenceFilter()
	{
		return referenceFilter;
	}

	@FilterConfig(dataType = FinanceUnit.FinanceUnitType.class, nullAllowed = true, name = "Type", plural = FilterConfig.Plural.Multiple, sequence = 30)
	public MultiOptionSearchFilter getTypeFilter()
	{
		return typeFilter;
	}

	@FilterConfig(dataType = FinanceUnit.class, nullAllowed = true, name = "Payment Unit", plural = FilterConfig.Plural.Multiple, sequence = 40)
	public MultiOptionSearchFilter getUnitFilter()
	{
		return unitFilter;
	}

	@FilterConfig(dataType = CashDrawer.class, nullAllowed = true, name = "Cash Drawer", plural = FilterConfig.Plural.Multiple, sequence = 50)
	public MultiOptionSearchFilter getCashdrawerFilter()
	{
		return cashdrawerFilter;
	}

	@FilterConfig(dataType = Terminal.class, nullAllowed = true, name = "Terminal", plural = FilterConfig.Plural.Multiple, sequence = 60)
	public MultiOptionSearchFilter getTerminalFilter()
	{
		return terminalFilter;
	}

	@FilterConfig(dataType = User.class, nullAllowed = true, name = "User", plural = FilterConfig.Plural.Multiple, sequence = 70)
	public MultiOptionSearchFilter getUserFilter()
	{
		return userFilter;
	}

	@FilterConfig(dataType = SalesLocation.class, nullAllowed = true, name = "Sales Location", plural = FilterConfig.Plural.Multiple, sequence = 90)
	public MultiOptionSearchFilter getSalesLocationFilter()
	{
		return salesLocationFilter;
	}

	/**
	 * This filter is not registered. Its selection takes effect only because getBaseQuery reads it
	 * when the query is built.
	 */
	@FilterConfig(dataType = VirtualEftpos.class, nullAllowed = true, name = "Eftpos", plural = FilterConfig.Plural.Multiple, sequence = 100)
	public MultiOptionSearchFilter getEftposFilter()
	{
		return eftposFilter;
	}

	@FilterConfig(dataType = AccountType.class, nullAllowed = true, name = "Account Type", plural = FilterConfig.Plural.Multiple, sequence = 110)
	public MultiOptionSearchFilter getAccountTypeFilter()
	{
		return accountTypeFilter;
	}

	@FilterConfig(dataType = String.class, nullAllowed = true, name = "Source", plural = FilterConfig.Plural.Single, sequence = 120)
	public ObjectSearchFilter getSourceFilter()
	{
		return sourceFilter;
	}

	/**
	 * The paid filter is a range over Integer values on the PAID property.
	 */
	@FilterConfig(dataType = Integer.class, nullAllowed = true, name = "Paid", plural = FilterConfig.Plural.Ranged, sequence = 130)
	public RangeQuerySearchFilter<Integer> getPaidRangeFilter()
	{
		return paidRangeFilter;
	}
}
