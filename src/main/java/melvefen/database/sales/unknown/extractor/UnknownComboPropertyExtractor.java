/*
 * Reads sales properties from an inventory combo, taking the label, menu group and profile from
 * the combo itself, and a price only for flat-price combos.
 */
package melvefen.database.sales.unknown.extractor;

import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.ComboType;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;

public class UnknownComboPropertyExtractor implements SalesUnknownPropertyExtractor<InventoryCombo> 
{


	@Override
	public String getLabel(final InventoryCombo obj) 
	{
		return obj.getLabel();
	}

	@Override
	public Price getPrice(final InventoryCombo obj)
	{
		// Only the flat-price combo type has a price. The type check guards the cast, so combos of
		// any other type get a null price rather than a ClassCastException.
		if (ComboType.FLAT_PRICE.equals(obj.getType()))
		{
			return ((InventoryFlatPriceCombo)obj).getFlatPrice();
		}
		return null;
	}

	@Override
	public String getGroupLabel(final InventoryCombo obj) 
	{
		return obj.getMenuGroup().toString();
	}

	@Override
	public InventoryCategory getCategory(final InventoryCombo obj) 
	{
		// Combos yield no category, so this is always null.
		return null;
	}

	@Override
	public InventoryProfile getProfile(final InventoryCombo obj) 
	{
		return obj.getProfile();
	}
}
