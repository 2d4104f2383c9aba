/*
 * Looks up stock-to-inventory usage links by the stock item or inventory item unit they point to,
 * or by their liquorfile ID, and resolves a liquorfile ID to a single stock item or inventory item
 * through those links. Every method builds an ObjectQuery over StockInventoryUsageLink and hands
 * its text to PersistenceManager; nothing is kept between calls.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

public class StockInventoryUsageLinkQueries
{
  // For getting links for a stock item
  public static List getLinksToStockItem(StockItem item) {
      // Matches on the item's ID, so a null item fails with a NullPointerException before any
      // query runs.
      ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .linkUsing(StockInventoryUsageLink.Properties.STOCK_ITEM)
                .equals(StockInventoryUsageLink.Properties.STOCK_ITEM, item.getID());
      return PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString(), new Object[0]);
  }

  // For getting links for an inventory item unit
  public static List getLinksToInventoryUnit(InventoryItemUnit unit) {
     // Follows the same pattern as the stock item lookup, keyed on the unit's ID; a null unit
     // throws before any query runs.
     ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .linkUsing(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT)
                .equals(StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, unit.getID());
     return PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString(), new Object[0]);
  }
    
  // For getting all links with liquorfile IDs
  public static List getLinksWithLiquorFileIDs() {
      // The not() applies to the following isNull, so this returns every link whose liquorfile ID
      // is set.
      ObjectQuery query = Query.select(StockInventoryUsageLink.class).
                not().
                isNull(StockInventoryUsageLink.Properties.LIQUORFILE_ID);
      return PersistenceManager.getObjectList(StockInventoryUsageLink.class, query.toString());
  }
	
	// For getting links with liquorfile ID
  public static List getLinksWithLiquorFileID(Long id) {
     ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, id);
     return PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString(), new Object[0]);
  }
	
  // For getting links for a stock item with liquorfile ID
	public static List getLinksToStockItemAndLiquorFileID(StockItem item, Long id) {
     // Both conditions must hold: the link belongs to the given stock item and carries the given
     // liquorfile ID.
     ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .linkUsing(StockInventoryUsageLink.Properties.STOCK_ITEM)
                .equals(StockInventoryUsageLink.Properties.STOCK_ITEM, item.getID())
								.equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, id);
     return PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString(), new Object[0]);
  }
	
  // For getting stock item with liquorfile ID
	public static StockItem getStockItemByLiquorFileID(Long id) {
     ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, id);
     List<StockInventoryUsageLink> stockInvUsageLinksWithID = PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString());
		 // When several links share the ID, the stock item of whichever link the query returned
		 // first is used; no matching links gives null.
		 return stockInvUsageLinksWithID.isEmpty() ? null : stockInvUsageLinksWithID.get(0).getStockItem();
  }
	
  // For getting inventory item with liquorfile ID
	public static InventoryItem getInventoryItemByLiquorFileID(Long id) {
     ObjectQuery query = Query.select(StockInventoryUsageLink. class)
                .equals(StockInventoryUsageLink.Properties.LIQUORFILE_ID, id);
     List<StockInventoryUsageLink> stockInvUsageLinksWithID = PersistenceManager.getObjectList(StockInventoryUsageLink. class, query.toString());
		 // Links are reduced first to distinct units and then to distinct inventory items, because
		 // several units of one item can share a liquorfile ID.
		 Set<InventoryItemUnit> inventoryItemUnitsWithID = new HashSet<InventoryItemUnit>();
		 for (StockInventoryUsageLink stockInvUsageLink : stockInvUsageLinksWithID) {
			inventoryItemUnitsWithID.add(stockInvUsageLink.getInventoryItemUnit());
		 }
		 Set<InventoryItem> inventoryItemsWithID = new HashSet<InventoryItem>();
		 for (InventoryItemUnit invItemUnit : inventoryItemUnitsWithID) {
			inventoryItemsWithID.add(invItemUnit.getItem());
		 }
		 List<InventoryItem> finalList = new ArrayList<InventoryItem>(inventoryItemsWithID);
		 // If the ID maps to more than one inventory item, the one returned follows HashSet
		 // iteration order, not the order of the query results; no matching links gives null.
		 return finalList.isEmpty() ? null : finalList.get(0);
  }

  // The arguments are not used
  public StockInventoryUsageLinkQueries(String tableName, Class<StockInventoryUsageLink> linkClass) {}
    
}
