/*
 * Builds refund report rows. The base query joins sales item quantities through users, sales
 * items, components, inventory items, units, portions, sizes and accounts, keeps only quantities
 * in a refunded state, sums quantity per quantity id, and orders the rows by user and then by
 * account creation time. Five filters are registered: trading day, the trading-day date range
 * through its adapter, user, time and sales location. The period filter and the fixed range filter
 * are held but not registered here. getPeriod takes the period from the constructor or, if that is
 * null, from the period filter, and getDisplayableDate uses it to format the report's date.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.annotation.FilterConfig.Plural;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Collection;
import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.RefundsReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.PeriodReportAdapter.PeriodAndDateRange;

public class RefundsReportSearcher extends PropertySearcher<RefundsReport>
		implements TradingDayFilteredReportSearcher<RefundsReport> {

	/**
	 * Filters on the account's trading day as a single chosen value; getDisplayableDate falls back
	 * to this filter when no range is set.
	 */
	private final ISingleValueSearchFilter<TradingDay> tradingDaySearchFilter=Factory.createTradingDayFilter(Account.Properties.TRADING_DAY);
	/**
	 * Also filters on the account's trading day but as a date range; the setters below write to it
	 * directly, while the adapter wrapping it is what gets registered.
	 */
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearchFilter = Factory
			.createDateRangeFilter(Account.Properties.TRADING_DAY);
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(
			tradingDayDateRangeSearchFilter);
	private final MultiOptionSearchFilter userSearchFilter = new MultiOptionSearchFilter<User>(
			SalesItemQuantity.Properties.USER);
	private final TimeSearchFilter timeFilter = new TimeSearchFilter(Account.Properties.CREATION_DATE_TIME);
	/**
	 * Wraps the same range filter that the setters and the adapter use, so all three share its
	 * start and end.
	 */
	private FixedRangeSearchFilter <Date> fixedRangeFilter= new FixedRangeSearchFilter<Date>(tradingDayDateRangeSearchFilter, null);
	/**
	 * Not registered with the searcher; its value is read only by getPeriod, and its search value
	 * supplies the period when no adapter was given.
	 */
	private ObjectSearchFilter<PeriodAndDateRange> periodFilter=new ObjectSearchFilter<PeriodAndDateRange>(null);
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(
			SalesItemQuantity.Properties.SALES_LOCATION);
	private PeriodReportAdapter periodAdapter;

	public RefundsReportSearcher(PeriodReportAdapter period) {
		super(RefundsReport.class);
		addSearchFilter(tradingDaySearchFilter);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(userSearchFilter);
		addSearchFilter(timeFilter);
		addSearchFilter(salesLocationFilter);
		this.periodAdapter = period;
	}

	/**
	 * Puts the earlier date first: when firstDate compares after secondDate the two are swapped,
	 * so start never ends up later than end. Equal dates take the else branch. A null firstDate
	 * throws from compareTo before anything is set.
	 */
	public void setDateRange(Date firstDate, Date secondDate) {
		if (firstDate.compareTo(secondDate)> 0) {
			tradingDayDateRangeSearchFilter.setStart(secondDate);
			tradingDayDateRangeSearchFilter.setEnd(firstDate);
		} else {
			tradingDayDateRangeSearchFilter.setStart(firstDate);
			tradingDayDateRangeSearchFilter.setEnd(secondDate);
		}
	}
	
	/**
	 * Sets only the start bound, with no check against the current end, unlike setDateRange.
	 */
	public void setStartDate(Date value) {
		tradingDayDateRangeSearchFilter.setStart(value);
	}
	
	public void setEndDate(Date value) {
		tradingDayDateRangeSearchFilter.setEnd(value);
	}
	
	/**
	 * Replaces the user options with the given collection.
	 */
	public void setUsers(Collection listOfUsers) {
		userSearchFilter.setSearchOptions(listOfUsers);
	}	



	/**
	 * filterLink pairs this filter with the "Period" filter, which links back to "Date Range".
	 */
	@Override
	@FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.DATE, plural = Plural.Ranged, nullAllowed = false, priority = true, sequence = 1, filterLink="Period" )
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
		return tradingDayDateRangeSearchFilter;
	}
	
	@Override
	public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter ;
	}

	@Override
	public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
		return tradingDaySearchFilter;
	}	
	
	@FilterConfig(name = "Period", defaultValue = "Daily", dataType = PeriodAndDateRange.class, plural = Plural.Single, nullAllowed = false, priority = true, sequence = 2,filterLink = "Date Range" )
	public ISingleValueSearchFilter<PeriodAndDateRange> getPeriodFilter() {
		return periodFilter;
	}	
	
	@FilterConfig(name = "User", dataType = User.class, plural = Plural.Multiple, priority = true, sequence = 3)
	public MultiOptionSearchFilter getUserSearchFilter() {
		return userSearchFilter;
	}
	
	/**
	 * Shares sequence 2 with the Period filter.
	 */
	@FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
	public TimeSearchFilter getTimeFilter() {
		return timeFilter;
	}
	
	/**
	 * Filters on the sales location recorded on each sales item quantity, not on the account.
	 */
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = Plural.Multiple, nullAllowed = true, sequence = 10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
		return salesLocationFilter;
	}	

	public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
		return fixedRangeFilter;
	}

	/**
	 * When a period is available, the range start takes precedence and the chosen trading day's
	 * date is used only if no range is set. With no period, or with neither filter set, the shared
	 * DisplayHelper produces the text.
	 */
	@Override
	public String getDisplayableDate() {
		PeriodReportAdapter period=getPeriod();
		if (period!=null) {
			if (getTradingDayDateRangeFilter().hasSearchValue()) {
				return period.formatDateForDisplay(getTradingDayDateRangeFilter().getStart());
			} else
			if (getTradingDayFilter().hasSearchValue()) {
				return period.formatDateForDisplay(getTradingDayFilter().getSearchValue().getDate());
			}
		}
		return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(this);
	}
	
	@Override
	protected ObjectQuery getBaseQuery() {
	
		// Aliases such as item_name and unit_price name the result columns. The raw condition
		// refers to the table name sales_item_quantity, so it depends on that table appearing in
		// the query under that name.
		ObjectQuery oQuery = new ObjectQuery();
		// Grouping by the quantity id gives one row per quantity record, so each summed quantity
		// covers only the rows of that one id.
		oQuery.select(SalesItemQuantity.Properties.ID, "id")
		.select(Account.Properties.CREATION_DATE_TIME,  "creation_time")
		.select(SalesItem.Properties.ID,  "fk_sales_item")
		.select(User.Properties.ID,  "fk_config_user")
		.select(InventoryItemPortion.Properties.LABEL,  "portion_label")
		.select(InventoryItem.Properties.LABEL,  "item_name")
		.select(InventoryItemSize.Properties.LABEL,  "item_size")
		.select(SalesComponent.Properties.SAVED_UNIT_PRICE,  "unit_price")
		.sum(SalesItemQuantity.Properties.QUANTITY, "quantity")
		
		.linkUsing(SalesItemQuantity.Properties.USER, User.Properties.ID)
		.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
		.linkUsing(SalesComponent.Properties.SALES_ITEM, SalesLineItem.Properties.ID)
		.linkUsing(SalesComponent.Properties.INVENTORY_ITEM,  InventoryItem.Properties.ID)
		.linkUsing(SalesComponent.Properties.UNIT,  InventoryItemUnit.Properties.ID)
		.linkUsing(SalesItem.Properties.ACCOUNT, Account.Properties.ID)
		.linkUsing(InventoryItemUnit.Properties.PORTION, InventoryItemPortion.Properties.ID)
		.linkUsing(InventoryItemUnit.Properties.SIZE, InventoryItemSize.Properties.ID)
		.whereFunction("sales_item_quantity.item_state IN ('REFUNDED', 'REFUNDED_WASTED')")
		.groupBy(SalesItemQuantity.Properties.ID)
		.orderBy(User.Properties.ID)
		.orderBy(Account.Properties.CREATION_DATE_TIME);
		return oQuery;
}

	
	/**
	 * The constructor's adapter always wins. With a null adapter and a value set on the period
	 * filter, that value's period is used; with neither, the result is null.
	 */
	public PeriodReportAdapter getPeriod() {
		PeriodReportAdapter period=periodAdapter;
		if (period==null&&periodFilter.hasSearchValue()) {
			period=periodFilter.getSearchValue().getPeriod();
		}
		return period;
	}


}
