package melvefen.database;

import java.awt.Color;

import melvefen.database.users.User;

/**
 * Lock lifecycle: lock() to acquire, relock() by the same user to refresh, and unlock() in a
 * finally block to release.
 */
public interface Lockable {

    /**
     * Pure red (255, 0, 0). As an interface field it is implicitly static and final, and shared by
     * every implementer.
     */
    public static final Color ACCOUNT_LOCKED = new Color(255, 0, 0);

    /**
     * Get a lock on this Lockable object. If no lock is present, a new lock is
     * set.
     *
     * @param user User - MelveFen user who owns this lock
     * @return boolean true if lock set, false if not
     */
    boolean lock(User user);

    /**
     * Check is this Lockable object is locked or not.
     *
     * @return boolean true if locked, false if not
     */
    public boolean isLocked();

    /**
     * Check is this Lockable object is locked or not.
     *
     * @param user User - MelveFen user reference
     * @return boolean true if locked, false if not
     */
    public boolean isLocked(User user);

    /**
     * Gets the User object who owns the lock on this object. Will return null
     * if there is no owner (not locked).
     *
     * @return User User - MelveFen user who locked this object
     */
    public User getUser();

    /**
     * If the lock is set on this object, it will be removed.
     * The unlock method call should always be wrapped in a try/finally clause,
     * in such a way that it will never be the case that a lock stays locked after
     * a process has finished.
     */
    public void unlock();

    /**
     * This method is similar to the lock action, except that it only allows itself
     * to make changes if the user supplied as an argument already owns this lock.
     * This is useful when you go to periodically lock an object on which you
     * think you already have a lock, but into which another process might be breaking.
     *
     * @param lockingUser the User that owns this lock
     * @return true if this object belongs to the locking user and therefore could
     * be locked, false if not.
     */
    public boolean relock(User lockingUser);

    /**
     * Should provide a string that can be used to identify this Lockable to an
     * end-user, typically including information about which user has locked it.
     *
     * @return A string describing the status of the lock, and who(if anyone) has it.
     */
    public String getLabel();
}
