package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

/**
 * Told about each object change before it is persisted, so it can still alter the snapshot.
 */
public interface PrePersistenceListener {

    void persistObject(PersistentObjectSnapshot snapshot, PersistenceOperation operation);

    void persistObject(PersistentObjDescriptor objDescriptor, PersistenceOperation operation);
}
