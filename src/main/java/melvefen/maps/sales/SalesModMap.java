/*
 * Extends AbstractModificationMap with a reference from a modification to its sales component,
 * appended after the inherited column mappings. The no-argument constructor passes a null table
 * name, and this class reports supportsQueries as false. The two-argument constructor lets a
 * subclass such as SalesOptionMap supply its own table and type.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesMod;
import melvefen.maps.inventory.AbstractModificationMap;

public class SalesModMap extends AbstractModificationMap
{

    public SalesModMap(final String tableName, final Class type)
    {
        super(tableName, type);

    }

    public SalesModMap()
    {
        super(null, SalesMod.class);
    }

    private final ColumnPropertyMapping[] maps =
            {
                    new ReferenceMapping(SalesMod.Properties.COMPONENT, "FK_sales_component", new CachedFKReference(SalesComponent.class))

            };

    @Override
    public boolean supportsQueries()
    {
        return false;
    }

    /**
     * Builds a new array on each call, with the inherited mappings first and FK_sales_component
     * last. With n inherited mappings the result has n + 1 entries.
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
