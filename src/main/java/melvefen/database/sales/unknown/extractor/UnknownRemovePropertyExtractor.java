/*
 * Reads sales properties from an inventory remove. Label and price come from the remove itself,
 * while category and profile come from the item it applies to.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;

public class UnknownRemovePropertyExtractor implements SalesUnknownPropertyExtractor<InventoryRemove> {

	@Override
	public String getLabel(final InventoryRemove obj) {
		return obj.getLabel();
	}

	@Override
	public Price getPrice(final InventoryRemove obj) {
		return obj.getPrice();
	}

	@Override
	public String getGroupLabel(final InventoryRemove obj) {
		// Removes have no group, so the group label is always null.
		return null;
	}

	@Override
	public InventoryCategory getCategory(final InventoryRemove obj) {
		return obj.getItem().getCategory();
	}

	@Override
	public InventoryProfile getProfile(final InventoryRemove obj) {
		// The profile comes from the target item's menu group, the same path the item-unit
		// extractor uses.
		return obj.getItem().getMenuGroup().getProfile();
	}

}
