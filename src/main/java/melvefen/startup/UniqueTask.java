/*
 * Guards startup against a second running instance of a named service, first through a server-side
 * lock and then through local port and registration checks. performTask takes a LOCK keyed by
 * service name, local host and process id, and tries REAQUIRE when the lock result is above
 * SUCCESS_RESULT_CODE and isProcessRunning reports no running process for it. Without a success
 * code, or without a pid while a server connection exists, it shuts down SimpleRMI and throws
 * MelveFenSetupException. It then probes each candidate port and registers the service. The UNLOCK
 * in the finally block covers only that port and registration phase.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.unique.Unique;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.security.UniqueServiceHelper;
import melvefen.security.UniqueServiceLocks;
import melvefen.security.UniqueTaskLockService;

public class UniqueTask extends AbstractTask {

    private final String serviceName;
    /**
     * Not final because performTask swaps an empty set for a singleton of the share port rather
     * than adding to it; the set from the two-argument constructor is an immutable singleton.
     */
    private Set<Integer> ports;
    private final String user;

    public UniqueTask(String newServiceName, int newPort) {
        this(newServiceName, newPort, null);
    }

    public UniqueTask(String newServiceName, int newPort, String user) {
        this(newServiceName, user, Collections.singleton(newPort));
    }

    /**
     * The user suffix makes the lock, port probe and registration name per user, e.g. "Server"
     * with user "admin" becomes "Server by user admin"; a null user keeps the plain name.
     */
    public UniqueTask(String newServiceName, String user, Set<Integer> possiblePorts) {
        if (user != null) {
            serviceName = newServiceName + " by user " + user;
        } else {
            serviceName = newServiceName;
        }
        this.user = user;
        this.ports = possiblePorts;
    }

    @Override
    public int getTotalSubTasks() {
        return 1;
    }

    @Override
    public String getName() {
        return "Checking for " + serviceName;
    }

    @Override
    public void performTask() throws Exception {

        if (ports.isEmpty()) {
            ports = Collections.singleton(SimpleRMI.getSharePort());
        }
        // The connection is read again after this pause, so a connection that exists by then takes
        // part in locking; with one port or an existing connection there is no wait.
        if (ports.size() > 1 && PersistenceManager.getServerConnection() == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }

        Long pid = UniqueServiceHelper.getProcessID();
        Long resultCode = null;
        // With no server connection this whole lock step is skipped and resultCode stays null, but
        // the check below also needs a connection, so startup then relies only on the port and
        // registration checks.
        if (PersistenceManager.getServerConnection() != null
                && pid != null) {
            resultCode = PersistenceManager.getServerConnection().runSync(new UniqueTaskLockService(UniqueTaskLockService.UniqueTaskLockCommand.LOCK, serviceName, InetAddress.getLocalHost().toString(), pid));
            // only try to re-aquire if we failed
            if (resultCode != null
                    && resultCode.compareTo(UniqueServiceLocks.SUCCESS_RESULT_CODE) > 0
                    && !UniqueServiceHelper.isProcessRunning(resultCode, user)) {
                MelveFen.LOG.info("Attempting to reaquire the lock for serviceName: " + serviceName + ", ip: " + InetAddress.getLocalHost().toString() + ", pid: " + pid);
                resultCode = PersistenceManager.getServerConnection().runSync(new UniqueTaskLockService(UniqueTaskLockService.UniqueTaskLockCommand.REAQUIRE, serviceName, InetAddress.getLocalHost().toString(), pid));
            }
        }
        // A LOCK or REAQUIRE result other than SUCCESS_RESULT_CODE, a null result, or a missing
        // pid all end startup here, before the try, so no UNLOCK is sent for these cases.
        if (PersistenceManager.getServerConnection() != null
                && (resultCode == null
                || !resultCode.equals(UniqueServiceLocks.SUCCESS_RESULT_CODE)
                || pid == null)) {
            SimpleRMI.shutdown();
            MelveFen.LOG.info("Throwing MelveFenSetupException within UniqueTask, connectionManager: " + (PersistenceManager.getServerConnection() != null) + ", resultCode: " + resultCode + ", pid: " + pid);
            throwException();
        }
        try {
            for (Integer integer : ports) {
                int nextPort = integer;
                // Any one port where the same service name answers is enough to stop; ports are
                // probed in the set's iteration order.
                if (Unique.isServiceRunning(InetAddress.getLocalHost(), serviceName, nextPort)) {
                    SimpleRMI.shutdown();
                    MelveFen.LOG.info("Service is already running on another port: " + nextPort);
                    throwException();
                }
            }
            //IMPORTANT: This should be the last exception test.
            MelveFen.LOG.info("Register unique service: " + serviceName);
            if (!Unique.registerService(serviceName)) { // already running
                SimpleRMI.shutdown();
                MelveFen.LOG.error("Service was already registered: " + serviceName);
                throwException();
            }
        } finally {// attempt to unlock regardless of what happens
            if (PersistenceManager.getServerConnection() != null
                    && pid != null) {
                PersistenceManager.getServerConnection().runSync(new UniqueTaskLockService(UniqueTaskLockService.UniqueTaskLockCommand.UNLOCK, serviceName, InetAddress.getLocalHost().toString(), pid));
            }
        }
        emitProgress();
    }

    private void throwException() {
        // Each failure path calls SimpleRMI.shutdown before this, so the exception is the last
        // step of the refusal.
        throw new MelveFenSetupException(this, "Another instance of " + serviceName + " is running! ", "Please close it before attempting to run another.", (Throwable) null, true);
    }
}
