/*
 * Maps the final-unit sales price adjustment under the sales map, keyed by the text of
 * PriceAdjustmentUnit.FINAL_UNIT. It stores its dollar amount in a column named amount, the same
 * name the dollar kind uses.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;

public class FinalSalesPriceAdjustmentMap extends AbstractSubClassMap
{
	public FinalSalesPriceAdjustmentMap(SalesPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentUnit.FINAL_UNIT.toString(), FinalSalesPriceAdjustment.class);
	}
	/**
	 * Assigned after the super constructor returns; this kind adds only one column.
	 */
	private ColumnPropertyMapping[] subclassMaps = {
			new PriceMapping(FinalSalesPriceAdjustment.Properties.DOLLAR_AMOUNT, "amount", 0.01)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMaps;
	}
}
