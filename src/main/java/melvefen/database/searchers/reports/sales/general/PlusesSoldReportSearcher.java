/*
 * Collects the filters for the pluses sold report and registers them with the PropertySearcher
 * base, whose query starts from plusesSoldQuery. The Date Range getter hands out the raw
 * creation-time filter, while the registered filter is the trading-day adapter wrapped around it.
 * The period can come from two places: getPeriod takes periodFilter's value when it has one, and
 * otherwise the period field given to the constructor.
 */
package melvefen.database.searchers.reports.sales.general;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.ConfigShift;
import melvefen.database.queries.sales.SalesItemQueries;
import melvefen.database.reports.sales.general.PlusesSoldReport;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class PlusesSoldReportSearcher extends PropertySearcher<PlusesSoldReport> implements DateSearcher<PlusesSoldReport> {

    /**
     * The adapter below wraps this same instance, so values set through
     * getTradingDayDateRangeFilter are reached through that adapter.
     */
    private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME, 
            SQLDateType.TIMESTAMP);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private TimeSearchFilter timeSearchFilter = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);
    private MultiOptionSearchFilter addGroupFilter = new MultiOptionSearchFilter<>(InventoryAdd.Properties.ADD_GROUP);
    private MultiOptionSearchFilter<InventoryItemSize> sizeFilter = new MultiOptionSearchFilter<>(InventoryItemUnit.Properties.SIZE);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    /**
     * Matches shifts by joining from the quantity's SHIFT to that shift's CONFIG_SHIFT, so its
     * options are ConfigShift entries.
     */
    private MultiOptionJoinSearchFilter<ConfigShift> shiftFilter = new MultiOptionJoinSearchFilter<>(SalesItemQuantity.Properties.SHIFT, 
       Shift.Properties.CONFIG_SHIFT);

    private TextSearchFilter textFilter = new TextSearchFilter(InventoryAdd.Properties.LABEL);

    /**
     * Built around the same date range filter with a null second argument. It is not registered
     * and is only handed out by getFixedRangeFilter.
     */
    private FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<>(dateRangeFilter, null);
    /**
     * Never given a value in this class and not registered. getPeriod checks it before the period
     * field, so a value set through getPeriodFilter overrides the constructor's period.
     */
    private ObjectSearchFilter<PeriodReportAdapter.StandardPeriod> periodFilter = new ObjectSearchFilter<>(null);
    
    /**
     * Fallback for getPeriod. It is MONTHLY with the no-argument constructor and null if null is
     * passed.
     */
    private final PeriodReportAdapter period;
    
    public PlusesSoldReportSearcher() {
        this(PeriodReportAdapter.MONTHLY);
    }

    public PlusesSoldReportSearcher(final PeriodReportAdapter period) {
        super(PlusesSoldReport.class);
        
        this.period = period;
        // The date range is registered as the adapter; fixedRangeFilter and periodFilter are not
        // registered.
        this.addSearchFilter(this.tradingDayDateRangeAdapter);
        this.addSearchFilter(this.timeSearchFilter);
        this.addSearchFilter(this.addGroupFilter);
        this.addSearchFilter(this.sizeFilter);
        this.addSearchFilter(this.textFilter);
        this.addSearchFilter(salesLocationFilter);
      this.addSearchFilter(this.shiftFilter);
    }
    
    @Override
    protected ObjectQuery getBaseQuery() {
        return SalesItemQueries.plusesSoldQuery();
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

    @FilterConfig(name = "Time", dataType = Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, 
            priority = true, sequence = 2)
    public TimeSearchFilter getTimeSearchFilter() {
        return timeSearchFilter;
    }

    @FilterConfig(name = "Plus Group", dataType = InventoryAddGroup.class,
            plural = FilterConfig.Plural.Multiple,priority = true, sequence = 4)
    public MultiOptionSearchFilter getAddGroupFilter() {
        return addGroupFilter;
    }

    @FilterConfig(name = "Size", dataType = InventoryItemSize.class, plural = FilterConfig.Plural.Multiple, priority = false, 
            sequence = 5)
    public MultiOptionSearchFilter getSizeFilter() {
        return sizeFilter;
    }
    
    @FilterConfig(name = "Sales Location",dataType = SalesLocation.class,plural = FilterConfig.Plural.Multiple,priority = false,
       sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }

    @FilterConfig(name = "Label Like",dataType = String.class,plural = FilterConfig.Plural.Single,priority = true,sequence = 3)
    public TextSearchFilter getTextFilter() {
        return textFilter;
    }

    public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
        return this.fixedRangeFilter;
    }
    
    public PeriodReportAdapter getPeriod() {
        // Example: built with MONTHLY and periodFilter empty, this returns MONTHLY. Once
        // periodFilter holds a StandardPeriod, it returns that StandardPeriod's getPeriod()
        // instead.
        if (periodFilter.hasSearchValue()) {
            return periodFilter.getSearchValue().getPeriod();
        }
        
        return period;
    }

    /**
     * @return the periodFilter
     */
    public SingleValueSearchFilter<PeriodReportAdapter.StandardPeriod> getPeriodFilter() {
        return periodFilter;
    }

    public MultiOptionSearchFilter<ConfigShift> getShiftFilter() {
        // Returns the join filter registered in the constructor, typed as its
        // MultiOptionSearchFilter supertype.
        return this.shiftFilter;
    }


}
