/*
 * Persistent link row in inventory_coupon_trigger that joins one coupon, through
 * fk_inventory_coupon, to one trigger, with a type of Enable or AutoGen. The type is stored by
 * enum name in trigger_type, which is the value InventoryCoupon's two @Where clauses filter on to
 * split these rows into its Enable and auto-generate lists. The trigger itself is kept by
 * AbstractTriggerLink, which getTriggerProperty points at this class's TRIGGER descriptor.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.inventory.AbstractTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

/**
 * This is the link between a trigger and a coupon which is activated by the trigger.
 */
@Entity
@Table(name = "inventory_coupon_trigger")
public class InventoryCouponTrigger extends AbstractTriggerLink
{
    public static class Props extends AbstractTriggerLink.Props
    {
        public PropertiedObject.Property<InventoryCoupon> COUPON;
        public PropertiedObject.Property<AbstractTrigger> TRIGGER;
        public PropertiedObject.Property<InventoryCouponTriggerType> TYPE;
    }

    public static final Props Properties = new Props();

    private Reference<InventoryCoupon> coupon = createReference(Properties.COUPON);
    private InventoryCouponTriggerType type;

    public InventoryCouponTrigger()
    {
    }

    /**
     * InventoryCoupon's constructor and addTrigger create links this way, passing the owning
     * coupon as yourCoupon.
     */
    public InventoryCouponTrigger(InventoryCoupon yourCoupon, AbstractTrigger yourTrigger, InventoryCouponTriggerType type)
    {
        setCoupon(yourCoupon);
        setTrigger(yourTrigger);
        this.type = type;
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_coupon")
    public InventoryCoupon getCoupon()
    {
        return coupon.get();
    }

    protected void setCoupon(InventoryCoupon value)
    {
        coupon.set(value);
    }

    @Transient
    protected PropertiedObject.Property<AbstractTrigger> getTriggerProperty()
    {
        return Properties.TRIGGER;
    }

    @Column(name = "trigger_type")
    @Enumerated(EnumType.STRING)
    public InventoryCouponTriggerType getType()
    {
        return type;
    }

    protected void setType(InventoryCouponTriggerType yourType)
    {
        this.type = yourType;
    }
}
