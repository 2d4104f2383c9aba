/*
 * Registers the CUSTOM inventory price adjustment kind under its parent map. It adds no columns of
 * its own, so its rows carry only the parent's shared columns.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

public class CustomPriceAdjustmentMap extends AbstractSubClassMap
{

	public CustomPriceAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.CUSTOM, PriceAdjustmentType.CUSTOM.getTypeClass());
	}

	/* (non-Javadoc)
	 * @see au.com.melvefen.persistence.database.AbstractSubClassMap#getSubClassMappings()
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		// Builds a fresh empty array on each call, so callers get no subclass columns.
		return new ColumnPropertyMapping[0];
	}

	
}
