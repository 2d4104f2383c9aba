/*
 * Contract for the process-wide object cache: storing persistent objects or snapshots, retrieving
 * by ID and type, invalidating or clearing entries, and joining a remote cache over RMI.
 * CacheManager implements it, and NullCacheManager is the do-nothing version returned when none is
 * installed.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.cache.remote.InvalidateableRemoteCache;

import java.net.InetAddress;
import java.util.Collection;

public interface CacheManagerI {

	public <T extends PersistentObject> void cacheObject(T object);
	public void cacheObject(PersistentObjectSnapshot snapshot);
	public void cacheFreshObject(PersistentObject obj);
	public void cacheSnapshots(Collection snapshots);
	public void cacheObjects(Collection<? extends PersistentObject> objects);
	/**
	 * Both shown implementations return null on a miss.
	 */
	public <T extends PersistentObjectI> T retrieveObject(Long id, Class<T> type);
	public InvalidateableRemoteCache getRemoteCache(String name,InetAddress address,int rmiPort);
	public void subscribeToRemoteCache(InetAddress localhost,InetAddress server) throws Exception;

	public void invalidateObject(PersistentObjDescriptor descriptor);
	public void clearCache(Class type);
	public void clearEntireCache();
	public int getRmiHostPort();

}
