/*
 * Contract for distributing a list of sales items among the groups of a given inventory combo.
 */
package melvefen.gui.ordering;

import java.util.List;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.sales.SalesItem;

public interface AutoAssignComboGroupStrategy {

    void assignItemsToComboGroups(List<SalesItem> newItemList, InventoryCombo combo);

}
