/*
 * Registers ExternalCouponUsage as the CouponType.External subclass of the coupon usage superclass
 * map, with no columns of its own.
 */
package melvefen.maps.sales.coupon;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.inventory.coupon.CouponType;
import melvefen.database.sales.coupon.ExternalCouponUsage;

public class ExternalCouponUsageMap extends AbstractSubClassMap {

    public ExternalCouponUsageMap(SalesCouponUsageMap superMap)
    {
        super(superMap, CouponType.External, ExternalCouponUsage.class);
    }

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings()
    {
        return new ColumnPropertyMapping[0];
    }
}
