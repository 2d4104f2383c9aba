/*
 * Builds object queries for active, local coupons that are linked to their triggers and filtered
 * by trigger type, returned in sequence order; nothing is executed here.
 */
package melvefen.database.queries.inventory.coupon;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.inventory.coupon.InventoryCouponTrigger;
import melvefen.database.queries.DomainQueries;

public class InventoryCouponQueries implements DomainQueries
{
	/**
	 * AutoGen coupons also exclude prototypes, with the prototype flag matched as the string "0".
	 */
	public static ObjectQuery getAutoGenCoupons()
	{
		ObjectQuery query = Query.select(InventoryCoupon.class)
				                                   .linkUsing(InventoryCouponTrigger.Properties.COUPON)
												   .active(InventoryCoupon.class)
												   .equals(InventoryCouponTrigger.Properties.TYPE, "AutoGen")
												   .equals(InventoryCoupon.Properties.PROTOTYPE, "0")
												   .equals(InventoryCoupon.Properties.LOCAL, "1")
												   .orderBy(InventoryCoupon.Properties.SEQUENCE);
		return query;
	}
	
	/**
	 * Enable-triggered coupons get no prototype filter, so prototype coupons are included.
	 */
	@Deprecated
	public static ObjectQuery getNormalCoupons()
	{
		ObjectQuery query = Query.select(InventoryCoupon.class)
				                                   .linkUsing(InventoryCouponTrigger.Properties.COUPON)
												   .active(InventoryCoupon.class)
												   .equals(InventoryCouponTrigger.Properties.TYPE, "Enable")
												   .equals(InventoryCoupon.Properties.LOCAL, "1")
												   .orderBy(InventoryCoupon.Properties.SEQUENCE);
		return query;
	}
}
