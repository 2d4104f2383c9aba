/*
 * Maps the price-level sales adjustment under the sales map, keyed by
 * PriceAdjustmentUnit.PRICE_LEVEL_UNIT. It stores a reference to a PriceLevel and a dollar amount.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.PriceAdjustmentUnit;
import melvefen.database.finance.priceadjustment.sales.PriceLevelSalesPriceAdjustment;
import melvefen.database.inventory.PriceLevel;

public class PriceLevelSalesPriceAdjustmentMap extends AbstractSubClassMap
{
	public PriceLevelSalesPriceAdjustmentMap(SalesPriceAdjustmentMap superClassMap) {
		super(superClassMap, PriceAdjustmentUnit.PRICE_LEVEL_UNIT, PriceLevelSalesPriceAdjustment.class);
	}
	/**
	 * The price level is resolved through a CachedFKReference with collapseOnSerialize set to
	 * true, the only reference in these maps with that option. The dollar amount uses the same
	 * amount column name as the other sales kinds.
	 */
	private ColumnPropertyMapping[] subclassMaps = {
			new ReferenceMapping(PriceLevelSalesPriceAdjustment.Properties.PRICE_LEVEL, "fk_inventory_price_level", 
					new CachedFKReference(PriceLevel.class).collapseOnSerialize(true)
			),
			new PriceMapping(PriceLevelSalesPriceAdjustment.Properties.DOLLAR_AMOUNT, "amount", 0.01)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return subclassMaps;
	}
}
