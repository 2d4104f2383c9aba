/*
 * Builds the database query for an adjustments report from a set of search filters. When the
 * per-unit switch is on it returns one per-unit query; otherwise it returns the item query unioned
 * with the account query, and each of those gets the filter restrictions. The constructor
 * registers eight filters with the base searcher, and addSearchFilterRestrictions applies them
 * inside getObjectQuery. The period, fixed-range and per-unit filters are not registered in the
 * constructor, so they act only through initWebFilter, getDisplayableDate and isPerUnit. A single
 * trading-day date range filter is shared: the setters change it, tradingDayDateRangeAdapter wraps
 * it for the query, and fixedRangeFilter is built around it.
 */
package melvefen.database.searchers.reports.adjustments;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.reports.AdjustmentsReportQueries;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

import org.apache.commons.lang.NotImplementedException;

/**
 * A searcher model for an Adjustments Report, for Data Manager.
 */
public class AdjustmentsReportSearcher extends PropertySearcher<AdjustmentsReport>
        implements
        TradingDayFilteredReportSearcher<AdjustmentsReport> {

    //
    // Members
    //

    /**
     * Search for a specific trading day.
     */
    private final ISingleValueSearchFilter<TradingDay> tradingDaySearchFilter =
            TradingDayFilteredReportSearcher.Factory.createTradingDayFilter(
                    SalesPriceAdjustment.Properties.TRADING_DAY);

    /**
     * Search for a range of trading days by date.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearchFilter =
            TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(SalesPriceAdjustment.Properties.TRADING_DAY);

    /**
     * Search for a specific employee.
     */
    private final MultiOptionSearchFilter<User> userSearchFilter =
            new MultiOptionSearchFilter<>(
                    SalesPriceAdjustmentUsage.Properties.USER);

    /**
     * Include only adjustments with this direction.
     * Defaults to no include filter.
     */
    private final ObjectJoinSearchFilter<PriceAdjustmentDirection> directionSearchFilter =
            new ObjectJoinSearchFilter<>(
                    new PropertiedObject.Property[]{
                            SalesPriceAdjustmentUsage.Properties.SALES_PRICE_ADJUSTMENT},
                    new ObjectSearchFilter(SalesPriceAdjustment.Properties.DIRECTION));

    /**
     * Search by level (Account or Item).
     */
    private final ObjectSearchFilter<PriceAdjustmentLevel> levelSearchFilter =
            new ObjectSearchFilter<>(
                    SalesPriceAdjustment.Properties.LEVEL);


    /**
     * Search by Adjustment Type (Inventory)
     * This corresponds to the type of account adjustments and item adjustment selected
     */
    private final MultiOptionSearchFilter adjustmentTypeSearchFilter =
            new MultiOptionSearchFilter<>(
                    SalesPriceAdjustment.Properties.TYPE);

    /**
     * Searcher by Sales Location
     * The following two adjustment types apply its functioning:
     * (1) Account adjustments whereby the 'Type' filters the relevant sales locations
     * (2) Item adjustments whereby the Item's PriceAdjustmentType filters the relevant sales location
     */
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter =
            new MultiOptionSearchFilter<SalesLocation>(
                    SalesPriceAdjustment.Properties.SALES_LOCATION);

    /**
     * Filter adjustments/fees by their time of day.
     */
    private final TimeSearchFilter timeFilter = new TimeSearchFilter(SalesPriceAdjustment.Properties.TIMESTAMP);

    /**
     * Filter account adjustments for a particular period (i.e. "Today", "Yesterday", "This Month")
     * These periods correspond to date ranges which follow logically on
     */
    private SingleValueSearchFilter<PeriodReportAdapter.PeriodAndDateRange> periodFilter = new ObjectSearchFilter<>(null);

    /**
     * Built around the same date range filter instance that the registered adapter wraps, with
     * null as its second argument, and only exposed through getFixedRangeFilter.
     */
    private FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<>(tradingDayDateRangeSearchFilter, null);

    /**
     * Filter adjustments by their adjustment per unit vs overridden prices
     * For an account adjustment, this relates to whether adjusted using the Sales Cents Per Unit adjustment
     * or by adjusting prices in the adjust prices screen
     * For an item adjustment, this relates to whether adjusted by the item's PriceAdjustmentType or by
     * adjusting prices in the adjust prices screen
     */
    private BooleanSearchFilter perUnitFilter = new BooleanSearchFilter(new PropertiedObject.Property<>(AdjustmentsReport.class, "notAProp"));

    /**
     * Stays null until setPeriodAdapter is called or initWebFilter finds a period value; while it
     * is null, getDisplayableDate falls back to the shared display helper.
     */
    private PeriodReportAdapter periodAdapter;

    /**
     * Wraps the raw trading-day date range filter and is the one registered in the constructor, so
     * the start and end set on the raw filter reach the query through this adapter.
     */
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateRangeSearchFilter);

    //
    // Constructors
    //

    /**
     * Creates a new AdjustmentsReportSearcher to find AdjustmentsReport models
     */
    public AdjustmentsReportSearcher() {
        // Passes a null direction, so the direction filter starts with no search value and
        // adjustments of every direction match.
        this(null);
    }

    /**
     * The given direction becomes the direction filter's initial value. The per-unit filter is
     * negated here, which makes isPerUnit false, so a new searcher builds the item/account union
     * until that negation is cleared.
     */
    public AdjustmentsReportSearcher(PriceAdjustmentDirection dir) {
        super(AdjustmentsReport.class);

        //Add query join filters
        addSearchFilter(tradingDaySearchFilter);
        // The adapter is registered instead of tradingDayDateRangeSearchFilter, so the date range
        // is applied in the adapter's form rather than directly on the raw trading-day property.
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(userSearchFilter);
        addSearchFilter(directionSearchFilter);
        addSearchFilter(levelSearchFilter);
        addSearchFilter(adjustmentTypeSearchFilter);
        addSearchFilter(timeFilter);
        addSearchFilter(salesLocationFilter);


        //Set default filter values
        directionSearchFilter.setSearchValue(dir);

        // search for "all" by default
        perUnitFilter.setNot(true);
    }

    /**
     * Copies the period from the period filter's chosen value into periodAdapter so
     * getDisplayableDate can format with it; with no value set, any earlier periodAdapter is left
     * as it was.
     */
    public void initWebFilter() {
        if (periodFilter.hasSearchValue()) periodAdapter = periodFilter.getSearchValue().getPeriod();
    }

    @Override
    public ObjectQuery getObjectQuery() {
        // Per-unit mode uses one combined query, so the filter restrictions are added only once.
        if (isPerUnit()) {
            ObjectQuery allQuery = AdjustmentsReportQueries.getPerUnitQuery();
            addSearchFilterRestrictions(allQuery);
            return allQuery;
        } else {

            // The account and item rows come from separate queries that can only be combined by a
            // union, which is why getBaseQuery is not used.
            ObjectQuery accountQuery = getAccountQuery();
            ObjectQuery itemQuery = getItemQuery();

            // Each side of the union is restricted on its own, so every registered filter limits
            // both account and item adjustments; restricting only one side would let unfiltered
            // rows through from the other.
            addSearchFilterRestrictions(accountQuery);
            addSearchFilterRestrictions(itemQuery);

            // The returned query is the result of the union, not the original item query object.
            itemQuery = itemQuery.union(accountQuery);
            return itemQuery;
        }
    }

    /**
     * Protected hooks that supply the two halves of the union, so a subclass can substitute its
     * own account or item query.
     */
    protected ObjectQuery getAccountQuery() {
        return AdjustmentsReportQueries.getAccountQuery();
    }

    protected ObjectQuery getItemQuery() {
        return AdjustmentsReportQueries.getItemQuery();
    }

    /**
     * Orders the two dates so that the start is never after the end. For example, firstDate 10
     * March and secondDate 1 March give start 1 March and end 10 March. A null firstDate or
     * secondDate throws from Date.compareTo.
     */
    public void setDateRange(Date firstDate, Date secondDate) {
        if (firstDate.compareTo(secondDate) > 0) {
            tradingDayDateRangeSearchFilter.setStart(secondDate);
            tradingDayDateRangeSearchFilter.setEnd(firstDate);
        } else {
            tradingDayDateRangeSearchFilter.setStart(firstDate);
            tradingDayDateRangeSearchFilter.setEnd(secondDate);
        }
    }

    /**
     * Unlike setDateRange, neither single setter checks the order against the other bound.
     */
    public void setStartDate(Date value) {
        tradingDayDateRangeSearchFilter.setStart(value);
    }

    public void setEndDate(Date value) {
        tradingDayDateRangeSearchFilter.setEnd(value);
    }

    /**
     * The raw collection becomes the user filter's option set, and the filter is keyed on the user
     * property of the adjustment usage.
     */
    public void setUsers(Collection listOfUsers) {
        userSearchFilter.setSearchOptions(listOfUsers);
    }

    @FilterConfig(name = "Time", dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, dataType = Date.class, priority = true, sequence = 2)
    public TimeSearchFilter getTimeFilter() {
        return timeFilter;
    }

    public void setDirection(PriceAdjustmentDirection direction) {
        directionSearchFilter.setSearchValue(direction);
    }


    @FilterConfig(name = "User", dataType = User.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 4)
    public MultiOptionSearchFilter<User> getUserSearchFilter() {
        return userSearchFilter;
    }

    /**
     * This filter's config is marked ignore = true, and its value is normally set through the
     * constructor or setDirection.
     */
    @FilterConfig(name = "Direction", dataType = PriceAdjustmentDirection.class, plural = FilterConfig.Plural.Single, nullAllowed = true, ignore = true, priority = false, sequence = 6)
    public ISingleValueSearchFilter<PriceAdjustmentDirection> getDirectionSearchFilter() {
        return directionSearchFilter;
    }

    public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
        return fixedRangeFilter;
    }

    @Override
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    /**
     * The date range takes precedence over a single trading day. The third argument is the end as
     * seen through the adapter, not the raw end. Without a periodAdapter, or when neither filter
     * has a value, the shared display helper builds the text.
     */
    @Override
    public String getDisplayableDate() {
        if (periodAdapter != null) {
            if (getTradingDayDateRangeFilter().hasSearchValue()) {
                return periodAdapter.formatTradingDayRangeForDisplay(getTradingDayDateRangeFilter().getStart(),
                                                                     getTradingDayDateRangeFilter().getEnd(),
                                                                     getTradingDayDateRangeAdapter().getEnd());
            } else if (getTradingDayFilter().hasSearchValue())
                return periodAdapter.formatDateForDisplay(getTradingDayFilter().getSearchValue().getDate());
        }
        // Shared fallback used by trading-day filtered report searchers.
        return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(this);
    }

    /**
     * Linked to the Period filter through filterLink, and the Period filter links back to "Date
     * Range", so the two are configured as a pair.
     */
    @Override
    @FilterConfig(name = "Date Range",
                  dataType = Date.class,
                  plural = FilterConfig.Plural.Ranged,
                  nullAllowed = false,
                  dateType = SQLDateType.DATE,
                  priority = true,
                  sequence = 1,
                  filterLink = "Period")
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        return tradingDayDateRangeSearchFilter;
    }

    @Override
    public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDaySearchFilter;
    }

    @FilterConfig(name = "Level",
                  dataType = PriceAdjustmentLevel.class,
                  plural = FilterConfig.Plural.Single,
                  nullAllowed = true,
                  priority = false,
                  sequence = 5)
    public ObjectSearchFilter<PriceAdjustmentLevel> getLevelFilter() {
        return levelSearchFilter;
    }

    @FilterConfig(name = "Type",
                  dataType = PriceAdjustmentType.class,
                  plural = FilterConfig.Plural.Single,
                  nullAllowed = true,
                  priority = true, sequence = 3)
    public MultiOptionSearchFilter getTypeSearchFilter() {
        return adjustmentTypeSearchFilter;
    }

    @FilterConfig(name = "Sales Location",
                  dataType = SalesLocation.class,
                  plural = FilterConfig.Plural.Multiple,
                  nullAllowed = true, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }

    /**
     * Only the filter's negation flag is read, by isPerUnit; its property is not one on the
     * report.
     */
    @FilterConfig(name = "Per Unit",
                  dataType = PriceAdjustmentLevel.class,
                  plural = FilterConfig.Plural.Single,
                  nullAllowed = true,
                  priority = false, sequence = 9)
    public BooleanSearchFilter getPerUnitFilter() {
        return perUnitFilter;
    }

    /**
     * Runs the query's SQL string form and maps the rows to AdjustmentsReport objects.
     */
    public List<AdjustmentsReport> getObjectList(ObjectQuery query) {
        return PersistenceManager.getObjectList(AdjustmentsReport.class, query.toString());
    }

    /**
     * getObjectQuery builds both query shapes without calling this method.
     */
    @Override
    protected ObjectQuery getBaseQuery() {
        throw new NotImplementedException("Base query not implemented for AdjustmentReportSearcher due to union query");
    }

    /**
     * Lets callers choose the period formatting directly instead of through the period filter and
     * initWebFilter.
     */
    public void setPeriodAdapter(PeriodReportAdapter periodAdapter) {
        this.periodAdapter = periodAdapter;
    }

    @FilterConfig(name = "Period",
                  dataType = PeriodReportAdapter.PeriodAndDateRange.class,
                  plural = FilterConfig.Plural.Single,
                  nullAllowed = false,
                  priority = true,
                  sequence = 2,
                  filterLink = "Date Range",
                  defaultValue = "DateRange")
    public ISingleValueSearchFilter<PeriodReportAdapter.PeriodAndDateRange> getPeriodFilter() {
        return periodFilter;
    }

    /**
     * Per-unit mode is on exactly when the per-unit filter is not negated; the constructor negates
     * it, so the default is false.
     */
    public boolean isPerUnit() {
        return !perUnitFilter.isNot();
    }
}
