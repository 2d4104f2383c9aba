/*
 * Holds SQL text for finding inventory item units by ID, external ID or barcode, and for listing
 * valid units or all units. It also has one method that builds an object query for a unit of a
 * given item in a given state and loads it through PersistenceManager. The string constants only
 * define queries, and each caller binds the '?' parameters in the order they appear.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.SQL;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.DomainQueries;

public class InventoryItemUnitQueries implements DomainQueries {

	public static final String QUERY_GET_BY_ID = "SELECT * FROM inventory_item_unit WHERE ID = ?";
	
	public static final String QUERY_GET_BY_EXT_ID = "SELECT * FROM inventory_item_unit WHERE external_id = ?";
	
	/**
	 * Goes from the barcode, through the link table, to the unit, then up through item, group and
	 * profile to the display profiles. A unit is returned only when a display profile for the
	 * given terminal location covers its profile, for the given account type or for 'ALL'. The
	 * parameters are bound in this order: account type, terminal location ID, barcode.
	 */
	public static final String QUERY_GET_BY_BARCODE =
		"SELECT inventory_item_unit.* " +
		"FROM inventory_item_unit_barcodes " +
		"INNER JOIN inventory_item_unit_barcodes_link ON inventory_item_unit_barcodes_link.FK_inventory_item_unit_barcodes = inventory_item_unit_barcodes.ID " +
		"INNER JOIN inventory_item_unit ON  inventory_item_unit_barcodes_link.FK_inventory_item_unit = inventory_item_unit.ID " +
		"INNER JOIN inventory_item ON inventory_item_unit.FK_inventory_item = inventory_item.ID  " +
		"INNER JOIN inventory_group ON inventory_item.fk_inventory_group = inventory_group.ID " +
		"INNER JOIN inventory_profile ON inventory_group.fk_inventory_profile = inventory_profile.ID " +
		"INNER JOIN config_display_profile ON  config_display_profile.FK_inventory_profile = inventory_profile.ID " +
		"WHERE config_display_profile.account_type IN (? , 'ALL')" +
		"AND config_display_profile.FK_config_terminal_location = ? " +
		"AND inventory_item_unit_barcodes.barcode = ? " +
		"AND inventory_item_unit.system_state = 'ACTIVE' ";
	
	/**
	 * Has no location or account filter, so every active unit linked to the barcode is returned.
	 * DISTINCT stops a unit from appearing twice when it has several link rows for matching
	 * barcode rows.
	 */
	public static final String QUERY_GET_ALL_BY_BARCODE =
		"SELECT DISTINCT inventory_item_unit.* " +
		"FROM inventory_item_unit, " +
		"inventory_item_unit_barcodes, " +
		"inventory_item_unit_barcodes_link " +
		"WHERE inventory_item_unit_barcodes.barcode = ? " +
		"AND inventory_item_unit.system_state = 'ACTIVE' " +
		"AND inventory_item_unit_barcodes_link.FK_inventory_item_unit = inventory_item_unit.ID " +
		"AND inventory_item_unit_barcodes_link.FK_inventory_item_unit_barcodes = inventory_item_unit_barcodes.ID ";
	
	/**
	 * A unit counts as valid here only when it, its item, its group and its profile all pass the
	 * SQL.isActive condition. The tables are tied together by the condition that SQL.join builds
	 * over all four.
	 */
	public static final String QUERY_GET_VALID =
		"SELECT inventory_item_unit.* " +
		"FROM inventory_item_unit, " +
		"inventory_item, " +
		"inventory_group, " +
		"inventory_profile " +
		"WHERE " + SQL.join("inventory_item_unit", "inventory_item", "inventory_group", "inventory_profile") +
		"AND " + SQL.isActive("inventory_item_unit") +
		"AND " + SQL.isActive("inventory_item") +
		"AND " + SQL.isActive("inventory_group") +
		"AND " + SQL.isActive("inventory_profile");
	
	/**
	 * Units of every system state are included, but the inner join to inventory_item drops any
	 * unit whose item row is missing.
	 */
	public static final String QUERY_GET_ALL =
		"SELECT inventory_item_unit.* " +
		"FROM inventory_item_unit, inventory_item " +
		"WHERE inventory_item_unit.FK_inventory_item = inventory_item.ID " +
		"ORDER BY Name";
	
	/**
	 * Because of limit(1) and no ordering, if several units of the item share the state, the row
	 * that comes back is whichever one the database returns first.
	 */
	public static InventoryItemUnit getInventoryUnitForItem(InventoryItem invItem, SystemState state) {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery.select(InventoryItemUnit.class)
			.equals(InventoryItemUnit.Properties.ITEM, invItem)
			.equals(InventoryItemUnit.Properties.SYSTEM_STATE, state)
			.limit(1);
		
		return PersistenceManager.getObject(InventoryItemUnit.class, oQuery.toString());
	}
}
