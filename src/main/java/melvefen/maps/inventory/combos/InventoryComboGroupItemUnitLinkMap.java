/*
 * Stores the rows that link a combo group to one inventory item unit, each with its own sequence,
 * master id, course, price add-on and default quantity. getRawMappings hands the persistence layer
 * the array that createMappings builds once per map instance. InventoryComboGroupMap loads these
 * rows into a group's item-unit links by matching the COMBO_GROUP reference mapped here.
 */
package melvefen.maps.inventory.combos;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.misc.Course;

public class InventoryComboGroupItemUnitLinkMap extends AbstractQueryableColumnClassMap {

    public InventoryComboGroupItemUnitLinkMap() {
        super("inventory_combo_group_item_unit_link", InventoryComboGroupItemUnitLink.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return mappings;
    }

    /**
     * Java runs this field initializer only after the superclass constructor returns. If
     * getRawMappings were called from inside that constructor, it would return null.
     */
    private ColumnPropertyMapping[] mappings = createMappings();

    private ColumnPropertyMapping[] createMappings() {
        // Every mapping below takes its property key from this one Props object.
        InventoryComboGroupItemUnitLink.Props props = InventoryComboGroupItemUnitLink.Properties;
        return new ColumnPropertyMapping[]{
                new IDMapping(),
                new IntegerMapping(props.SEQUENCE),
                new InstanceVarMapping(props.MASTER_ID),
                new ReferenceMapping(props.COMBO_GROUP, "FK_inventory_combo_group", new CachedFKReference(InventoryComboGroup.class)),
                new ReferenceMapping(props.ITEM_UNIT, "FK_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class).collapseOnSerialize(true)),
                new ReferenceMapping(props.COURSE, "FK_config_course", new CachedFKReference(Course.class)),
                new PriceMapping(props.PRICE_ADD, "price_add", 0.01),
                new SalesQuantityMapping(props.DEFAULT_QTY, "default_qty"),
        };
    }
}
