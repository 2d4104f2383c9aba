package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;

/**
 * Passes object changes on to the persistence listeners it was created with. The most recently
 * created interceptor is available as instance.
 */
public class PersistenceSyncInterceptor {

    public static volatile PersistenceSyncInterceptor instance;

    private final PersistenceListener[] listeners;

    public PersistenceSyncInterceptor(PersistenceListener... listeners) {
        this.listeners = listeners;
        instance = this;
    }

    public void fireChange(PersistentObjectSnapshot snapshot, PersistenceOperation operation) {
        for (PersistenceListener listener : listeners) {
            listener.objectChanged(snapshot, operation);
        }
    }
}
