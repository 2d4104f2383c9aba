package melvefen.database.stock.liquorfile.dataimporter;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * Queries the database for a StockInventoryUsageLink with the set
 * InventoryItemUnit, the set StockItem and the pack quantity of the
 * PriceBookProduct.
 * 
 * MUST BE PROVIDED A STOCKITEM AND INVENTORYITEMUNIT TO SEARCH WITH and THEY
 * MUST BE SAVED!
 */
public class StockInventoryUsageLinkFKLinksStrategy implements LiquorFileImportStrategy<StockInventoryUsageLink> {

	/**
	 * The InventoryItemUnit to limit our search to and perform queries off of.
	 */
	InventoryItemUnit invItemUnit = null;

	/**
	 * The StockItem to limit our search to and perform queries off of.
	 */
	StockItem stockItem = null;

	@Override
	public StockInventoryUsageLink doSearch(PriceBookProduct product) {
		// Both must be set, and per the class note saved, since the query matches them as stored
		// entities. Until then this strategy finds nothing.
		if (this.invItemUnit == null || this.stockItem == null)
			return null;

		// Build the query up.
		ObjectQuery query = new ObjectQuery().select(StockInventoryUsageLink.class)
				.equals(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, this.invItemUnit)
				.equals(StockInventoryUsageLink.Properties.STOCK_ITEM, this.stockItem)
				.equals(StockInventoryUsageLink.Properties.QUANTITY, product.getPackQty().doubleValue());

		// All three conditions must hold, and the pack quantity is compared as a double, so it
		// must equal the stored quantity exactly. A null result lets performStrategies move on.
		StockInventoryUsageLink result = PersistenceManager.getObject(StockInventoryUsageLink.class, query.toString(),
				null);

		return result;
	}

	/**
	 * Sets the InventoryItemUnit used by the strategy.
	 * 
	 * @param toSet
	 *            The new InventoryItemUnit to use.
	 */
	public void setInventoryItemUnit(InventoryItemUnit toSet) {
		// Set through the handler's setParentInventoryItemUnit so it tracks the handler's unit.
		this.invItemUnit = toSet;
	}

	/**
	 * Sets the StockItem used by the strategy.
	 * 
	 * @param toSet
	 *            The new StockItem to use.
	 */
	public void setStockItem(StockItem toSet) {
		// Set through the handler's setParentStockItem so it tracks the handler's stock item.
		this.stockItem = toSet;
	}

	/**
	 * Gets the current InventoryItemUnit.
	 * 
	 * @return The current InventoryItemUnit. NOTE: may be null.
	 */
	protected InventoryItemUnit getInventoryItemUnit() {
		return this.invItemUnit;
	}

	/**
	 * Gets the current stock item.
	 * 
	 * @return The current StockItem. NOTE: may be null.
	 */
	protected StockItem getStockItem() {
		return this.stockItem;
	}

}
