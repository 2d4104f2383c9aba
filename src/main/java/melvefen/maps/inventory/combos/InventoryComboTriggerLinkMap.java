/*
 * Stores the join rows between a combo and a trigger: an id plus a reference to each side, with
 * the trigger typed as AbstractTrigger. InventoryComboMap builds a combo's TRIGGER_LINKS list from
 * these rows by their COMBO reference.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryComboTriggerLink;

public class InventoryComboTriggerLinkMap extends AbstractQueryableColumnClassMap {

    public InventoryComboTriggerLinkMap() {
        super("inventory_combo_trigger_link", InventoryComboTriggerLink.class);
    }

    /**
     * The field is public and not final, and getRawMappings returns this same array. Any change
     * made through the field therefore shows up in later getRawMappings calls.
     */
    public ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new ReferenceMapping(InventoryComboTriggerLink.Properties.COMBO, "FK_inventory_combo", new CachedFKReference(InventoryCombo.class)),
            new ReferenceMapping(InventoryComboTriggerLink.Properties.TRIGGER, "FK_inventory_trigger", new CachedFKReference(AbstractTrigger.class).collapseOnSerialize(true))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

}
