/*
 * Child record that holds one counted quantity, where null means no count is recorded.
 * StockControlProperty.clearStockCount resets every record to null.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.units.SalesQuantity;

public class StockCount extends PersistentObject implements SaveableChild {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<SalesQuantity> QUANTITY;
    }

    public static final Props Properties = new Props();

    /**
     * Null until a count is set, and null again after clearStockCount.
     */
    private SalesQuantity quantity = null;

    public SalesQuantity getQuantity() {
        return quantity;
    }

    public void setQuantity(SalesQuantity count) {
        quantity = count;
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public void prepareForSave(SaveContext context) {
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    /**
     * For example, a cleared count with ID 5 and version 2 gives "null [5] version 2".
     */
    public String toString() {
        return quantity + " [" + getID() + "] version " + getVersion();
    }

}
