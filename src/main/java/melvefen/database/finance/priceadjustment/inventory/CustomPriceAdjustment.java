/*
 * Stored inventory price adjustment with a caller-given amount, unit and direction that applies at
 * every level and is labelled with the unit's formatted amount. It also carries an in-memory flag
 * that decides whether its amount is shown.
 */
package melvefen.database.finance.priceadjustment.inventory;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value = "CUSTOM")
@AccessType("property")
public class CustomPriceAdjustment extends InventoryPriceAdjustment   {
	public static class Props extends InventoryPriceAdjustment.Props {
	}

	public static final Props Properties = new Props();

	/**
	 * Java-transient with no mapped getter, so it is not stored and a reloaded instance starts
	 * back at true.
	 */
	private transient boolean displayAmount = true;

	public CustomPriceAdjustment() {
	}

	/**
	 * Package-private, so only this package can build one with values; instances built here are
	 * hidden from display.
	 */
	CustomPriceAdjustment(double amount, PriceAdjustmentUnit unit, PriceAdjustmentDirection direction) {
		// The label is whatever text the unit produces for this amount, so it changes with the
		// unit's formatting.
		super(amount, unit, direction, unit.getFormattedValue(amount), PriceAdjustmentLevel.ALL);
		setDisplayable(false);
	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.CUSTOM;
	}

	public void setShouldDisplayAmount(boolean value) {
		this.displayAmount = value;
	}

	@Override
	protected boolean shouldDisplayAmount() {
		return this.displayAmount;
	}

}
