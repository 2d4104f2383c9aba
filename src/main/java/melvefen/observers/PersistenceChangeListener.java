package melvefen.observers;

import au.com.melvefen.persistence.PersistentObjectSnapshotDiff;

/**
 * Receives the persistence changes of the classes it finds relevant.
 */
public interface PersistenceChangeListener {

    /**
     * @return false if the change could not be handled
     */
    boolean fireAction(PersistentObjectSnapshotDiff diff);

    boolean isRelevantClass(Class clazz);
}
