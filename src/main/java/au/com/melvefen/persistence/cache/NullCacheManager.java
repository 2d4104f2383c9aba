/*
 * Do-nothing CacheManagerI returned by CacheManager.getInstance when no manager is installed.
 * Caching, invalidation and clearing calls only log at debug level, and retrieveObject always
 * reports a miss. The remote-cache operations and getRmiHostPort throw
 * UnsupportedOperationException because there is no RMI side.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.cache.remote.InvalidateableRemoteCache;

import java.net.InetAddress;
import java.util.Collection;

/**
 * Null object which does nothing.
 */
class NullCacheManager implements CacheManagerI {

    /**
     * One shared instance is enough because the class holds no state.
     */
    protected static final NullCacheManager NULL_OBJECT = new NullCacheManager();

    @Override 
    public void cacheFreshObject(PersistentObject obj) {
    MelveFenLog.LOG.debug("Null Cache called cache fresh object");
  }

    public <T extends PersistentObject> void cacheObject(T object) {
        MelveFenLog.LOG.debug("Null Cache : cacheObject");
    }
    
    public void cacheObject(PersistentObjectSnapshot snapshot) {
        MelveFenLog.LOG.debug("Null Cache : cacheObject(Snapshot)");
    }

    public void cacheObjects(Collection objects) {
        MelveFenLog.LOG.debug("Null Cache : cacheObjects");
    }

    public void cacheSnapshots(Collection snapshots) {
        MelveFenLog.LOG.debug("Null Cache : cacheSnapshots");
    }

    public void clearCache(Class type) {
        MelveFenLog.LOG.debug("Null Cache : clearCache");
    }

    public void clearEntireCache() {
		MelveFenLog.LOG.debug("Null Cache : clearEntireCache");
	}

    public InvalidateableRemoteCache getRemoteCache(String name,InetAddress address,int rmiPort) {
      throw new UnsupportedOperationException("Null cache does not have a remote cache");
    }
    
    public int getRmiHostPort(){
    	throw new UnsupportedOperationException("Null cache does not have an rmi port");
    }
    public void invalidateObject(PersistentObjDescriptor descriptor) {
        MelveFenLog.LOG.debug("Null Cache : invalidateObject");
        
    }

    public <T extends PersistentObjectI> T retrieveObject(Long id, Class<T> type) {
        // Always a miss, so callers such as CachedFKReference go on to the database.
        return null;
    }

    /**
     * Throws instead of quietly succeeding, so a process with no real cache manager learns it
     * cannot subscribe.
     */
    public void subscribeToRemoteCache(InetAddress localhost,
        InetAddress remoteServer) throws Exception {
      throw new UnsupportedOperationException("Null cache cannot subscribe to remote cache");
    }
	
}
