/*
 * RMI-exported front for a Subscribeable. Each subscribe and unsubscribe call is logged and then
 * passed straight to the wrapped publisher, which returns the result and throws any
 * RemoteException.
 */
package au.com.melvefen.persistence.cache.remote;

import au.com.melvefen.MelveFenLog;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteCacheSubscriptionServiceImpl extends UnicastRemoteObject implements RemoteCacheSubscriptionService
{
    private Subscribeable publisher;

    /**
     * Protected, so RemoteCachePublisher.getSubscriptionService in this package can create it;
     * super() exports the object for remote calls.
     */
    protected RemoteCacheSubscriptionServiceImpl(Subscribeable thePublisher) throws RemoteException
    {
        super();
        this.publisher = thePublisher;
    }

    public boolean subscribe(String cacheName, InetAddress address, int rmiPort) throws RemoteException
    {
        MelveFenLog.LOG.info("RemoteCacheSubscriptionServiceImpl: Subscribing remote cache " + cacheName
            + " from " + address + " on port:" + rmiPort);
        return this.publisher.subscribe(cacheName, address, rmiPort);
    }

    public void unsubscribe(String cacheName, InetAddress address, int rmiPort) throws RemoteException
    {
        MelveFenLog.LOG.info("RemoteCacheSubscriptionServiceImpl: Unsubscribing remote cache "
            + cacheName + " from " + address + " on port:" + rmiPort);
        this.publisher.unsubscribe(cacheName, address, rmiPort);
    }

}
