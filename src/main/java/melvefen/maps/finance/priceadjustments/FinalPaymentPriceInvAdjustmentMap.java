/*
 * Registers the FINAL_PAYMENT inventory price adjustment kind with its parent map, taking both the
 * discriminator and the class from the PriceAdjustmentType constant.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.finance.priceadjustment.inventory.PriceAdjustmentType;

public class FinalPaymentPriceInvAdjustmentMap extends AbstractSubClassMap
{
	public FinalPaymentPriceInvAdjustmentMap(InventoryPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentType.FINAL_PAYMENT, PriceAdjustmentType.FINAL_PAYMENT.getTypeClass());
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		// Adds no subclass columns; a new empty array is returned on each call.
		return new ColumnPropertyMapping[0];
	}
}
