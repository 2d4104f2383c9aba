/*
 * Defines the query and filters behind the weekday-by-hour sales report. The base query returns
 * one row per sales component, holding the line item id, summed quantity, creation time and saved
 * unit price, joined through line item, account and trading day. The date filter is registered
 * only through a trading-day adapter, and the sales location filter is registered directly. The
 * hide-zero flag is not added as a query filter; the compiler reads it after the search. The
 * @FilterConfig getters describe each filter's label, type and order.
 */
package melvefen.database.searchers.reports.weekdaysales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.weekdaysales.WeekdaySalesByHourReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

public class WeekdaySalesByHourReportSearcher extends PropertySearcher<WeekdaySalesByHourReport> {
    
    /**
     * Kept as a field so the compiler can read its start and end when loading trading days.
     */
    private final DateRangeSearchFilter dateFilter = new OptimisedDateRangeSearchFilter(Account.Properties.CREATION_DATE_TIME, SQLDateType.TIMESTAMP);
    /**
     * Wraps dateFilter; the adapter, not dateFilter, is what gets added to the searcher.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateFilter);
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);
    
    /**
     * Not passed to addSearchFilter, so its value does not change the query; the compiler uses it
     * to drop hours with no sales.
     */
    private final ISingleValueSearchFilter<String> hideZeroFilter = new BooleanSearchFilter(null);
    
    public WeekdaySalesByHourReportSearcher() {
        
        super(WeekdaySalesByHourReport.class);
        
        this.addSearchFilter(tradingDayDateRangeAdapter);
        this.addSearchFilter(salesLocationFilter);

    }

    @Override
    protected ObjectQuery getBaseQuery() {

        // Quantities are summed under the alias "quantity" for each component id, and rows are
        // ordered by line item id.
        return Query
                .select(SalesLineItem.Properties.ID)
                .sum(SalesItemQuantity.Properties.QUANTITY, "quantity")
                .select(SalesItemQuantity.Properties.CREATION_TIME)
                .select(SalesComponent.Properties.SAVED_UNIT_PRICE)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesLineItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesLineItem.Properties.ID)
                .linkUsing(SalesLineItem.Properties.ACCOUNT)
                .linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID)
                .groupBy(SalesComponent.Properties.ID)
                .orderBy(SalesLineItem.Properties.ID);
        
    }

    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE,
        plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public DateRangeSearchFilter getDateRangeFilter() {
        return this.dateFilter;
    }

    /**
     * nullAllowed permits an unset value, which the compiler treats as not hiding zero hours.
     */
    @FilterConfig(name="Hide Zero Sales", dataType=Boolean.class,
            plural = FilterConfig.Plural.Single, nullAllowed=true, priority=true, sequence=2)
    public ISingleValueSearchFilter getHideZeroFilter() {
        return this.hideZeroFilter;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class,
        plural = FilterConfig.Plural.Multiple, nullAllowed = true, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return this.salesLocationFilter;
    }
}
