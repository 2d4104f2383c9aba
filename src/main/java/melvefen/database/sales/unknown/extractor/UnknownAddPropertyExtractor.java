/*
 * Reads sales properties from an inventory add, using its own label and price and its add group
 * for the group label.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;

public class UnknownAddPropertyExtractor implements SalesUnknownPropertyExtractor<InventoryAdd> {

	@Override
	public String getLabel(final InventoryAdd obj) {
		return obj.getLabel();
	}

	@Override
	public Price getPrice(final InventoryAdd obj) {
		return obj.getPrice();
	}

	@Override
	public String getGroupLabel(final InventoryAdd obj) {
		// The group label is the add group's toString text.
		return obj.getAddGroup().toString();
	}

	@Override
	public InventoryCategory getCategory(final InventoryAdd obj) {
		// Adds carry no category or profile here, so both getters return null for every add.
		return null;
	}

	@Override
	public InventoryProfile getProfile(final InventoryAdd obj) {
		return null;
	}

}
