/*
 * Usage link with a soft delete: deleteChild changes the system state from ACTIVE to DELETED and
 * saves the link again instead of removing it.
 */
package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.stock.StockItem;

public class StockUsageModLink extends StockUsageLink {

    public static final Props Properties = new Props();

    public static class Props extends StockUsageLink.Props {
        public PropertiedObject.Property SYSTEM_STATE;
    }

    /**
     * The state of the usage mod link.
     */
    private String systemState = "ACTIVE";

    @Override
    protected Reference<StockItem> createStockReference() {
        return createReference(Properties.STOCK_ITEM);
    }

    /* SaveableChild */

    @Override
    public void deleteChild() {
        // Saving goes through StockUsageLink.saveChild, so a link with zero quantity throws
        // instead of being marked deleted.
        setSystemState("DELETED");
        saveChild();
    }

    private void setSystemState(String newSystemState) {
        this.systemState = newSystemState;
    }

    protected String getSystemState() {
        return systemState;
    }
}
