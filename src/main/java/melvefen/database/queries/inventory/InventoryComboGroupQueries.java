/*
 * Builds a query for active combo groups sorted by name and returns it for callers to run.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.queries.DomainQueries;

public class InventoryComboGroupQueries implements DomainQueries {

    public static ObjectQuery getActiveComboGroups() {
        return Query.
                select(InventoryComboGroup.class).
                active(InventoryComboGroup.class).
                orderBy(InventoryComboGroup.Properties.NAME);
    }

}
