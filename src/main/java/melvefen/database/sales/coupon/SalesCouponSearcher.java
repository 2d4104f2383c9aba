/*
 * Searches sales coupons in id order using two filters that callers fill through the getters. One
 * filter works on the template inventory coupon and the other on the unique id.
 */
package melvefen.database.sales.coupon;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.inventory.coupon.InventoryCoupon;

public class SalesCouponSearcher extends PropertySearcher<SalesCoupon> {
	private final ISingleValueSearchFilter<InventoryCoupon> invCouponFilter;
	private final ISingleValueSearchFilter<String> idFilter;

	public SalesCouponSearcher() {
		super(SalesCoupon.class);
		// Follows the coupon's INVENTORY_COUPON property and applies an object filter to that
		// inventory coupon's PROTOTYPE_COUPON property.
		invCouponFilter = new ObjectJoinSearchFilter<InventoryCoupon>(new PropertiedObject.Property[] { SalesCoupon.Properties.INVENTORY_COUPON }, new ObjectSearchFilter(
				InventoryCoupon.Properties.PROTOTYPE_COUPON));
		// Matches on the start of the unique id, so "AB" matches "AB123" but not "XAB1".
		idFilter = new TextSearchFilter(SalesCoupon.Properties.UNIQUE_ID, TextSearchFilter.TextSearchStrategy.StartsWith);

		addSearchFilter(invCouponFilter);
		addSearchFilter(idFilter);
	}

	@Override
	protected ObjectQuery getBaseQuery() {
		return Query.select(SalesCoupon.class).orderBy(SalesCoupon.Properties.ID);
	}

	public ISingleValueSearchFilter<InventoryCoupon> getInventoryCouponFilter() {
		return invCouponFilter;
	}

	public ISingleValueSearchFilter<String> getIdFilter() {
		return idFilter;
	}
}
