/*
 * Carries the result of one coupon request: the coupon or its unique ID, an optional usage, a
 * status and a reason, and a store ID. The status starts as Pending and can be settled only once,
 * and an assigned usage cannot be replaced with a different one.
 */
package melvefen.database.integration.coupon;

import java.io.Serializable;

import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.sales.coupon.SalesCouponUsage;

public class CouponTransaction implements Serializable {
	public static final long serialVersionUID = 1L;

	public enum Status {
		Approved, Pending, Denied, Error;
	}
	private final SalesCoupon coupon;
	private SalesCouponUsage usage;
	private String reason;
	private Status status = Status.Pending;
	private Long storeId;
	private final String uniqueId;

	public CouponTransaction(final SalesCoupon yourCoupon) {
		this.coupon = yourCoupon;
		this.uniqueId = yourCoupon.getUniqueId();
	}

	public CouponTransaction(final SalesCouponUsage usage) {
		this.usage = usage;
		this.coupon = usage.getCoupon();
		this.uniqueId = this.coupon.getUniqueId();
	}

	/**
	 * Used when only the ID is known, so getSalesCoupon returns null.
	 */
	public CouponTransaction(final String uniqueId) {
		this.coupon = null;
		this.uniqueId = uniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getReason() {
		return this.reason;
	}

	public Status getStatus() {
		return this.status;
	}

	/**
	 * A transition is allowed from Pending, or to the status already held, which replaces the
	 * reason. Pending to Approved works, Approved to Approved just updates the reason, and
	 * Approved to Denied throws IllegalStateException. A null value throws
	 * IllegalArgumentException.
	 */
	public void setStatus(final Status value, final String theReason) {
		if (value == null) {
			throw new IllegalArgumentException("Cannot set the Coupon Transaction to null!");
		}
		if (Status.Pending.equals(this.status) || this.status.equals(value)) {
			this.status = value;
			this.reason = theReason;
		}
		else {
			throw new IllegalStateException("Cannot reset the status of the coupon transaction, is already " + this.status);
		}
	}

	/**
	 * Might be null for errors
	 *
	 * @return the coupon this transaction is for
	 */
	public SalesCoupon getSalesCoupon() {
		return this.coupon;
	}

	/**
	 * Might be null for errors
	 *
	 * @return the coupon usage associated with this transaction
	 */
	public SalesCouponUsage getCouponUsage() {
		return this.usage;
	}

	public void setStoreId(final Long value) {
		this.storeId = value;
	}

	public Long getStoreId() {
		return this.storeId;
	}

	/**
	 * The first assignment accepts any value. After that, only an equal usage is accepted. A null
	 * argument, once a usage is set, fails equals and throws.
	 */
	public void setCouponUsage(final SalesCouponUsage newUsage) {
		if (this.usage != null && !this.usage.equals(newUsage)) {
			throw new IllegalStateException("Cannot set the usage to a different value");
		}
		this.usage = newUsage;
	}

	/**
	 * Only Approved counts as success; Pending, Denied and Error do not.
	 */
	public boolean isSuccessful() {
		return Status.Approved.equals(this.getStatus());
	}
}
