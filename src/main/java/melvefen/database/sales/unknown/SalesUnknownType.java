/*
 * Kinds of POS inventory entity a SalesUnknown can refer to, each pairing a display label with the
 * persistent class that SalesUnknownHelper loads and a table name.
 */
package melvefen.database.sales.unknown;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.PersistentObject;

import java.util.Map;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.combos.InventoryCombo;

public enum SalesUnknownType {
	ItemUnit("Item", InventoryItemUnit.class, "inventory_item"),
	Combo("Combo", InventoryCombo.class, "inventory_combo"),
	Add("Add", InventoryAdd.class, "inventory_add"),
	Remove("Remove", InventoryRemove.class, "inventory_remove"),
	Option("Option", InventoryOption.class, "inventory_option");

	private final String displayLabel;
	private final Class<? extends PersistentObject> posClass;
	private final String tableName;

	/**
	 * Built from all constants, which enum initialisation creates before this static field, so
	 * values() is complete here.
	 */
	public static final Map<String, SalesUnknownType> register = PersistentEnumeration.buildRegister(values());

	SalesUnknownType(String displayLabel, Class<? extends PersistentObject> posClass, String tableName) {
		this.displayLabel = displayLabel;
		this.posClass = posClass;
		this.tableName = tableName;
	}

	public String getLabel() {
		return displayLabel;
	}

	public String getTableName() {
		return tableName;
	}

	public Class<? extends PersistentObject> getPosClass() {
		return posClass;
	}
}
