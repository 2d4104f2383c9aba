/*
 * Finds which existing line items on an account can take part in a given inventory combo's coupon,
 * keeping the sales items that any combo group matches.
 */
package melvefen.database.sales.coupon;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

public class ExistingComboCouponItemsAnalyser implements ExistingCouponItemsAnalyser<SalesItem> {
	private InventoryCombo inventoryCombo;
	
	public ExistingComboCouponItemsAnalyser(InventoryCombo inventoryCombo) {
		super();
		this.inventoryCombo = inventoryCombo;
	}

	@Override
	public boolean hasEligibleItems(List<? extends SalesLineItem> existingItems) {
		// Builds the full eligible list just to test whether it is non-empty.
		return getEligibleItems(existingItems).size() > 0;
	}

	@Override
	public List<SalesItem> getEligibleItems(List<? extends SalesLineItem> existingItems) {
		List<SalesItem> eligibleItems = new ArrayList<SalesItem>();
		for(SalesLineItem item : existingItems) {
			// Only SalesItem lines are considered and other line items are skipped. An item is
			// added once for each group that matches it, so an item matched by two groups appears
			// twice.
			if(item instanceof SalesItem) {
				for(InventoryComboGroup comboGroup : inventoryCombo.getGroups()) {	
					if(comboGroup.isMatchedItem(item)) {
						eligibleItems.add((SalesItem)item);
					}
				}
			}
		}
		return eligibleItems;
	}
}
