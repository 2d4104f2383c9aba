/*
 * Storage contract for synchronisation snapshots: add stores them, getBufferContent lists stored
 * entries, remove deletes given entries and clear empties the buffer.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.synchronisation.SnapshotEntry;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.util.List;

public interface SnapshotBuffer {

    /**
     * Store multiple snapshots.
     */
    void add(SynchronisationSnapshot... snapshots) throws Exception;

    /**
     * Takes entries of the type getBufferContent returns, so listed entries can be passed back for
     * deletion.
     */
    void remove(List<SnapshotEntry> entries) throws Exception;

    List<SnapshotEntry> getBufferContent() throws Exception;

    void clear() throws Exception;

    void setUsePreparedStatements(boolean usePreparedStatements);
}
