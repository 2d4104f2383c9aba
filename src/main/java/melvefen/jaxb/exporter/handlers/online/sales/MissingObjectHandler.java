/*
 * Contract for supplying a fallback inventory object when an imported sale refers to an add,
 * combo, option, remove, unit or price level that is not found locally. The methods take no
 * arguments, so the fallback cannot depend on the missing reference.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;

public interface MissingObjectHandler {
    public abstract InventoryItemUnit resolveUnknownItemUnit();

    public abstract InventoryAdd resolveUnknownAdd();

    public abstract InventoryCombo resolveUnknownCombo();

    public abstract InventoryOption resolveUnknownOption();

    public abstract InventoryRemove resolveUnknownRemove();

    public abstract UnitPriceLevel resolveUnknownUnitPriceLevel();

}
