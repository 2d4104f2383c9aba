/*
 * Keeps a process-wide cache of persistent-object snapshots, keyed by object type and ID and
 * guarded by one lock, and links it to a remote invalidation service over SimpleRMI. The static
 * instance is installed by initialize or setCacheManager. Until then getInstance hands out the
 * do-nothing NullCacheManager, so callers never get null. Objects go in as snapshots through
 * cacheObject and come back from retrieveObject rebuilt by PersistenceManager.createFromSnapShot.
 * The inner Cache wraps the type map and shares the outer cacheLock, and when debugging is
 * configured each cache hit is counted per type.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.cache.remote.InvalidateableRemoteCache;
import au.com.melvefen.persistence.cache.remote.RemoteCacheImpl;
import au.com.melvefen.persistence.cache.remote.RemoteCacheSubscriptionService;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.maps.ITypeMap;
import au.com.melvefen.util.maps.TypeHashMap;
import au.com.melvefen.util.maps.TypeSoftHashMap;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

public class CacheManager implements CacheManagerI {

	/**
	 * Monitor guarding referenceCache. Cache methods take it again, which is harmless because Java
	 * monitors are reentrant when the calling method already holds it.
	 */
	protected final Object cacheLock = new Object();
	/**
	 * Created during field initialisation, so its constructor calls getCacheMap before any
	 * subclass constructor body has run; an override must not depend on subclass fields.
	 */
	protected final Cache referenceCache = new Cache();
	private InvalidateableRemoteCache remoteCache = null;
	
	protected final int RMI_HOST_PORT;
	
	private static CacheManagerI instance;
	
	/**
	 * Per-type hit counts, allocated only when Config.isDebuging() is true at construction; when
	 * it is null, every counting step is skipped.
	 */
	private final Map<Class,Integer> classCount = Config.isDebuging()?new HashMap<Class, Integer>():null;


	protected CacheManager(int port)
	{
		this.RMI_HOST_PORT = port;
	}

	/**
	 * With no manager installed, the shared NullCacheManager is returned; its retrieveObject
	 * always misses, so lookups fall through to other sources.
	 */
	public static CacheManagerI getInstance() {
		if (instance == null)
			return NullCacheManager.NULL_OBJECT;
		return instance;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * Can succeed only once; a second call throws IllegalStateException. setCacheManager has no
	 * such guard and replaces whatever is installed.
	 */
	public static void initialize(int port) {
		if (instance != null)
			throw new IllegalStateException("Cache manager has already been initialized.");
		instance = new CacheManager(port);
	}

	@Override
	public synchronized InvalidateableRemoteCache getRemoteCache(String name,InetAddress address,int rmiPort) {
		try {
			if (this.remoteCache == null) {
				this.remoteCache = new RemoteCacheImpl(name,address,rmiPort);
			}
		} catch (Exception ex) {
			MelveFenLog.LOG.error("Could not construct remote cache.");
		}
		return this.remoteCache;
	}

	public static void setCacheManager(CacheManagerI manager) {
		instance = manager;
	}

	final public static RemoteCacheSubscriptionService getRemoteCacheSubscribeService() throws UnknownHostException, NotBoundException, RemoteException {
		// Looks up the subscription service at the server-mate terminal's address on the installed
		// manager's RMI port; lookup failures are logged and rethrown.
		String nextAddress=Terminal.getServerMateTerminal().getIPAddress();

		try {
			RemoteCacheSubscriptionService subscribeService = (RemoteCacheSubscriptionService) SimpleRMI.getObject(
					InetAddress.getByName(nextAddress), "RemoteCacheSubscriptionService", instance.getRmiHostPort());


			return subscribeService;
		}
		catch (UnknownHostException e) {
			MelveFen.LOG.error("Could not resolve remote host : " + nextAddress, e);
			throw e;
		}
		catch (NotBoundException e) {
			MelveFen.LOG.error("Cache Subscription service could not be found :RemoteCacheSubscriptionService", e);
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
	}
	
	@Override
	public void cacheObject(PersistentObject object) {
		// Non-persistent objects are skipped; persistent ones are stored as a snapshot, not as the
		// live object.
		if (object.isPersistent()) {
			synchronized (this.cacheLock) {
				this.referenceCache.cacheObject(object.getSnapshot());
			}
		}
	}
	
	@Override
	public void cacheObject(PersistentObjectSnapshot snapshot) {
		synchronized (this.cacheLock) {
			this.referenceCache.cacheObject(snapshot);
		}
	}
	
	@Override
	public void cacheObjects(Collection<? extends PersistentObject> objects) {
		// Each element is cached separately, so cacheLock is taken and released once per object.
		if (objects == null || (objects.size() == 0))
			return;
		Iterator it = objects.iterator();
		while (it.hasNext()) {
			PersistentObject next = (PersistentObject)it.next();
			this.cacheObject(next);
		}
	}
	
	@Override
	public void cacheSnapshots(Collection snapshots) {
		Iterator it = snapshots.iterator();
		while (it.hasNext()) {
			PersistentObjectSnapshot next = (PersistentObjectSnapshot) it.next();
			this.cacheObject(next);
		}
	}


	@Override
	public PersistentObject retrieveObject(Long id, Class type) 
	{
		PersistentObjectSnapshot snapshot;
		synchronized (this.cacheLock) {
			snapshot =  (PersistentObjectSnapshot)this.referenceCache.getObject(new PersistentObjDescriptor(id,type));
		}
		if (snapshot != null) 
		{
			// The first hit for a type stores 1 and each later hit adds one, so three hits on one
			// type leave it at 3.
			if(classCount!=null)
			{
				synchronized (classCount) {
					if(!classCount.containsKey(type))
						classCount.put(type, 1);
					else
						classCount.put(type, 1+classCount.get(type));
				}
			}
			return PersistenceManager.createFromSnapShot(snapshot);
		}
		else
		{
			return null;
		}
	}

	@Override
	public void invalidateObject(PersistentObjDescriptor descriptor) {
		synchronized(this.cacheLock) {
			this.referenceCache.invalidateObject(descriptor);
		}
	}


	@Override
	public void clearCache(Class type) {
		synchronized (this.cacheLock) {
			this.referenceCache.clearTypeCache(type); 
			MelveFen.LOG.info(type + " reference cache has been cleared");
		}
	}
	
	@Override
	public void clearEntireCache() {
		// Local caches registered with PersistenceManager are cleared first, outside cacheLock,
		// and then the shared reference cache under it.
		PersistenceManager.getInstance().clearLocalCaches();
		synchronized (this.cacheLock) {
			this.referenceCache.clearCache();
			MelveFen.LOG.info("Entire cache has been cleared...");
		}
	}

	public void subscribeToRemoteCache(InetAddress localhost,InetAddress server) throws RemoteException, NotBoundException {
		// Shares this process's remote cache under InvalidateableRemoteCache.RMI_OBJ_NAME only if
		// nothing is already shared under that name, then registers that name with the local
		// address and share port at the server.
		RemoteCacheSubscriptionService service = (RemoteCacheSubscriptionService) SimpleRMI.getObject(server, "RemoteCacheSubscriptionService",instance.getRmiHostPort());
		if (!SimpleRMI.isSharingObject(InvalidateableRemoteCache.RMI_OBJ_NAME)) {
			InvalidateableRemoteCache newRemoteCache = getInstance().getRemoteCache(InvalidateableRemoteCache.RMI_OBJ_NAME,localhost,SimpleRMI.getSharePort());
			SimpleRMI.shareObject(newRemoteCache, InvalidateableRemoteCache.RMI_OBJ_NAME);
		}
		service.subscribe(InvalidateableRemoteCache.RMI_OBJ_NAME, localhost,SimpleRMI.getSharePort());

	}
	
	/**
	 * Overridable hook for Cache's backing map; if it throws or returns null, Cache uses a
	 * TypeHashMap instead.
	 */
	protected ITypeMap getCacheMap() {
		return new TypeSoftHashMap();
	}

	//cacheObject and invalidateObject rely on the calling methods holding cacheLock
	protected class Cache {

		private final ITypeMap cache;

		public Cache() {

			boolean bError = false;
			ITypeMap map = null;

			// Fall back to a plain TypeHashMap if the preferred map cannot be created.
			try {
				// Throwable is caught, so even an Error from an override leads to the fallback map
				// rather than a failed construction.
				map = getCacheMap();
			} catch (Throwable error) {
				bError = true;
			}
			if (bError || (map == null)) {
				cache = new TypeHashMap();
			} else {
				cache = map;
			}
		}

		public void clearCache() {
			synchronized (cacheLock) {
				cache.clear();
			}
		}

		public void clearTypeCache(Class type) {
			synchronized (cacheLock) {
				cache.clearTypeMap(type);
			}
		}

		public PersistentObjectI getObject(PersistentObjDescriptor descriptor) {
			synchronized (cacheLock) {
				return (PersistentObjectI) cache.get(descriptor.getObjectType(), descriptor.getID());
			}
		}

		public void cacheObject(PersistentObjectI object) {
			// Entries without an ID are skipped, because the map is keyed by type and then by ID.
			if ((object != null) && (object.getID() != null)) {
				cache.put(object.getObjectType(), object.getID(), object);
			}
		}

		private void invalidateObject(PersistentObjDescriptor descriptor) {
			if ((descriptor!=null) && (descriptor.getID() != null)) {
				cache.remove(descriptor.getObjectType(), descriptor.getID());
			}
		}
	}
	
	@Override 
	public void cacheFreshObject(PersistentObject obj) {		
		// Caches the last saved snapshot, so unsaved edits on obj do not reach the cache.
		this.cacheObject(obj.getLastSavedSnapshot());
	}
	
	public int getRmiHostPort() {
		return this.RMI_HOST_PORT;
	}
	public Long getTotalClassesAccessed()
	{
		// Sums the per-type hit counts: 3 for one type and 2 for another gives 5, and the result
		// is 0 when counting is off.
		long tally=0;
		if(classCount!=null)
		{
			synchronized (classCount) {
				for (Integer nextCount : classCount.values())
					tally+=nextCount;
			}
		}
		return tally;
	}
	/**
	 * @param type the class whose count is to be returned
	 * @return the access count for the class, or 0 if counting is not on
	 */
	public Integer getNumberOfClassesAccessed(Class type)
	{
		if(classCount!=null)
		{
			synchronized (classCount) {
				return classCount.get(type);
			}
		}
		else
			return 0;
	}
}
