/*
 * Maps the dollar-unit sales price adjustment under the sales adjustment map. It uses the text of
 * PriceAdjustmentUnit.DOLLAR_UNIT as its discriminator value and stores the dollar amount in the
 * amount column.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.DollarPriceAdjustment;

public class DollarPriceAdjustmentMap extends AbstractSubClassMap
{
	public DollarPriceAdjustmentMap(SalesPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentUnit.DOLLAR_UNIT.toString(), DollarPriceAdjustment.class);
	}
	/**
	 * Set after the super constructor runs; the 0.01 argument is passed to PriceMapping as given.
	 */
	private ColumnPropertyMapping[] subclassMaps = {
			new PriceMapping(DollarPriceAdjustment.Properties.DOLLAR_AMOUNT, "amount", 0.01)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMaps;
	}
}
