/*
 * Registers the loyalty inventory price adjustment under the inventory map, using the literal
 * discriminator LOYALTY rather than a PriceAdjustmentType constant. It adds no columns of its own.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.LoyaltyPriceAdjustment;

public class LoyaltyPriceAdjustmentMap extends AbstractSubClassMap {
	public LoyaltyPriceAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, "LOYALTY", LoyaltyPriceAdjustment.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return new ColumnPropertyMapping[0];
	}

}
