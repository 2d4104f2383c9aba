/*
 * Abstract base for links that take a quantity of a stock item per unit used. The quantity is
 * stored as a bare double and is given the stock item's ingredient measure unit on each read, and
 * costs are worked out from that quantity and the item's cost and purchase quantity. Each subclass
 * supplies the stock reference through createStockReference, which the field initialiser calls
 * while the base class is being constructed. Saving refuses a zero quantity.
 */
package melvefen.database.stock.usagelink;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import melvefen.database.config.MeasureUnitHelper;
import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;

public abstract class StockUsageLink extends PersistentObject implements SaveableChild, StockLink {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<StockItem> STOCK_ITEM;
        public PropertiedObject.Property QUANTITY;
        /** Fixed quantity is the value, not related to inventory unit used if false **/
        public PropertiedObject.Property FIXED_QUANTITY;
    }

    /**
     * The stock item the usage quantity will affect.
     */
    private Reference<StockItem> stockItem = createStockReference();

    /**
     * The raw quantity of stock to subtract per sold unit.
     */
    private double quantity;

    /**
     * Defaults to false; only setFixedQuantity changes it.
     */
    private boolean fixedQuantity = false;

    protected abstract Reference<StockItem> createStockReference();

    /* [ START Persistent Child ] */

    @Override
    public void saveChild() {
        // A zero raw quantity is refused with IllegalStateException before anything is saved;
        // negative values pass.
        if (this.quantity == 0) {
            throw new IllegalStateException("Cannot save usage with zero quantity for " + this + " with ID: "
                    + getID());
        }

        PersistenceManager.saveChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public Quantity getQuantity() {
        // With no stock item, the stored number is ignored and one "each" is returned; otherwise
        // the stored number, e.g. 30, is paired with the item's ingredient unit.
        StockItem item = getStockItemNoCollapse();
        if (item == null) {
            return new Quantity(MeasureUnitHelper.getMeasureUnit("each"), 1.0);
        }
        return new Quantity(item.getIngredientMeasureUnit(), this.quantity);
    }

    @Override
    public void setQuantity(Quantity newQuantity) {
        // Only the raw number is kept and the unit is dropped, so after a stock item change the
        // same number is read in the new item's unit; a null argument throws NullPointerException.
        this.quantity = newQuantity.getRawValue();

    }

    protected void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    public StockItem getStockItem() {
        // A persistent reference is collapsed before the read; the display and comparison methods
        // use getStockItemNoCollapse to skip that step.
        if (stockItem.isPersistent()) {
            this.stockItem.collapse();
        }
        return getStockItemNoCollapse();
    }

    protected StockItem getStockItemNoCollapse() {
        return this.stockItem.get();
    }

    @Override
    public void setStockItem(StockItem item) {
        this.stockItem.set(item);
    }

    public boolean isLinkingStockItem(StockItem item) {
        // Throws NullPointerException when no stock item is set.
        return getStockItemNoCollapse().equals(item);
    }

    public Quantity getStockOnHand() {
        // Reads the total stock on hand of the linked item, with the same NullPointerException
        // when no item is set.
        return getStockItemNoCollapse().getTotalStockOnHand();
    }

    @Override
    public double calculateStockItemLinkCost(StockArea area, boolean incTax, boolean useAvg) {
        StockItem theItem = getStockItem();
        Quantity ingredQty = getQuantity();
        double rawIngredQty = ingredQty.getRawValue();

        // get the cost of the stockitem chosen by useAvg.
        Price theCost = theItem.getStockItemCost(useAvg, area);
        // If the cost picked by useAvg is zero, the other kind of cost is tried once; that one may
        // also be zero.
        if (theCost.isZero())
            theCost = theItem.getStockItemCost(!useAvg, area); // use other cost if first choice is 0.

        double stockItemCost = theCost.doubleValue();
        double stockItemQtyPerUnit = theItem.getPurchaseQty().getRawValue();

        // Tax is removed at the base tax rate only when an ex-tax cost is asked for and the item
        // either stores costs with tax or has its replacement cost set to match the pre-production
        // cost.
        if ((!incTax && theItem.isTaxIncluded())
                || // if we want items wo tax and we store them with tax
                (!incTax && theItem.isReplacementCostMatchPreProdCost())) { // and it is set that replacement costs only
            // store the pre-tax
            stockItemCost = FinanceUtils.removeTax(stockItemCost, SystemProperty.getInstance()
                    .getBaseTaxRate());
        }

        // E.g. 30 used, with a purchase quantity of 700 costing 21.00, gives 30 * 21.00 / 700 =
        // 0.90; a purchase quantity of zero makes the double division give infinity or NaN.
        return rawIngredQty * stockItemCost / stockItemQtyPerUnit;
    }

    public String getStockItemName() {
        if (this.getStockItemNoCollapse() != null) {
            return this.getStockItemNoCollapse().getLabel();
        } else {
            return "No stock item";
        }
    }

    /**
     * @return the current stock item name. If short name empty or null, returns it's normal name instead
     */
    public String getShortName() {
        if (this.getStockItemNoCollapse() != null) {
            String tempName = this.getStockItemNoCollapse().getShortName();
            // Falls back to the full name when the short name is null or empty.
            if (tempName == null || "".equals(tempName)) {
                tempName = this.getStockItemNoCollapse().getName();
            }
            return tempName;
        } else {
            return "No stock item";
        }
    }

    @Override
    public String toString() {
        // Gives the item name with the quantity in brackets, or the ID when no item is set.
        if (this.getStockItemNoCollapse() != null) {
            return getStockItemName() + " (" + getQuantity() + ")";
        } else {
            return "Missing stock item for " + this.getID();
        }
    }

    @Override
    public boolean isFixedQuantity() {
        return fixedQuantity;
    }

    @Override
    public void setFixedQuantity(boolean fixedQuantity) {
        this.fixedQuantity = fixedQuantity;
    }
}
