/*
 * Registers SalesPriceAdjustmentCouponUsage as the CouponType.PriceAdjustment subclass of the
 * coupon usage superclass map, adding a reference to a SalesPriceAdjustment.
 */
package melvefen.maps.sales.coupon;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.inventory.coupon.CouponType;
import melvefen.database.sales.coupon.SalesPriceAdjustmentCouponUsage;

public class SalesPriceAdjustmentCouponUsageMap extends AbstractSubClassMap {

    public SalesPriceAdjustmentCouponUsageMap(SalesCouponUsageMap superMap)
    {
        super(superMap, CouponType.PriceAdjustment, SalesPriceAdjustmentCouponUsage.class);
    }

    /**
     * Static, shared by all instances and returned by getSubClassMappings. ADJUSTMENT is stored in
     * fk_sales_price_adjustment as a cached reference without collapseOnSerialize.
     */
    private static final ColumnPropertyMapping[] cols =
            {
                new ReferenceMapping(SalesPriceAdjustmentCouponUsage.Properties.ADJUSTMENT, "fk_sales_price_adjustment", new CachedFKReference<SalesPriceAdjustment>(SalesPriceAdjustment.class)),
            };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return cols;
    }
}
