/*
 * Remote contract that lets a peer register or remove its cache with this process's publisher.
 */
package au.com.melvefen.persistence.cache.remote;

import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteCacheSubscriptionService extends Remote, Subscribeable
{
    /**
     * Fixed bind name, unlike the cache's name, which includes the port.
     */
    public static final String RMI_OBJ_NAME = "RemoteCacheSubscriptionService";

    public boolean subscribe(String cacheName, InetAddress address, int rmiPort) throws RemoteException;

    public void unsubscribe(String cacheName, InetAddress address, int rmiPort) throws RemoteException;

}
