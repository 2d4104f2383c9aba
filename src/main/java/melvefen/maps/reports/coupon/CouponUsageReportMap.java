/*
 * Maps coupon usage report rows onto CouponUsageReport objects using four columns: the group
 * string, the redemption count, average redemption days, and a reference to the inventory coupon
 * through fk_inventory_coupon. These are a subset of the columns CouponReportMap maps, and the map
 * is built the same way.
 */
package melvefen.maps.reports.coupon;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.reports.coupon.CouponUsageReport;

public class CouponUsageReportMap extends AbstractColumnClassMap
{
	/**
	 * Shared by all instances and returned directly from getRawMappings, so the same array object
	 * comes back on every call.
	 */
	private static final ColumnPropertyMapping[] cols =
			new ColumnPropertyMapping[]
			{
				new InstanceVarMapping(CouponUsageReport.Properties.GROUP, "group_string", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponUsageReport.Properties.NUM_REDEMPTIONS, "num_redemptions", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponUsageReport.Properties.AVG_REDEMPTION_DAYS, "avg_redemption_days", null),	//$NON-NLS-1$
				new ReferenceMapping(CouponUsageReport.Properties.COUPON, "fk_inventory_coupon", new CachedFKReference<InventoryCoupon>(InventoryCoupon.class), null)	//$NON-NLS-1$
			};
	
	public CouponUsageReportMap()
	{
		super(CouponUsageReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return cols;
	}
}
