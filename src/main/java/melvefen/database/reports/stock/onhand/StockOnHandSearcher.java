/*
 * Holds the three filters of the stock-on-hand report and turns their values into its SQL query.
 * getQuery passes the chosen stock area and stock group options to the shared detail query. When
 * Grouped is true, it replaces the query's ordering with stock group name, then stock item name,
 * so each group's rows sit together. Each getter returns the same filter object every time, so
 * values set through the getters are the ones getQuery reads.
 */
package melvefen.database.reports.stock.onhand;

import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.queries.stock.StockOnHandQueries;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;

public class StockOnHandSearcher {

    private SingleValueSearchFilter areaFilter;
    private BooleanSearchFilter groupedFilter;
    private MultiOptionSearchFilter groupFilter = new MultiOptionSearchFilter(null);

    public StockOnHandSearcher(){
        areaFilter = new ObjectSearchFilter<StockArea>(null);
        groupedFilter = new BooleanSearchFilter(null);
    }

    public SelectQuery getQuery(){

        // An unset area passes through the cast as null, and the third argument is always null
        // here.
        SelectQuery query = StockOnHandQueries.Reports.GetStockOnHandDetail.getQuery((StockArea) areaFilter.getSearchValue(), groupFilter.getSelectedOptions(),null);
        if(Boolean.TRUE.equals(groupedFilter.getSearchValue())){
            // Clearing first drops the query's own ordering, so stock group name leads the sort
            // and stock item name breaks ties within a group.
            query.clearOrderBy();
            query.addOrderBy("stock_group.Name");
            query.addOrderBy("stock_item.Name");
        }
        return query;
    }

    @FilterConfig(name = "Stock Area", dataType = StockArea.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 1)
    public SingleValueSearchFilter getAreaFilter(){
        return areaFilter;
    }

    @FilterConfig(name = "Grouped", dataType = Boolean.class, plural = FilterConfig.Plural.Single, priority = true, sequence = 3)
    public BooleanSearchFilter getGroupedFilter(){
        return groupedFilter;
    }

    @FilterConfig(name = "Stock Groups", dataType = StockGroup.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 2)
    public MultiOptionSearchFilter getGroupFilter(){
        return groupFilter;
    }

}
