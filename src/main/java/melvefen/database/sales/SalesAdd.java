/*
 * Records an add modification on a sales component as a persistent row, linked to an inventory add
 * and a modification size, with a quantity. Built from an inventory add, it takes that add's
 * display details and price and starts at quantity 1. The copy constructor duplicates the links
 * and quantity. Saving, deleting and change checks are delegated to PersistenceManager as a child
 * object, and stock usage is read through the linked inventory add.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.Modification;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.stock.usagelink.StockUsageAddLink;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "sales_add")
@AccessType(value = "property")
public class SalesAdd extends SalesMod implements SaveableChild {

    public static final SalesAdd.Props Properties = new SalesAdd.Props();

    public static class Props extends SalesMod.Props {

        public PropertiedObject.Property<InventoryAdd> INVENTORY_ADD;
        public PropertiedObject.Property<ModificationSize> MODIFICATION_SIZE;
        public PropertiedObject.Property QUANTITY;
    }
    /**
     * References are bound to the matching Props entries, so each link is tracked as a named
     * property.
     */
    private Reference<InventoryAdd> inventoryAdd = createReference(Properties.INVENTORY_ADD);
    private Reference<ModificationSize> modificationSize = createReference(Properties.MODIFICATION_SIZE);
    private double quantity;

    public SalesAdd() {
    }

    /**
     * The superclass copies the shared modification state; this adds the two links and the
     * quantity.
     */
    SalesAdd(SalesAdd copy) {
        super(copy);

        inventoryAdd.set(copy.getInventoryAdd());
        modificationSize.set(copy.getModificationSize());
        quantity = copy.quantity;
    }

    /**
     * Display details, size and price come from the inventory add, and the quantity starts at 1.0.
     */
    public SalesAdd(SalesComponent newComponent, InventoryAdd add) {
        this();

        setLabel(add.getLabel());
        setBackgroundColor(add.getBackgroundColor());
        setForegroundColor(add.getForegroundColor());
        setIcon(add.getIcon());
        setComponent(newComponent);
        setInventoryAdd(add);
        setModificationSize(add.getModificationSize());
        setPrice(add.getPrice());
        setQuantity(1.0);
    }

    @Override
    public void saveChild() {
        PersistenceManager.saveChild(this);
    }

    @Override
    public void deleteChild() {
        PersistenceManager.deleteChild(this);
    }

    @Override
    public boolean hasChildChanged() {
        return PersistenceManager.hasChildChanged(this);
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_add")
    public InventoryAdd getInventoryAdd() {
        return inventoryAdd.get();
    }

    private void setInventoryAdd(InventoryAdd add) {
        this.inventoryAdd.set(add);
    }

    /**
     * The size is stored in the column named FK_inventory_add_remove_type.
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "FK_inventory_add_remove_type")
    public ModificationSize getModificationSize() {
        return modificationSize.get();
    }

    @Override
    public void setModificationSize(ModificationSize size) {
        this.modificationSize.set(size);
    }

    /**
     * Equivalent when both the inventory add and size match; quantity and price are ignored. The
     * other add's inventory add and size must be set, since they are dereferenced.
     */
    @Override
    public boolean isEquivalentTo(Modification mod) {
        if (!(mod instanceof SalesAdd)) {
            return false;
        }

        SalesAdd add = (SalesAdd) mod;
        return add.getInventoryAdd().equals(getInventoryAdd())
                && add.getModificationSize().equals(getModificationSize());
    }

    /**
     * Nothing needs preparing before a save.
     */
    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Column(name = "quantity")
    public double getQuantity() {
        return quantity;
    }

    protected void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    @Override
    @Transient
    public int getSequence() {
        // Always 0, so adds carry no ordering among themselves.
        return 0;
    }

    /**
     * Requires the inventory add to be set, since its stock links are returned directly.
     */
    @Transient
    public List<StockUsageAddLink> getStockUsage() {
        return getInventoryAdd().getStockLinks();
    }
}
