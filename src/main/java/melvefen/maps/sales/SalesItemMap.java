/*
 * Adds the SalesItem-specific columns to the super-class map passed in, under the label SalesItem.
 * These are links to a parent combo line item, an inventory combo group and a single sales
 * component, plus a COMPONENTS list. That list is the inverse of SalesComponentMap's FK_sales_item
 * column: it loads every component whose SALES_ITEM points at this item.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

public class SalesItemMap extends AbstractSubClassMap
{
    public SalesItemMap(AbstractSuperClassMap abstractSuperClassMap)
    {
        super(abstractSuperClassMap, "SalesItem", SalesItem.class);
    }

    /**
     * PARENT_COMBO targets SalesLineItem, the type SalesLineItemMap stores in the sales_item
     * table, so an item and its parent combo are rows of the same table. None of these references
     * call collapseOnSerialize.
     */
    private ColumnPropertyMapping[] maps = {
            new ReferenceMapping(SalesItem.Properties.PARENT_COMBO, "FK_sales_combo", new CachedFKReference(SalesLineItem.class)),
            new ReferenceMapping(SalesItem.Properties.INVENTORY_COMBO_GROUP, "FK_inventory_combo_group", new CachedFKReference(InventoryComboGroup.class)),
            new ReferenceMapping(SalesItem.Properties.COMPONENT, "FK_sales_component", new CachedFKReference(SalesComponent.class)),
    };

    @Override
    public ColumnPropertyMapping[] getSubClassMappings()
    {
        return maps;
    }

    private ListMapping[] lists = {
        new ListMapping<SalesComponent>(
                SalesItem.Properties.COMPONENTS,
                new FKList<SalesComponent>(SalesComponent.class, SalesComponent.Properties.SALES_ITEM)
                        // Ordering by ID reads components back in the order they were created
                        .orderBy(SalesComponent.Properties.ID)

        )
    };

    @Override
    public ListMapping[] getSubClassListMappings()
    {
        return lists;
    }
}
