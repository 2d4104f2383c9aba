/*
 * Maps the percentage sales price adjustment under the sales map, with
 * PriceAdjustmentUnit.PERCENTAGE_UNIT as its discriminator. It stores the percentage and a cap.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.PercentagePriceAdjustment;

public class PercentagePriceAdjustmentMap extends AbstractSubClassMap
{
	public PercentagePriceAdjustmentMap(SalesPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentUnit.PERCENTAGE_UNIT, PercentagePriceAdjustment.class);
	}
	/**
	 * The percentage goes into amount as a plain instance value rather than a PriceMapping, so it
	 * gets no 0.01 argument. Only the cap is mapped as a price.
	 */
	private ColumnPropertyMapping[] subclassMaps = {
			new InstanceVarMapping(PercentagePriceAdjustment.Properties.PERCENTAGE_AMOUNT, "amount"),
			new PriceMapping(PercentagePriceAdjustment.Properties.CAP, "cap", 0.01)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMaps;
	}
}
