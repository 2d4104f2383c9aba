/*
 * Maps SalesOption rows to the sales_option table on top of SalesModMap, and reports
 * supportsQueries as true where its parent reports false. SalesComponentMap reads these rows back
 * as its OPTIONS list, in sequence order.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.sales.SalesOption;

public class SalesOptionMap extends SalesModMap
{

    public SalesOptionMap()
    {
        super("sales_option", SalesOption.class);
    }

    /**
     * This private field does not replace SalesModMap's private field of the same name; each
     * class's getRawMappings reads its own array. The cost PriceMapping is given no column name.
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new InstanceVarMapping(SalesOption.Properties.SEQUENCE, "sequence"),
                    new PriceMapping(SalesOption.Properties.COST, 0.0001),
                    new ReferenceMapping(SalesOption.Properties.OPTION, "FK_inventory_option", new CachedFKReference(InventoryOption.class).collapseOnSerialize(true))
            };

    @Override
    public boolean supportsQueries()
    {
        return true;
    }

    /**
     * Chains through SalesModMap. The result is the AbstractModificationMap mappings, then
     * FK_sales_component, then sequence, cost and FK_inventory_option, so n inherited mappings
     * give n + 4 entries.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        ColumnPropertyMapping[] parentMaps = super.getRawMappings();

        ColumnPropertyMapping[] combinedMaps = new ColumnPropertyMapping[parentMaps.length + maps.length];

        System.arraycopy(parentMaps, 0, combinedMaps, 0, parentMaps.length);

        System.arraycopy(maps, 0, combinedMaps, parentMaps.length, maps.length );

        return combinedMaps;

    }

    
}
