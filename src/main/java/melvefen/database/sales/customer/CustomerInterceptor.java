/*
 * Gives customers the auto-assigned coupons whenever a customer is saved. As a persistence
 * listener it sees every persisted object and filters for Customer and its subclasses. It then
 * asks the composite coupon administrator to generate sales coupons from each matching inventory
 * coupon.
 */
package melvefen.database.sales.customer;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.synchronisation.PersistenceListener;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.integration.coupon.administration.CompositeCouponAdministrator;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.sales.Customer;

public class CustomerInterceptor implements PersistenceListener
{
    @Override
    public void objectChanged(PersistentObjectSnapshot snapshot, PersistenceOperation operation)
    {
        // Reacts to every SAVE of a customer, not only the first one; other operations and other
        // types are ignored.
        if (PersistenceOperation.SAVE.equals(operation) &&
            Customer.class.isAssignableFrom(snapshot.getObjectType()))
        {
            applyNewCustomerOperations(snapshot);
        }
    }

    protected void applyNewCustomerOperations(PersistentObjectSnapshot snapshot)
    {
        CompositeCouponAdministrator coupons = CompositeCouponAdministrator.getInstance();
        // If there is no administrator instance, nothing is generated.
        if (coupons != null)
        {
            // Selects active, local, prototype coupons marked auto-assign whose expiry is now or
            // later. An empty result generates nothing.
            List<InventoryCoupon> autoCoupons = PersistenceManager.getObjectList(InventoryCoupon.class, Query.
                select(InventoryCoupon.class).
                equals(InventoryCoupon.Properties.AUTO_ASSIGN, Boolean.TRUE).
                equals(InventoryCoupon.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE).
                equals(InventoryCoupon.Properties.LOCAL, Boolean.TRUE).
                equals(InventoryCoupon.Properties.PROTOTYPE, Boolean.TRUE).
                greaterThanOrEqual(InventoryCoupon.Properties.EXPIRES, new Date(),SQLDateType.TIMESTAMP).
                toString());
            for (InventoryCoupon coupon : autoCoupons)
            {
                // For each coupon, the customer is loaded again by the snapshot's ID and passed as
                // a one-element list.
                coupons.generateSalesCoupons(coupon, Collections.singletonList(PersistenceManager.getByID(snapshot.getID(), Customer.class)));
            }
        }
    }
}
