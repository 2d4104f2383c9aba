/*
 * Pairs each property of the unsold-item report object with a result column, so the persistence
 * base class can move values between rows and report objects. Unlike most report maps in this
 * package, it extends the queryable base and passes a table name, "report_item_unsold", along with
 * the report class. The mappings are built once when the map is created and handed back unchanged
 * by getRawMappings. Seven of them are foreign-key references, and each is resolved through its
 * own CachedFKReference for the referenced entity class.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.NullableIDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemunsold.ItemUnsoldReport;

public class ItemUnsoldReportMap extends AbstractQueryableColumnClassMap {

	/**
	 * The order follows the array literal: an id mapping first, then plain values, the two prices
	 * and the date, with the six references last. The two PriceMapping entries pass 0d as a third
	 * argument, while most other maps in this package use a four-argument form with null before
	 * the number.
	 */
	private final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] { new NullableIDMapping(),
		new InstanceVarMapping(ItemUnsoldReport.Properties.QUANTITY_SOLD, "quantity_sold"),
		new InstanceVarMapping(ItemUnsoldReport.Properties.UNIT_ID, "unit_id"),
		new InstanceVarMapping(ItemUnsoldReport.Properties.INVENTORY_ITEM_NAME, "inventory_item_name"),
		new PriceMapping(ItemUnsoldReport.Properties.ITEM_PRICE, "item_price", 0d),
		new PriceMapping(ItemUnsoldReport.Properties.GP_VALUE, "gp_value", 0d),
		new InstanceVarMapping(ItemUnsoldReport.Properties.GP_PERCENT, "gp_percent"),
		new DateMapping(ItemUnsoldReport.Properties.REPORT_DATE, "report_date"),
		new InstanceVarMapping(ItemUnsoldReport.Properties.INVENTORY_GROUP_NAME, "inventory_group_name"),
		new InstanceVarMapping(ItemUnsoldReport.Properties.INVENTORY_PORTION_NAME, "inventory_portion_name"),
		new InstanceVarMapping(ItemUnsoldReport.Properties.INVENTORY_SIZE_NAME, "inventory_size_name"),
		new ReferenceMapping(ItemUnsoldReport.Properties.ITEM, "fk_inventory_item", new CachedFKReference(InventoryItem.class)),
		new ReferenceMapping(ItemUnsoldReport.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference(InventoryGroup.class)),
		new ReferenceMapping(ItemUnsoldReport.Properties.INVENTORY_CATEGORY, "FK_inventory_category", new CachedFKReference(InventoryCategory.class)),
		new ReferenceMapping(ItemUnsoldReport.Properties.SIZE, "FK_inventory_size", new CachedFKReference(InventoryItemSize.class)),
		new ReferenceMapping(ItemUnsoldReport.Properties.PORTION, "FK_inventory_portion", new CachedFKReference(InventoryItemPortion.class)),
		new ReferenceMapping(ItemUnsoldReport.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference(TradingDay.class))
	};

	public ItemUnsoldReportMap() {
		// Passing a table name together with the class is the queryable base's constructor form;
		// the maps built on AbstractColumnClassMap pass the class alone.
		super("report_item_unsold", ItemUnsoldReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the same array instance on every call, so any change a caller makes to its
		// elements is seen by later callers.
		return cols;
	}
}
