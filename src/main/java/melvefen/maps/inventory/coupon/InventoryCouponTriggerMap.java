/*
 * Maps the rows of inventory_coupon_trigger, each of which attaches one trigger to one coupon and
 * carries a type. InventoryCouponMap loads these rows into its two lists by filtering on that
 * type, so each row lands in exactly one list.
 */
package melvefen.maps.inventory.coupon;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.coupon.InventoryCouponTrigger;
import melvefen.database.inventory.coupon.InventoryCouponTriggerType;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class InventoryCouponTriggerMap extends AbstractQueryableColumnClassMap
{

    /**
     * The trigger reference targets AbstractTrigger, so a link may point at any trigger subclass.
     * The type register is built from every InventoryCouponTriggerType value. The strings stored
     * in trigger_type are what the coupon map's where clauses compare against, so renaming an enum
     * value changes which list a link loads into.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
            new IDMapping(),
            new ReferenceMapping(InventoryCouponTrigger.Properties.COUPON, "fk_inventory_coupon", new CachedFKReference(
                    InventoryCoupon.class)),
            new ReferenceMapping(InventoryCouponTrigger.Properties.TRIGGER, "fk_inventory_trigger", new CachedFKReference(
                    AbstractTrigger.class)),
            new EnumMapping(InventoryCouponTrigger.Properties.TYPE, "trigger_type", false, PersistentEnumeration
                    .buildRegister(InventoryCouponTriggerType.values())), };

    public InventoryCouponTriggerMap()
    {
        super("inventory_coupon_trigger", InventoryCouponTrigger.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return cols;
    }
}
