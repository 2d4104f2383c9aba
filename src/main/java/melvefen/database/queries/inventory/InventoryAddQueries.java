/*
 * Finds inventory adds and add groups. QUERY_GET_BY_NAME_SIZE leaves the label and size as
 * parameters and reaches the size through the add's group. The two lookup methods build a new
 * ObjectQuery on each call with the values written in, add the size or group filter only when that
 * argument is non-null, and return one object from PersistenceManager.getObject.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.queries.DomainQueries;

public class InventoryAddQueries implements DomainQueries {

    /**
     * Parameters in order: the add's label, then the group's size. SIZE belongs to
     * InventoryAddGroup and is reached through ADD_GROUP.
     */
    public static final ObjectQuery QUERY_GET_BY_NAME_SIZE = Query.
            select(InventoryAdd.class).
            equalsParam(InventoryAdd.Properties.LABEL).
            equalsParam(InventoryAddGroup.Properties.SIZE).
            linkUsing(InventoryAdd.Properties.ADD_GROUP);

    /**
     * Returns the query rather than results, selecting active adds ordered by label; callers run
     * it themselves.
     */
    public static ObjectQuery getAllActiveAdds() {
        return Query.
                select(InventoryAdd.class).
                active(InventoryAdd.class).
                orderBy(InventoryAdd.Properties.LABEL);
    }

    /**
     * A null size skips the SIZE filter. For example, label "Extra" in a given state then matches
     * a group of any size, and limit(1) keeps a single row.
     */
    public static InventoryAddGroup getInventoryAddGroupForNameAndSize(String label, InventoryItemSize size, SystemState state) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryAddGroup.class).
                equals(InventoryAddGroup.Properties.LABEL, label).
                equals(InventoryAddGroup.Properties.SYSTEM_STATE, state).
                limit(1);
        if (size != null) {
            oQuery.equals(InventoryAddGroup.Properties.SIZE, size);
        }
        return PersistenceManager.getObject(InventoryAddGroup.class, oQuery.toString());
    }

    /**
     * There is no limit here. With a null addGp, the add is matched on label and state alone,
     * across every group.
     */
    public static InventoryAdd getInventoryAddForNameAndGroup(String label, InventoryAddGroup addGp, SystemState state) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryAdd.class).
                equals(InventoryAdd.Properties.LABEL, label).
                equals(InventoryAdd.Properties.SYSTEM_STATE, state);
        if (addGp != null) {
            oQuery.equals(InventoryAdd.Properties.ADD_GROUP, addGp);
        }

        return PersistenceManager.getObject(InventoryAdd.class, oQuery.toString());
    }
}
