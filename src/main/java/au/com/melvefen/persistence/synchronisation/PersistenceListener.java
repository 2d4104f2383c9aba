package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;

/**
 * Told about each object change after it has been persisted.
 */
public interface PersistenceListener {

    void objectChanged(PersistentObjectSnapshot snapshot, PersistenceOperation operation);
}
