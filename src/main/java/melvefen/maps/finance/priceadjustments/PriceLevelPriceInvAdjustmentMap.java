package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

/**
 * PRICE_LEVEL subtype of the inventory adjustment table. It adds no columns and returns a fresh
 * empty array on every call.
 */
public class PriceLevelPriceInvAdjustmentMap extends AbstractSubClassMap
{
	public PriceLevelPriceInvAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.PRICE_LEVEL, PriceAdjustmentType.PRICE_LEVEL.getTypeClass());
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return new ColumnPropertyMapping[0];
	}
}
