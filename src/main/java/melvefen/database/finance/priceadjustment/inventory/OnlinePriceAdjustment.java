/*
 * Account-level adjustment built with a zero dollar amount, a caller-given label and direction,
 * and a source string.
 */
package melvefen.database.finance.priceadjustment.inventory;

import au.com.melvefen.persistence.PropertiedObject;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(value = "ONLINE")
@AccessType("property")
public class OnlinePriceAdjustment extends InventoryPriceAdjustment {

	public static class Props extends InventoryPriceAdjustment.Props {
		public PropertiedObject.Property<String> SOURCE;
	}

	public static final Props Properties = new Props();

	/**
	 * A plain field whose getter is transient, so the source is not stored with the entity and a
	 * reloaded instance has null here.
	 */
	private String source;

	/**
	 * Leaves source null and keeps the parent's default values.
	 */
	public OnlinePriceAdjustment() {
		super();
	}
	
	public OnlinePriceAdjustment(String label, String source, PriceAdjustmentDirection direction) {
		// The amount starts at zero in dollars and must be set separately for the adjustment to
		// change a price.
		super(0, PriceAdjustmentUnit.DOLLAR_UNIT, direction, label, PriceAdjustmentLevel.ACCOUNT_LEVEL);
		this.source = source;
	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.ONLINE;
	}

	@Transient
	public String getSource() {
		return source;
	}

	protected void setSource(String value) {
		this.source = value;
	}

	

}
