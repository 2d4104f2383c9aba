/*
 * Item-level discount labelled Loyalty, stored under the LOYALTY discriminator, that starts at 100
 * in the percentage unit.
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
@DiscriminatorValue(value = "LOYALTY")
@AccessType("property")
public class LoyaltyPriceAdjustment extends InventoryPriceAdjustment   {
	public static class Props extends InventoryPriceAdjustment.Props {

	}

	public static final Props Properties = new Props();
	

	public LoyaltyPriceAdjustment() {
		// The only constructor, so every instance, loaded or new, begins as a 100 percent
		// item-level discount until its values are changed.
		super(100, PriceAdjustmentUnit.PERCENTAGE_UNIT, PriceAdjustmentDirection.DISCOUNT, "Loyalty", PriceAdjustmentLevel.ITEM_LEVEL);
	}

	@Override
	@Transient
	public PriceAdjustmentType getType() {
		return PriceAdjustmentType.LOYALTY;
	}

}
