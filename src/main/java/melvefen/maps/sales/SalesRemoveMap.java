/*
 * Maps a SalesRemove as a subclass of the superclass map it is given, registered under the value
 * "NON_STOCKED". It adds one cached foreign-key reference to an InventoryRemove, and
 * supportsQueries reports that the subclass can be queried.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryRemove;
import melvefen.database.sales.SalesRemove;

public class SalesRemoveMap extends AbstractSubClassMap
{
    public SalesRemoveMap(AbstractSuperClassMap superClassMap)
    {
        super(superClassMap, "NON_STOCKED", SalesRemove.class);
    }

    /**
     * Built once per map instance and returned unchanged by getSubClassMappings. INVENTORY_REMOVE
     * is stored in FK_inventory_remove, and its cached reference sets collapseOnSerialize(true).
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]
            {
                new ReferenceMapping(SalesRemove.Properties.INVENTORY_REMOVE, "FK_inventory_remove", new CachedFKReference<InventoryRemove>(InventoryRemove.class).collapseOnSerialize(true)),
            };

    @Override
    public boolean supportsQueries()
    {
        return true;
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }
}
