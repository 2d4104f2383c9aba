/*
 * Adapts the default matching to buy-X-get-Y-free offers. Before the inherited group loop runs,
 * every item matching a group is split into unit-quantity copies and the list is put in the
 * reverse of the comparator's price order. Each group is therefore filled one unit at a time along
 * that order. When a group's maximum is reached exactly, the iteration hook may swap the chosen
 * unit for the last one left in that group's list, depending on the combo's strategy.
 */
package melvefen.database.inventory.combos.helper;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.ComboStrategy;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.users.User;

public class XGetYFreeInventoryComboHelper extends DefaultInventoryComboHelper {

	public XGetYFreeInventoryComboHelper(InventoryCombo comboToHelp) {
		super(comboToHelp);
	}

	@Override
	public ArrayList<SalesItem> getItemsToCombo(List<SalesItem> items, Terminal terminal, User user) {
		List<SalesItem> brokenUpItems = breakUpItemList(items, terminal, user);
		Collections.sort(brokenUpItems, SalesItem.getSortByPriceComparator());
		Collections.reverse(brokenUpItems);
		return super.getItemsToCombo(brokenUpItems, terminal, user);
	}
	
	/**
	 * Splits the items matching each combo group into copies with a quantity of one
	 */
	
	protected ArrayList<SalesItem> breakUpItemList(List<SalesItem> items, Terminal terminal, User user){
		ArrayList<SalesItem> brokenUpItems = new ArrayList<SalesItem>();
			
		EventContext context = new EventContext(terminal, user);

		// Each SalesItemQuantity adds int-valued copies of the whole item, so an item with
		// quantities 2 and 3 yields five copies of quantity one. An item that matches two groups
		// is copied once for each group.
		for (InventoryComboGroup group : getCombo().getGroups()) {
			List<SalesItem> filteredItems = filterItemsByGroup(items, group);
			for (SalesItem item : filteredItems) {
				for (SalesItemQuantity siq : item.getSalesItemQuantities()) { 
					
					// Split items into individual items (remove the quantities)
					for (int i=0; i<siq.getQuantity().getValue().intValue(); i++) {
						SalesItem toAdd = (SalesItem) item.copy(context, true);
						toAdd.setQuantity(SalesQuantity.ONE, context);
						brokenUpItems.add(toAdd);
				}
			}
			}
		}
		return brokenUpItems;
		
	}

	@Override
	protected SalesItem iterationCheck(Iterator itemsIt, SalesItem currentItem) {
		if(((InventoryBuyXGetYFreeCombo)getCombo()).getComboStrategy().equals(ComboStrategy.cheapestGroupedByPrice) ) {
			return currentItem;
		} else if(((InventoryBuyXGetYFreeCombo)getCombo()).getComboStrategy().equals(ComboStrategy.cheapestFree)) {
			// Drains the iterator and returns its final item. The inherited loop breaks right
			// after this call, so the units skipped here are not used for this group.
			SalesItem toReturn = currentItem;
			while(itemsIt.hasNext()) {
				toReturn = (SalesItem) itemsIt.next();
			}
			return toReturn;

		} else {
			return currentItem;
		}
	}
	
	
}
