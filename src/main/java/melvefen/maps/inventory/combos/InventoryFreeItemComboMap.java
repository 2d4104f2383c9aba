/*
 * Maps the free-item combo subclass, adding one foreign-key column that points a combo at a single
 * InventoryComboGroup as its free item group. All other columns come from the superclass map
 * passed to the constructor.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;

public class InventoryFreeItemComboMap extends AbstractSubClassMap {
    /**
     * This reference is stored as a column on the combo row. It is separate from the combo's
     * GROUPS list in InventoryComboMap, which is loaded through each group's own COMBO reference.
     */
    private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new ReferenceMapping(InventoryFreeItemCombo.Properties.FREE_ITEM_GROUP, "FK_inventory_combo_group_free", new CachedFKReference(InventoryComboGroup.class))
    };

    public InventoryFreeItemComboMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, "FreeItemCombo", InventoryFreeItemCombo.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return maps;
    }
}
