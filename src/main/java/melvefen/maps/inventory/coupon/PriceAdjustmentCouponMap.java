/*
 * Maps price adjustment coupons beneath InventoryCouponMap. It adds an amount and its unit to the
 * shared coupon columns and issues ids under the same key as combo coupons.
 */
package melvefen.maps.inventory.coupon;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.idgeneration.IDGenerationStrategy;
import au.com.melvefen.persistence.database.idgeneration.NextInStoreGroupStrategy;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.inventory.coupon.PriceAdjustmentCoupon;

public class PriceAdjustmentCouponMap extends AbstractSubClassMap
{

    /**
     * The amount column holds the raw value. price_adjustment_unit holds an enum code, decoded
     * through PriceAdjustmentUnit's register, that says which unit the amount is in.
     */
    private final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
            new InstanceVarMapping(PriceAdjustmentCoupon.Properties.AMOUNT, "amount"),
            new EnumMapping(PriceAdjustmentCoupon.Properties.UNIT, "price_adjustment_unit", false, PriceAdjustmentUnit
                    .getRegister())
    };

    public PriceAdjustmentCouponMap(InventoryCouponMap superClassMap)
    {
        // PriceAdjustment is the type name handed to the superclass map. It must differ from Combo
        // so that rows of the two kinds can be told apart in coupon_type.
        super(superClassMap, "PriceAdjustment", PriceAdjustmentCoupon.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return cols;
    }

    @Override
    protected IDGenerationStrategy createIdGenerationStrategy()
    {
        return new NextInStoreGroupStrategy("inventory_coupon");
    }
}
