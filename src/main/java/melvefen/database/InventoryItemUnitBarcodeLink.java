/*
 * Persists one row linking an inventory item unit to a barcode, with both ends held as references
 * built from the Props descriptors and exposed as many-to-one join columns. Saving and deleting go
 * through PersistenceManager's child hooks. A save with either end missing becomes a delete. A
 * delete also removes the barcode once no item unit still lists it.
 */
package melvefen.database;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.InventoryBarcode;
import melvefen.database.inventory.InventoryItemUnit;

import org.hibernate.annotations.AccessType;

/**
 * Defines a persistent link between inventory item units and their barcodes */
@Entity
@Table(name = "inventory_item_unit_barcodes_link")
@AccessType("property")
public class InventoryItemUnitBarcodeLink extends PersistentObject implements SaveableChild {

    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property<InventoryItemUnit> ITEM_UNIT;
        public PropertiedObject.Property<InventoryBarcode> BARCODE;
    }

    public InventoryItemUnitBarcodeLink() {
    }

    /**
     * Goes through the setters, so both ends are stored in the references, the same as later calls
     * to setItemUnit and setBarcode.
     */
    public InventoryItemUnitBarcodeLink(InventoryItemUnit unit, InventoryBarcode code) {
        setItemUnit(unit);
        setBarcode(code);
    }

    private Reference<InventoryItemUnit> itemUnit = createReference(Properties.ITEM_UNIT);
    private Reference<InventoryBarcode> barcode = createReference(Properties.BARCODE);

    @ManyToOne
    @JoinColumn(name = "FK_inventory_item_unit")
    public InventoryItemUnit getItemUnit() {
        return itemUnit.get();
    }

    public void setItemUnit(InventoryItemUnit unit) {
        itemUnit.set(unit);
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_item_unit_barcodes")
    public InventoryBarcode getBarcode() {
        return barcode.get();
    }

    public void setBarcode(InventoryBarcode newBarcode) {
        barcode.set(newBarcode);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
        // Only a persisted barcode is checked. It is reacquired from PersistenceManager before its
        // item units are counted; a barcode never saved has no stored row to remove.
        if (getBarcode() != null && getBarcode().isPersistent()) {
            // remove the barcode itself once no item unit uses it any more
            InventoryBarcode code = (InventoryBarcode) PersistenceManager.reacquire(getBarcode());
            if (code.getItemUnits().size() == 0) {
                code.delete();
            }
        }
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @Override
    public void saveChild() {
        // A link missing either end is deleted rather than saved. Otherwise the item unit must
        // already be persistent or an IllegalStateException is thrown, since it is not saved here.
        // The barcode is saved before the link row.
        if (getBarcode() == null || getItemUnit() == null) {
            deleteChild();
        } else {
            if (!getItemUnit().isPersistent()) {
                throw new IllegalStateException("Cannot save barcode link with non-persistent item unit");
            }
            getBarcode().save();
            PersistenceManager.saveChild(this);
        }
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

}
