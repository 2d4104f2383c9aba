/*
 * Sales price adjustment carrying a dollar amount together with a PriceLevel. The level is held
 * through a Reference and mapped as a lazy many-to-one on FK_inventory_price_level. Instances
 * built from an InventoryPriceAdjustment get the PRICE_LEVEL type and the given amount, and the
 * level is set separately through setPriceLevel, which also sets the label. calcValue passes the
 * amount as a double to the inherited two-argument calcValue.
 */
package melvefen.database.finance.priceadjustment.sales;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;
import melvefen.database.inventory.PriceLevel;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Specifies a price stored in a particular price level.
 */
@Entity
@DiscriminatorValue("Price Level Amount")
@AccessType(value = "property")
public class PriceLevelSalesPriceAdjustment extends SalesPriceAdjustment {
	public static class Props extends SalesPriceAdjustment.Props {
		public PropertiedObject.Property<PriceLevel> PRICE_LEVEL;
		public PropertiedObject.Property DOLLAR_AMOUNT;

		public Props() {
		}
	}

	public static final Props Properties = new Props();

	private Price dollarAmount = Price.ZERO_DOLLAR;
	/**
	 * The reference is created from the PRICE_LEVEL property entry, and the getter and setter both
	 * go through it rather than through a plain field.
	 */
	private Reference<PriceLevel> priceLevel = createReference(Properties.PRICE_LEVEL);


	public PriceLevelSalesPriceAdjustment() {
		super(PriceAdjustmentUnit.PRICE_LEVEL_UNIT);
	}

	/**
	 * No unit check is made on adj here, and the type is set to PRICE_LEVEL after the superclass
	 * constructor has run.
	 */
	public PriceLevelSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context, Price newDollarAmount) {
		super(adj, context);
		this.setType(PriceAdjustmentType.PRICE_LEVEL);
		this.dollarAmount = newDollarAmount;

	}

	private PriceLevelSalesPriceAdjustment(PriceLevelSalesPriceAdjustment toCopy) {
		super(toCopy);
		this.setType(toCopy.getType());
		// The level is set on the reference directly, so unlike setPriceLevel this does not
		// recompute the label.
		this.priceLevel.set(toCopy.getPriceLevel());
		dollarAmount = toCopy.getDollarAmount();
	}

	@Override
	public SalesPriceAdjustment copy() {
		return new PriceLevelSalesPriceAdjustment(this);
	}

	@Override
	public Price calcValue(Price amount) {
		return super.calcValue(amount, getDollarAmount().doubleValue());
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "FK_inventory_price_level")
	public PriceLevel getPriceLevel() {
		return priceLevel.get();
	}

	public void setPriceLevel(PriceLevel priceLevel) {
		this.priceLevel.set(priceLevel);
		// The reference is updated before the label is read, so a null level is stored and then
		// fails on getLabelNoFormat.
		this.setLabel(priceLevel.getLabelNoFormat());
	}

	public void setDollarAmount(Price newDollarAmount) {
		this.dollarAmount = newDollarAmount;
	}

	@Column(name = "amount")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {
			@Parameter(name = "rounding", value = "0.01")
	})
	public Price getDollarAmount() {
		return dollarAmount;
	}
}
