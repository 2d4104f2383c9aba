package melvefen.database.stock.liquorfile.dataimporter;

import au.com.melvefen.util.StringUtils;

import java.util.List;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.liquorfile.PriceBookProduct;

/**
 * This strategy searches the units in the assigned inventory item object. It
 * looks for a unit with the same size label as the product's split
 * description.
 */
public class InventoryItemUnitFKInventoryItemStrategy implements LiquorFileImportStrategy<InventoryItemUnit> {

	/**
	 * The inventory item used.
	 */
	InventoryItem invItem = null;

	@Override
	public InventoryItemUnit doSearch(PriceBookProduct product) {
		// Null until setInventoryItem is given an item, and then no search is made.
		if (this.invItem == null)
			return null;

		//Grab the units
		List<InventoryItemUnit> units = this.invItem.getUnits();
		int match = -1;

		//Find the last unit whose size label matches the product's split description
		for(int i = 0 ; i < units.size() ; i++){
			// Uses the same normalisation as InventoryItemUnitHandler.getInventoryItemSize, so
			// units built there are found here. A null size label or split description throws.
			if(units.get(i).getSizeLabel().equals(StringUtils.eachWordToUpperCase(product.getSplitDesc().toLowerCase()))){
				// There is no break, so when several units match, the last one wins.
				match = i;
			}
		}

		return (match < 0 ? null : units.get(match));
	}

	/**
	 * Set the inventory item to be used here.
	 *
	 * @param toSet
	 *            The InventoryItem to set.
	 */
	public void setInventoryItem(InventoryItem toSet) {
		this.invItem = toSet;
	}

	/**
	 * Gets the set inventory item.
	 * 
	 * @return The current InventoryItem. Note this can be null.
	 */
	protected InventoryItem getInventoryItem() {
		return this.invItem;
	}

}
