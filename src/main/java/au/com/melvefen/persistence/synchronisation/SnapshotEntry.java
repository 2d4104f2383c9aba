package au.com.melvefen.persistence.synchronisation;

import java.io.Serializable;

import melvefen.hom.DbSnapshotBufferType;

/**
 * One row of the synchronisation buffer: the buffered snapshot with its row id, priority and
 * buffer type. Lists of entries are sent to head office as they are.
 */
public class SnapshotEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private SynchronisationSnapshot snapshot;
    private long id;
    private int priority;
    private DbSnapshotBufferType snapshotType;

    public void setSnapshot(SynchronisationSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSnapshotType(DbSnapshotBufferType snapshotType) {
        this.snapshotType = snapshotType;
    }
}
