/*
 * Renders a default modification as its discriminator value, then " id:", then a number. The
 * number is the modification's local ID, or 0 when there is none. Under the master-ID strategy,
 * the modification is reloaded through PersistenceManager as its concrete option, add or remove
 * type, and that object's master ID is used instead.
 */
package melvefen.diff.stringifier;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Stringifier;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.Modification;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.OnlineIntegrationIDStrategy;

public class InventoryDefaultModStringifier implements Stringifier<InventoryDefaultMod> {

    @Override
    public String stringify(InventoryDefaultMod defaultMod) {
        long displayId = 0;
        Modification mod = defaultMod.getDefaultMod();
        if (mod != null) {
            // The local ID is kept even under the master-ID strategy when the modification is none
            // of the three types, because getDefaultModObj then returns null.
            displayId = mod.getID();
            Object obj = getDefaultModObj(mod);
            if (obj != null) {
                if (OnlineIntegrationIDStrategy.MASTER_ID.equals(SystemProperty.getInstance().getOnlineIntegrationIdStrategy())) {
                    // The loaded object must be an ExportableObject for these casts to succeed.
                    if (((ExportableObject) obj).getMasterId() != null) {
                        displayId = ((ExportableObject) obj).getMasterId();
                    } else {
                        MelveFen.LOG.warn("Master id is NOT generated for the object, Class type: "
                                + mod.getClass() + "ID: " + mod.getID());
                        // A missing master ID yields "id:0" after the warning, not the local ID.
                        displayId = 0;
                    }
                }
            }
        }
        return defaultMod.getDiscriminatorValue().concat(" id:").concat(String.valueOf(displayId));
    }

    /**
     * Loads the modification by its ID as the matching subclass, and returns null for any other
     * Modification subtype.
     */
    private Object getDefaultModObj(Modification mod) {
        Object obj = null;
        if (mod instanceof InventoryOption) {
            obj = PersistenceManager.getByID(mod.getID(), InventoryOption.class);
        } else if (mod instanceof InventoryAdd) {
            obj = PersistenceManager.getByID(mod.getID(), InventoryAdd.class);
        } else if (mod instanceof InventoryRemove) {
            obj = PersistenceManager.getByID(mod.getID(), InventoryRemove.class);
        }
        return obj;
    }
}
