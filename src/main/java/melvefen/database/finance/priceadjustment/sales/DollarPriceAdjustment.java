/*
 * Sales price adjustment of a fixed dollar amount, held as a Price in the amount column with 0.01
 * rounding. Instances come either from an InventoryPriceAdjustment that uses DOLLAR_UNIT or from
 * copy. calcValue passes the amount as a double to the inherited two-argument calcValue. Two
 * persistent instances compare only through the inherited equality; otherwise the amounts must
 * match as well.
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

/**
 * This price adjustment represents a price adjustment of a fixed amount in dollars.
 */
@Entity
@DiscriminatorValue("Dollar Amount")
@AccessType(value = "property")
public class DollarPriceAdjustment extends SalesPriceAdjustment {

	public static class Props extends SalesPriceAdjustment.Props {
		public PropertiedObject.Property DOLLAR_AMOUNT;

		public Props() {
		}
	}

	public static final Props Properties = new Props();


	public DollarPriceAdjustment() {
		super(PriceAdjustmentUnit.DOLLAR_UNIT);
	}

	/**
	 * Creates a dollar price adjustment based on the passed in inventory price adjustment and the amount
	 * to attempt to charge, or credit.
	 * @param adjustment
	 * @param newDollarAmount
	 * @param context
	 */
	public DollarPriceAdjustment(InventoryPriceAdjustment adjustment, Price newDollarAmount, EventContext context) {
		// The superclass constructor runs before the unit check, so a non-dollar adjustment is
		// rejected only after it has been read there.
		super(adjustment, context);
		if (!PriceAdjustmentUnit.DOLLAR_UNIT.equals(adjustment.getUnit())) {
			throw new IllegalArgumentException(
					"Cannot create a dollar price adjustment from and adjustment that is not a dollar unit");
		}
		this.dollarAmount = newDollarAmount;
	}

	private DollarPriceAdjustment(DollarPriceAdjustment toCopy) {
		super(toCopy);
		this.dollarAmount = toCopy.dollarAmount;
	}

	/**
	 * Defaults to zero so the no-argument constructor yields a non-null amount; the initializer
	 * runs before the other constructor bodies assign it.
	 */
	private Price dollarAmount = Price.ZERO_DOLLAR;

	@Column(name = "amount")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
			@Parameter(name = "rounding", value = "0.01")
	})
	public Price getDollarAmount() {
		return dollarAmount;
	}

	@Override
	public SalesPriceAdjustment copy() {
		return new DollarPriceAdjustment(this);
	}

	@Override
	public Price calcValue(Price amount) {
		return super.calcValue(amount, this.getDollarAmount().doubleValue());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DollarPriceAdjustment)) {
			return false;
		}
		DollarPriceAdjustment other = (DollarPriceAdjustment) o;
		if (other.isPersistent() && this.isPersistent()) {
			return super.equals(o);
		}

		return (this.dollarAmount.equals(other.getDollarAmount()) && super.equals(o));
	}

	@Override
	public int hashCode() {
		int superHashCode = super.hashCode();
		// Worked example: a super hash of 10 and an amount of 2.50 give 2.5*10+10 = 35, with the
		// double product truncated to int.
		return (int) (this.dollarAmount.doubleValue() * superHashCode + superHashCode);
	}

	/**
	 * With property access, Hibernate writes the amount column through this setter.
	 */
	protected void setDollarAmount(Price newDollarAmount) {
		dollarAmount = newDollarAmount;
	}
}
