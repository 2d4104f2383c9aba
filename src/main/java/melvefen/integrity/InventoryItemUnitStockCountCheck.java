/*
 * Finds active InventoryItemUnit records whose stock count reference matches no StockCount row,
 * cancels the stock count on each and saves it. check counts the successful repairs, and
 * getRepairCount reports that count afterwards.
 */
package melvefen.integrity;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.ConcurrentDatabaseModificationException;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockCount;

/**
 * This is a check that will look for any InventoryItemUnit entities that have a missing StockCount link.
 * 
 * This will be repaired by essentially 'uncounting' the stock count item. 
 */
public class InventoryItemUnitStockCountCheck
{
    private int repaired;
    
    public void check()
    {
        // Reset so the count covers only this run.
        this.repaired = 0;
        List<InventoryItemUnit> missingLinks = getInventoryItemUnitWithMissingStockCounts();
        for(InventoryItemUnit unit :missingLinks)
        {
            try
            {
                MelveFenLog.LOG.warn("Fixing the phantom stock count for " + unit);
                unit.cancelStockCount();
                this.repaired++;
            }
            catch (ConcurrentDatabaseModificationException ex)
            {
                MelveFenLog.LOG.error("Error repairing stock count", ex);
            }
            // saveChild runs even when cancelStockCount threw, so a unit whose repair failed is
            // still saved but not counted. For example, three units with one failure give a repair
            // count of 2.
            unit.saveChild();
        }
    }
    
    protected List<InventoryItemUnit> getInventoryItemUnitWithMissingStockCounts()
    {
        // The left join keeps units whose StockCount row is absent. Requiring the joined ID to be
        // null keeps only those units, and active limits them to active units.
        String query = Query.select(InventoryItemUnit.class).
                joinLeft(StockCount.class, InventoryItemUnit.Properties.STOCK_COUNT).
                isNull(StockCount.Properties.ID).
                active(InventoryItemUnit.class).
                toString();
        return (List<InventoryItemUnit>)PersistenceManager.getObjectList(InventoryItemUnit.class, query, null);
    }
    
    public int getRepairCount()
    {
        return this.repaired;
    }
    
}
