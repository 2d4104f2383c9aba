package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.database.LPAPersistenceDelegate;

/**
 * Stores objects received through synchronisation in the local persistence.
 */
public class PersistenceSyncReceiver {

    private static PersistenceSyncReceiver instance;

    private PersistenceSyncReceiver() {
    }

    public static synchronized PersistenceSyncReceiver getInstance() {
        if (instance == null) {
            instance = new PersistenceSyncReceiver();
        }
        return instance;
    }

    /**
     * Inserts a snapshot that is not persistent and updates one that is.
     *
     * @return the ID of the stored object
     */
    public long saveOrUpdate(PersistentObjectSnapshot toSave) {
        LPAPersistenceDelegate delegate = (LPAPersistenceDelegate) PersistenceManager.getPersistenceDelegate();
        return delegate.getPersistence().saveOrUpdate(toSave);
    }
}
