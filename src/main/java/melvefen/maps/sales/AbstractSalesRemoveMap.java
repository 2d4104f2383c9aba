/*
 * Describes the sales_remove table for the AbstractSalesRemove hierarchy, with the type column as
 * the discriminator that tells the subclasses apart. Its superclass column list is the SalesModMap
 * mappings followed by two of its own: quantity and a reference to a ModificationSize. As a
 * result, each removal row also carries every sales modification column.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.ModificationSize;
import melvefen.database.sales.AbstractSalesRemove;

public class AbstractSalesRemoveMap extends AbstractSuperClassMap {
    
    public AbstractSalesRemoveMap() {
        super("sales_remove", AbstractSalesRemove.class);
    }
    
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] {

            new InstanceVarMapping(AbstractSalesRemove.Properties.QUANTITY, "quantity"),
            new ReferenceMapping(AbstractSalesRemove.Properties.MODIFICATION_SIZE, "FK_inventory_add_remove_type",
                    new CachedFKReference(ModificationSize.class).collapseOnSerialize(true))
    };
    
    @Override
    public String getDiscriminatorColumn() {
        return "type";
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        // A new SalesModMap is created on each call just to read its raw mappings. The parent
        // entries are copied first and this map's entries after them, so the combined order is the
        // sales modification columns, then quantity, then the modification size reference.
        ColumnPropertyMapping[] parentMaps = (new SalesModMap()).getRawMappings();
        ColumnPropertyMapping[] combinedMaps = new ColumnPropertyMapping[parentMaps.length + maps.length];
        System.arraycopy(parentMaps, 0, combinedMaps, 0, parentMaps.length);
        System.arraycopy(maps, 0, combinedMaps, parentMaps.length, maps.length);
        return combinedMaps;
    }

}
