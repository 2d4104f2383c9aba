/*
 * Provides SQL and queries for inventory groups. getAllGroups loads every active group, keeps the
 * top-level ones and expands each into its subgroups, giving a list where each parent comes just
 * before its own subgroups. The two single lookups return one active group each.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.OrderBy;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.sql.queries.Operator;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.queries.DomainQueries;

public class InventoryGroupQueries implements DomainQueries {

    /**
     * Binds the profile ID. The FK_inventory_group IS NULL test keeps only groups without a
     * parent, and results are ordered by sequence.
     */
    public static final String GET_PROFILE_GROUPS = "SELECT inventory_group.* FROM inventory_group "
            + "WHERE inventory_group.FK_inventory_profile = ? "
            + "AND inventory_group.FK_inventory_group IS NULL "
            + "AND inventory_group.system_state = 'ACTIVE' "
            + "ORDER BY inventory_group.sequence";

    /**
     * Binds the group name, then the profile ID.
     */
    public static final String GET_GROUP_BY_NAME_PROFILE = "SELECT inventory_group.* FROM inventory_group "
            + "WHERE inventory_group.system_state = 'ACTIVE' "
            + "AND inventory_group.name = ? "
            + "AND inventory_group.FK_inventory_profile = ?";

    public static List<InventoryGroup> getAllGroups() {
        // Sorts first on the PARENT_GROUP IS NULL test and then on LABEL, so top-level groups are
        // in label order among themselves.
        List<InventoryGroup> groups = PersistenceManager.getObjectList(InventoryGroup.class, Query
                .select(InventoryGroup.class)
                .active(InventoryGroup.class)
                .orderBy(new OrderBy(InventoryGroup.Properties.PARENT_GROUP, Operator.IS_NULL, null, true))
                .orderBy(InventoryGroup.Properties.LABEL).toString());
        List<InventoryGroup> retList = new ArrayList<InventoryGroup>();
        // Only rows without a parent start an entry; child rows from the query are skipped, and
        // subgroups come from getRecursiveSubGroups instead. For example, A (top), B (child of A)
        // and C (top) yield A, A's subgroups, C, then C's subgroups.
        for (InventoryGroup currentGroup : groups) {
            if (currentGroup.getParentGroup() == null) {
                retList.add(currentGroup);
                retList.addAll(currentGroup.getRecursiveSubGroups());
            }
        }
        return retList;
    }

    public static InventoryGroup getInventoryGroupForName(String name) {
        ObjectQuery oQuery = new ObjectQuery()
                .select(InventoryGroup.class)
                .active(InventoryGroup.class)
                .equals(InventoryGroup.Properties.LABEL, name);
        return PersistenceManager.getObject(InventoryGroup.class, oQuery.toString(), null);

    }

    /**
     * The only filter is active and there is no ordering, so the query does not fix which group is
     * returned.
     */
    public static InventoryGroup getAnyInventoryGroup() {
        ObjectQuery oQuery = new ObjectQuery()
                .select(InventoryGroup.class)
                .active(InventoryGroup.class);
        return PersistenceManager.getObject(InventoryGroup.class, oQuery.toString(), null);
    }

}
