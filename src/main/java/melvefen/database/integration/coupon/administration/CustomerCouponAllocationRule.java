/*
 * Decides whether a customer may get a coupon by counting the customer's active sales coupons
 * whose inventory coupon has the same prototype and has not yet expired. Allocation is allowed
 * only when that count is zero.
 */
package melvefen.database.integration.coupon.administration;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Date;

import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.sales.Customer;
import melvefen.database.sales.coupon.SalesCoupon;

public class CustomerCouponAllocationRule {

    /**
     * Returns true if we can allocate a coupon to the customer.
     */
    public boolean canAllocateToCustomer(InventoryCoupon coupon, Customer customer) {
        // linkUsing joins each SalesCoupon to its InventoryCoupon, so the prototype and expiry
        // filters apply to the linked inventory coupon, and expiry is compared with the current
        // time as a timestamp.
        ObjectQuery query = Query.count(SalesCoupon.class, "value")
                .active(SalesCoupon.class)
                .equals(SalesCoupon.Properties.CUSTOMER, customer)
                .equals(InventoryCoupon.Properties.PROTOTYPE_COUPON, coupon.getPrototypeCoupon())
                .greaterThan(InventoryCoupon.Properties.EXPIRES, new Date(), SQLDateType.TIMESTAMP)
                .linkUsing(SalesCoupon.Properties.INVENTORY_COUPON);
        NumberReport report = PersistenceManager.getObject(NumberReport.class, query.toString());
        // A customer who holds one unexpired coupon of the same prototype gets a count of 1 and is
        // refused, while an expired one does not count.
        return (report.getValue().intValue() == 0);
    }
}
