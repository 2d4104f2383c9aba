/*
 * Builds hourly sales totals for one trading day and leaves the grouping dimension to subclasses.
 * getBaseQuery sums quantity and unit price times quantity per hour of creation, then passes the
 * query to selectGroups. Each subclass uses selectGroups to add grouping_id, grouping_label, their
 * join and a second group key. search first refreshes the trading-day filter from the chosen date
 * and returns nothing when no trading day results. Hide-zero and value-type choices are not added
 * to the query, and callers read them through the two value getters.
 */
package melvefen.database.searchers.reports.hourlysales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayByDateFilterAdapter;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.hourlysales.HourlySalesReport;
import melvefen.database.reports.hourlysales.HourlySalesValueType;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;

public abstract class HourlySalesReportSearcher extends PropertySearcher<HourlySalesReport> {

    private ObjectSearchFilter<TradingDay> tradingDayFilter = new ObjectSearchFilter<>(SalesItemQuantity.Properties.TRADING_DAY);
    private TradingDayByDateFilterAdapter tradingDayDateFilter = new TradingDayByDateFilterAdapter(tradingDayFilter);
    /**
     * Built with no property and not registered here, so it does not constrain the query; its
     * value is read back through getHideZeroFilterValue.
     */
    private final ISingleValueSearchFilter<Boolean> hideZerosFilter = new BooleanSearchFilter(null);
    /**
     * Like the hide-zero filter, it has no property and is not registered; only its first selected
     * option is read, by getValueTypeFilterValue.
     */
    private final MultiOptionSearchFilter<HourlySalesValueType> valueTypeFilter = new MultiOptionSearchFilter<>(null);
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);

    public HourlySalesReportSearcher() {
        super(HourlySalesReport.class);
        addSearchFilter(tradingDayFilter);
        addSearchFilter(salesLocationFilter);
        // Defaults the search to the current trading day, so a new searcher returns that day's
        // figures before any filter is set.
        tradingDayFilter.setSearchValue(TradingDay.getCurrentTradingDay());
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Rows are bucketed by the hour of the quantity record's creation time, e.g. a sale at
        // 14:35 lands in time_bracket 14. The sales column sums saved unit price multiplied by
        // quantity.
        ObjectQuery query = Query.sum(SalesItemQuantity.Properties.QUANTITY, "qty_sold")
                .sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "sales")
                .selectFunc("HOUR(sales_item_quantity.creation_time) AS 'time_bracket'")
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesComponent.Properties.SALES_ITEM)
                .groupBy("time_bracket");

        // Subclasses must add their grouping columns and join here, and their extra groupBy makes
        // each row one hour within one group.
        query = selectGroups(query);

        return query;
    }

    @Override
    public List<HourlySalesReport> search() {
        // The adapter is updated before the check, so a chosen date is applied to the trading-day
        // filter first. If that filter still holds no value, an empty list is returned and the
        // query is not run.
        tradingDayDateFilter.update();
        if (!tradingDayFilter.hasSearchValue()) {
            return Collections.emptyList();
        }
        return super.search();
    }

    protected abstract ObjectQuery selectGroups(ObjectQuery query);

    @FilterConfig(name = "Trading Day", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Single,
            nullAllowed = false, priority = true, sequence = 1)
    public TradingDayByDateFilterAdapter getTradingDayDateFilter() {
        return tradingDayDateFilter;
    }

    @FilterConfig(name = "Hide Zeros", plural = FilterConfig.Plural.Single, dataType = Boolean.class, nullAllowed = true, priority = true, sequence = 3)
    public ISingleValueSearchFilter<Boolean> getHideZeroFilter() {
        return hideZerosFilter;
    }

    @FilterConfig(name = "Value Type", plural = FilterConfig.Plural.Multiple, dataType = HourlySalesValueType.class, nullAllowed = true, priority = true, sequence = 2)
    public MultiOptionSearchFilter getTypeValueFilter() {
        return valueTypeFilter;
    }

    @FilterConfig(name = "Sales Location", plural = FilterConfig.Plural.Multiple, dataType = SalesLocation.class, nullAllowed = true, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }

    public ObjectSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDayFilter;
    }

    /**
     * An unset (null) value is read as false, so zero rows are shown by default.
     */
    public boolean getHideZeroFilterValue() {
        Boolean value = hideZerosFilter.getSearchValue();

        if (value == null) {
            return false;
        }

        return value;
    }

    /**
     * Only the first selected value type is used, and with nothing selected the report falls back
     * to Sales values.
     */
    public HourlySalesValueType getValueTypeFilterValue() {
        List selected = valueTypeFilter.getSelectedOptions();
        if (selected == null || selected.isEmpty()) {
            return HourlySalesValueType.Sales;
        }
        return (HourlySalesValueType) selected.get(0);
    }
}
