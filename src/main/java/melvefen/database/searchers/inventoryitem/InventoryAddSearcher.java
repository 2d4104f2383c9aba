/*
 * Builds searches over active InventoryAdd records. The constructor registers each filter with
 * addSearchFilter, and a getter exposes it so callers can set its value. The add group is matched
 * as an object and the label as text. A stock item label is reached by joining through each add's
 * stock usage links to the linked stock item. getBaseQuery supplies the starting query: distinct
 * rows of the persistent class, ordered by add group.
 */
package melvefen.database.searchers.inventoryitem;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockUsageAddLink;

public class InventoryAddSearcher extends PropertySearcher<InventoryAdd>
{
    private ISingleValueSearchFilter plusGroupFilter;
    private ISingleValueSearchFilter plusNameFilter;
    private ISingleValueSearchFilter<String> stockItemFilter;

    public InventoryAddSearcher()
    {
        super(InventoryAdd.class);

        plusGroupFilter = new ObjectSearchFilter(InventoryAdd.Properties.ADD_GROUP);
        plusNameFilter = new TextSearchFilter(InventoryAdd.Properties.LABEL);
        // The join runs from InventoryAdd along STOCK_USAGE_LINKS to each StockUsageAddLink's
        // STOCK_ITEM and matches that StockItem's LABEL as text. Because one add can hold several
        // links, the distinct() in getBaseQuery is what stops an add from appearing once per
        // matching link.
        stockItemFilter = new ObjectJoinSearchFilter(new TextSearchFilter(StockItem.Properties.LABEL),
                InventoryAdd.Properties.STOCK_USAGE_LINKS, StockUsageAddLink.Properties.STOCK_ITEM);

        addSearchFilter(plusGroupFilter);
        addSearchFilter(plusNameFilter);
        addSearchFilter(stockItemFilter);
    }


    protected ObjectQuery getBaseQuery()
    {
        return Query.select(getPersistentClass()).distinct().active(InventoryAdd.class).
                orderBy(InventoryAdd.Properties.ADD_GROUP);
    }

    public ISingleValueSearchFilter getPlusGroupFilter()
    {
        return plusGroupFilter;
    }

    public ISingleValueSearchFilter getPlusNameFilter()
    {
        return plusNameFilter;
    }

    public ISingleValueSearchFilter getStockItemFilter()
    {
        return stockItemFilter;
    }

}
