/*
 * Declares one parameterless method for each of ten inventory record kinds, each returning a
 * single record of that kind for online-sales data that matches nothing known. UnknownItemResolver
 * implements it by looking up a fixed placeholder record and creating it on first use, so callers
 * can depend on this contract alone.
 */
package melvefen.integration.onlinesales.unknownitem;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;

public interface UnknownItemHandler {

    public InventoryItem handleUnknownItem();

    public InventoryItemUnit handleUnknownItemUnit();

    public UnitPriceLevel handleUnknownUnitPriceLevel();

    public InventoryAddGroup handleUnknownAddGroup();

    public InventoryAdd handleUnknownAdd();

    public InventoryComboGroup handleUnknownComboGroup();

    public InventoryCombo handleUnknownCombo();

    public InventoryOptionGroup handleUnknownOptionGroup();

    public InventoryOption handleUnknownOption();

    public InventoryRemove handleUnknownRemove();

}
