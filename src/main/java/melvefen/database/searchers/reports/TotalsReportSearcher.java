/*
 * Builds a single aggregate sales-totals query over sales components, their sales item quantities
 * and accounts. The query is narrowed by a trading-day date range, and optionally by sales
 * location and sales date/time. Each getBaseQuery call copies the shared template, then joins
 * trading days through either the sales item quantity or the account, depending on
 * tradingDayBySIQ. The constructors register an adapter around the chosen trading-day filter, and
 * that adapter is what restricts searches.
 */
package melvefen.database.searchers.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeJoinSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.reports.TotalsReport;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class TotalsReportSearcher<T extends TotalsReport> extends PropertySearcher<T> {
	
    /**
     * Template shared by every search: total is saved unit price times quantity, total_tax is unit
     * tax times quantity, and count is the number of distinct accounts. total_date and mod_count
     * are constant columns.
     */
    final ObjectQuery query = 
    	Query.selectFunc("MAX(sales_component.ID) as ID")
    		.selectFunc("SUM(" + SalesComponent.Properties.SAVED_UNIT_PRICE + " * " + SalesItemQuantity.Properties.QUANTITY + ") AS total ")
    		.selectFunc("SUM(" + SalesComponent.Properties.UNIT_TAX_AMOUNT + " * " + SalesItemQuantity.Properties.QUANTITY + ") AS total_tax ")
    		.selectFunc("COUNT(DISTINCT " + SalesItem.Properties.ACCOUNT + ") AS count")
    		.selectFunc("NULL as 'total_date'")
    		.select(SalesItemQuantity.Properties.SALES_LOCATION, "fk_config_sales_location")
    		.selectFunc("0 as mod_count")			//placeholder column, always zero
    		.linkUsing(SalesComponent.Properties.SALES_ITEM)
    		.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
    		.linkUsing(SalesItem.Properties.ACCOUNT);
    		
    
    private final IRangedQuerySearchFilter<Date> tradingDayRangeFilter;
    
    /**
     * This filter is not registered at construction; it joins searches only after
     * getSalesDateTimeRangeFilter is called.
     */
    private final IRangedQuerySearchFilter<Date> salesDateTimeRangeFilter = new OptimisedDateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME , SQLDateType.TIMESTAMP);
    
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;
	
	private boolean tradingDayBySIQ = false;
	
	private boolean groupByDayPart = false;

	
	private MultiOptionSearchFilter salesLocationFilter  = new MultiOptionSearchFilter(SalesItemQuantity.Properties.SALES_LOCATION);
	

	public TotalsReportSearcher(){
    	this(TotalsReport.class);
    }
    
    /**
     * Default trading-day filter: a timestamp range on TradingDay.DATE, reached through the
     * account's trading day.
     */
    protected TotalsReportSearcher(Class clazz) {
    	this(clazz, new RangeJoinSearchFilter(new PropertiedObject.Property[]{Account.Properties.TRADING_DAY},
    			new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.TIMESTAMP)));
    	
    }
    
    public TotalsReportSearcher(IRangedQuerySearchFilter<Date> tradingDayFilter){
    	this(TotalsReport.class,tradingDayFilter);
    }
    
    protected TotalsReportSearcher(Class clazz, IRangedQuerySearchFilter<Date> tradingDayFilter) {
		super(clazz);
		this.tradingDayRangeFilter = tradingDayFilter;
		// The adapter wrapping the given filter is what gets registered, while the raw filter is
		// only kept for getTradingDayRangeFilter.
		tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayFilter);
    	addSearchFilter(tradingDayDateRangeAdapter);	
	}

	@Override
    protected ObjectQuery getBaseQuery() {
		// Copying keeps the joins, restrictions and grouping added below off the shared template,
		// so they do not pile up across searches.
		ObjectQuery theQuery = this.query.copy();
		
		if(this.tradingDayBySIQ){
			theQuery.linkUsing(SalesItemQuantity.Properties.TRADING_DAY);
			
			// The sales-location restriction is applied only in this branch, so with account-based
			// trading days the filter's values are ignored.
			if(salesLocationFilter.hasSearchValue()){
				salesLocationFilter.addQueryRestriction(theQuery);
			}

			if(groupByDayPart){
				theQuery.groupBy(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time"));
			}else{
				// Both branches emit fk_config_day_part, as null when not grouping, so the
				// selected columns match whichever path runs.
				theQuery.selectFunc("null as fk_config_day_part");
			}

		}else{
			theQuery.linkUsing(Account.Properties.TRADING_DAY)
					.selectFunc("null as fk_config_day_part");
		}
    	
		return theQuery; 
    }

	public final IRangedQuerySearchFilter<Date> getTradingDayRangeFilter() {
		return tradingDayRangeFilter;
	}
	
	public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
		return tradingDayDateRangeAdapter;
	
	}
	
	public IRangedQuerySearchFilter<Date> getSalesDateTimeRangeFilter(){
		
		// Registers the filter as a side effect of fetching it, so callers must call this getter
		// before searching if they want the sales date/time range applied.
		addSearchFilter(salesDateTimeRangeFilter);
		return salesDateTimeRangeFilter;
	}

	public MultiOptionSearchFilter getSalesLocationFilter() {
		return salesLocationFilter;
	}

	public void setGroupByDayPart(boolean value) {
		// grouping by day part is currently disabled
	}

	public void setTradingDayBySIQ(boolean value) {
		this.tradingDayBySIQ = value;
	}
	
}
