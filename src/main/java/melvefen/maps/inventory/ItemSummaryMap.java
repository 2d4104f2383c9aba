/*
 * Describes how an ItemSummary object is read from and written to database columns, with one
 * mapping object per property and one child list of removal entries. Foreign-key columns are
 * resolved to objects through a CachedFKReference built for each target class. Colour, price,
 * integer, enum and plain columns each use their own mapping kind. The persistence layer gets the
 * column mappings through getRawMappings and the list through getListMappings. Both arrays are
 * built once when the map is constructed and are shared by every later call.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.InventoryWeightUnit;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;

/**
 * Unlike the other maps in this package, it extends AbstractColumnClassMap rather than the
 * queryable variant and is given only the ItemSummary class, with no table name.
 */
public class ItemSummaryMap extends AbstractColumnClassMap {

    public ItemSummaryMap() {
        super(ItemSummary.class);
    }


    /**
     * Every entry here uses the constructor form with a trailing null argument, where the other
     * maps in this package use the shorter form. Follow the same form when adding a property. The
     * weight-unit enum takes its register from the static field InventoryWeightUnit.register
     * rather than from a getRegister call. The price column's final argument is 0.01, the same as
     * in PriceLevelMap.
     */
    private final ColumnPropertyMapping[]
            maps = new ColumnPropertyMapping[] {

        new ReferenceMapping(ItemSummary.Properties.INVENTORY_ITEM, "FK_inventory_item", new CachedFKReference(InventoryItem.class), null),
        new ReferenceMapping(ItemSummary.Properties.UNIT_PRICE_LEVEL, "FK_unit_price_level", new CachedFKReference(UnitPriceLevel.class), null),
        new ReferenceMapping(ItemSummary.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class), null),

        new InstanceVarMapping(ItemSummary.Properties.NAME, "Name", null),
        new InstanceVarMapping(ItemSummary.Properties.ICON, "Icon", null),
        new InstanceVarMapping(ItemSummary.Properties.INGREDIENT_ICON, "ingredient_icon", null),
        new InstanceVarMapping(ItemSummary.Properties.SHORT_NAME, "short_name", null),
        new InstanceVarMapping(ItemSummary.Properties.DESCRIPTION, "description", null),
        new InstanceVarMapping(ItemSummary.Properties.MASTER_ID, "masterId", null),

        new ReferenceMapping(ItemSummary.Properties.PORTION, "FK_inventory_portion", new CachedFKReference(InventoryItemPortion.class), null),
        new ReferenceMapping(ItemSummary.Properties.CATEGORY, "FK_inventory_category", new CachedFKReference(InventoryCategory.class), null),
        new ReferenceMapping(ItemSummary.Properties.PRINTER_GROUP, "FK_config_printer_group", new CachedFKReference(PrinterGroup.class), null),

        new ColorMapping(ItemSummary.Properties.BACKGROUND_COLOR, "RGB_background", null),
        new ColorMapping(ItemSummary.Properties.FOREGROUND_COLOR, "RGB_foreground", null),

        new InstanceVarMapping(ItemSummary.Properties.SEQUENCE, "sequence", null),
        new InstanceVarMapping(ItemSummary.Properties.SYSTEM_STATE, "system_state", null),

        new PriceMapping(ItemSummary.Properties.PRICE, "price", null, 0.01),
        new ReferenceMapping(ItemSummary.Properties.SIZE, "FK_inventory_size", new CachedFKReference(InventoryItemSize.class), null),
        new InstanceVarMapping(ItemSummary.Properties.RECIPE, "Recipe", null),

        new ReferenceMapping(ItemSummary.Properties.PLUS_GROUP, "FK_inventory_add_group", new CachedFKReference(InventoryAddGroup.class), null),
        new ReferenceMapping(ItemSummary.Properties.INVENTORY_ITEM_UNIT, "FK_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class), null),
        new ReferenceMapping(ItemSummary.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class), null),

        new ReferenceMapping(ItemSummary.Properties.PROFILE, "FK_inventory_profile", new CachedFKReference(InventoryProfile.class), null),

        new IntegerMapping(ItemSummary.Properties.MENU_IDENTIFIER, "menu_identifier", null),
        new IntegerMapping(ItemSummary.Properties.LOYALTY_ADD, "loyalty_add", null),
        new IntegerMapping(ItemSummary.Properties.LOYALTY_REDEEM, "loyalty_redeem", null),

        new EnumMapping(ItemSummary.Properties.INVENTORY_WEIGHT_UNIT, "weight_unit", null, false, InventoryWeightUnit.register),
        new IntegerMapping(ItemSummary.Properties.NUM_PATRONS, "num_patrons", null)
    };


    /**
     * Returns the field itself, not a copy, so a caller that replaces an element changes the
     * mappings for every later use of this map.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }

    /**
     * MINUSES holds InventoryRemove rows found through their ITEM property. The two orderBy calls
     * are chained with sequence before label. The list is set with both checkActive and
     * deleteOnRemove true. setReferenceProperty points the list at the summary's INVENTORY_ITEM
     * property instead of at the summary itself.
     */
    private ListMapping[] lists = new ListMapping[] {
        new ListMapping<>(ItemSummary.Properties.MINUSES,
            new FKList<>(InventoryRemove.class, InventoryRemove.Properties.ITEM)
            .orderBy(InventoryRemove.Properties.SEQUENCE)
            .checkActive(true)
            .orderBy(InventoryRemove.Properties.LABEL)
            .deleteOnRemove(true)
			.setReferenceProperty(ItemSummary.Properties.INVENTORY_ITEM)
        )
    };

    /**
     * Returns the same one-element array on every call; the removal list is the only child
     * collection this map declares.
     */
    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }

}
