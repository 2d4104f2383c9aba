/*
 * Holds one shared, eagerly created instance that looks up an existing active link between an
 * option group and an item unit, using a query built on the link's properties.
 */
package melvefen.database.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.dbconstants.SystemState;

public class InventoryOptionGroupManager
{
	/**
	 * Created when the class loads; getInstance returns this same object every time.
	 */
	private static final InventoryOptionGroupManager instance = new InventoryOptionGroupManager();

	public static InventoryOptionGroupManager getInstance()
	{
		return instance;
	}

	// checks for an existing active link between an option group and a unit, newest first.
	// note - does not check the size
	public InventoryOptionGroupLink checkExistingInventoryOptionGroupLink(InventoryOptionGroup group, InventoryItemUnit unit)
	{
		// Filtering on the ACTIVE state skips soft-deleted links. If several active links exist,
		// the highest ID sorts first.
		ObjectQuery sql = Query.select(InventoryOptionGroupLink.class).equals(InventoryOptionGroupLink.Properties.OPTION_GROUP, group).equals(InventoryOptionGroupLink.Properties.ITEM_UNIT, unit).equals(InventoryOptionGroupLink.Properties.SYSTEM_STATE, SystemState.ACTIVE_STATE).orderByDesc(InventoryOptionGroupLink.Properties.ID);
		InventoryOptionGroupLink inventoryOptionGroupLink = PersistenceManager.getObject(InventoryOptionGroupLink.class, sql.toString());

		return inventoryOptionGroupLink;
	}
}
