/*
 * Lets every class and property through and judges only individual snapshots. A coupon usage
 * snapshot passes only when its coupon ID names an existing coupon that is not local.
 */
package melvefen.hom.synchronisation.conditional;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.hom.synchronisation.SnapshotFilter;

public class CouponSnapshotFilter implements SnapshotFilter{

	@Override
	public boolean isSynchronisable(PersistentObjectSnapshot snapshot) {
		// A snapshot without a coupon ID is rejected.
		Long id = (Long)snapshot.get(SalesCouponUsage.Properties.COUPON);
		if (id != null) {
			// A database lookup runs for every snapshot checked; a missing coupon also rejects it.
			SalesCoupon coupon = PersistenceManager.getByID(id, SalesCoupon.class);
			return coupon != null && !coupon.isLocal();
		} else {
			return false;
		}
	}

	@Override
	public boolean isSynchronisable(Class clazz) {
		return true;
	}

	@Override
	public boolean isPropertySynchronisable(PropertiedObject.Property property) {
		return true;
	}

}
