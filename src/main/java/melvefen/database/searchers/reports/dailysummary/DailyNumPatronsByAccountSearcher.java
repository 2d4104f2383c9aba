/*
 * Sums the patron counts of sales accounts per day of week for the daily summary report.
 * Registered filters restrict by trading day date, account creation time of day and account type.
 * A sales location filter is handled separately in getObjectQuery, which joins a subquery giving
 * each account one sales item and its location. search copies the report dates into the date
 * filter, so setSearchParameters must come before search.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.dailysummary.DailyPatronsReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.TimeSearchFilter;

public class DailyNumPatronsByAccountSearcher extends PropertySearcher<DailyPatronsReport> implements DailySummaryReportSearcherI{
	private DailySummaryReportParameters params; 
	private final ObjectSearchFilter<AccountType> accountTypeFilter = new ObjectSearchFilter<AccountType>(Account.Properties.ACCOUNT_TYPE);
	
	/**
	 * Holds the date range. It is reached through tradingDayDateRangeAdapter, which is the
	 * registered filter and is also applied to the nested sales item query.
	 */
	private final DateRangeSearchFilter dateRangeFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP);
	private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
	
	private final TimeSearchFilter dayPartFilter = new TimeSearchFilter(Account.Properties.CREATION_DATE_TIME);
	
	/**
	 * Not registered as a search filter. getObjectQuery applies it directly through the nested
	 * sales item join.
	 */
	private MultiOptionSearchFilter<SalesLocation> dirtyLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);
	
	/**
	 * A template shared by every call. getBaseQuery works on a copy, so the split column and
	 * trading day link are not added to it again on each search.
	 */
	private ObjectQuery basequery = 
			Query.select(Account.Properties.ID)
				 .sum(Account.Properties.NUM_PATRONS, "num_patrons")
				 .groupBy("day_of_week");
	
	
	public DailyNumPatronsByAccountSearcher() {
		super(DailyPatronsReport.class);
		addSearchFilter(tradingDayDateRangeAdapter);
		addSearchFilter(dayPartFilter);
		addSearchFilter(accountTypeFilter);
	}


	@Override
	public void setSearchParameters(DailySummaryReportParameters theParams) {
		// The location filter is only set when a location is selected. Otherwise it keeps any
		// value from setLocation or an earlier call.
		params = theParams;
		// only the first selected location is used
		if(theParams.getSalesLocationsFilter() != null && !theParams.getSalesLocationsFilter().getSelectedOptions().isEmpty()){
			dirtyLocationFilter.setSearchValue(theParams.getSalesLocationsFilter().getSelectedOptions().get(0));
		}
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		ObjectQuery toReturn = basequery.copy();	
		toReturn.selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplitUsingTradingDayID(params.getStart(), params.getEnd()));
		toReturn.linkUsing(DailySummaryReportSearcher.TRADING_DAY_FK_LINK, TradingDay.Properties.ID);
		return toReturn;
	}
	
	@Override
	public ObjectQuery getObjectQuery(){
		ObjectQuery result =  super.getObjectQuery();
		// Accounts carry no location here, so it comes from a sales item quantity. An account only
		// counts if its chosen item's location is among the selected options.
		if(dirtyLocationFilter.hasSearchValue()){
			result.joinFunction("JOIN ("+getNestedSalesItemQuery()+") AS SI ON sales_account.id = SI.fk_sales_account ", SalesLineItem.class)
				  .whereIn("SI.FK_config_sales_location", dirtyLocationFilter.getSelectedOptions());
		}
		result.lastFrom("sales_account");
		return result;
	}

	
	/**
	 * Groups sales items by account and keeps the lowest item id, so each account appears once and
	 * its patrons are not summed twice. The same trading day date range is added as a restriction.
	 */
	private String getNestedSalesItemQuery(){
		ObjectQuery nestedSalesItemQuery = 
				Query.selectFunc("MIN(sales_item.id) as ID, sales_item.fk_sales_account, sales_item.fk_config_terminal, sales_item_quantity.fk_config_sales_location FROM sales_item ")
				.joinFunction("JOIN sales_account ON sales_item.fk_sales_account = sales_account.id ")
				.joinFunction("JOIN sales_item_quantity ON sales_item.id = sales_item_quantity.fk_sales_item ")
				.joinFunction("JOIN finance_trading_day ON sales_account.fk_finance_trading_day = finance_trading_day.id ")
				.groupBy("sales_item.fk_sales_account");
		tradingDayDateRangeAdapter.addQueryRestriction(nestedSalesItemQuery);
		
		// Any FROM finance_trading_day text in the result is removed, because the select text
		// already supplies FROM sales_item and finance_trading_day is joined explicitly.
		return nestedSalesItemQuery.toString().replace("FROM finance_trading_day", ""); 
	}
	
	
	
	public ObjectSearchFilter<AccountType> getAccountTypeFilter(){
		return accountTypeFilter;
	}
	
	public List<DailyPatronsReport> search(){
		// The date range is refreshed only here, not in getObjectQuery, so building the query
		// without calling search uses the dates last set.
		dateRangeFilter.setStart(params.getStart());
		dateRangeFilter.setEnd(params.getEnd());
		return super.search();
	}
	
	public void setLocation(SalesLocation location){
		dirtyLocationFilter.setSearchValue(location);
	}
	
	public void setDayPart(DayPart part){
		// A null day part clears both bounds, which removes any time-of-day restriction.
		if(part == null){
			dayPartFilter.setStart(null);
			dayPartFilter.setEnd(null);
		}else{
			dayPartFilter.setStart(DateTimeUtils.toCal(part.getStartTime()));
			dayPartFilter.setEnd(DateTimeUtils.toCal(part.getEndTime()));
		}
	}
	
}
