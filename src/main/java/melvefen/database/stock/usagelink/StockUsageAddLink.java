package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.stock.StockItem;

/**
 * Links stock to an inventory add. It inherits deletion from StockUsageModLink, so deleting marks
 * the row DELETED and saves it.
 */
public class StockUsageAddLink extends StockUsageModLink {

    public static final Props Properties = new Props();

    public static class Props extends StockUsageModLink.Props {
        public PropertiedObject.Property<InventoryAdd> INVENTORY_ADD;
    }

    private Reference<InventoryAdd> inventoryAdd = createReference(Properties.INVENTORY_ADD);

    /**
     * Default constructor required by the persistence layer.
     */
    @Deprecated
    public StockUsageAddLink() {
    }

    /**
     * Create a new usage link for stock which can supplement inventory item.
     *
     * @param aStockItem Stock item which should be counted.
     * @param invAdd:    The inventory add
     * @param aQuantity: how much used for each unit sold.
     */
    public StockUsageAddLink(StockItem aStockItem, InventoryAdd invAdd, Quantity aQuantity) {
        // This constructor reports null arguments with IllegalArgumentException, whereas the
        // option and inventory links throw NullPointerException.
        if (aStockItem == null) {
            throw new IllegalArgumentException("Try to create a StockUsageAddLink link with a null StockItem");
        }
        if (invAdd == null) {
            throw new IllegalArgumentException("Try to create a StockUsageAddLink link with a null StockUsageAddLink");
        }
        if (aQuantity == null) {
            throw new IllegalArgumentException("Try to create a StockUsageAddLink link with a null Quantity");
        }

        // Order is not significant here. setQuantity keeps only the raw value, and the unit comes
        // from the stock item when the quantity is read.
        setQuantity(aQuantity);
        setStockItem(aStockItem);
        setInventoryAdd(invAdd);
    }

    public InventoryAdd getInventoryAdd() {
        return this.inventoryAdd.get();
    }

    public void setInventoryAdd(InventoryAdd add) {
        this.inventoryAdd.set(add);
    }
}
