/*
 * Maps the combo coupon subclass beneath InventoryCouponMap. The superclass map supplies the ID,
 * the shared coupon columns and the trigger lists. This map adds the two combo-only columns and
 * picks how new ids are issued.
 */
package melvefen.maps.inventory.coupon;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NextInStoreGroupStrategy;

import melvefen.database.inventory.coupon.ComboCoupon;

public class ComboCouponMap extends AbstractSubClassMap
{

    /**
     * These are the columns stored only for combo coupons. The ID and the shared coupon columns
     * come from the superclass map passed to the constructor.
     */
    private final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
            new InstanceVarMapping(ComboCoupon.Properties.COMBO_ID, "combo_id"),
            new InstanceVarMapping(ComboCoupon.Properties.USE_EXISTING_ITEMS, "use_existing_items")
    };

    public ComboCouponMap(InventoryCouponMap superClassMap)
    {
        // Combo names this subclass to the superclass map, whose discriminator column coupon_type
        // tells the coupon kinds apart.
        super(superClassMap, "Combo", ComboCoupon.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return cols;
    }

    @Override
    protected IDGenerationStrategy createIdGenerationStrategy()
    {
        // The key is the superclass table name. PriceAdjustmentCouponMap passes the same key, so
        // both coupon kinds draw their ids under one inventory_coupon key.
        return new NextInStoreGroupStrategy("inventory_coupon");
    }
}
