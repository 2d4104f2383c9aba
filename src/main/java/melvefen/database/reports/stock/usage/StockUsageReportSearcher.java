/*
 * Supplies the filters for the stock usage report and produces its query. getQuery takes the base
 * query from StockUsageReportQuery.doQuery and narrows it with the group, area and date filters,
 * optionally changing the sort order. createBaseQuery runs that SQL through ObjectQuerySQLAdapter,
 * and createStaticColumns exposes the display labels as the result columns. The four filter
 * getters carry FilterConfig annotations that describe each filter to the framework, and
 * StockUsageReportProvider reads the same getters to write its subtitle.
 */
package melvefen.database.reports.stock.usage;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.sql.queries.SelectQuery;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.searchers.ArrayObjectSearcher;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;

public class StockUsageReportSearcher extends ArrayObjectSearcher {

    private DateRangeSearchFilter dateFilter = new DateRangeSearchFilter(null, SQLDateType.TIMESTAMP);
    private ISingleValueSearchFilter<StockArea> areaFilter = new ObjectSearchFilter<StockArea>(null);
    private ISingleValueSearchFilter<StockGroup> groupFilter = new ObjectSearchFilter<StockGroup>(null);
    private BooleanSearchFilter groupedFilter = new BooleanSearchFilter(null);

    public SelectQuery getQuery() {
        SelectQuery query = StockUsageReportQuery.doQuery();
        applyFilters(query);
        return query;
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        return new ObjectQuerySQLAdapter(getQuery().getSQL());
    }

    @Override
    protected List<String> createStaticColumns() {
        return Arrays.asList(StockUsageReportQuery.displayColumns);
    }

    private void applyFilters(SelectQuery query) {
        if (groupFilter.hasSearchValue()) {
            StockGroup group = groupFilter.getSearchValue();
            // A group filter covers the group and every recursive sub-group. A group with ID 4 and
            // sub-groups 7 and 9 yields the conditions stock_group.ID = 4, = 7 and = 9, passed
            // together to addWhereOr.
            List allChildren = group.getRecursiveSubGroups();
            // the selected group and all of its sub groups
            String values[] = new String[allChildren.size() + 1];
            values[0] = "stock_group.ID = " + group.getID();
            for (int i = 0; i < allChildren.size(); i++) {
                StockGroup child = (StockGroup) allChildren.get(i);
                values[i + 1] = "stock_group.ID = " + child.getID();
            }
            query.addWhereOr(values);
        }
        if (areaFilter.hasSearchValue()) {
            query.addWhere("stock_usage.FK_stock_area" + " = " + areaFilter.getSearchValue().getID());
        }
        // Start and end must both be set, as nullAllowed = false on the range's FilterConfig
        // requires. Both bounds are exclusive, and Timestamp.toString gives the yyyy-mm-dd
        // hh:mm:ss.fffffffff text that is quoted into the SQL.
        Timestamp sqlFrom = new Timestamp(dateFilter.getStart().getTime());
        Timestamp sqlTo = new Timestamp(dateFilter.getEnd().getTime());
        query.addWhere("stock_usage.UsageDate" + " > " + "'" + sqlFrom + "'");
        query.addWhere("stock_usage.UsageDate" + " < " + "'" + sqlTo + "'");
        // When grouped, the item-name sort from doQuery is replaced by group name then item name,
        // so items of the same group sit together.
        if(isGrouped()) {
            query.clearOrderBy();
            query.addOrderBy(StockUsageReportQuery.DB_GROUP_NAME);
            query.addOrderBy(StockUsageReportQuery.DB_ITEM_NAME);
        }

    }

    @FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, dateType = SQLDateType.TIMESTAMP, nullAllowed = false, plural = FilterConfig.Plural.Ranged, priority = true, sequence = 1)
    public DateRangeSearchFilter getDateRangeFilter() {
        return dateFilter;
    }

    @FilterConfig(name = "Stock Area", dataType = StockArea.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 4)
    public ISingleValueSearchFilter<StockArea> getAreaFilter() {
        return areaFilter;
    }

    @FilterConfig(name = "Stock Group", dataType = StockGroup.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 2)
    public ISingleValueSearchFilter<StockGroup> getGroupFilter() {
        return groupFilter;
    }

    @FilterConfig(name = "Grouped", dataType = Boolean.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 3)
    public BooleanSearchFilter getGroupedFilter() {
        return groupedFilter;
    }
    
    public boolean isGrouped() {
        // Only an explicit TRUE counts; a null or false value keeps the default ordering.
        return Boolean.TRUE.equals(groupedFilter.getSearchValue());
    }

}
