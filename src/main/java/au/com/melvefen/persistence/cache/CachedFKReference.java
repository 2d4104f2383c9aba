/*
 * Resolves a foreign-key reference by trying the session, then the CacheManager, then the database
 * through FKReference.resolve, and caches what the database returns.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistentObject;

public class CachedFKReference <T extends PersistentObject> extends FKReference<T> {
	
	public CachedFKReference(Class<T> refType) {
		super(refType);
	}
	
	public static <E extends PersistentObject> CachedFKReference<E> create(Class<E> refType)
	{
		return new CachedFKReference<E>(refType);
	}
	
	public T resolve() throws Exception {
		Long objID = this.getObjectID();
		// A null ID means there is no target, so null is returned without consulting the session
		// or the cache.
		if (objID == null) {
			return null;
		} else {
			T resolvedObject = null;
			//Attempt to resolve it from a session
			resolvedObject = this.resolveViaSession(objID,this.getType());
			if (resolvedObject == null) {
				//Check the cache for the object
				resolvedObject = (T)CacheManager.getInstance().retrieveObject(objID,this.getType());
				if (resolvedObject != null) {
					T original = resolvedObject;
					// registerReference may return a different instance than the cached one; that
					// instance is then cached, so later lookups return it.
					resolvedObject = this.registerReference(resolvedObject);
					if (resolvedObject != original) {
						//The object was replaced, so cache the registered one
						CacheManager.getInstance().cacheObject(resolvedObject);
					}
				}
			}
			if (resolvedObject == null) {
				//Go to the database
				resolvedObject = super.resolve();
				if (resolvedObject != null)
					CacheManager.getInstance().cacheObject(resolvedObject);
			}
			return resolvedObject;
		}
	}
	
	public void set(T obj) {
		
		super.set(obj);
	}
		
}
