package au.com.melvefen.simplermi;

import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

/**
 * Implements common behaviour for an RMI decorator class.
 * 
 */
public abstract class AbstractSimpleRMIDecorator<T extends Remote> implements
        SimpleRMIDecorator<T> {

    /**
     * Cached after the first successful lookup or setRemote; while null, every access retries the
     * lookup.
     */
    private T remote;
    private String objectName;

    /**
     * @param objectName the class to look up in the RMI registry using SimpleRMI.getObject
     */
    public AbstractSimpleRMIDecorator(String objectName) {
        if (objectName == null) {
            throw new IllegalArgumentException("objectName cannot be null! " +
                    "Insert the name of the concrete class that is a Remote");
        }
        this.objectName = objectName;
    }

    /**
     * Supplying the remote here means resolve() never performs a registry lookup.
     */
    public synchronized void setRemote(T admin) {
        this.remote = admin;
    }

    /**
     * The resolve() method will attempt to perform a remote lookup,
     * if unsuccessful null is returned.
     * @return an implementation of T, or null if it cannot be found
     */
    public synchronized T getRemoteAdministrator() {
        // Lookup failures are logged rather than thrown, so this returns null until a lookup
        // succeeds.
        resolve();
        return remote;
    }

    /**
     * Override this in concrete implementations to get the address to use
     * for lookups.  Defaults to using the hostaddress assigned to the 
     * server terminal.
     */
    protected InetAddress getAddress() {
        return Terminal.getServerMateTerminal().getAddress();
    }
    
    /**
     * Override this in concrete implementation to use something other than
     * the default registry port 11100.
     */
    protected int getPort() {
        return 11100;
    }
    
    /**
     * Returns whether a remote is available. Once one is cached, no further lookup is made.
     */
    protected synchronized boolean resolve() {
        if (remote == null) {
            try {
                // RemoteException and NotBoundException are logged and leave remote null, so the
                // next call tries again.
                remote = (T) SimpleRMI.getObject(getAddress(), objectName, getPort());
            } catch (RemoteException e) {
                MelveFen.LOG.error("Cannot retrieve " + objectName + " from ServerMate", e);

            } catch (NotBoundException e) {
                MelveFen.LOG.error("Cannot retrieve " + objectName + " from ServerMate, Not shared?", e);
            }
        }

        return remote != null;
    }
}
