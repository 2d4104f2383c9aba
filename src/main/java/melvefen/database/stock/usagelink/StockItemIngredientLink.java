package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;

/**
 * Links a compound stock item to one of its ingredient stock items. The inherited stock item is
 * the ingredient, and the parent is held separately.
 */
public class StockItemIngredientLink extends StockUsageLink {

    public static final Props Properties = new Props();

    public static class Props extends StockUsageLink.Props {
        public PropertiedObject.Property<StockItem> PARENT_STOCK_ITEM;
    }

    private Reference<StockItem> parentStockItem = createReference(Properties.PARENT_STOCK_ITEM);

    /**
     * Default constructor required by the persistence layer.
     */
    @Deprecated
    public StockItemIngredientLink() {
    }

    /**
     * Create a new StockItem link from a parent StockItem.
     * <p>
     * Allows users to define sub components for compound stock items.
     *
     * @param parent     The parent StockItem whose usage is dependent on using this <code>stockItem</code>.
     * @param ingredient A part of the parent.
     * @param quantity   The number of units of the <code>ingredient</code> in the parent.
     */
    public StockItemIngredientLink(StockItem parent, StockItem ingredient, Quantity quantity) {
        // There are no null checks. A null parent or ingredient is stored as is, but a null
        // quantity throws NullPointerException inside setQuantity.
        setStockItem(ingredient);
        setQuantity(quantity);
        setParentStockItem(parent);
    }

    /* SaveableChild */

    @Override
    public void deleteChild() {
        // Deletion removes the row outright, unlike StockUsageModLink, which keeps the row and
        // marks it DELETED.
        PersistenceManager.deleteChild(this);
    }

    @Override
    protected Reference<StockItem> createStockReference() {
        return createReference(Properties.STOCK_ITEM);
    }

    public StockItem getParentStockItem() {
        return parentStockItem.get();
    }

    public void setParentStockItem(StockItem parent) {
        this.parentStockItem.set(parent);
    }

}
