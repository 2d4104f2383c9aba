/*
 * Sales price adjustment that charges or credits from a final amount, stored in the amount column
 * with 0.01 rounding. It is built either from an InventoryPriceAdjustment that uses FINAL_UNIT or
 * through copy. calcValue hands the amount as a double to the inherited two-argument calcValue. A
 * transient FinalPriceAdjustmentIdentifier can be attached, and setting it on an unsaved instance
 * also sets the label from its description. Unless both sides are persistent, equality also needs
 * matching amounts and timestamps.
 */
package melvefen.database.finance.priceadjustment.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * This price adjustment simply uses the set or calculated final amount of a transaction to calculate
 * any credit or debit to a customer's account.
 */
@Entity
@DiscriminatorValue("Final Amount")
@AccessType(value = "property")
public class FinalSalesPriceAdjustment extends SalesPriceAdjustment {
	public static class Props extends SalesPriceAdjustment.Props {
		public PropertiedObject.Property DOLLAR_AMOUNT;

		public Props() {
		}
	}

	public static final Props Properties = new Props();

	public FinalSalesPriceAdjustment() {
		super(PriceAdjustmentUnit.FINAL_UNIT);
	}

	/**
	 * As in DollarPriceAdjustment, the inherited constructor runs first and the unit is checked
	 * afterwards.
	 */
	public FinalSalesPriceAdjustment(InventoryPriceAdjustment adjustment, Price newDollarAmount, EventContext context) {
		super(adjustment, context);
		if (!PriceAdjustmentUnit.FINAL_UNIT.equals(adjustment.getUnit())) {
			throw new IllegalArgumentException(
					"Cannot create a final price adjustment from and adjustment that is not a final price unit");
		}
		this.dollarAmount = newDollarAmount;
	}

	private FinalSalesPriceAdjustment(FinalSalesPriceAdjustment toCopy) {
		super(toCopy);
		this.dollarAmount = toCopy.dollarAmount;
		// The identifier is marked transient and is not persisted, so this copy constructor is
		// what carries it over to a copy.
		this.priceAdjustmentIdentifier = toCopy.priceAdjustmentIdentifier;
	}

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
		return new FinalSalesPriceAdjustment(this);
	}

	@Override
	public Price calcValue(Price amount) {
		return super.calcValue(amount, this.getDollarAmount().doubleValue());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FinalSalesPriceAdjustment)) {
			return false;
		}
		FinalSalesPriceAdjustment other = (FinalSalesPriceAdjustment) o;
		if (other.isPersistent() && this.isPersistent()) {
			return super.equals(o);
		}

		// The timestamp comparison applies only when at least one side is unsaved, so two new
		// adjustments of the same amount with different timestamps stay unequal.
		return (this.dollarAmount.equals(other.getDollarAmount()) && this.getTimestamp().equals(other.getTimestamp())
				&& super.equals(o));
	}

	@Override
	public int hashCode() {
		int superHashCode = super.hashCode();
		// Uses the same formula as DollarPriceAdjustment: a super hash of 4 and an amount of 1.25
		// give 1.25*4+4 = 9.
		return (int) (this.dollarAmount.doubleValue() * superHashCode + superHashCode);
	}

	protected void setDollarAmount(Price newDollarAmount) {
		dollarAmount = newDollarAmount;
	}

	private FinalPriceAdjustmentIdentifier priceAdjustmentIdentifier;

	@Transient
	public FinalPriceAdjustmentIdentifier getPriceAdjustmentIdentifier() {
		return priceAdjustmentIdentifier;
	}

	public void setPriceAdjustmentIdentifier(FinalPriceAdjustmentIdentifier priceAdjustmentIdentifier) {
		this.priceAdjustmentIdentifier = priceAdjustmentIdentifier;
		// A persistent instance keeps its stored label. A null identifier fails on getDescription
		// only when the instance is not persistent.
		if (!isPersistent()) {
			setLabel(priceAdjustmentIdentifier.getDescription());
		}
	}
}
