package melvefen.diff.stringifier;

import au.com.melvefen.util.Stringifier;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

/**
 * The class to print the inventoryOptionGroupLink object.
 * @see InventoryOptionGroupLink
 */

public class OptionGroupLinkStringifier implements Stringifier<InventoryOptionGroupLink> {

    /**
     * Used to convert the object to a String representation for displaying or exporting.
     * @param optionGroupLink object
     * @return String representation of object
     */
    @Override
    public String stringify(InventoryOptionGroupLink optionGroupLink) {
        // Stays 0 when the link has no option group.
        long displayId = 0;
        InventoryOptionGroup optionGroup = optionGroupLink.getOptionGroup();
        if (optionGroup != null) {
            displayId = optionGroup.getID();
            // Under the master ID strategy the group's master id replaces its local ID. Otherwise
            // the local ID is shown.
            if (OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
                if (optionGroup.getMasterId() != null) {
                    displayId = optionGroup.getMasterId();
                } else {
                    MelveFen.LOG.warn("Master id is NOT generated for the object, Class type: "
                            + optionGroup.getClass() + "ID: " + optionGroup.getID());
                    // A group without a master id prints "0" after a warning, not its local ID.
                    displayId = 0;
                }
            }
        }
        return String.valueOf(displayId);
    }
}
