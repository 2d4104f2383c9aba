package au.com.melvefen.simplermi;

import java.net.BindException;
import java.net.InetAddress;
import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.security.Permission;
import java.util.Arrays;

import melvefen.MelveFen;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple convenience class allowing easy sharing/unsharing of remote objects
 * and serializable data via a suitable RMI registry.
 */
public class SimpleRMI {
    
    /**
     * Number of passes over the candidate ports when retrying. The check follows the increment, so
     * up to 31 passes run in all.
     */
    private static final int MAX_RETRIES = 30;
    
    /**
     * How much to backoff in ms between retry to allow for TIME_WAIT state
     * of the socket.
     */
    private static final int BACKOFF = 2000;
    
    /**
     * The remote registry to use for binding/unbinding remote objects to.
     */
    private static Registry localRmiRegistry;
    
    /**
     * The port for the remote registry to use.
     */
    private static int thePort;
    
    private static Log LOG = LogFactory.getLog(SimpleRMI.class);
    
    /**
     * Returns true if this class is ready for sharing objects (i.e. startSharing has been called).
     */
    public static synchronized boolean isInitialized() {
        // Also true after startSharing has fallen back to an existing registry on a port it could
        // not bind.
        return localRmiRegistry != null;
    }
    
    /**
     * Creates an rmi registry with the first available port found from the array.
     * The port value is available via {@link #getSharePort()}.
     * Clients can then retrieve remote objects using
     * {@link #getObject(InetAddress, String, int)}.
     * @param retry whether to keep retrying the ports when none is available
     * @param shareRegistryPorts the candidate registry ports
     * @throws RemoteException 
     */
    public static synchronized void startSharing(boolean retry,int... shareRegistryPorts) throws RemoteException {
        // Only once per registry. shutdown() clears the registry and port, and then a new call is
        // allowed.
        if (getLocalRmiRegistry() != null) {
            throw new IllegalStateException("startSharing can only be called once");
        }
        
        // A recorded port must be among the candidates, and it is then the only port tried.
        if (thePort != 0) {
            boolean found = false;
            
            for(int nextPort :shareRegistryPorts) {
                if(thePort == nextPort) {
                    found = true;
                }
            }
            
            if(!found) {
                throw new IllegalStateException("startSharing was previously called with port " + thePort);
            }
        }

        int[] availablePorts = shareRegistryPorts;
        
        //If we have a port number then create registry on that port.
        if(thePort != 0) {
            availablePorts = new int[]{thePort};
        }

        // Installs a process-wide security manager whose permission checks are empty, so every
        // check passes. checkDelete reaches the superclass only for non-null files, and that path
        // ends in the empty checkPermission.
        System.setSecurityManager(new SecurityManager() {

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkDelete(String file) {
                if (file != null) {
                    super.checkDelete(file);
                }
            }
        });

        //If any exceptions are returned then assume that another registry is already bound to the port
        Exception error = null;

        int lastKnownPort = 0;
        boolean success = false;


        int numRetries = 0;

        RemoteException remoteError = null;

        MelveFen.LOG.info("Starting with available RMI Ports:" + Arrays.toString(availablePorts));
        
        // Each pass tries the ports in order and stops at the first one where a registry is
        // created.
        while (!success) {
            for (int nextPort : availablePorts) {
                error = createRegistry(nextPort);
                if (error == null) {
                    // Clearing this skips the existing-registry fallback below.
                    lastKnownPort = 0;
                    success = true;
                    break;
                } else if (error instanceof RemoteException) {
                    // ExportException is a RemoteException, so a port already in use is recorded
                    // here too. The last such port wins.
                    lastKnownPort = nextPort;
                    remoteError = (RemoteException) error;
                }
            }

            numRetries++;

            // Without retry there is exactly one pass. With retry, each failing port may also
            // sleep 2 to 3 seconds per pass.
            if (!retry || numRetries > MAX_RETRIES) {
                break;
            }
        }

        //Only throws if the port is in use when not retrying.
        if (lastKnownPort != 0) {
            if (remoteError != null && !retry) {
                throw remoteError;
            }
            LOG.warn("RMI registry seems to be running on port :" + lastKnownPort +
                    ". Attempting to continue...");
            // getRegistry only builds a stub and makes no contact, so whether a registry answers
            // is learned at the first remote call.
            setLocalRmiRegistry(LocateRegistry.getRegistry(lastKnownPort), lastKnownPort);
        }
    }

