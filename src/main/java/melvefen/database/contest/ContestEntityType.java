/*
 * Lists the kinds of inventory object a contest can hold, pairing each with its class and a short
 * name, and offers a reverse lookup from class to kind for callers that start from an object's
 * class.
 */
package melvefen.database.contest;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.combos.InventoryCombo;

public enum ContestEntityType {
	Category(InventoryCategory.class, "C"),
	Section(InventoryGroup.class, "S"),
	Item(InventoryItem.class, "I"),
	ItemUnit(InventoryItemUnit.class, "I"),
	Combo(InventoryCombo.class, "CO"),
	OptionGroup(InventoryOptionGroup.class, "OG"),
	Option(InventoryOption.class, "O"),
	PlusGroup(InventoryAddGroup.class, "PG"),
	Plus(InventoryAdd.class, "P");
	
	/**
	 * Filled once in the static block, which runs after every constant is built, so all of them
	 * are present; keys are exact classes.
	 */
	private static final Map<Class, ContestEntityType> lookup = new HashMap<Class, ContestEntityType>();
	private final Class clazz;
	private final String shortName;
	
	static {
		for (ContestEntityType entityType : EnumSet.allOf(ContestEntityType.class)) {
			lookup.put(entityType.getClazz(), entityType);
		}
	}
	
	private ContestEntityType(Class clazz, String shortName) {
		this.clazz = clazz;
		this.shortName = shortName;
	}
	
	public Class getClazz() {
		return clazz;
	}
	
	public String getShortName() {
		return shortName;
	}
	
    /**
     * Matches the exact class only. A subclass or an unlisted class throws
     * IllegalArgumentException with no message instead of returning null.
     */
    public static ContestEntityType getEntityType(Class clazz) {
        ContestEntityType entityType = lookup.get(clazz);
        if (entityType != null) {
            return entityType;
        }
        throw new IllegalArgumentException();
    }
}
