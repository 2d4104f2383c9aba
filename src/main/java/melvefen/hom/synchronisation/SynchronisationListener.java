/*
 * Receives persistence change notifications and turns each changed snapshot into a
 * SynchronisationSnapshot through a SnapshotFactory, using local id translation and a POS filter.
 * It appends the result to the synchronisation database buffer. Snapshots that the filter rejects
 * come back as null and are dropped.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.database.DbSnapshotBuffer;
import au.com.melvefen.persistence.synchronisation.PersistenceListener;
import au.com.melvefen.persistence.synchronisation.PersistenceOperation;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import melvefen.MelveFen;
import melvefen.hom.DbSnapshotBufferType;

public class SynchronisationListener implements PersistenceListener {

    private final DbSnapshotBuffer buffer = new DbSnapshotBuffer(DbSnapshotBufferType.SYNCRONISATION);
    private final SnapshotFactory converter = new SnapshotFactory(new LocalIdTranslator());
    private final SnapshotFilter filter = new POSSnapshotFilter();

    private static SynchronisationListener instance;

    @Override
    public void objectChanged(PersistentObjectSnapshot snapshot, PersistenceOperation operation) {

        // Any exception while building or buffering one snapshot is logged here, so it does not
        // propagate back to the caller that reported the change.
        try {
            SynchronisationSnapshot syncSnapshot = converter.createSynchronisationSnapshot(snapshot, operation, filter);
            if (syncSnapshot != null) {
                buffer.add(syncSnapshot);
            }
        } catch (Exception ex) {
            MelveFen.LOG.error("Exception creating and adding snapshot", ex);
        }
    }

    /**
     * Gets an instance of the synchronisation listener.
     * 
     * @return synchronisation listener
     */
    public static synchronized PersistenceListener getInstance() {
        if (instance == null) {
            instance = new SynchronisationListener();
        }
        return instance;
    }
}