    /**
     * Tries to create a registry on the given port.
     * @param useThisPort
     * @return the error that occurred, or null on success
     */
    private static Exception createRegistry(int useThisPort) {
        Exception exception = null;
        try {
            setLocalRmiRegistry(LocateRegistry.createRegistry(useThisPort), useThisPort);
            LOG.info("Created RMI registry on port " + useThisPort);
        } catch (ExportException e) {
            Throwable cause = e.getCause();

            // Only this exact message triggers the wait. Any other bind failure returns the error
            // at once.
            if (cause instanceof BindException &&
                    cause.getMessage().equals("Address already in use: JVM_Bind")) {
                //Wait until port is no longer in use by the TIME_WAIT state.
                try {
                    // Random jitter gives a wait of 2000 to 2999 ms.
                    int backoff = BACKOFF + ((int) (Math.random() * 1000));
                    LOG.warn("RMI PORT " + useThisPort + " in use. Waiting " + backoff +
                            "ms for socket in TIME_WAIT state");
                    //Allow for a little time after the TIME_WAIT state
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag for the caller. The export error is still
                    // returned.
                    Thread.currentThread().interrupt();
                }
            }
            exception = e;
        } catch (RemoteException ex) {
            LOG.warn("Error creating RMI registry!", ex);
            exception = ex;
        }

        return exception;
    }

    public static synchronized int getSharePort() {
        return thePort;
    }

    /**
     * Shares the specified remote object under the given name. Note if an object
     * is already shared under the given name, then that object is returned
     * instead.
     *
     * @param toShare
     * @param name
     */
    public static Remote shareObject(Remote toShare, String name) throws RemoteException {
        if (getLocalRmiRegistry() == null) {
            throw new IllegalStateException("You must call startSharing before calling shareObject");
        }

        try {
            // If the name is taken, the existing binding is returned instead of toShare, so
            // callers must use the returned reference. A failed lookup is wrapped in a
            // RuntimeException.
            getLocalRmiRegistry().bind(name, toShare);
        } catch (AlreadyBoundException e) {
            LOG.error("*** Error! " + name + " is already bound ... using remote ref ***");
            try {
                return (Remote) getLocalRmiRegistry().lookup(name);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return toShare;
    }

    public static synchronized boolean isSharingObject(String name) throws RemoteException {
        boolean shared = false;
        try {
            // An unbound name gives false. Other remote errors propagate.
            Remote object = getLocalRmiRegistry().lookup(name);
            shared = object != null;
        } catch (NotBoundException ex) {
        }
        return shared;
    }

    /**
     * Returns the shared object for the given name at the given host.
     *
     * @param host
     * @param name
     */
    public static Remote getObject(InetAddress host, String name, int registryPort)
            throws RemoteException, NotBoundException {

        if(host == null) {
            throw new IllegalArgumentException("Host is null!");
        }

        // Builds a stub only. Connection failures surface from lookup, not here.
        Registry rmiRegistry = LocateRegistry.
                    getRegistry(host.getHostAddress(), registryPort);

        Remote uncasted = rmiRegistry.lookup(name);

        return uncasted;
    }

    /**
     * Unshares the object with the given name. Will stop any local RMI
     * reference to the object from being used.
     *
     * @param name
     */
    public static synchronized void unshareObject(String name) {
        if (getLocalRmiRegistry() == null) {
            throw new IllegalStateException("You must call startSharing before calling unshareObject");
        }

        try {
            Remote toRemove = getLocalRmiRegistry().lookup(name);
            // Forced unexport ends the object's remote availability even with calls pending, and
            // it happens before the name is unbound.
            UnicastRemoteObject.unexportObject(toRemove, true);
            getLocalRmiRegistry().unbind(name);
        } catch (NotBoundException e) {
            LOG.error(name + " was never shared!", e);
        } catch (RemoteException e) {
            LOG.error("Error unsharing object " + name, e);
        }
    }

    /**
     * Calls {@link #shutdown(boolean)} logging rather than throwing errors.
     */
    public static synchronized void shutdown() {
        shutdown(false);
    }

    /**
     * Stops the local rmi registry, removing any remote bindings.
     * @param throwExceptions 
     */
    public static synchronized void shutdown(boolean throwExceptions) {
        LOG.error("Shutting down RMI");

        if (getLocalRmiRegistry() != null) {
            try {
                // unshareObject logs its own failures, so one bad binding does not stop the rest.
                String[] boundObjects = getLocalRmiRegistry().list();

                for (int i = 0; i < boundObjects.length; i++) {
                    unshareObject(boundObjects[i]);
                }

                // The registry is unexported only after its bindings are gone. Clearing the state
                // afterwards lets startSharing run again.
                UnicastRemoteObject.unexportObject(getLocalRmiRegistry(), true);
                setLocalRmiRegistry(null, 0);

            } catch (Exception e) {
				// An exception before the reset leaves the registry and port set, so
				// isInitialized() stays true.
				if (throwExceptions) {
					throw new RuntimeException(e);
				} else {
					LOG.error("Error shuting down RMI", e);
				}
            }
        }
    }

    /**
     * Registry and port are always changed together. A null registry is paired only with port 0.
     */
    private static synchronized void setLocalRmiRegistry(Registry localRegistry,
            int rmiPort) {
        localRmiRegistry = localRegistry;
        SimpleRMI.thePort = rmiPort;
    }

    private static synchronized Registry getLocalRmiRegistry() {
        return localRmiRegistry;
    }
}
