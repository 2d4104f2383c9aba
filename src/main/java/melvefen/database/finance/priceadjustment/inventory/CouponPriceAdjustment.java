/*
 * Builds a stored inventory price adjustment from a coupon, copying the coupon's amount, unit and
 * label when constructed and keeping a reference to the coupon. The sign of the coupon's amount
 * picks the direction, and only the absolute value is stored as the amount.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.inventory.coupon.PriceAdjustmentCoupon;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value = "COUPON")
@AccessType("property")
public class CouponPriceAdjustment extends InventoryPriceAdjustment   {
	public static class Props extends InventoryPriceAdjustment.Props {

		public PropertiedObject.Property<PriceAdjustmentCoupon> COUPON;

	}
	public static final Props Properties = new Props();

	/**
	 * Created through createReference on the COUPON property, so reads and writes go through the
	 * persistence layer's property tracking.
	 */
	private Reference<PriceAdjustmentCoupon> coupon = createReference(Properties.COUPON);

	/**
	 * Sets no coupon, amount, direction or label, so an object built this way holds only what is
	 * later loaded or set.
	 */
	@Deprecated
	public CouponPriceAdjustment() {
	}

	public CouponPriceAdjustment(PriceAdjustmentCoupon yourCouponSir) {
		// Rejected first because every following step reads from the coupon.
		if (yourCouponSir == null) {
			throw new IllegalArgumentException("Cannot have a null coupon for a CouponPriceAdjustment");
		}
		setCoupon(yourCouponSir);
		double amount = yourCouponSir.getAmount();
		PriceAdjustmentUnit unit = yourCouponSir.getUnit();
		// Example: a coupon amount of -10 gives DISCOUNT with a stored amount of 10, 10 gives
		// SURCHARGE with 10, and 0 counts as a discount.
		PriceAdjustmentDirection direction = (amount <= 0.0d ? PriceAdjustmentDirection.DISCOUNT : PriceAdjustmentDirection.SURCHARGE);
		amount = Math.abs(amount);
		setAmount(amount, unit);
		setDirection(direction);
		setLabel(yourCouponSir.getLabel());
	}

	/**
	 * Many-to-one through fk_inventory_coupon, so several adjustments can point at the same
	 * coupon.
	 */
	@ManyToOne
	@JoinColumn(name = "fk_inventory_coupon")
	public PriceAdjustmentCoupon getCoupon() {
		return coupon.get();
	}

	protected void setCoupon(PriceAdjustmentCoupon value) {
		this.coupon.set(value);

	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.COUPON;
	}

}
