/*
 * Describes how rows of a coupon report table map onto CouponReport objects: seven counts and
 * averages, a group string, and a link to the inventory coupon. The mapping list is built once in
 * a static array and handed back by getRawMappings, while the constructor tells the
 * AbstractColumnClassMap base which class the rows become.
 */
package melvefen.maps.reports.coupon;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.reports.coupon.CouponReport;

public class CouponReportMap extends AbstractColumnClassMap
{
	/**
	 * The array is static and created once when the class loads, so all instances share it.
	 * getRawMappings returns it as is, so a caller that writes into it changes the mappings for
	 * every CouponReportMap.
	 */
	private static final ColumnPropertyMapping[] cols =
			new ColumnPropertyMapping[]
			{
				new InstanceVarMapping(CouponReport.Properties.NUM_USED, "num_used", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.NUM_ISSUED, "num_issued", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.NUM_EXPIRED, "num_expired", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.NUM_ACTIVATED, "num_activated", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.NUM_REDEMPTIONS, "num_redemptions", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.AVG_ACTIVATION_DAYS, "avg_activation_days", null),	//$NON-NLS-1$
				new InstanceVarMapping(CouponReport.Properties.AVG_REDEMPTION_DAYS, "avg_redemption_days", null),	//$NON-NLS-1$
				
				new InstanceVarMapping(CouponReport.Properties.GROUP, "group_string", null),	//$NON-NLS-1$
				new ReferenceMapping(CouponReport.Properties.COUPON, "fk_inventory_coupon", new CachedFKReference<InventoryCoupon>(InventoryCoupon.class), null)	//$NON-NLS-1$
			};
	
	public CouponReportMap()
	{
		super(CouponReport.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return cols;
	}
}
