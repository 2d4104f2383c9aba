package melvefen.diff.stringifier;

import au.com.melvefen.util.Stringifier;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

/**
 * The class to print the inventoryComboGroupItemLink object.
 * @see InventoryComboGroupItemUnitLink
 */

public class ComboGroupItemLinkStringifier implements Stringifier<InventoryComboGroupItemUnitLink> {

    /**
     * Used to convert the object to a String representation for displaying or exporting.
     * @param comboGrpItemLink object
     * @return String representation of object
     */
    @Override
    public String stringify(InventoryComboGroupItemUnitLink comboGrpItemLink) {
        // Stays 0 when the link has no item unit, so a link without a unit prints as "0".
        long displayId = 0;
        InventoryItemUnit itemUnit = comboGrpItemLink.getItemUnit();
        if (itemUnit != null) {
            displayId = itemUnit.getID();
            // Under the master ID strategy the unit's master id replaces its local ID. Otherwise
            // the local ID is shown.
            if (OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
                if (itemUnit.getMasterId() != null) {
                    displayId = itemUnit.getMasterId();
                } else {
                    MelveFen.LOG.warn("Master id is NOT generated for the object, Class type: "
                            + itemUnit.getClass() + "ID: " + itemUnit.getID());
                    // A unit without a master id also prints "0", after a warning. It does not
                    // fall back to the local ID.
                    displayId = 0;
                }
            }
        }
        return String.valueOf(displayId);
    }
}
