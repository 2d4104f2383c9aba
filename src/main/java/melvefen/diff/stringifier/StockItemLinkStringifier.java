package melvefen.diff.stringifier;

import au.com.melvefen.util.Stringifier;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/**
 * The class to print the stockInventoryUsageLink object.
 * @see StockInventoryUsageLink
 */

public class StockItemLinkStringifier implements Stringifier<StockInventoryUsageLink> {

    /**
     * Used to convert the object to a String representation for displaying or exporting.
     * @param stockInventoryUsageLink object
     * @return String representation of object
     */
    @Override
    public String stringify(StockInventoryUsageLink stockInventoryUsageLink) {
        // Stays 0 when the link has no stock item.
        long displayId = 0;
        StockItem stockItem = stockInventoryUsageLink.getStockItem();
        if (stockItem != null) {
            displayId = stockItem.getID();
            // Under the master ID strategy the item's master id replaces its local ID. Otherwise
            // the local ID is shown.
            if (OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
                if (stockItem.getMasterId() != null) {
                    displayId = stockItem.getMasterId();
                } else {
                    MelveFen.LOG.warn("Master id is NOT generated for the object, Class type: "
                            + stockItem.getClass() + "ID: " + stockItem.getID());
                    // An item without a master id prints "0" after a warning, not its local ID.
                    displayId = 0;
                }
            }
        }
        return String.valueOf(displayId);
    }
}
