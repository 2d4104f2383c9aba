/*
 * Describes how coupons are stored in the inventory_coupon table. It maps an ID column, enum-coded
 * state and strategy columns, plain value and timestamp columns, a reference to a prototype
 * coupon, and two trigger lists read from the coupon trigger link table. Subclass maps such as
 * ComboCouponMap and PriceAdjustmentCouponMap are built on an instance of this map and add their
 * own columns, and coupon_type tells the kinds apart. Both mapping arrays are static, so every
 * instance hands out the same mapping objects.
 */
package melvefen.maps.inventory.coupon;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.coupon.CouponActivationStrategy;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.coupon.InventoryCouponTrigger;
import melvefen.database.inventory.coupon.PeriodUnit;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;

public class InventoryCouponMap extends AbstractSuperClassMap
{

    /**
     * The two trigger activation columns share one enum register but are stored separately, so the
     * two strategies can differ on a single coupon. System state is decoded with the register that
     * includes an inactive state, unlike the link maps, which use SystemState.register. The
     * prototype reference points at another InventoryCoupon, that is, at a row of this same table.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
            new IDMapping(),
            new EnumMapping(InventoryCoupon.Properties.SYSTEM_STATE, "system_state", false, SystemState.registerWithInactiveState),
            new EnumMapping(InventoryCoupon.Properties.ACTIVATION, "activation", false, CouponActivationStrategy.register),
            new EnumMapping(InventoryCoupon.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation", false,
                    TriggerActivationStrategy.register),
            new EnumMapping(InventoryCoupon.Properties.AUTO_TRIGGER_ACTIVATION_STRATEGY, "auto_trigger_activation", false,
                    TriggerActivationStrategy.register),
            new EnumMapping(InventoryCoupon.Properties.PERIOD_UNIT, "period_unit", false, PeriodUnit.register),
            new InstanceVarMapping(InventoryCoupon.Properties.LABEL, "label"),
            new InstanceVarMapping(InventoryCoupon.Properties.DESCRIPTION, "description"),
            new InstanceVarMapping(InventoryCoupon.Properties.MAX_USES, "max_uses"),
            new InstanceVarMapping(InventoryCoupon.Properties.MAX_USES_PER_PERIOD, "max_uses_per_period"),
            new InstanceVarMapping(InventoryCoupon.Properties.SEQUENCE, "sequence"),
            new InstanceVarMapping(InventoryCoupon.Properties.MUT_EX, "mut_ex"),
            new InstanceVarMapping(InventoryCoupon.Properties.LOCAL, "local"),
            new InstanceVarMapping(InventoryCoupon.Properties.PROTOTYPE, "prototype"),
            new InstanceVarMapping(InventoryCoupon.Properties.TERMS, "terms"),
            new InstanceVarMapping(InventoryCoupon.Properties.AUTO_ASSIGN, "auto_assign"),
            new TimestampMapping(InventoryCoupon.Properties.CREATED, "created"),
            new TimestampMapping(InventoryCoupon.Properties.COMMENCES, "commences"),
            new TimestampMapping(InventoryCoupon.Properties.EXPIRES, "expires"),
            new ReferenceMapping(InventoryCoupon.Properties.PROTOTYPE_COUPON, "fk_inventory_coupon", new CachedFKReference(
                    InventoryCoupon.class)),
    };

    /**
     * Both lists read the same link table through the same COUPON foreign key, and only the
     * trigger_type filter separates them. The quoted Enable and AutoGen must therefore match the
     * values InventoryCouponTriggerMap writes to that column. With deleteOnRemove, removing a
     * trigger from either list deletes its link row.
     */
    private static final ListMapping[] lists = new ListMapping[] {
            new ListMapping<>(InventoryCoupon.Properties.COUPON_TRIGGERS, new FKList<>(InventoryCouponTrigger.class,
                    InventoryCouponTrigger.Properties.COUPON).whereClause("trigger_type = 'Enable'").deleteOnRemove(true)),
            new ListMapping<>(InventoryCoupon.Properties.AUTO_GEN_TRIGGER_LINKS, new FKList<>(InventoryCouponTrigger.class,
                    InventoryCouponTrigger.Properties.COUPON).whereClause("trigger_type = 'AutoGen'")
                    .deleteOnRemove(true)), };

    public InventoryCouponMap()
    {
        super("inventory_coupon", InventoryCoupon.class);
    }

    @Override
    public String getDiscriminatorColumn()
    {
        // Each row's coupon kind is held here and matched against the names the subclass maps
        // register, such as Combo or PriceAdjustment.
        return "coupon_type";
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings()
    {
        return cols;
    }

    @Override
    protected ListMapping[] getSuperClassListMappings()
    {
        return lists;
    }
}
