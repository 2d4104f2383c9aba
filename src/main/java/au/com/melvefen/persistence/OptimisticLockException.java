package au.com.melvefen.persistence;

/**
 * Raised when an update is made from a version older than the one stored. It carries the snapshot
 * that failed to update.
 */
public class OptimisticLockException extends PersistenceException {

    private final PersistentObjectSnapshot entity;

    public OptimisticLockException(String message, Throwable cause, PersistentObjectSnapshot entity) {
        super(message, cause);
        this.entity = entity;
    }

    public PersistentObjectSnapshot getEntity() {
        return entity;
    }
}
