/*
 * Maps the flat-price sales adjustment under the sales map. It passes
 * PriceAdjustmentUnit.FLAT_PRICE_UNIT itself as the discriminator value and stores the flat price
 * value in the amount column.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.FlatPriceAdjustment;

public class FlatPriceAdjustmentMap extends AbstractSubClassMap
{
	public FlatPriceAdjustmentMap(SalesPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentUnit.FLAT_PRICE_UNIT, FlatPriceAdjustment.class);
	}
	/**
	 * The sibling sales maps share the amount column name, and each binds it to its own property;
	 * here it holds FLAT_PRICE_VALUE.
	 */
	private ColumnPropertyMapping[] subclassMaps = {
			new PriceMapping(FlatPriceAdjustment.Properties.FLAT_PRICE_VALUE, "amount", 0.01)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMaps;
	}
}
