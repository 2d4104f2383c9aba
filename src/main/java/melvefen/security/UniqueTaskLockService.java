/*
 * Holds one lock command with its service name, terminal and process id. execute applies the
 * command to the shared UniqueServiceLocks instance and returns its Long result.
 */
package melvefen.security;

import au.com.melvefen.persistence.Executable;

/**
 * Executable which runs a lock command against the unique service locks
 *
 */
public class UniqueTaskLockService extends Executable<Long>
{
    private final UniqueTaskLockCommand command;
    private final String service;
    private final String terminal;
    private final long pid;

    public UniqueTaskLockService(UniqueTaskLockCommand command, String service, String terminal, long pid)
    {
        super();
        this.command = command;
        this.service = service;
        this.terminal = terminal;
        this.pid = pid;
    }

    @Override
    public Long execute()
    {
        // Results follow UniqueServiceLocks: 0 on success, the holding pid when another process
        // holds the lock, and -1 from UNLOCK when no lock exists for the service and terminal
        // pair.
        switch (command) {
        case LOCK:
            return UniqueServiceLocks.getInstance().tryLock(service, terminal, pid);
        case UNLOCK:
            return UniqueServiceLocks.getInstance().unLock(service, terminal, pid);
        case REAQUIRE:
            return UniqueServiceLocks.getInstance().tryReacquireLock(service, terminal, pid);
        }
        return UniqueServiceLocks.ERROR_RESULT_CODE;
    }

    public static enum UniqueTaskLockCommand
    {
        LOCK, UNLOCK, REAQUIRE;
    }
}
