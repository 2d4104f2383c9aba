/*
 * Registers the FINAL inventory price adjustment kind with the inventory map. The
 * PriceAdjustmentType constant supplies both the discriminator and the class to build.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

public class FinalPriceInvAdjustmentMap extends AbstractSubClassMap
{

	public FinalPriceInvAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.FINAL,
				PriceAdjustmentType.FINAL.getTypeClass());
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		// Empty, so FINAL rows use only the parent's columns.
		return new ColumnPropertyMapping[0];
	}
}
