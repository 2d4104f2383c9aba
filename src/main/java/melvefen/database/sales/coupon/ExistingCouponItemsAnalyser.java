/*
 * Defines how to check which of an account's existing line items qualify for a coupon, returning
 * them as T.
 */
package melvefen.database.sales.coupon;

import java.util.List;

import melvefen.database.sales.SalesLineItem;

public interface ExistingCouponItemsAnalyser<T extends SalesLineItem> {
	public boolean hasEligibleItems(List<? extends SalesLineItem> existingItems);

	public List<T> getEligibleItems(List<? extends SalesLineItem> existingItems);
}
