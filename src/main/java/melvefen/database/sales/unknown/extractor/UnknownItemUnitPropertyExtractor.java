/*
 * Reads sales properties from an inventory item unit. Apart from the label, it takes everything
 * from the unit's parent item: the group label and profile from that item's menu group, and its
 * category.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfile;

public class UnknownItemUnitPropertyExtractor implements SalesUnknownPropertyExtractor<InventoryItemUnit> {

	@Override
	public String getLabel(final InventoryItemUnit obj) {
		return obj.getLabel();
	}

	@Override
	public Price getPrice(final InventoryItemUnit obj) {
		// Item units give no price here, so callers always receive null.
		return null;	
	}

	@Override
	public String getGroupLabel(final InventoryItemUnit obj) {
		return obj.getItem().getMenuGroup().toString();
	}

	@Override
	public InventoryCategory getCategory(final InventoryItemUnit obj) {
		return obj.getItem().getCategory();
	}

	@Override
	public InventoryProfile getProfile(final InventoryItemUnit obj) {
		// The profile is reached through the parent item's menu group, not stored on the unit.
		return obj.getItem().getMenuGroup().getProfile();
	}

}
