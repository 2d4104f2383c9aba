/*
 * Base for the day-part sales report searchers, producing SalesByDayPartReport rows through the
 * inherited property searcher, restricted by a date range and a set of sales locations. The date
 * filter is wrapped in a trading-day adapter, and only the adapter, not the raw filter, is
 * registered with the searcher. Subclasses supply the base query and a label for the sales type.
 * applyParams copies dates and the tax flag from report parameters and must run before search for
 * them to take effect.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.reports.sales.bydaypart.SalesByDayPartReport;
import melvefen.database.reports.sales.bydaypart.SalesByDayPartReportParams;
import melvefen.database.sales.SalesItemQuantity;

public abstract class AbstractSalesByDayPartSearcher extends PropertySearcher<SalesByDayPartReport>
{
    private IRangedQuerySearchFilter<Date> dateRangeFilter;
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter;
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;
    private boolean includeTax;

    public AbstractSalesByDayPartSearcher()
    {
        super(SalesByDayPartReport.class);
        // Filters on each quantity row's creation timestamp; the adapter wraps this same object,
        // so bounds set on it later reach the adapter too.
        dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
        tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
        salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(salesLocationFilter);
    }

    public abstract String getSalesObjectName();

    /**
     * A null start or end date leaves the filter's existing bound unchanged, while the tax flag is
     * always overwritten.
     */
    public void applyParams(SalesByDayPartReportParams params)
    {
        if (params.getStartDate() != null)
        {
            dateRangeFilter.setStart(params.getStartDate());
        }
        if (params.getEndDate() != null)
        {
            dateRangeFilter.setEnd(params.getEndDate());
        }
        this.includeTax = params.isTaxInclusive();
    }

    /**
     * Declared as the first, priority filter, with null not allowed.
     */
    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getDateRangeFilter()
    {
        return dateRangeFilter;
    }

    /**
     * Exposed so subclasses can unregister it, as the combo searcher does in its constructor.
     */
    public IRangedQuerySearchFilter<Date> getTradingDayFilterAdapter()
    {
        return tradingDayDateRangeAdapter;
    }

    @FilterConfig(
            name = "Sales Location",
            dataType = SalesLocation.class,
            plural = FilterConfig.Plural.Multiple,
            nullAllowed = true,
            sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter()
    {
        return salesLocationFilter;
    }

    /**
     * applyParams also sets this flag, so whichever call runs last decides.
     */
    public void setIncludeTax(boolean includeTax)
    {
        this.includeTax = includeTax;
    }

    public boolean isIncludeTax()
    {
        return includeTax;
    }
}
