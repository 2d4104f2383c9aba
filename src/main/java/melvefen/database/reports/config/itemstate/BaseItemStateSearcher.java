/*
 * Builds the item-state query: trading day and location are the fixed columns, and each dynamic
 * column adds a per-state aggregate over sales item quantities. The constructor registers a
 * trading-day date range filter, which the compiler sets before searching. Dynamic columns come
 * from the known item states, and createBaseQuery turns each one into a count or a priced total
 * depending on its name.
 */
package melvefen.database.reports.config.itemstate;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;

public class BaseItemStateSearcher extends DynamicColumnSearcher {

    private RangeQuerySearchFilter<Date> dayFilter;

    public BaseItemStateSearcher() {
        // Registered once here; callers change its bounds through getTradingDayDateRangeFilter.
        addSearchFilter(dayFilter = new RangeQuerySearchFilter<>(TradingDay.Properties.DATE));
    }

    public RangeQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        return dayFilter;
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        // These two aliases match the names returned by createStaticColumns.
        ObjectQuery query = Query.select(TradingDay.Properties.DATE, "trading_day")
                .select(SalesLocation.Properties.LABEL, "location");
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION)
                .linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM);

        // The key is the item state to match and the value is the output column name. Names ending
        // in neither "_count" nor "_total" add no select.
        for (Pair<Object, String> nextState : getDynamicColumns()) {
            if (nextState.value.endsWith("_count")) {
                // For key S and name S_count this yields SUM(IF(sales_item_quantity.item_state =
                // 'S', 1, 0)) as `S_count`, the number of quantity rows in that state.
                StringBuilder SB = new StringBuilder("SUM(IF(sales_item_quantity.item_state = '");
                SB.append(nextState.key).append("', 1, 0)) as `").append(nextState.value).append("`");
                query.selectFunc(SB.toString());
            } else if (nextState.value.endsWith("_total")) {
                // Adds unit price times quantity for rows in that state and rounds the sum to 2
                // decimals.
                StringBuilder SB = new StringBuilder("ROUND(SUM(IF(sales_item_quantity.item_state = '");
                SB.append(nextState.key).append("', (sales_component.unit_price * sales_item_quantity.quantity), 0)), 2) as `").append(nextState.value).append("`");
                query.selectFunc(SB.toString());
            }
        }

        return query;
    }

    @Override
    protected List<String> createStaticColumns() {
        List<String> toReturn = new ArrayList<>(Arrays.asList(new String[]{"trading_day", "location"}));
        return toReturn;
    }

    @Override
    protected List<Pair<Object, String>> createDynamicColumns() {
        List<Pair<Object, String>> dyns = new ArrayList<>();

        for (String nextState : SalesItemQuantity.ALL_STATES) {
            // Each state in SalesItemQuantity.ALL_STATES is passed to addDynamicColumn as both key
            // and name.
            addDynamicColumn(dyns, nextState, nextState);
        }
        return dyns;
    }

    @Override
    protected String getColumnNamePairSQL() {
        return null;
    }
}
