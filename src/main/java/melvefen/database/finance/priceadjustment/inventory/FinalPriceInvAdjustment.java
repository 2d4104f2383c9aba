/*
 * Item-level adjustment in the final unit that starts as a zero surcharge labelled Final Price
 * Adjustment and never shows its amount. It carries a final-price identifier kept only in memory;
 * setting it relabels the adjustment with the identifier's description, and creating a sales
 * adjustment for one item copies the identifier onto the result.
 */
package melvefen.database.finance.priceadjustment.inventory;

import java.util.Collections;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.FinalPriceAdjustmentIdentifier;
import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustable;
import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.finance.priceadjustment.PriceAdjustmentLevel;
import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue("FINAL")
@AccessType("property")
public class FinalPriceInvAdjustment extends InventoryPriceAdjustment{

	public static class Props extends InventoryPriceAdjustment.Props {
	}

	public static final Props Properties = new Props();
	/**
	 * Its getter is transient, so it is not stored; it stays null until
	 * setPriceAdjustmentIdentifier is called.
	 */
	private FinalPriceAdjustmentIdentifier priceAdjustmentIdentifier; 

	public FinalPriceInvAdjustment()  {
		super(0, PriceAdjustmentUnit.FINAL_UNIT, PriceAdjustmentDirection.SURCHARGE, "Final Price Adjustment", PriceAdjustmentLevel.ITEM_LEVEL);
	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return  PriceAdjustmentType.FINAL;
	}

	@Override
	public FinalSalesPriceAdjustment createSalesPriceAdjustment(PriceAdjustable adjustable, EventContext context){
		// Wraps the item in a one-element list and casts the collection overload's result, so that
		// overload must return a FinalSalesPriceAdjustment here or a ClassCastException follows.
		FinalSalesPriceAdjustment salesAdj = (FinalSalesPriceAdjustment) createSalesPriceAdjustment(Collections.singletonList(adjustable), context);
		// Copies whatever identifier is set, which is null if none was ever set.
		salesAdj.setPriceAdjustmentIdentifier(priceAdjustmentIdentifier);
		return salesAdj;
	}
	@Override
	protected boolean shouldDisplayAmount() {
		return false;
	}
	
	@Transient
	public FinalPriceAdjustmentIdentifier getPriceAdjustmentIdentifier() {
		return priceAdjustmentIdentifier;
	}

	public void setPriceAdjustmentIdentifier(FinalPriceAdjustmentIdentifier priceAdjustmentIdentifier) {
		this.priceAdjustmentIdentifier = priceAdjustmentIdentifier;
		// Reads the description at once, so passing null throws a NullPointerException after the
		// field is already assigned.
		setLabel(priceAdjustmentIdentifier.getDescription());
	}

}
