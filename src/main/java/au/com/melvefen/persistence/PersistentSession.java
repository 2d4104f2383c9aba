/*
 * Identity map holding at most one instance per exact entity class and ID, so repeated loads
 * resolve to one object. Per-class maps hold instances weakly and purge entries once the objects
 * are collected. registerObject binds an object to this session, then stores it or returns the
 * instance already held; registerObjects does this across a list in place.
 */
package au.com.melvefen.persistence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

public class PersistentSession implements SessionI, Serializable {
    /**
     * Keyed by exact runtime class, so an instance is not found by looking up its superclass.
     */
    private final Map<Class<? extends PersistentObject>,Map<Long,? extends PersistentObject>> classMap = new HashMap<Class<? extends PersistentObject>,Map<Long,? extends PersistentObject>> ();

    public PersistentSession(List<? extends PersistentObject> objects) {
		if(!objects.isEmpty()) {
			registerObjects(objects);
		}
    }
    
    public<T extends PersistentObject> T registerObject(T pObj){
    	if (pObj == null) {
    		// Null passes straight through.
    		return pObj;
    	}
    	
        @SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) pObj.getClass();

        @SuppressWarnings("unchecked")
        Map<Long,T> instanceMap = (Map<Long,T>)classMap.get(clazz);
        // getInstanceMap creates a missing map under the classMap lock.
        if (instanceMap == null) {
        	instanceMap = getInstanceMap(clazz);
        }

		// Binding happens before the ID check, so unsaved objects join the session without being
		// stored; setSession throws if the object belongs to another session.
		pObj.setSession(this);
        Long id = pObj.getID();
        if (id == null) {
        	return pObj;
        }
        //TODO does synchronising the InstanceMap ref cause concurrency ??
        synchronized (instanceMap) {
            T current = instanceMap.get(id);
            // An instance already held for this ID wins and pObj is not stored, though pObj has
            // still been bound to this session.
            if(current!=null) {
                // TODO can current be different to the obj passed in?
                return current;
            } else {
            	instanceMap.put(id, pObj);
                return pObj;
            }
        }
    }

	private<T extends PersistentObject> Map<Long,T> getInstanceMap(Class<T> clazz) {
		synchronized (classMap) {
			if (!classMap.containsKey(clazz)) {
			    // Hard keys, weakly held values that are purged once collected
			    classMap.put(clazz, new ReferenceMap(ReferenceMap.HARD, ReferenceMap.WEAK, true));
			}
		}
		@SuppressWarnings("unchecked")
		Map<Long,T> instanceMap = (Map<Long,T>) classMap.get(clazz);
		return instanceMap;
	}
  
    /**
     * Returns null when the class has no map, the ID is absent, or the object was collected.
     */
    public<T extends PersistentObject> T retrieveObject(Class<T> clazz, long id){
        Long longID = Long.valueOf(id);
        T object = null;
            @SuppressWarnings("unchecked")
            Map<Long,T> instanceMap = (Map<Long,T>)classMap.get(clazz);
            if (instanceMap != null) {
            	synchronized (instanceMap) {
                    object = instanceMap.get(longID);
            	}
    		}
        return object;
    }

    // Iterates through list and if an object is registered with the session set the entry to
    // to be the existing session object
    public <T extends PersistentObject> void registerObjects(List<T>objects){
   		// Each element is replaced by what registerObject returns, so the list ends up holding the
   		// session's instances; the list must support set, and null elements stay null.
   		for(int i=0;i<objects.size();i++) {
			T nextObject = objects.get(i);
    		T myObject = registerObject(nextObject);
    		objects.set(i,myObject);
    	}	
    }
}
