/*
 * Reads sales properties from an inventory option, using its own label and price and its option
 * group's text as the group label.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryProfile;

public class UnknownOptionPropertyExtractor implements SalesUnknownPropertyExtractor<InventoryOption> {

	@Override
	public String getLabel(final InventoryOption obj) {
		return obj.getLabel();
	}

	@Override
	public Price getPrice(final InventoryOption obj) {
		return obj.getPrice();
	}

	@Override
	public String getGroupLabel(final InventoryOption obj) {
		return obj.getOptionGroup().toString();
	}

	@Override
	public InventoryCategory getCategory(final InventoryOption obj) {
		// Options carry no category or profile here, so both return null.
		return null;
	}

	@Override
	public InventoryProfile getProfile(final InventoryOption obj) {
		return null;
	}

}
