package melvefen.database.integration.coupon.authority;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.Date;

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.inventory.coupon.CouponActivationStrategy;
import melvefen.database.sales.coupon.SalesCoupon;

/**
 * Decides coupon transactions for the coupons defined at this site, using the checks of
 * CouponAuthorityStick, and keeps the use count of each coupon.
 */
public class LocalCouponAuthority implements CouponAuthority {

	private static LocalCouponAuthority instance;

	private final CouponAuthorityStick stick = new CouponAuthorityStick();

	public static synchronized LocalCouponAuthority getInstance() {
		if (instance == null) {
			instance = new LocalCouponAuthority();
		}
		return instance;
	}

	private LocalCouponAuthority() {
	}

	/**
	 * Approves a valid, current coupon that has uses left, then counts the use. A coupon that is
	 * activated by hand must have been activated first.
	 */
	@Override
	public synchronized CouponTransaction requestRedeemCoupon(CouponTransaction txn) {
		if (checkRedeemable(txn)) {
			SalesCoupon coupon = (SalesCoupon) PersistenceManager.reacquire(txn.getSalesCoupon());
			Date now = new Date();
			coupon.setNumUses(coupon.getNumUses() + 1);
			coupon.setFirstUsed(now);
			if (coupon.getActivated() == null) {
				coupon.setActivated(now);
			}
			coupon.save();
			txn.setStatus(CouponTransaction.Status.Approved, null);
		}
		return txn;
	}

	/**
	 * Gives back one use of the coupon.
	 */
	@Override
	public synchronized CouponTransaction requestUnredeemCoupon(CouponTransaction txn) {
		if (stick.checkValidUnredeem(txn)) {
			SalesCoupon coupon = (SalesCoupon) PersistenceManager.reacquire(txn.getSalesCoupon());
			if (coupon.getNumUses() > 0) {
				coupon.setNumUses(coupon.getNumUses() - 1);
				coupon.save();
			}
			txn.setStatus(CouponTransaction.Status.Approved, null);
		}
		return txn;
	}

	@Override
	public synchronized CouponTransaction requestActivateCoupon(CouponTransaction txn) {
		if (stick.checkValid(txn)) {
			SalesCoupon coupon = (SalesCoupon) PersistenceManager.reacquire(txn.getSalesCoupon());
			if (coupon.getActivated() == null) {
				coupon.setActivated(new Date());
				coupon.save();
			}
			txn.setStatus(CouponTransaction.Status.Approved, null);
		}
		return txn;
	}

	/**
	 * Runs the redemption checks without using the coupon.
	 */
	@Override
	public CouponTransaction revalidateCoupon(CouponTransaction txn) {
		if (checkRedeemable(txn)) {
			txn.setStatus(CouponTransaction.Status.Approved, null);
		}
		return txn;
	}

	private boolean checkRedeemable(CouponTransaction txn) {
		if (!stick.checkValid(txn)) {
			return false;
		}
		SalesCoupon coupon = txn.getSalesCoupon();
		if (CouponActivationStrategy.Manual.equals(coupon.getInventoryCoupon().getActivation()) && coupon.getActivated() == null) {
			txn.setStatus(CouponTransaction.Status.Denied, "The coupon " + coupon.getLabel() + " has not been activated");
			return false;
		}
		stick.checkExpiry(txn);
		stick.checkMaxUses(txn);
		stick.checkMaxUsesPerPeriod(txn);
		return CouponTransaction.Status.Pending.equals(txn.getStatus());
	}
}
