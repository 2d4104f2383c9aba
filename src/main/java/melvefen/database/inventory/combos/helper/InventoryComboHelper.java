/*
 * Abstract base for combo helpers. It keeps the combo being helped and declares three operations
 * that subclasses supply: picking the items that form the combo, testing whether an item list
 * satisfies the combo's groups, and building a sales combo from items already sorted by group.
 */
package melvefen.database.inventory.combos.helper;

import au.com.melvefen.units.SalesQuantity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.users.User;
import melvefen.gui.ordering.OrderComboHelper;

public abstract class InventoryComboHelper {

	private InventoryCombo combo; // for internal use
	
	/**
	 * Package-private, so only classes in this package can construct or subclass a helper.
	 */
	InventoryComboHelper(InventoryCombo comboToHelp) { combo = comboToHelp; }
	
	InventoryCombo getCombo() { return combo; }
	void setCombo(InventoryCombo comboToHelp) { combo = comboToHelp; }
	
	public abstract ArrayList<SalesItem> getItemsToCombo(List<SalesItem> items, Terminal terminal, User user);	
	
	public abstract boolean matchesItems(List<SalesItem> salesItems, List<SalesItem> salesItemsMustInclude, boolean exact, SalesQuantity factor);
	public abstract SalesCombo makeSalesCombo(OrderComboHelper orderComboHelper, Map<InventoryComboGroup, List<SalesItem>> orderedItemsSortedByGroup, SalesQuantity quantity, Terminal localhost, User user);


	
}
