/*
 * Registers SalesComboCouponUsage as the CouponType.Combo subclass of the coupon usage superclass
 * map, adding one reference to a combo line item.
 */
package melvefen.maps.sales.coupon;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.coupon.CouponType;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.coupon.SalesComboCouponUsage;

public class SalesComboCouponUsageMap extends AbstractSubClassMap
{
    /**
     * Static, so one array is shared by every instance. COMBO is a SalesLineItem reference in
     * fk_sales_combo, with the generic type inferred and no collapseOnSerialize.
     */
    private static final ColumnPropertyMapping[] cols =
            {
                new ReferenceMapping(SalesComboCouponUsage.Properties.COMBO, "fk_sales_combo", new CachedFKReference<>(SalesLineItem.class)),
            };

    public SalesComboCouponUsageMap(SalesCouponUsageMap superMap)
    {
        super(superMap, CouponType.Combo, SalesComboCouponUsage.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return cols;
    }
}
