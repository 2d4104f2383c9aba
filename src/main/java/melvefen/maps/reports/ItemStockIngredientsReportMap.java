/*
 * Maps item ingredient rows into ItemStockIngredientsReport. Group, sales, size, portion and stock
 * names are read as plain values, a custom stock cost goes through PriceMapping and a quantity is
 * read as an integer. Three keys are resolved to measure unit, inventory group and stock inventory
 * usage link objects. getRawMappings builds a new array on every call rather than keeping one in a
 * field.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.MeasureUnit;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.reports.ItemStockIngredientsReport;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

public class ItemStockIngredientsReportMap extends AbstractColumnClassMap {

	public ItemStockIngredientsReportMap() {
		super(ItemStockIngredientsReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Because the array is rebuilt on each call, every caller gets its own mapping objects,
		// and edits to one result never carry over.
		return new ColumnPropertyMapping[] {
				new InstanceVarMapping(ItemStockIngredientsReport.Properties.INVENTORY_GROUP_NAME, "InventoryGroupName", null),
				new InstanceVarMapping(ItemStockIngredientsReport.Properties.SALES_NAME, "SalesName", null),
				new InstanceVarMapping(ItemStockIngredientsReport.Properties.SIZE, "Size", null),
				new InstanceVarMapping(ItemStockIngredientsReport.Properties.PORTION, "Portion", null),
				new InstanceVarMapping(ItemStockIngredientsReport.Properties.STOCK_NAME, "StockName", null),
				new PriceMapping(ItemStockIngredientsReport.Properties.CUSTOM_STOCK_COST, "CustomStockCost", null, 0.01),
				new IntegerMapping(ItemStockIngredientsReport.Properties.QUANTITY, "Quantity", null),
				new ReferenceMapping(ItemStockIngredientsReport.Properties.INGREDIENT_MEASURE_UNIT, "fk_ingredient_measure_unit", new CachedFKReference<>(MeasureUnit.class), null),
				new ReferenceMapping(ItemStockIngredientsReport.Properties.INVENTORY_GROUP, "FK_inventory_group", new CachedFKReference<>(InventoryGroup.class), null),
				new ReferenceMapping(ItemStockIngredientsReport.Properties.STOCK_INVENTORY_USAGE_LINK, "FK_stock_item_inventory_unit", new CachedFKReference<>(StockInventoryUsageLink.class), null),
		};
	}
}
