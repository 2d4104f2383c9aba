/*
 * Read-only view of the four attributes that classify a displayable price adjustment: unit,
 * direction, type and level.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.Displayable;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

public interface PriceAdjustmentI extends Displayable {
	PriceAdjustmentUnit getUnit();
	PriceAdjustmentDirection getDirection();
	PriceAdjustmentType getType();
	PriceAdjustmentLevel getLevel();
}
