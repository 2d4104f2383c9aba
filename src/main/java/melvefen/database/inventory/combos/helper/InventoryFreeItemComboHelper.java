/*
 * Builds a free-item sales combo while inheriting the default matching. Items are first tagged
 * with their group. Then an empty combo of quantity one is created, the free group's items are set
 * as its free items, every item in the map is added, and the requested quantity is applied last.
 */
package melvefen.database.inventory.combos.helper;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesFreeItemCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;
import melvefen.gui.ordering.OrderComboHelper;

public class InventoryFreeItemComboHelper extends DefaultInventoryComboHelper {

	public InventoryFreeItemComboHelper(InventoryCombo comboToHelp) {
		super(comboToHelp);
	}

	@Override
	public SalesCombo makeSalesCombo(OrderComboHelper orderComboHelper, Map<InventoryComboGroup, List<SalesItem>> orderedItemsSortedByGroup, SalesQuantity quantity, Terminal localhost, User user) {
		configureAllSalesItemsForSalesCombo(orderComboHelper, orderedItemsSortedByGroup);

		InventoryFreeItemCombo combo = (InventoryFreeItemCombo) getCombo();
		EventContext eventcontext = new EventContext(localhost, user);
		// Starts empty with quantity one; the items and the requested quantity are applied
		// afterward through the same event context.
		SalesFreeItemCombo salesCombo = new SalesFreeItemCombo(new ArrayList<SalesItem>(), SalesQuantity.ONE, combo, eventcontext);
		
		// the items ordered in the free item group become the free items
		salesCombo.setFreeItemList(orderedItemsSortedByGroup.get(combo.getFreeItemGroup()));
		
		// The free items are added here as well, because the lists of all groups are passed in.
		salesCombo.addItems(orderComboHelper.getAllItemsFromMap(orderedItemsSortedByGroup), eventcontext);

		salesCombo.setQuantity(quantity, eventcontext);
		return salesCombo;
	}
}
