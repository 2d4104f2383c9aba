/*
 * Turns a combo group section link into a comma-separated list of the IDs of the item units in its
 * inventory group. The system's online integration ID strategy decides whether local IDs or master
 * IDs are listed. stringify picks one of two helpers, and both append into the same StringBuilder.
 * Each ID is written with a trailing comma, and stringify trims the final comma once the helper
 * returns.
 */
package melvefen.diff.stringifier;

import au.com.melvefen.util.Stringifier;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

/**
 * The class to print the inventoryComboGroupSectionLink object.
 * @see InventoryComboGroupSectionLink
 */

public class ComboSectionLinkStringifier implements Stringifier<InventoryComboGroupSectionLink> {

    /**
     * Used to convert the object to a String representation for displaying or exporting.
     * @param sectionLink object
     * @return String representation of object
     */
    @Override
    public String stringify(InventoryComboGroupSectionLink sectionLink) {
        StringBuilder comboItemsSB = new StringBuilder();
        InventoryGroup inventoryGroup = sectionLink.getInventoryGroup();
        // A null group or a null unit list leaves the builder empty, so the result is an empty
        // string.
        if (inventoryGroup != null) {
            List<InventoryItemUnit> itemUnits = inventoryGroup.getItemUnits();
            if (itemUnits != null) {
                if (OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
                    appendMasterIDs(comboItemsSB, itemUnits);
                } else {
                    appendIDs(comboItemsSB, itemUnits);
                }
            }
        }
        // Every appended ID carries a trailing comma, so the last character is removed: units 5
        // and 9 give "5,9," and then "5,9". The length check keeps deleteCharAt from throwing on
        // an empty builder.
        if (comboItemsSB.length() > 0) {
            comboItemsSB.deleteCharAt(comboItemsSB.length() - 1);
        }
        return comboItemsSB.toString();
    }

    private void appendIDs(StringBuilder sb, List<InventoryItemUnit> itemUnits) {
        for (InventoryItemUnit itemUnit : itemUnits) {
            sb.append(itemUnit.getID()).append(",");
        }
    }

    /**
     * Units with no master ID are logged and left out entirely, not written as 0. The list can
     * therefore be shorter than the group, or empty.
     */
    private void appendMasterIDs(StringBuilder sb, List<InventoryItemUnit> itemUnits) {
        for (InventoryItemUnit itemUnit : itemUnits) {
            if (itemUnit.getMasterId() != null) {
                sb.append(itemUnit.getMasterId()).append(",");
            } else {
                MelveFen.LOG.warn("Master id is NOT generated for the object, Class type: "
                        + itemUnit.getClass() + "ID: " + itemUnit.getID());
            }
        }
    }
}
