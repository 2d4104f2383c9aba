package melvefen.security.impl.db;

import melvefen.database.misc.license.PersistentLicenseManager;

/**
 * Database security details that refresh the cached licenses whenever the license hash changes.
 *
 */
public class ServerMateServiceDBSecurityDetails extends DBSecurityDetails {

    @Override
    public void setLicenseHash(String hash) {
        // The hash is written first so that the cached licenses are refreshed after the new value
        // is stored.
        super.setLicenseHash(hash);
        PersistentLicenseManager.getInstance().refreshCachedLicenses();
    }
}
