package melvefen.security;

import java.util.concurrent.Semaphore;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Helper class which manages locks between unique services. These locks are like semaphores and have
 * only 1 permit. The locks are keyed by service name and terminal and record the Process ID holding them.
 *
 */
public class UniqueServiceLocks
{
    /**
     * Keyed by service name and terminal. Each value is a UniqueLock with one permit.
     */
    private final MultiKeyMap locks;
    private static UniqueServiceLocks instance;
    /**
     * All results share one Long: 0 means success, -1 means no lock exists, and any other value is
     * the pid holding the lock. Pids passed in must therefore not be 0 or -1.
     */
    public static final Long SUCCESS_RESULT_CODE = 0L;
    public static final Long ERROR_RESULT_CODE = -1L;

    private UniqueServiceLocks()
    {
        this.locks = new MultiKeyMap();
    }

    public static synchronized UniqueServiceLocks getInstance()
    {
        if (instance == null)
            instance = new UniqueServiceLocks();

        return instance;
    }

    /**
     * Tries to lock a lock for the given key configuration. If the key configuration does not exist
     * then a new lock is created and added to the locks map.
     *
     * @param serviceName
     * @param terminal
     * @param pid
     * @return the success code, or the pid holding the lock
     */
    public synchronized Long tryLock(String serviceName, String terminal, long pid)
    {
        UniqueLock lock;
        // If lock has already been created, reuse it and adjust its value
        if (locks.containsKey(serviceName, terminal))
        {
            lock = (UniqueLock) locks.get(serviceName, terminal);
        }
        else
        {
            lock = new UniqueLock();
            locks.put(serviceName, terminal, lock);
        }

        // Also true when this pid already holds the lock, so locking twice from the same pid
        // succeeds.
        boolean result = lock.lock(pid);

        if (!result)
            return lock.getPid();
        return UniqueServiceLocks.SUCCESS_RESULT_CODE;
    }

    /**
     * Tries to unlock a lock for the given key configuration if the lock contains that configuration.
     *
     * @param serviceName
     * @param terminal
     * @param pid
     * @return the success code, the pid holding the lock, or the error code if no lock exists
     */
    public synchronized Long unLock(String serviceName, String terminal, long pid)
    {
        if (locks.containsKey(serviceName, terminal))
        {
            UniqueLock lock = (UniqueLock) locks.get(serviceName, terminal);
            // Only the holding pid may unlock. Any other pid gets the holder's pid back.
            if (lock.unlock(pid))
                return UniqueServiceLocks.SUCCESS_RESULT_CODE;
            else
                return lock.getPid();
        }

        return UniqueServiceLocks.ERROR_RESULT_CODE;
    }

    /**
     * Trys to reacquire a lock for the given configuration. If the lock does not exist for the given
     * key configuration, a new lock will be created.
     *
     * @param serviceName
     * @param terminal
     * @param pid
     * @return the success code, or the pid holding the lock
     */
    public synchronized Long tryReacquireLock(String serviceName, String terminal, long pid)
    {
        boolean result = false;
        UniqueLock lock;

        if (locks.containsKey(serviceName, terminal))
        {
            lock = (UniqueLock) locks.get(serviceName, terminal);
            // Releases and then locks again, so the given pid becomes the holder even if another
            // pid held the lock.
            result = lock.reacquireLock(pid);
        }
        else
        {
            lock = new UniqueLock();
            locks.put(serviceName, terminal, lock);
            result = lock.lock(pid);
        }

        if (!result)
            return lock.getPid();
        return UniqueServiceLocks.SUCCESS_RESULT_CODE;

    }

    /**
     * Clears all the pre-existence locks from the locks map.
     */
    synchronized void clearLocks()
    {
        // Drops every lock, so the next call for any key starts with a new, free lock.
        locks.clear();
    }

    /**
     * Private helper class which is used to represent a very simple Unique lock.
     *
     */
    private static final class UniqueLock
    {
        private static final int NUMBER_OF_PERMITS = 1;
        private Semaphore lock;
        private long pid;

        public UniqueLock()
        {
            this.lock = new Semaphore(UniqueLock.NUMBER_OF_PERMITS);
        }

        /**
         * A failed tryAcquire still reports success when this pid is already the holder.
         */
        public synchronized boolean lock(long pid)
        {
            boolean lockResult = lock.tryAcquire();
            if (lockResult)
                this.pid = pid;
            return isLockedBy(pid);
        }

        public synchronized boolean unlock(long pid)
        {
            if (isLockedBy(pid))
            {
                lock.release();
                // -1 marks no holder, so isLockedBy fails for every pid callers may pass.
                this.pid = -1L;
                return true;
            }
            return false;
        }

        public synchronized boolean reacquireLock(long pid)
        {
            lock.release();
            return lock(pid);
        }

        public long getPid()
        {
            return pid;
        }

        public boolean isLockedBy(long pid)
        {
            return this.pid == pid;
        }

    }
}
