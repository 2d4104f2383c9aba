/*
 * Sales price adjustment that fixes the price at a set amount regardless of quantity, stored in
 * the amount column with 0.01 rounding. The flat value comes from the inventory adjustment's
 * getFlatPrice. calcValue returns the input amount minus that value instead of using the inherited
 * two-argument calculation.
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
 * This price adjustment sets the price to a fixed amount, no matter how many items are involved in the inventory transaction.
 */
@Entity
@DiscriminatorValue("Flat Price Amount")
@AccessType(value = "property")
public class FlatPriceAdjustment extends SalesPriceAdjustment {

	public static class Props extends SalesPriceAdjustment.Props {
		public PropertiedObject.Property FLAT_PRICE_VALUE;

		public Props() {
		}
	}

	public static final Props Properties = new Props();

	private Price flatPriceValue = Price.ZERO_DOLLAR;

	@Column(name = "amount")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
			@Parameter(name = "rounding", value = "0.01")
	})
	public Price getFlatPriceValue() {
		return flatPriceValue;
	}

	public void setFlatPriceValue(Price value) {
		flatPriceValue = value;
	}

	public FlatPriceAdjustment() {
		super(PriceAdjustmentUnit.FLAT_PRICE_UNIT);
	}

	public FlatPriceAdjustment(InventoryPriceAdjustment baseAdjustment, EventContext context) {
		super(baseAdjustment, context);
		setFlatPriceValue(baseAdjustment.getFlatPrice());
	}

	protected FlatPriceAdjustment(FlatPriceAdjustment adj) {
		super(adj);
		this.flatPriceValue = adj.getFlatPriceValue();
	}

	@Override
	public Price calcValue(Price amount) {
		// The result is the difference between the amount and the flat price: an amount of 30.00
		// and a flat price of 25.00 give 5.00.
		return amount.subtract(getFlatPriceValue());
	}

	@Override
	public SalesPriceAdjustment copy() {
		return new FlatPriceAdjustment(this);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FlatPriceAdjustment)) {
			return false;
		}
		FlatPriceAdjustment other = (FlatPriceAdjustment) o;
		if (other.isPersistent() && this.isPersistent()) {
			return super.equals(o);
		}
		// When at least one side is unsaved, the flat prices must be equal as well as the
		// inherited fields.
		return (other.getFlatPriceValue().equals(this.flatPriceValue) && super.equals(o));
	}

	@Override
	public int hashCode() {
		int superHash = super.hashCode();
		// Example: a super hash of 7 and a flat price of 2.50 (250 cents) give 7 + 250*7 = 1757.
		// The int arithmetic wraps on overflow, which changes only the hash.
		return superHash + (this.flatPriceValue.getNumCents() * superHash);
	}
}
