/*
 * Maps the link table that pairs inventory price adjustments with inventory triggers. Each row
 * holds its own ID plus one foreign key to each side, and both keys are resolved through
 * CachedFKReference.
 */
package melvefen.maps.finance.priceadjustments;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.finance.priceadjustment.PriceAdjustmentTriggerLink;
import melvefen.database.inventory.triggers.AbstractTrigger;

public class PriceAdjustmentTriggerLinkMap extends AbstractQueryableColumnClassMap
{
	public PriceAdjustmentTriggerLinkMap() {
		super("inventory_price_adjustment_trigger_link", PriceAdjustmentTriggerLink.class);
	}
	
	/**
	 * Declared public. getRawMappings returns this same array object, not a copy, so a change to
	 * one shows in the other.
	 */
	public ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new ReferenceMapping(PriceAdjustmentTriggerLink.Properties.INVENTORY_PRICE_ADJUSTMENT, "FK_inventory_price_adjustment", new CachedFKReference(InventoryPriceAdjustment.class)),
			new ReferenceMapping(PriceAdjustmentTriggerLink.Properties.TRIGGER, "FK_inventory_trigger", new CachedFKReference(AbstractTrigger.class))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
