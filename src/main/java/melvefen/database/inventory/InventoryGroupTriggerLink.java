/*
 * Persistent link between an AbstractTrigger and an InventoryGroup, stored in
 * inventory_group_trigger_link with property-based access. The trigger reference is handled by
 * AbstractTriggerLink, which learns which property to use from getTriggerProperty. This class adds
 * only the group reference and a save check. saveChild refuses to save the link until its group is
 * itself persistent.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.AbstractTrigger;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_group_trigger_link")
@AccessType("property")
public class InventoryGroupTriggerLink extends AbstractTriggerLink implements SaveableChild
{
    public static final Props Properties = new Props();

    public static class Props extends AbstractTriggerLink.Props
    {
        public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
    }

    /**
     * Overrides the base-class hook so the trigger reference is tied to this subclass's TRIGGER
     * descriptor.
     */
    @Override
    @Transient
    protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty()
    {
        return Properties.TRIGGER;
    }


    /**
     * Backs the FK_inventory_group join column read through getInventoryGroup.
     */
    private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);


    public InventoryGroupTriggerLink()
    {}

    public InventoryGroupTriggerLink(AbstractTrigger trig, InventoryGroup group)
    {
        super(trig);
        setInventoryGroup(group);
    }


    public void setInventoryGroup(InventoryGroup newGroup)
    {
        inventoryGroup.set(newGroup);
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_group")
    public InventoryGroup getInventoryGroup()
    {
        return inventoryGroup.get();
    }

    @Override
    public void saveChild()
    {
        // The group must already be saved so that FK_inventory_group points at an existing row. If
        // no group is set, this call throws a NullPointerException before the state check runs.
        if( !getInventoryGroup().isPersistent())
            throw new IllegalStateException("Price Inventory Group must be persisted before saving this link");

        PersistenceManager.saveChild(this);
    }

}
