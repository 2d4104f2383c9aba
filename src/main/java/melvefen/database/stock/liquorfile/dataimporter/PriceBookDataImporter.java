package melvefen.database.stock.liquorfile.dataimporter;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.ScanDataLinkSummary;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.liquorfile.PriceBookProduct;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * PriceBookDataImporter The central processing unit for importing PriceBook
 * data into the database.
 */
public class PriceBookDataImporter {

	/**
	 * PriceBookProduct to ScanDataLinkSummary map that stores the summary of
	 * changes made under the scope of the parent PriceBookProduct.
	 */
	Map<PriceBookProduct, ScanDataLinkSummary> allSummaries;

	/**
	 * StockItemHandler
	 */
	StockItemHandler stockItemHandler;

	/**
	 * InventoryItemHandler
	 */
	InventoryItemHandler invItemHandler;

	/**
	 * InventoryItemUnitHandler
	 */
	InventoryItemUnitHandler invItemUnitHandler;

	/**
	 * StockInventoryUsageLinkHandler
	 */
	StockInventoryUsageLinkHandler stockInvUsageLinkHandler;

	/**
	 * Constructor, initializes the map and Handlers used by this processing
	 * unit.
	 */
	public PriceBookDataImporter() {
		// The handlers live as long as this importer, so their created maps carry over between
		// products and calls.
		this.allSummaries = new HashMap<>();

		this.stockItemHandler = new StockItemHandler();
		this.invItemHandler = new InventoryItemHandler();
		this.invItemUnitHandler = new InventoryItemUnitHandler();
		this.stockInvUsageLinkHandler = new StockInventoryUsageLinkHandler();
	}

	/**
	 * Creates the ScanDataLinkSummarys relating to the list of parent
	 * PriceBookProducts passed in. The Summaries are fetchable while this is in
	 * memory via getAllSummaries.
	 * 
	 * @param productsToImport
	 *            The list of Parent PriceBookProducts to process and build
	 *            summaries for.
	 * @throws Exception
	 */
	public void createSummaries(List<PriceBookProduct> productsToImport) throws Exception {
		// Products that share a topmost parent map to the same key, so the later summary replaces
		// the earlier one.
		for (PriceBookProduct pricebookProd : productsToImport) {
			// Build the summary for the parent PriceBookProduct and pair it
			// with (store it under) the parent
			ScanDataLinkSummary summary = this.createSummary(pricebookProd);
			this.allSummaries.put(this.getParentProduct(pricebookProd), summary);
		}
	}

	/**
	 * Fetches all summaries that have been created by this importer. If
	 * {@link #createSummaries(List)} has not been called, then this returns an
	 * empty collection.
	 * 
	 * @return
	 */
	public Collection<ScanDataLinkSummary> getAllSummaries() {
		// Returns the map's live values view, not a copy, so it reflects later createSummaries
		// calls.
		return this.allSummaries.values();
	}

	/**
	 * Uses the objects confirmed with T getObject(parent pbProduct) to create a
	 * ScanDataLinkSummary. This runs the StockItemHandler,
	 * InventoryItemHandler, InventoryItemUnitHandler and
	 * StockInventoryUsageLinkHandler. This will create up to date summaries of
	 * all objects located/made.
	 * 
	 * @param product
	 * @return
	 * @throws Exception
	 */
	protected ScanDataLinkSummary createSummary(PriceBookProduct product) throws Exception {
		ScanDataLinkSummary toCreate = null;

		// Get stock item handlers for stock item.
		StockItem stockItem = this.stockItemHandler.getObject(product);
		// The database search runs after getObject, and both results go into the summary.
		StockItem stockItemFromDB = this.stockItemHandler.searchExistingObject(product);

		// Get all of the created summary objects.
		InventoryItem invItem = this.invItemHandler.getObject(product);
		InventoryItem invItemFromDB = this.invItemHandler.searchExistingObject(product);

		// The unit handler adds new units to this item, so it must be set before getObject.
		this.invItemUnitHandler.setParentInventoryItem(invItem);
		InventoryItemUnit invItemUnit = this.invItemUnitHandler.getObject(product);

		// Both parents must be set before getObject, because createObject and the FK strategy read
		// them. The link id set below uses intValue, which keeps only the low 32 bits of the Long
		// id.
		this.stockInvUsageLinkHandler.setParentInventoryItemUnit(invItemUnit);
		this.stockInvUsageLinkHandler.setParentStockItem(stockItem);
		StockInventoryUsageLink stockInvUsageLink = this.stockInvUsageLinkHandler.getObject(product);

		//Set the liquorfile link. The price book product should be the parent though.
		stockInvUsageLink.setLiquorfileId(product.getID().intValue());

		// Now create the summary and return it!
		toCreate = new ScanDataLinkSummary(stockItem, invItem, stockItemFromDB, invItemFromDB);
		return toCreate;
	}

	private PriceBookProduct getParentProduct(PriceBookProduct prod) {
		PriceBookProduct parent = prod;
		// Same walk as in the handlers, so summaries are keyed by the same topmost product.
		while (parent.getParentProduct() != null) {
			parent = parent.getParentProduct();
		}

		return parent;
	}

	/**
	 * Controls if our created handlers will perform a database search.
	 * 
	 * @param value
	 */
	public void setCheckDatabase(boolean value) {
		this.stockItemHandler.setCheckDatabase(value);
		this.invItemHandler.setCheckDatabase(value);
		this.invItemUnitHandler.setCheckDatabase(value);
		this.stockInvUsageLinkHandler.setCheckDatabase(value);
	}

}
