package au.com.melvefen.persistence.cache;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SimplePersistentObject;
import au.com.melvefen.persistence.SuperSaveable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Foreign-key list that serves whatever members it can from the shared cache.
 */
public class CachedFKList <E extends PersistentObject & SuperSaveable> extends FKList <E> {

	public CachedFKList(Class<E> clazz, PropertiedObject.Property prop) {
		super(clazz, prop);
	}
	
	/**
	 * Loads only the member IDs first. If none are cached, it loads the full list and caches it.
	 * Otherwise it queries only the missing IDs. Cached members come first, so the result does not
	 * keep the query's order.
	 */
	protected Collection<E> resolve() throws Exception {
		//try and resolve this list by retrieving objects from the cache
		List objectIDs = PersistenceManager.getObjectList(SimplePersistentObject.class, this.getIDSql(), new Object[] {this.getOwner().getID()});
		// A null ID result gives an empty list.
		if (objectIDs == null) {
			return new ArrayList<E>();
		}
		//take a list of ids and create a list of all the objects that are contained within the cache, and then resolve any that have not been retrieved.
		Set<Long> unresolvedIDSet = new HashSet<Long>();
		boolean someCached = false;
		Collection<E> objectList = new ArrayList<E>();
		Iterator it = objectIDs.iterator();
		while (it.hasNext()) {
			Long next = ((PersistentObjectI)it.next()).getID();
			E obj = (E)CacheManager.getInstance().retrieveObject(next,this.getType());
			if (obj != null) {
				objectList.add(obj);
				someCached = true;
			} else {
				unresolvedIDSet.add(next);
			}
		}
		if (someCached) {
			//We have some cached and some not cached
			if (!unresolvedIDSet.isEmpty()) {
				//Retrieve the rest of the objectList and add to what we currently have cached.
				objectList.addAll(this.resolve(unresolvedIDSet));
			}
		} else {
			//Nothing within the cache. Simply retrieve the list, and cache it for later on.
			objectList = super.resolve();
			cache(objectList);
		}
		return objectList;
	}
	
	/**
	 * Uses the list's own query narrowed to the given IDs, still bound to the owner's ID.
	 */
	private List<E> resolve(Set<Long> IDSet) {
		ObjectQuery query = getObjectQuery().copy().wherePropertyIn(new PropertiedObject.Property(getType(),"ID"), new ArrayList(IDSet));
		List<E> objects = PersistenceManager.getObjectList(getType(), query.toString(), new Object[] {this.getOwner().getID()});
		cache(objects);
		return objects;
	}
	
	private void cache(Collection persistentObjects) {
		CacheManager.getInstance().cacheObjects(persistentObjects);
	}

	/**
	 * Same query as the list, but selecting only IDs.
	 */
	private String getIDSql() {
		ObjectQuery query = getObjectQuery().copy();
		query = query.clearSelect().selectID();
		String sql = query.toString();
		return sql;
	}
}
