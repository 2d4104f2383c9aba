/*
 * Maps the inventory_item table onto InventoryItem. A column-mapping array covers names, text,
 * colours, flags, sequence, system state, the owning menu group, category, printer group and
 * weight unit. A list-mapping array defines the units, removes and stock decrement rows that point
 * back at an item by foreign key. The superclass receives both through getRawMappings and
 * getListMappings.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.stock.DecrementStockAreaInventoryItem;

public class InventoryItemMap extends AbstractQueryableColumnClassMap {
    public static final String TABLE_NAME = "inventory_item";
    /**
     * InventoryItemPortionMap also uses this constant for its own column, so changing the value
     * renames the system state column for both tables.
     */
    public static final String SYSTEM_STATE = "system_state";

    public InventoryItemMap() {
        super(TABLE_NAME, InventoryItem.class);
    }


    /**
     * MENU_GROUP is the FK_inventory_group column that the MENU_ITEMS and ALL_ITEMS lists in
     * InventoryGroupMap query from the group side. Three flags use BooleanMapping, and
     * INVENTORY_WEIGHT_UNIT is stored as an enum through the InventoryWeightUnit register.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),

            new InstanceVarMapping(InventoryItem.Properties.LABEL, "Name"),
            new InstanceVarMapping(InventoryItem.Properties.SHORT_NAME,"short_name"),
            new InstanceVarMapping(InventoryItem.Properties.DESCRIPTION,"description"),
            new InstanceVarMapping(InventoryItem.Properties.ICON,"icon"),

            new ColorMapping(InventoryItem.Properties.BACKGROUND_COLOR,"RGB_background"),
            new ColorMapping(InventoryItem.Properties.FOREGROUND_COLOR,"RGB_foreground"),

            new BooleanMapping(InventoryItem.Properties.IS_OPEN_PRICE,"OpenPrice"),
            new BooleanMapping(InventoryItem.Properties.IS_ITEM_NOTE, "item_note"),

            new InstanceVarMapping(InventoryItem.Properties.SEQUENCE,"sequence"),

            new BooleanMapping(InventoryItem.Properties.QUICK_SALE,"quick_sale_easy_order_item"),

            new InstanceVarMapping(InventoryItem.Properties.SYSTEM_STATE,"system_state"),
            new InstanceVarMapping(InventoryItem.Properties.MASTER_ID,"masterId"),

            new ReferenceMapping(InventoryItem.Properties.MENU_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class).collapseOnSerialize(true)),
            new ReferenceMapping(InventoryItem.Properties.CATEGORY, "FK_inventory_category", new CachedFKReference(InventoryCategory.class)),

            new InstanceVarMapping(InventoryItem.Properties.INGREDIENT_ICON,"ingredient_icon"),

            new ReferenceMapping(InventoryItem.Properties.PRINTER_GROUP,"FK_config_printer_group", new CachedFKReference(PrinterGroup.class)),
            new EnumMapping(InventoryItem.Properties.INVENTORY_WEIGHT_UNIT, "weight_unit", false, InventoryWeightUnit.register),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * Unlike the group map's lists, this array is per instance and not final. UNITS is ordered by
     * ID alone. REMOVES casts InventoryRemove.Properties to InventoryRemove.Props to reach
     * SEQUENCE, then orders by LABEL, with checkActive between the two orderBy calls. All three
     * lists set deleteOnRemove(true), and UNITS and REMOVES also set tearDownLinkBack(false), the
     * opposite of the group map's SUB_GROUPS list.
     */
    private ListMapping[] lists = {
            new ListMapping<InventoryItemUnit>(InventoryItem.Properties.UNITS, new FKList<InventoryItemUnit>(InventoryItemUnit.class, InventoryItemUnit.Properties.ITEM).orderBy(InventoryItemUnit.Properties.ID).checkActive(true).deleteOnRemove(true).tearDownLinkBack(false)),
            new ListMapping<InventoryRemove>(InventoryItem.Properties.REMOVES, new FKList<InventoryRemove>(InventoryRemove.class, InventoryRemove.Properties.ITEM).orderBy(((InventoryRemove.Props) InventoryRemove.Properties).SEQUENCE).checkActive(true).orderBy(InventoryRemove.Properties.LABEL).deleteOnRemove(true).tearDownLinkBack(false)),
            new ListMapping<DecrementStockAreaInventoryItem>(InventoryItem.Properties.DECREMENT_STOCK, new FKList<DecrementStockAreaInventoryItem>(DecrementStockAreaInventoryItem.class, DecrementStockAreaInventoryItem.Properties.INVENTORY_ITEM).deleteOnRemove(true)),
    };

    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }
}
