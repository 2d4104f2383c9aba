/*
 * Links an inventory item unit to a stock item and a per-unit quantity, and adds the display
 * colours, label, removal flag and remove price used when the link appears on a sale. Construction
 * needs a unit, a stock item and a quantity, all non-null; the stock item and quantity are stored
 * through the inherited StockUsageLink setters. createSalesRemove wraps the link in a
 * SalesRemoveStocked for a given sales component. Saving stores the link first and then any
 * attached inventory ingredient.
 */
package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.Price;

import java.awt.Color;

import melvefen.database.config.Quantity;
import melvefen.database.inventory.InventoryIngredients;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryRemovable;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesRemoveStocked;
import melvefen.database.stock.StockItem;

public class StockInventoryUsageLink extends StockUsageLink implements SaveableChild, Displayable,
InventoryRemovable<SalesRemoveStocked> {

    /**
     * Hides StockUsageLink.Properties, so every reference created in this class, including the
     * stock reference, is built from this Props instance.
     */
    public static final Props Properties = new Props();

    public static class Props extends StockUsageLink.Props {
        public PropertiedObject.Property<InventoryItemUnit> INVENTORY_ITEM_UNIT;
        public PropertiedObject.Property LIQUORFILE_ID;
        public PersistentObject.DerivedProperty<StockInventoryUsageLink> STOCK_ITEM_NAME = new PersistentObject.DerivedProperty<StockInventoryUsageLink>(
                StockInventoryUsageLink.class, "stockItemName");
        public PropertiedObject.Property REMOVE_PRICE;
        public PropertiedObject.Property BACKGROUND_COLOR;
        public PropertiedObject.Property FOREGROUND_COLOR;
        public PropertiedObject.Property REMOVABLE;
        public PropertiedObject.Property INVENTORY_INGREDIENT;
    }

    private Integer liquorfileId;

    /**
     * Built from INVENTORY_ITEM_UNIT when the object is created; the main constructor sets it and
     * getInventoryItemUnit reads through it.
     */
    private Reference<InventoryItemUnit> inventoryItemUnit = createReference(Properties.INVENTORY_ITEM_UNIT);

    private Color foregroundColor;

    private Color backgroundColor;

    /**
     * Starts false, and the main constructor sets it false again; only setRemovable changes it.
     */
    private boolean removable = false;

    private au.com.melvefen.util.Price removePrice;

    /**
     * The inventory ingredient associated with this inventory usage.
     * This field can be null.
     */
    private InventoryIngredients inventoryIngredient;

    /**
     * Default constructor required by the persistence layer.
     */
    @Deprecated
    public StockInventoryUsageLink() {
    }

    /**
     * Called from the StockUsageLink field initialiser, before this class's own instance fields
     * are set, so it may use only the static Properties.
     */
    @Override
    protected Reference<StockItem> createStockReference() {
        return createReference(Properties.STOCK_ITEM);
    }

    /**
     * Create a new usage link from an inventory item unit to stock.
     *
     * @param anItemUnit The inventory item unit using the stock.
     * @param aStockItem Stock which should be counted.
     * @param aQty       Quantity of stock used.
     */
    public StockInventoryUsageLink(InventoryItemUnit anItemUnit, StockItem aStockItem, Quantity aQty) {
        // Each null argument is rejected with a NullPointerException before any field is set, so a
        // failed construction leaves no partial link.
        if (anItemUnit == null) {
            throw new NullPointerException("Cannot create a link from menu to stock with a null menu item unit");
        }
        if (aStockItem == null) {
            throw new NullPointerException("Cannot create a link from menu to stock with a null stock item");
        }
        if (aQty == null) {
            throw new NullPointerException("Cannot create a link from menu to stock with a null Quantity");
        }

        this.inventoryItemUnit.set(anItemUnit);
        setStockItem(aStockItem);
        setQuantity(aQty);
        this.removable = false;
    }

    public void setLiquorfileId(Integer id) {
        liquorfileId = id;
    }

    public Integer getLiquorfileId() {
        return liquorfileId;
    }

    public InventoryItemUnit getInventoryItemUnit() {
        return this.inventoryItemUnit.get();
    }

    @Override
    public String toString() {
        // With a unit, gives the unit's label, " using ", then the stock item name and quantity;
        // with no unit, gives the ID instead.
        return getInventoryItemUnit() != null ? getInventoryItemUnit().getLabel() + " using " + toUsageString()
                : "No Stock Usage Link, ID:" + getID();
    }

    public String toUsageString() {
        return getStockItemName() + " - " + getQuantity();
    }

    /* SaveableChild */
    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public String getIcon() {
        // No icon is supplied for this link.
        return null;
    }

    @Override
    public String getLabel() {
        // The label is the stock item name, " - ", then the quantity, with "No stock item" in
        // place of the name when no stock item is set.
        return toUsageString();
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean isRemoveable) {
        this.removable = isRemoveable;
    }

    public void setForegroundColor(Color fg) {
        foregroundColor = fg;
    }

    public void setBackgroundColor(Color bg) {
        this.backgroundColor = bg;
    }

    public void setRemovePrice(Price removePrice) {
        this.removePrice = removePrice;
    }

    public Price getRemovePrice() {
        return removePrice;
    }

    @Override
    public SalesRemoveStocked createSalesRemove(SalesComponent component) {
        // Each call builds a new SalesRemoveStocked from the given component and this link.
        return new SalesRemoveStocked(component, this);
    }

    public InventoryIngredients getInventoryIngredient() {
        return inventoryIngredient;
    }

    public void setInventoryIngredient(InventoryIngredients inventoryIngredient) {
        this.inventoryIngredient = inventoryIngredient;
    }


    /**
     * Replaces StockUsageLink.saveChild and calls PersistenceManager itself, so the base class's
     * zero-quantity check is not applied to this class.
     */
    @Override
    public void saveChild() {
        if (!hasIngredientsSavedAlready() && getInventoryIngredient() == null) {
            // create the inventory ingredient for this link when it has none.
            inventoryIngredient = new InventoryIngredients();
            inventoryIngredient.setMeasureUnitContainer(null);
            inventoryIngredient.setStockInventoryUsageLink(this);
            StockItem item = getStockItem();
            if (item != null) {
                inventoryIngredient.setStockItem(item);
            }
            inventoryIngredient.setStockUsageModLink(null);
        }

        // The link is saved before its inventory ingredient; when no ingredient is set, only the
        // link is saved.
        PersistenceManager.saveChild(this);
        if (getInventoryIngredient() != null) {
            getInventoryIngredient().saveChild();
        }
    }

    private boolean hasIngredientsSavedAlready() {
        // always reports the inventory ingredients as saved
        return true;
    }
}
