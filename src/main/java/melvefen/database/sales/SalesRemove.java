/*
 * Represents removing a non-stocked inventory item from a sales component, stored as an
 * AbstractSalesRemove row with the NON_STOCKED discriminator and a reference to the
 * InventoryRemove it was made from. Each matching method compares against that referenced
 * InventoryRemove, either by equality or by reference ID.
 */
package melvefen.database.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.inventory.InventoryRemovable;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.Modification;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("NON_STOCKED")
@AccessType("property")
public class SalesRemove extends AbstractSalesRemove
{
    public static class Props extends AbstractSalesRemove.Props
    {
        public PropertiedObject.Property<InventoryRemove> INVENTORY_REMOVE;
    }

    public static final Props Properties = new Props();

    private Reference<InventoryRemove> inventoryRemove = createReference(Properties.INVENTORY_REMOVE);

    public SalesRemove()
    {
        super();
    }

    /**
     * The copy shares the same InventoryRemove reference.
     */
    SalesRemove(SalesRemove copy)
    {
        super(copy);
        inventoryRemove.set(copy.getInventoryRemove());
    }

    /**
     * Takes the size, label, colours, icon and price from the InventoryRemove, so the sales entry
     * displays and charges as configured there.
     */
    public SalesRemove(SalesComponent newComponent, InventoryRemove remove)
    {
        super(remove.getModificationSize());

        setLabel(remove.getLabel());
        setBackgroundColor(remove.getBackgroundColor());
        setForegroundColor(remove.getForegroundColor());
        setIcon(remove.getIcon());

        setComponent(newComponent);
        setInventoryRemove(remove);
        setPrice(remove.getPrice());
    }

    @ManyToOne
    @JoinColumn(name="FK_inventory_remove")
    public InventoryRemove getInventoryRemove()
    {
        return inventoryRemove.get();
    }

    private void setInventoryRemove(InventoryRemove remove)
    {
        inventoryRemove.set(remove);
    }

    /**
     * Equivalent only to another SalesRemove for the same InventoryRemove and the same
     * modification size; a different size gives false.
     */
    @Override
    public boolean isEquivalentTo(Modification mod)
    {
        if (!(mod instanceof SalesRemove))
        {
            return false;
        }

        SalesRemove remove = (SalesRemove) mod;

        return remove.getInventoryRemove().equals(this.getInventoryRemove()) &&
               remove.getModificationSize().equals(this.getModificationSize());
    }

    @Override
    public boolean matches(InventoryRemovable removeable)
    {
        if (removeable instanceof InventoryRemove)
        {
            return ((InventoryRemove)removeable).equals(getInventoryRemove());
        }
        return false;
    }

    /**
     * Compares the stored reference IDs rather than the loaded InventoryRemove objects.
     */
    @Override
    public boolean matches(AbstractSalesRemove remove)
    {
        if (remove instanceof SalesRemove)
        {
            SalesRemove salesRemove = (SalesRemove) remove;
            return inventoryRemove.getID().equals(salesRemove.inventoryRemove.getID());
        }
        else
        {
            return false;
        }
    }

    @Override
    public SalesRemove copy()
    {
        return new SalesRemove(this);
    }
}
