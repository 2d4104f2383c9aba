/*
 * Stores a barcode string and links it to the item units that carry it. Item units are reached
 * through InventoryItemUnitBarcodeLink rows mapped by the link's barcode column, and getItemUnits
 * flattens them into a plain list. Deleting only marks the row DELETED and saves it. As a
 * displayable object its label is the barcode itself, with no colours or icon.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.queries.inventory.InventoryBarcodeQueries;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_item_unit_barcodes")
@AccessType("property")
public class InventoryBarcode extends PersistentObject implements Saveable, Displayable {    
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {
        public Property SYSTEM_STATE;
        public Property BARCODE;
        public Property<InventoryItemUnitBarcodeLink> ITEM_UNIT_LINKS;
    }
    
    private String systemState = "ACTIVE";
    /**
     * A barcode made with the no-argument constructor starts as an empty string rather than null.
     */
    private String barcode= "";
    private PersistentWriteableList<InventoryItemUnitBarcodeLink> itemUnitLinks = 
    		(PersistentWriteableList) createList(Properties.ITEM_UNIT_LINKS); 

    public InventoryBarcode() {
        super();
    }

    

    public InventoryBarcode(String newBarcode) {
        this.barcode = newBarcode;
    }

    public static InventoryBarcode getBarcode(String barcode) {
        // The lookup is done entirely by InventoryBarcodeQueries.
        return InventoryBarcodeQueries.getBarcode(barcode);
    }

  
    @Column(name = "barcode")
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String newBarcode) {
        this.barcode = newBarcode;
    }

    
    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String newSystemState) {
        this.systemState = newSystemState;
    }
    
    @Transient
    public List<InventoryItemUnit> getItemUnits() {
        // Builds a new list with one unit per link, in link order; duplicates are not removed.
        List<InventoryItemUnit> units = new ArrayList<InventoryItemUnit>(getItemUnitLinks().size());
        for (InventoryItemUnitBarcodeLink link : getItemUnitLinks()) {
            units.add(link.getItemUnit());
        }
        return units;
    }

    
    /**
     * No cascade is set, and save does not touch this list, so links must be saved on their own.
     */
    @OneToMany(
    	targetEntity = InventoryItemUnitBarcodeLink.class, 
    	mappedBy = "barcode"
	)
    protected List<InventoryItemUnitBarcodeLink> getItemUnitLinks() {
        return itemUnitLinks;
    }

    protected void setItemUnitLinks(List<InventoryItemUnitBarcodeLink> itemUnitLinks) {
    	this.itemUnitLinks = this.itemUnitLinks.clone();
        this.itemUnitLinks.set(itemUnitLinks);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        // Soft delete: the row is kept and marked DELETED.
        this.systemState = "DELETED";
        save();
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Barcodes have no display colours or icon, so these return null.
     */
    @Override
    @Transient
    public Color getBackgroundColor() {return null; }

    @Override
    @Transient
    public Color getForegroundColor() {
        return null;
    }

    @Override
    @Transient
    public String getIcon() {
        return null;
    }

    @Override
    @Transient
    public String getLabel() {
        return this.getBarcode();
    }

    public boolean matches(String code) {
        // Comparison ignores case, so "abc123" matches "ABC123". A null code returns false.
        return this.getBarcode().equalsIgnoreCase(code);
    }
    
    @Override
    public String toString() {
        return getLabel();
    }
}
