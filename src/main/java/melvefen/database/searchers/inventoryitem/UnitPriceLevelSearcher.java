/*
 * Builds searches over UnitPriceLevel records with two filters: the price level, matched directly,
 * and an inventory profile reached through a chain of joins. The base query selects UnitPriceLevel
 * with no ordering and no active-state restriction, so only these two filters narrow the result.
 */
package melvefen.database.searchers.inventoryitem;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;

public class UnitPriceLevelSearcher extends PropertySearcher<UnitPriceLevel>
{
    private SingleValueSearchFilter<PriceLevel> priceLevelFilter;
    private ObjectJoinSearchFilter<InventoryProfile> profileFilter;

    public UnitPriceLevelSearcher()
    {
        super(UnitPriceLevel.class);
        priceLevelFilter = new ObjectSearchFilter(UnitPriceLevel.Properties.PRICE_LEVEL);
        // The join walks from UnitPriceLevel UNIT to its InventoryItemUnit, then that unit's ITEM,
        // then the item's MENU_GROUP, and matches the group's PROFILE. A price level is therefore
        // found through the profile of the menu group its unit's item belongs to.
        profileFilter = new ObjectJoinSearchFilter(new PropertiedObject.Property[]
                {UnitPriceLevel.Properties.UNIT, InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.MENU_GROUP},
                new ObjectSearchFilter(InventoryGroup.Properties.PROFILE));
        addSearchFilter(priceLevelFilter);
        addSearchFilter(profileFilter);
    }
    
    protected ObjectQuery getBaseQuery()
    {
        return Query.select(UnitPriceLevel.class);
    }

    public SingleValueSearchFilter<PriceLevel> getPriceLevelFilter()
    {
        return priceLevelFilter;
    }

    public ObjectJoinSearchFilter<InventoryProfile> getProfileFilter()
    {
        return profileFilter;
    }
}
