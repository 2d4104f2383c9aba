package au.com.melvefen.persistence.cache.remote;

import java.net.InetAddress;
import java.rmi.RemoteException;

/**
 * Interface defining the basic functionality required for remote subscription via rmi.
 */
public interface Subscribeable {

    boolean subscribe(String domainClassName, InetAddress ip, int port) throws RemoteException;

    void unsubscribe(String domainClassName, InetAddress ip, int port) throws RemoteException;

}
