/*
 * Looks up a single combo group, or a combo, by name and system state. Each lookup builds an
 * ObjectQuery with the values written in and returns the object that PersistenceManager.getObject
 * gives back.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.queries.DomainQueries;

public class InventoryComboQueries implements DomainQueries {

    /**
     * The name goes through wherePropertyLike, not equals as in the combo lookup below.
     */
    public static InventoryComboGroup getInventoryComboGroupForName(String label, SystemState state) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryComboGroup.class).
                wherePropertyLike(InventoryComboGroup.Properties.NAME, label).
                equals(InventoryComboGroup.Properties.SYSTEM_STATE, state);
        return PersistenceManager.getObject(InventoryComboGroup.class, oQuery.toString());
    }

    /**
     * A null invGroup skips the MENU_GROUP filter, so the combo is matched on label and state
     * across all groups.
     */
    public static InventoryCombo getInventoryComboForNameAndGroup(String label, InventoryGroup invGroup, SystemState state) {
        ObjectQuery oQuery = new ObjectQuery();
        oQuery.select(InventoryCombo.class).
                equals(InventoryCombo.Properties.LABEL, label).
                equals(InventoryCombo.Properties.SYSTEM_STATE, state);
        if (invGroup != null) {
            oQuery.equals(InventoryCombo.Properties.MENU_GROUP, invGroup);
        }
        return PersistenceManager.getObject(InventoryCombo.class, oQuery.toString());
    }
}
