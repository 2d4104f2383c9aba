/*
 * Child record that pairs a barcode string with the stock item it identifies. Saving and deleting
 * go through PersistenceManager's child operations.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import stockmate.database.interfaces.stock.StockBarcodeI;

public class StockBarcode extends PersistentObject implements SaveableChild, StockBarcodeI {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property BARCODE;
        public PropertiedObject.Property STOCK_ITEM;
    }

    public static final Props Properties = new Props();

    private String barcode;
    /**
     * An untyped reference, so getStockItem casts what it holds to StockItem.
     */
    private Reference stockItem = createReference(Properties.STOCK_ITEM);

    /**
     * Leaves both the barcode and the item unset.
     */
    public StockBarcode() {
    }

    /**
     * Both values are required. Each error message includes the other value so the failing pair
     * can be identified.
     */
    public StockBarcode(final String aBarcode, final StockItem anItem) {
        if (anItem == null) {
            throw new IllegalArgumentException("Null stock item for stock barcode " + aBarcode);
        }
        if (aBarcode == null) {
            throw new IllegalArgumentException("Null stock barcode for stock item " + anItem);
        }
        barcode = aBarcode;
        stockItem.set(anItem);
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * Unlike the constructor, this setter accepts null.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    public StockItem getStockItem() {
        return (StockItem)stockItem.get();
    }

    /**
     * For example, barcode "9300" with ID 7 gives "9300-", then the item's text, then "[7]".
     */
    public String toString() {
        return getBarcode() + "-" + getStockItem() + "[" + getID() + "]";
    }

    public void prepareForSave(SaveContext context) {
    }

    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }
}
