/*
 * Builds object queries that list inventory item units alongside their stock ingredients for
 * costing. Units without a custom stock cost are left-joined to their stock usage links, one row
 * per link. Units with a custom stock cost appear as a single pseudo-ingredient with quantity 1 in
 * the "unit" measure. Both queries select the same ten columns in the same order under the same
 * aliases, which allInventoryItemsCost relies on to union them. The public builders add the shared
 * ordering, while the unordered variants feed the union.
 */
package melvefen.database.queries;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * Define any domain queries returning mixed objects here
 * For mixed object return, we need to use complex queries
 */

public class ItemStockIngredientsQueries implements DomainQueries {
	
	/**
	 * Aliases shared by both queries so their union columns line up by name.
	 */
	private static final String INVENTORY_GROUP_NAME = "InventoryGroupName";
	private static final String SALES_NAME = "SalesName";
	private static final String PORTION = "Portion";
	private static final String SIZE = "Size";
	private static final String FK_INVENTORY_GROUP = "FK_inventory_group";
	
	private static ObjectQuery inventoryItemStockQueryNoOrdering() {
		// Left joins keep units that have no stock link, portion or size, leaving those columns
		// null. The constant "0.000000" fills CustomStockCost so this side matches the custom-cost
		// query, and isNull restricts it to units without a custom stock cost.
		return Query
				.select(InventoryGroup.Properties.LABEL, INVENTORY_GROUP_NAME)
				.select(InventoryItem.Properties.LABEL, SALES_NAME)
				.select(InventoryItemSize.Properties.LABEL, SIZE)
				.select(InventoryItemPortion.Properties.LABEL, PORTION)
				.select(StockItem.Properties.LABEL, "StockName")
				.select("0.000000", "CustomStockCost")
				.select(StockInventoryUsageLink.Properties.QUANTITY,
						"Quantity").select(
						StockItem.Properties.INGREDIENT_MEASURE_UNIT,
						"fk_ingredient_measure_unit")
				.select(InventoryGroup.Properties.ID, FK_INVENTORY_GROUP)
				.select(StockInventoryUsageLink.Properties.ID,
						"FK_stock_item_inventory_unit")
				.linkUsing(InventoryItemUnit.Properties.ITEM)
				.linkUsing(InventoryItem.Properties.MENU_GROUP)
				.joinLeft(StockInventoryUsageLink.class,
						InventoryItemUnit.Properties.STOCK_ITEM_LINKS)
				.joinLeft(StockItem.class,
						StockInventoryUsageLink.Properties.STOCK_ITEM)
				.joinLeft(InventoryItemPortion.class,
						InventoryItemUnit.Properties.PORTION)
				.joinLeft(InventoryItemSize.class,
						InventoryItemUnit.Properties.SIZE).isNull(InventoryItemUnit.Properties.CUSTOM_STOCK_COST)
				.active(InventoryItemUnit.class);
	}
	
	public static ObjectQuery inventoryItemStockQuery() {
		return orderStockQry(inventoryItemStockQueryNoOrdering());
	}
	
	public static ObjectQuery inventoryItemsWithManualStockCost() {
		return orderStockQry(inventoryItemsWithManualStockCostNoOrdering());
	}
	
	/**
	 * Orders by group ID, then item label, size and portion, so each item's units stay together
	 * inside their group.
	 */
	private static ObjectQuery orderStockQry(ObjectQuery qry) {
		return qry.orderBy(InventoryGroup.Properties.ID)
				  .orderBy(InventoryItem.Properties.LABEL)
				  .orderBy(InventoryItemUnit.Properties.SIZE)
				  .orderBy(InventoryItemUnit.Properties.PORTION);
		
	}
	
	private static ObjectQuery inventoryItemsWithManualStockCostNoOrdering() {
		// The stock columns are filled with constants: stock name "Not Specified", quantity "1",
		// and the ID of the "unit" measure looked up at build time. A raw null selection keeps the
		// link-ID column, and not().isNull keeps only units that have a custom stock cost.
		return Query
				.select(InventoryGroup.Properties.LABEL, INVENTORY_GROUP_NAME)
				.select(InventoryItem.Properties.LABEL, SALES_NAME)
				.select(InventoryItemSize.Properties.LABEL, SIZE)
				.select(InventoryItemPortion.Properties.LABEL, PORTION)
				.select("Not Specified", "StockName")
				.select(InventoryItemUnit.Properties.CUSTOM_STOCK_COST,
						"CustomStockCost")
				.select("1", "Quantity").select(MeasureUnitHelper.getMeasureUnit("unit").getID().longValue(),
						"fk_ingredient_measure_unit")
				.select(InventoryGroup.Properties.ID, FK_INVENTORY_GROUP)
				.selectFunc("null as FK_stock_item_inventory_unit")
				.linkUsing(InventoryItemUnit.Properties.ITEM)
				.linkUsing(InventoryItem.Properties.MENU_GROUP)
				.joinLeft(InventoryItemPortion.class,
						InventoryItemUnit.Properties.PORTION)
				.joinLeft(InventoryItemSize.class,
						InventoryItemUnit.Properties.SIZE)
				.active(InventoryItemUnit.class)
				.not()
				.isNull(InventoryItemUnit.Properties.CUSTOM_STOCK_COST);
	}
	
	/**
	 * Only the right-hand side carries the ordering clauses; both sides must keep identical column
	 * order for the union to line up.
	 */
	public static ObjectQuery allInventoryItemsCost() {
		return inventoryItemStockQueryNoOrdering().union(inventoryItemsWithManualStockCost());
	}
}
