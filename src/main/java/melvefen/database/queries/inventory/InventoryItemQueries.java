/*
 * Serves inventory item lookups in two ways. getInventoryItems reads through a static
 * LocalCacheListManager built over the GET_ALL_ACTIVE query, and clearCache is the shown way to
 * clear that list. getAllActiveInventoryItems and the remaining methods query PersistenceManager
 * directly each time. The SQL strings bind the item name together with a profile ID, a group ID,
 * or a group ID and a sequence.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.list.QueryList;

import java.util.List;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.queries.DomainQueries;

public class InventoryItemQueries implements DomainQueries {

    public static final String GET_ALL_ACTIVE = "SELECT * FROM inventory_item "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY Name";

    /**
     * Shared by every caller of getInventoryItems and clearCache. It is built from the same SQL
     * text that getAllActiveInventoryItems runs directly.
     */
    private static final LocalCacheListManager<InventoryItem> allInventoryItems
            = new LocalCacheListManager<>(QueryList.
                    createQueryList(InventoryItem.class, GET_ALL_ACTIVE));

    /**
     * Binds the item name, then the profile ID; both the item and its group must be ACTIVE.
     */
    public static final String QUERY_GET_BY_NAME_PROFILE = "SELECT inventory_item.* "
            + "FROM inventory_item, inventory_group "
            + "WHERE inventory_item.name = ? "
            + "AND inventory_item.FK_inventory_group = inventory_group.ID "
            + "AND inventory_group.FK_inventory_profile = ? "
            + "AND inventory_item.system_state = 'ACTIVE' "
            + "AND inventory_group.system_state = 'ACTIVE' ";

    /**
     * Binds the item name, then the group ID. The group must be ACTIVE, while the item may be in
     * any state other than 'DELETED'.
     */
    public static final String QUERY_GET_BY_NAME_GROUP = "SELECT inventory_item.* "
            + "FROM inventory_item, inventory_group "
            + "WHERE inventory_item.name = ? "
            + "AND inventory_item.FK_inventory_group = ? "
            + "AND inventory_item.FK_inventory_group = inventory_group.ID "
            + "AND inventory_group.system_state = 'ACTIVE' "
            + "AND inventory_item.system_state != 'DELETED'";

    /**
     * Works like QUERY_GET_BY_NAME_GROUP but binds a third value, the sequence, after the group
     * ID.
     */
    public static final String QUERY_GET_BY_NAME_GROUP_SEQUENCE = "SELECT inventory_item.* "
            + "FROM inventory_item, inventory_group "
            + "WHERE inventory_item.name = ? "
            + "AND inventory_item.FK_inventory_group = ? "
            + "AND inventory_item.sequence = ? "
            + "AND inventory_item.FK_inventory_group = inventory_group.ID "
            + "AND inventory_group.system_state = 'ACTIVE' "
            + "AND inventory_item.system_state != 'DELETED'";

    public static List<InventoryItem> getInventoryItems() {
        return allInventoryItems.getList();
    }

    public static void clearCache() {
        allInventoryItems.clearCache();
    }

    /**
     * Matches the exact label among active items.
     */
    public static InventoryItem getInventoryItemForName(String label) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryItem.class)
                .equals(InventoryItem.Properties.LABEL, label)
                .active(InventoryItem.class);
        return PersistenceManager.getObject(InventoryItem.class, oQuery.toString());
    }

    /**
     * Uses the same label match as getInventoryItemForName, but filters with deleted(...) instead
     * of active(...).
     */
    public static InventoryItem getDeletedInventoryItemForName(String label) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryItem.class)
                .equals(InventoryItem.Properties.LABEL, label)
                .deleted(InventoryItem.class);
        return PersistenceManager.getObject(InventoryItem.class, oQuery.toString());
    }

    /**
     * Left-joins units and their price levels, then keeps only rows that have a price level ID. It
     * groups by item ID so each item appears once: an item with 2 units of 3 price levels each
     * gives 6 joined rows but one result. An item with no price level is dropped.
     */
    public static List<InventoryItem> getInventoryItemsWithPrice() {
        ObjectQuery allItemWithPricesQuery = Query.
                select(InventoryItem.class).
                active(InventoryItem.class).
                joinLeft(InventoryItemUnit.class, InventoryItemUnit.Properties.ITEM).
                joinLeft(UnitPriceLevel.class, UnitPriceLevel.Properties.UNIT).
                not().isNull(UnitPriceLevel.Properties.ID).
                groupBy(InventoryItem.Properties.ID);
        return PersistenceManager.
                getObjectList(InventoryItem.class, allItemWithPricesQuery.toString());
    }
    /**
     * Note: reads the inventory items straight from the database. Use "getInventoryItems" method
     * for the cached list.
     */
    public static List<InventoryItem> getAllActiveInventoryItems() {
        return PersistenceManager.getObjectList(InventoryItem.class, GET_ALL_ACTIVE);
    }

}
