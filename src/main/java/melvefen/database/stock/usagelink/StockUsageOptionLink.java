/*
 * Links an inventory option to a stock item and a quantity, and keeps the soft delete of
 * StockUsageModLink.
 */
package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.stock.StockItem;

public class StockUsageOptionLink extends StockUsageModLink {

    public static final Props Properties = new Props();

    public static class Props extends StockUsageModLink.Props {
        public PropertiedObject.Property<InventoryOption> INVENTORY_OPTION;
    }

    /**
     * Built from INVENTORY_OPTION when the object is created; the main constructor sets it, and
     * the only setter is protected.
     */
    private Reference<InventoryOption> inventoryOption = createReference(Properties.INVENTORY_OPTION);

    public StockUsageOptionLink() {
    }

    /**
     * Create a new usage link for stock which can supplement inventory option.
     *
     * @param aStockItem         Stock item which should be counted.
     * @param anInventoryOption: The inventory option.
     * @param aQuantity:         how much used for each unit sold.
     */
    public StockUsageOptionLink(StockItem aStockItem, InventoryOption anInventoryOption, Quantity aQuantity) {
        // Each null argument throws NullPointerException before any field is set.
        if (aStockItem == null) {
            throw new NullPointerException("Try to create a StockUsageOption link with a null StockItem");
        }
        if (anInventoryOption == null) {
            throw new NullPointerException("Try to create a StockUsageOption link with a null InventoryOption");
        }
        if (aQuantity == null) {
            throw new NullPointerException("Try to create a StockUsageOption link with a null Quantity");
        }

        setQuantity(aQuantity);
        setStockItem(aStockItem);
        setInventoryOption(anInventoryOption);
    }

    protected void setInventoryOption(InventoryOption option) {
        this.inventoryOption.set(option);
    }

    public InventoryOption getInventoryOption() {
        return this.inventoryOption.get();
    }

    @Override
    public String toString() {
        // Reads the stock item through getStockItem, which collapses a persistent reference, and
        // gives the quantity, " of ", then the item name; with no item, it gives the ID instead.
        return this.getStockItem() != null ? this.getQuantity() + " of " + this.getStockItem().getName()
                : "No stock item for usage option, ID:" + this.getID();
    }
}
