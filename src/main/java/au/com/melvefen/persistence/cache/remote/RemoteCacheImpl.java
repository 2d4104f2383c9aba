/*
 * Server side of cache sharing: a peer calls these methods over RMI, and each call is forwarded to
 * the local CacheManager singleton. Single objects and each collection element are wrapped in a
 * PersistentObjDescriptor first, while type and whole-cache calls clear directly. Equality and
 * hash codes are built from name, address and port, so two instances that describe the same
 * endpoint match as map keys.
 */
package au.com.melvefen.persistence.cache.remote;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This object is to be registered with RMI on any machines that wish to share
 * their cache so that others on the same network can subscribe to it and update
 * their caches when things go stale.
 */
public class RemoteCacheImpl extends UnicastRemoteObject implements InvalidateableRemoteCache
{

	/**
	 * Starts as "" so equals can compare names when only the private constructor ran.
	 */
	private String name = "";
	private InetAddress IPAddress;
	private int port;

    /**
     * Sets the address to the local host by default; if that lookup fails, it logs a warning and
     * leaves the address null.
     */
    private RemoteCacheImpl() throws RemoteException
    {
        super();
        try
        {
            IPAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException  uhe)
        {
            MelveFenLog.LOG.warn("Could not get localhost when constructing remoteCache", uhe);
        }
    }

	/**
	 * After this() runs, the given address replaces the local-host default, even when the given
	 * address is null.
	 */
	public RemoteCacheImpl(String cacheName, InetAddress ipaddress, int rmiPort) throws RemoteException
	{
		this();
		this.name = cacheName;
		this.IPAddress = ipaddress;
		this.port = rmiPort;
	}

    public void invalidateEntireCache() throws RemoteException
    {
        CacheManager.getInstance().clearEntireCache();
    }


    public void invalidateObject(PersistentObjectI object) throws RemoteException
    {
        MelveFenLog.LOG.debug("Received invalidation for " + object);
        // The object is wrapped in a descriptor, and the cache manager evicts by that descriptor.
        CacheManager.getInstance().invalidateObject(new PersistentObjDescriptor(object));
    }

    public void invalidateObjects(Collection persistentObjectIs) throws RemoteException
    {
        MelveFenLog.LOG.debug("Received invalidation for collection : " + persistentObjectIs);
        // Each element is cast to PersistentObjectI; an element of another type throws
        // ClassCastException partway through, after earlier elements have already been evicted.
        Iterator it = persistentObjectIs.iterator();
        while (it.hasNext())
        {
            CacheManager.getInstance().invalidateObject(new PersistentObjDescriptor(
                    (PersistentObjectI) it.next()));
        }
        
    }

    public void invalidateType(Class type) throws RemoteException
    {
        CacheManager.getInstance().clearCache(type);
    }

    /**
     * Two caches are equal by address, name and port when both have an address; otherwise equality
     * falls back to the inherited RemoteObject comparison.
     */
    public boolean equals(Object other)
	{
		if (!(other instanceof RemoteCacheImpl))
		{
			return false;
		}

		RemoteCacheImpl otherCache = (RemoteCacheImpl) other;
		boolean isEquals = true;
		if (this.IPAddress != null && otherCache.IPAddress != null)
		{
			// Uses non-short-circuit &, so all three comparisons run even after one fails.
			isEquals = isEquals & this.IPAddress.equals(otherCache.IPAddress);
			isEquals = isEquals & this.name.equals(otherCache.name);
			isEquals = isEquals & this.port == otherCache.port;
			return isEquals;
		}
		return super.equals(other);
	}

	/**
	 * Hashes the same three fields that equals compares.
	 */
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.name);
		builder.append(this.IPAddress);
		builder.append(this.port);

		return builder.toHashCode();
	}

}
