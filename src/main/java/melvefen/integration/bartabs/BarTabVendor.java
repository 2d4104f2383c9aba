package melvefen.integration.bartabs;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

/**
 * A enumeration that provides the mapping between enumeration id and value in
 * the database.
 */
public enum BarTabVendor {
    /**
     * These IDs are the values stored as a tab's source and compared by BarTabAdministrator.
     * Changing one breaks the lookup of existing tabs.
     */
    Clipp("CLIPP"), AstonClub("ASTON_CLUB"), OneTab("ONE_TAB");

    /**
     * ID of the enumeration for persistence.
     */
    private final String id;

    /**
     * Register of bar tab vendors for later lookup.
     */
    public static final Map<String, BarTabVendor> register = PersistentEnumeration.buildRegister(values());

    private BarTabVendor(final String enumId) {
	this.id = enumId;
    }

    /**
     * @return Getter for field id.
     */
    public String getId() {
	return this.id;
    }

    /**
     * Returns the persisted ID, not the enum name. For example AstonClub prints as "ASTON_CLUB".
     */
    @Override
    public String toString() {
	return this.id;
    }
}
