/*
 * Collects the filters for the option sold report and registers them with the PropertySearcher
 * base, whose query starts from optionSoldQuery. The date range is registered through a
 * trading-day adapter built around the raw filter that the Date Range getter hands out, so both
 * refer to one instance. The reporting period is not stored directly. The constructor turns it
 * into a StandardPeriod held in periodFilter, and getPeriod converts it back on each call.
 * periodFilter and fixedRangeFilter are not registered as query filters.
 */
package melvefen.database.searchers.reports.sales.general;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.queries.sales.SalesItemQueries;
import melvefen.database.reports.sales.general.OptionSoldReport;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class OptionSoldReportSearcher extends PropertySearcher<OptionSoldReport> implements DateSearcher<OptionSoldReport>
{
    /**
     * Creation-time range typed as a timestamp; the adapter on the next line wraps this exact
     * instance.
     */
    private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME,
    SQLDateType.TIMESTAMP);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private MultiOptionSearchFilter optionGroupFilter = new MultiOptionSearchFilter<>(InventoryOption.Properties.OPTION_GROUP);
    private MultiOptionSearchFilter sizeFilter = new MultiOptionSearchFilter<>(InventoryItemUnit.Properties.SIZE);
    private MultiOptionSearchFilter multiInventoryOptionFilter = new MultiOptionSearchFilter<>(SalesOption.Properties.OPTION);
    private TimeSearchFilter timeFilter = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);
    private TextSearchFilter textFilter = new TextSearchFilter(InventoryOption.Properties.LABEL);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    
    /**
     * Built around the same date range filter with a null second argument. It is not registered
     * and is only handed out by getFixedRangeFilter.
     */
    private FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<>(dateRangeFilter,null);
    /**
     * Created with a null property and never registered, so it holds the chosen period rather than
     * restricting rows.
     */
    private ObjectSearchFilter<PeriodReportAdapter.StandardPeriod> periodFilter = new ObjectSearchFilter<>(null);
    
    public OptionSoldReportSearcher() {
        // Defaults to a monthly period, so periodFilter starts with a value.
        this(PeriodReportAdapter.MONTHLY);
    }
    
    public OptionSoldReportSearcher(final PeriodReportAdapter period) {
        super(OptionSoldReport.class);
        
        // With a null period, periodFilter stays empty and getPeriod returns null until a value is
        // set through getPeriodFilter. For example, MONTHLY stores standardPeriodFor(MONTHLY), and
        // getPeriod then returns that StandardPeriod's getPeriod().
        if (period != null) {
            this.periodFilter.setSearchValue(PeriodReportAdapter.StandardPeriod.standardPeriodFor(period));
        }
        
        // The date range enters as the adapter; the raw filter is reached only through it.
        this.addSearchFilter(tradingDayDateRangeAdapter);
        this.addSearchFilter(optionGroupFilter);
        this.addSearchFilter(sizeFilter);
        this.addSearchFilter(multiInventoryOptionFilter);
        this.addSearchFilter(timeFilter);
        this.addSearchFilter(textFilter);
        this.addSearchFilter(salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        return SalesItemQueries.optionSoldQuery();
    }
    
    @Override
    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, 
            plural = FilterConfig.Plural.Ranged,nullAllowed = false, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        // Hands out the raw filter, not the registered adapter; the adapter wraps this same
        // object, so values set here reach the query. The annotation marks it required and first
        // in sequence.
        return dateRangeFilter;
    }
    
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    @FilterConfig(name = "Option Groups",dataType = InventoryOptionGroup.class,
            plural = FilterConfig.Plural.Multiple,nullAllowed=true)
    public MultiOptionSearchFilter getOptionGroupFilter() {
        return optionGroupFilter;
    }

    @FilterConfig(name = "Size", dataType = InventoryItemSize.class, plural = FilterConfig.Plural.Multiple, 
        nullAllowed = true, priority = false,    sequence = 5)
    public MultiOptionSearchFilter getSizeFilter() {
        return sizeFilter;
    }

    @FilterConfig(name = "Options", dataType = InventoryOption.class, plural = FilterConfig.Plural.Multiple, 
       nullAllowed = true, priority = true, sequence = 4)
    public MultiOptionSearchFilter getMultiInventoryOptionFilter() {
        return multiInventoryOptionFilter;
    }
    
    @FilterConfig(name = "Sales Location",dataType = SalesLocation.class,plural = FilterConfig.Plural.Multiple,nullAllowed = true,
       sequence = 11)
    public MultiOptionSearchFilter getSalesLocationFilter() {
        return salesLocationFilter;
    }

    @FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, 
            priority = true, sequence = 2)
    public TimeSearchFilter getTimeFilter() {
        return timeFilter;
    }

    @FilterConfig(name = "Name", dataType = String.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 3)
    public TextSearchFilter getTextFilter() {
        return textFilter;
    }
    
    public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
       return this.fixedRangeFilter;
    }
    
    public PeriodReportAdapter getPeriod() {
        // Reads periodFilter on every call, so a value set through getPeriodFilter replaces the
        // one derived in the constructor. With no value, it returns null.
        if (periodFilter.hasSearchValue()) {
            return periodFilter.getSearchValue().getPeriod();
        }
        
        return null;
    }
    
    @FilterConfig(name = "Period",dataType = PeriodReportAdapter.StandardPeriod.class,plural = FilterConfig.Plural.Single,nullAllowed = true, 
       priority = false, sequence = 6, ignore = true)
    public SingleValueSearchFilter<PeriodReportAdapter.StandardPeriod> getPeriodFilter() {
        return this.periodFilter;
    }
}
