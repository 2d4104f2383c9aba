/*
 * Persists a display profile row that ties a display name and an account type to an inventory
 * profile and a terminal location. The account type is held as a type code but exposed as its
 * label, and the getter and setter translate through AccountType. getAllDisplays returns only rows
 * whose system state is ACTIVE, ordered by ID.
 */
package melvefen.database.inventory;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.sales.AccountType;

@Entity
@Table(name = "config_display_profile")
public class ConfigDisplayProfile extends PersistentObject implements Saveable {

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property<String> DISPLAY_NAME;
        public PropertiedObject.Property<String> ACCOUNT_TYPE;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
        public PropertiedObject.Property<InventoryProfile> INVENTORY_PROFILE;
        public PropertiedObject.Property<TerminalLocation> TERMINAL_LOCATION;
    }

    /**
     * getAllDisplays runs this with no parameters; rows in any other system state are excluded.
     */
    public static final String QUERY_GET_ALL_DISPLAYS = "SELECT * FROM config_display_profile WHERE system_state = 'ACTIVE' ORDER BY ID";

    public static final Props Properties = new Props();

    private String displayName;
    /**
     * Defaults to the catch-all account type's code, so an unset profile reads back as that type's
     * label.
     */
    private String accountType = AccountType.allType.getType();
    /**
     * New rows are ACTIVE and so are returned by QUERY_GET_ALL_DISPLAYS.
     */
    private String systemState = "ACTIVE";

    /**
     * The profile and location are kept in Reference wrappers built from the property descriptors,
     * and the getters and setters go through them.
     */
    private Reference<InventoryProfile> inventoryProfile = createReference(Properties.INVENTORY_PROFILE);

    private Reference<TerminalLocation> terminalLocation = createReference(Properties.TERMINAL_LOCATION);

    @Column(name = "display_name")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Column(name = "account_type")
    public String getAccountType() {
        // Translates the stored code into its label by checking the catch-all type first and then
        // each known type; a code that matches none is returned unchanged.
        String result = accountType;
        if (AccountType.allType.getType().equals(result)) {
            result = AccountType.allType.getLabel();
        } else {
            for (AccountType accType : AccountType.getTypes()) {
                if (accType.getType().equals(result)) {
                    result = accType.getLabel();
                    break;
                }
            }
        }
        return result;
    }

    public void setAccountType(String accountType) {
        // Inverse of the getter: a label is turned back into its code. The argument must not be
        // null, since equals is called on it. A value matching no label is stored as given, so a
        // code passed directly is kept as that code.
        if (accountType.equals(AccountType.allType.getLabel())) {
            this.accountType = AccountType.allType.getType();
        } else {
            for (AccountType accType : AccountType.getTypes()) {
                if (accType.getLabel().equals(accountType)) {
                    this.accountType = accType.getType();
                    // Returns at the first matching label and skips the fallback assignment below.
                    return;
                }
            }
            this.accountType = accountType;            
        }
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return systemState;
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    @ManyToOne
    @JoinColumn(name = "FK_inventory_profile")
    public InventoryProfile getInventoryProfile() {
        return inventoryProfile.get();
    }

    public void setInventoryProfile(InventoryProfile inventoryProfile) {
        this.inventoryProfile.set(inventoryProfile);
    }

    @ManyToOne
    @JoinColumn(name = "FK_config_terminal_location")
    public TerminalLocation getTerminalLocation() {
        return terminalLocation.get();
    }

    public void setTerminalLocation(TerminalLocation terminalLocation) {
        this.terminalLocation.set(terminalLocation);
    }

    @Override
    public void prepareForSave(SaveContext context) {

    }

    @Override
    public void save() {
        PersistenceManager.save(this);
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    public static List<ConfigDisplayProfile> getAllDisplays() {
        return PersistenceManager.getObjectList(ConfigDisplayProfile.class, QUERY_GET_ALL_DISPLAYS, null);
    }
}
