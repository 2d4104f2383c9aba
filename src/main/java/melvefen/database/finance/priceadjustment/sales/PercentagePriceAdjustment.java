/*
 * Sales price adjustment expressed as a fraction of the base price, where 0.4 means 40%, with a
 * Price cap taken from the inventory adjustment. The fraction is stored as a plain double in the
 * amount column, and the cap is stored in its own column with 0.01 rounding. calcValue passes the
 * fraction to the inherited two-argument calcValue. Equality between instances that are not both
 * persistent allows a small tolerance on the fraction.
 */
package melvefen.database.finance.priceadjustment.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/** This price adjustment represents a price adjustment by a percentage of the base price.  When this
 * adjustment is applied, it calculates a percentage of the original price.
 */
@Entity
@DiscriminatorValue("Percentage Amount")
@AccessType(value = "property")
public class PercentagePriceAdjustment extends SalesPriceAdjustment {

	public static class Props extends SalesPriceAdjustment.Props {
		public PropertiedObject.Property PERCENTAGE_AMOUNT;
		public PropertiedObject.Property<Price> CAP;

		public Props() {
		}
	}

	public static final Props Properties = new Props();
	private double percentageAmount;
	private Price cap;

	public PercentagePriceAdjustment() {
		super(PriceAdjustmentUnit.PERCENTAGE_UNIT);
	}

	/** Creates a percentage price adjustment based on the passed in inventory price adjustment and the amount
	 * to attempt to charge, or credit, as a percentage.  0.4 is 40%, for example, 1.0 is 100% and 0.05 is 5%.
	 */
	public PercentagePriceAdjustment(InventoryPriceAdjustment adjustment, double percentage, EventContext context) {
		// The unit check follows the superclass constructor, and the error message includes the
		// unit actually received.
		super(adjustment, context);
		if (!PriceAdjustmentUnit.PERCENTAGE_UNIT.equals(adjustment.getUnit())) {
			throw new IllegalArgumentException("Price adjustment must use a percentage unit, instead got "
					+ adjustment.getUnit());
		}

		this.percentageAmount = percentage;
		// The no-argument constructor leaves cap null, since this field has no initializer.
		this.cap = adjustment.getCapAmount();
	}

	private PercentagePriceAdjustment(PercentagePriceAdjustment toCopy) {
		super(toCopy);
		this.percentageAmount = toCopy.percentageAmount;
		this.cap = toCopy.getCap();
	}

	@Override
	public SalesPriceAdjustment copy() {
		return new PercentagePriceAdjustment(this);
	}

	@Column(name = "amount")
	public double getPercentageAmount() {
		return percentageAmount;
	}

	@Override
	public Price calcValue(Price amount) {
		Price value = super.calcValue(amount, this.getPercentageAmount());
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PercentagePriceAdjustment)) {
			return false;
		}
		PercentagePriceAdjustment other = (PercentagePriceAdjustment) o;
		if (other.isPersistent() && this.isPersistent()) {
			return super.equals(o);
		}

		// Fractions within 0.0001 count as equal, so 0.05 and 0.05004 match while 0.05 and 0.0502
		// do not.
		return (Math.abs(this.percentageAmount - other.percentageAmount) < 0.0001 && super.equals(other));
	}

	@Override
	public int hashCode() {
		int superHash = super.hashCode();
		// The cast binds before the multiplication, so only the whole part of the fraction counts:
		// 0.4 gives 0*h+h = h, and 1.0 gives 2h.
		return (int) this.percentageAmount * superHash + superHash;
	}

	/**
	 * With property access, Hibernate writes the amount column through this setter.
	 */
	protected void setPercentageAmount(double percentageAmount) {
		this.percentageAmount = percentageAmount;
	}

	@Column(name = "cap")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
			@Parameter(name = "rounding", value = "0.01")
	})
	public Price getCap() {
		return cap;
	}

	public void setCap(Price value) {
		cap = value;
	}
}
