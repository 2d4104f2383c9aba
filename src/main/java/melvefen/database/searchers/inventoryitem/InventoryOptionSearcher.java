/*
 * Builds searches over active InventoryOption records, with one filter on option group, matched as
 * an object, and one on label, matched as text. The constructor registers both with
 * addSearchFilter, and the getters hand them out so callers can set values. getBaseQuery supplies
 * the starting query: the persistent class, ordered by option group and limited to active options.
 */
package melvefen.database.searchers.inventoryitem;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.inventory.InventoryOption;

public class InventoryOptionSearcher extends PropertySearcher<InventoryOption>
{
    private ISingleValueSearchFilter optionGroupFilter;
    private ISingleValueSearchFilter optionNameFilter;

    public InventoryOptionSearcher()
    {
        super(InventoryOption.class);
        optionGroupFilter = new ObjectSearchFilter(InventoryOption.Properties.OPTION_GROUP);
        optionNameFilter = new TextSearchFilter(InventoryOption.Properties.LABEL);

        addSearchFilter(optionGroupFilter);
        addSearchFilter(optionNameFilter);
    }
    
    protected ObjectQuery getBaseQuery()
    {
        return Query.select(getPersistentClass())
                .orderBy(InventoryOption.Properties.OPTION_GROUP)
                .active(InventoryOption.class);
    }

    public ISingleValueSearchFilter getOptionGroupFilter()
    {
        return optionGroupFilter;
    }

    public ISingleValueSearchFilter getOptionNameFilter()
    {
        return optionNameFilter;
    }
}
