/*
 * Maps InventoryComboGroup to inventory_combo_group: its quantity bounds, name, state, ordering
 * and apportionable flag as plain columns, plus a reference to the owning combo. It also loads two
 * child lists by foreign key, the item-unit links and the section links, whose COMBO_GROUP
 * reference points back at this group. InventoryComboMap fills a combo's GROUPS list the same way,
 * through the COMBO reference mapped here.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;

public class InventoryComboGroupMap extends AbstractQueryableColumnClassMap {

    public InventoryComboGroupMap() {
        super("inventory_combo_group", InventoryComboGroup.class);
    }

    /**
     * This array is built per instance, while listMaps below is static, so every
     * InventoryComboGroupMap shares the same ListMapping and FKList objects.
     */
    private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
            new IDMapping(),
            new SalesQuantityMapping(InventoryComboGroup.Properties.MAX_QUANTITY, "max_quantity"),
            new SalesQuantityMapping(InventoryComboGroup.Properties.MIN_QUANTITY, "min_quantity"),
            new InstanceVarMapping(InventoryComboGroup.Properties.NAME, "name"),
            new InstanceVarMapping(InventoryComboGroup.Properties.SYSTEM_STATE, "system_state"),
            new InstanceVarMapping(InventoryComboGroup.Properties.SEQUENCE),
            new BooleanMapping(InventoryComboGroup.Properties.APPORTIONABLE, "apportionable"),
            new InstanceVarMapping(InventoryComboGroup.Properties.MASTER_ID, "masterId"),
            new ReferenceMapping(InventoryComboGroup.Properties.COMBO, "FK_inventory_combo", new CachedFKReference(InventoryCombo.class))
    };

    /**
     * Item-unit links are found by their COMBO_GROUP value and ordered by SEQUENCE, then
     * ITEM_UNIT. Section links are found the same way but given no orderBy. Both lists set
     * deleteOnRemove(true).
     */
    private static final ListMapping[] listMaps = new ListMapping[]{
            new ListMapping(InventoryComboGroup.Properties.ITEM_UNIT_LINKS, new FKList<InventoryComboGroupItemUnitLink>(InventoryComboGroupItemUnitLink.class, InventoryComboGroupItemUnitLink.Properties.COMBO_GROUP).orderBy(InventoryComboGroupItemUnitLink.Properties.SEQUENCE).orderBy(InventoryComboGroupItemUnitLink.Properties.ITEM_UNIT).deleteOnRemove(true)),
            new ListMapping(InventoryComboGroup.Properties.SECTION_LINKS, new FKList<InventoryComboGroupSectionLink>(InventoryComboGroupSectionLink.class, InventoryComboGroupSectionLink.Properties.COMBO_GROUP).deleteOnRemove(true))
    };


    @Override
    public ListMapping[] getListMappings() {
        return listMaps;
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }
}
