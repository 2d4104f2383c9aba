/*
 * Persists the link between one trigger and one inventory option group. The trigger side is
 * handled by the shared trigger-link base class, which learns from getTriggerProperty which
 * descriptor holds the trigger. This class adds the reference to the owning group.
 * InventoryOptionGroup creates these links in addTrigger and maps them through the
 * inventoryOptionGroup property.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.triggers.AbstractTrigger;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "inventory_option_group_trigger_link")
@AccessType("property")
public class InventoryOptionGroupTriggerLink extends AbstractTriggerLink
{
    public static final Props Properties = new Props();

    public static class Props extends AbstractTriggerLink.Props
    {
        public PropertiedObject.Property<InventoryOptionGroup> INVENTORY_OPTION_GROUP;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
    }

    @Override
    @Transient
    protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty()
    {
        return Properties.TRIGGER;
    }

    /**
     * Field initialisers run after super(trig) returns, so this reference exists before the
     * constructor body calls setInventoryOptionGroup.
     */
    private Reference<InventoryOptionGroup> inventoryOptionGroup = createReference(Properties.INVENTORY_OPTION_GROUP);

    public InventoryOptionGroupTriggerLink(AbstractTrigger trig, InventoryOptionGroup optionGroup)
    {
        super(trig);
        setInventoryOptionGroup(optionGroup);
    }

    /**
     * No-argument constructor used when Hibernate loads rows; it leaves the trigger and the group
     * unset.
     */
    public InventoryOptionGroupTriggerLink()
    {
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_option_group")
    public InventoryOptionGroup getInventoryOptionGroup()
    {
        return this.inventoryOptionGroup.get();
    }

    public void setInventoryOptionGroup(InventoryOptionGroup group)
    {
        this.inventoryOptionGroup.set(group);
    }
}
