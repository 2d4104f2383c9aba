/*
 * Sums price adjustments for each trading day. Each adjustment's usages are joined, and their
 * saved totals are split into discount and surcharge columns by the adjustment's direction. Extra
 * joins are added only when the date filter, the sales-location filter or day-part grouping needs
 * them. Day-part grouping adds a day-part column and a second group key; without it the column is
 * filled with null, so the report always gets the same columns.
 */
package melvefen.database.searchers.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import java.util.Date;

import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.AdjustmentsTotalReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesPriceAdjustmentUsage;

public class AdjustmentsTotalSearcher extends PropertySearcher<AdjustmentsTotalReport> {

	/**
	 * Compares TradingDay.DATE as SQL DATE. The constructor registers it only through the
	 * trading-day adapter.
	 */
	private IRangedQuerySearchFilter<Date> tradingDayDayFilter = new OptimisedDateRangeSearchFilter(TradingDay.Properties.DATE, SQLDateType.DATE);

	private boolean groupByDayPart;
	/**
	 * This filter is not registered as a search filter; getBaseQuery adds its restriction itself,
	 * after the joins it needs are in place.
	 */
	private MultiOptionSearchFilter salesLocationFilter;
    
    public AdjustmentsTotalSearcher() {
    	super(AdjustmentsTotalReport.class);
        addSearchFilter(new TradingDayDateRangeFilterAdapter(tradingDayDayFilter));
        salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    }

    @Override
    public ObjectQuery getBaseQuery() {
    	// Example: a trading day with one DISCOUNT usage saving 5 and one SURCHARGE usage saving 2
    	// gives discounts 5 and surcharges 2 in one row.
    	ObjectQuery query = Query.select(SalesPriceAdjustment.Properties.ID)
				    			.select(SalesPriceAdjustment.Properties.TRADING_DAY)
				    			.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT)
				    			.selectFunc("SUM(IF(sales_price_adjustment.direction = 'DISCOUNT', saved_total_value, 0)) as discounts")
				    			.selectFunc("SUM(IF(sales_price_adjustment.direction = 'SURCHARGE', saved_total_value, 0)) as surcharges")
				    			.groupBy(SalesPriceAdjustment.Properties.TRADING_DAY);
    	
    	// The TradingDay table is joined only when a date range is set, so the date filter can
    	// restrict TradingDay.DATE.
    	if (tradingDayDayFilter.hasSearchValue()) {
    		query.linkUsing(SalesPriceAdjustment.Properties.TRADING_DAY);
    	}
    	
    	// Both the sales location and the creation_time used for day parts sit on
    	// sales_item_quantity, so both need this chain of joins.
    	if (groupByDayPart || salesLocationFilter.hasSearchValue()) {
    		query.linkUsing(SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT)
					.linkUsing(SalesComponent.Properties.SALES_ITEM)
					.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM);
    		salesLocationFilter.addQueryRestriction(query);
    	}
    	
    	if (groupByDayPart) {
    		// Derives the day part from sales_item_quantity.creation_time and groups by it as well
    		// as by trading day.
    		query.selectFunc(DayPartHelper.INSTANCE.getSelectDayPartAsIDQuery("sales_item_quantity.creation_time")); 
    		query.groupBy("fk_config_day_part");
    	} else {
    		query.selectFunc("null as fk_config_day_part");
    	}
    	
        return query;
    }
    
    public IRangedQuerySearchFilter<Date> getDateFilter() {
    	return tradingDayDayFilter;
    }

	public MultiOptionSearchFilter getSalesLocationFilter() {
		return salesLocationFilter;
	}

	/**
	 * This flag is read inside getBaseQuery, so it must be set before the query is built.
	 */
	public void setGroupByDayPart(boolean value) {
		groupByDayPart = value;
	}
}
