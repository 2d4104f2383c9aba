/*
 * Describes how inventory item units are stored in the inventory_item_unit table. A fixed array of
 * column mappings turns scalar fields, a price and foreign keys into columns, and a static array
 * of list mappings ties seven child collections to the unit through a property on each child that
 * points back at it. The constructor hands the table name and entity class to the superclass,
 * which reads both arrays back through getRawMappings and getListMappings. Every child list sets
 * deleteOnRemove(true), three also fix an ordering, and only the option group links set
 * checkActive(true).
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.VersionedFKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryItemUnitTax;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.stock.StockCount;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

public class InventoryItemUnitMap extends AbstractQueryableColumnClassMap {
	/**
	 * Also passed to the superclass in the constructor; it is public, so it can be read from
	 * outside the class.
	 */
	public static final String TABLE_NAME = "inventory_item_unit";
	/**
	 * Column name for the unit's system state, used by the SYSTEM_STATE entry in maps in place of
	 * a literal, so changing it changes that column.
	 */
	public static final String SYSTEM_STATE = "system_state";
	
	public InventoryItemUnitMap() {
		super(TABLE_NAME,InventoryItemUnit.class);
	}
	
	/**
	 * An instance field, unlike listMaps, so each map object builds its own mapping objects.
	 * STOCK_COUNT is the only reference here built with VersionedFKReference and
	 * deleteOnNull(true); the other four references use CachedFKReference. menu_identifier and
	 * num_patrons use IntegerMapping, and custom_stock_cost uses PriceMapping.
	 */
	private final ColumnPropertyMapping [] maps = {
			new IDMapping(),
			new InstanceVarMapping(InventoryItemUnit.Properties.EXTERNAL_ID, "external_id"),
			new InstanceVarMapping(InventoryItemUnit.Properties.RECIPE, "recipe"),
			new InstanceVarMapping(InventoryItemUnit.Properties.SYSTEM_STATE, SYSTEM_STATE),
			new PriceMapping(InventoryItemUnit.Properties.CUSTOM_STOCK_COST,"custom_stock_cost",0.01),
			
			
			new ReferenceMapping(InventoryItemUnit.Properties.ITEM,"FK_inventory_item",new CachedFKReference(InventoryItem.class)),
			new ReferenceMapping(InventoryItemUnit.Properties.PORTION,"FK_inventory_portion",new CachedFKReference(InventoryItemPortion.class)),
			new ReferenceMapping(InventoryItemUnit.Properties.SIZE,"FK_inventory_size",new CachedFKReference(InventoryItemSize.class)),
			new ReferenceMapping(InventoryItemUnit.Properties.PLUS_GROUP,"FK_inventory_add_group",new CachedFKReference(InventoryAddGroup.class)),
			new ReferenceMapping(InventoryItemUnit.Properties.STOCK_COUNT,"FK_stock_count",new VersionedFKReference(StockCount.class).deleteOnNull(true)),
			
			new IntegerMapping(InventoryItemUnit.Properties.MENU_IDENTIFIER, "menu_identifier"),
			
			new InstanceVarMapping(InventoryItemUnit.Properties.MASTER_ID, "masterId"),				
			new IntegerMapping(InventoryItemUnit.Properties.NUM_PATRONS, "num_patrons")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the field itself, not a copy, so a caller that changes the array changes this
		// map's mappings.
		return maps;
	}
	
	/**
	 * Static, so every InventoryItemUnitMap instance shares these list mappings. Each FKList names
	 * the child class and the child property that refers to the unit. tearDownLinkBack(false) is
	 * set on five lists; barcode links and unit taxes leave it unset. Option group links and
	 * default mods are ordered by SEQUENCE, and stock item links are ordered by ID.
	 */
	private static final ListMapping [] listMaps = {
		new ListMapping<InventoryOptionGroupLink>(InventoryItemUnit.Properties.OPTION_GROUP_LINKS,new FKList<InventoryOptionGroupLink>(InventoryOptionGroupLink.class,InventoryOptionGroupLink.Properties.ITEM_UNIT).deleteOnRemove(true).orderBy(InventoryOptionGroupLink.Properties.SEQUENCE).checkActive(true).tearDownLinkBack(false)),
		new ListMapping<InventoryItemUnitBarcodeLink>(InventoryItemUnit.Properties.BARCODE_LINKS,new FKList<InventoryItemUnitBarcodeLink>(InventoryItemUnitBarcodeLink.class,InventoryItemUnitBarcodeLink.Properties.ITEM_UNIT).deleteOnRemove(true)),
		new ListMapping<UnitPriceLevel>(InventoryItemUnit.Properties.PRICES,new FKList<UnitPriceLevel>(UnitPriceLevel.class,UnitPriceLevel.Properties.UNIT).deleteOnRemove(true).tearDownLinkBack(false)),
		new ListMapping<InventoryComboGroupItemUnitLink>(InventoryItemUnit.Properties.COMBO_GROUP_LINKS,new FKList<InventoryComboGroupItemUnitLink>(InventoryComboGroupItemUnitLink.class, InventoryComboGroupItemUnitLink.Properties.ITEM_UNIT).deleteOnRemove(true).tearDownLinkBack(false)),
		new ListMapping<StockInventoryUsageLink>(InventoryItemUnit.Properties.STOCK_ITEM_LINKS,new FKList<StockInventoryUsageLink>(StockInventoryUsageLink.class,StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT).orderBy(StockInventoryUsageLink.Properties.ID).deleteOnRemove(true).tearDownLinkBack(false)),
		new ListMapping<InventoryItemUnitTax>(InventoryItemUnit.Properties.UNIT_TAXES,new FKList<InventoryItemUnitTax>(InventoryItemUnitTax.class,InventoryItemUnitTax.Properties.UNIT).deleteOnRemove(true)),
		new ListMapping<InventoryDefaultMod>(InventoryItemUnit.Properties.DEFAULT_MODS,new FKList<InventoryDefaultMod>(InventoryDefaultMod.class,InventoryDefaultMod.Properties.UNIT).orderBy(InventoryDefaultMod.Properties.SEQUENCE).deleteOnRemove(true).tearDownLinkBack(false))
};

	@Override
	public ListMapping[] getListMappings() {
		// Hands back the same shared static array on every call.
		return listMaps;
	}
}
