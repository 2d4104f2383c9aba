package au.com.melvefen.persistence.cache;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObjectI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;

/**
 * This class aids the management of holding a reference to a persistentList.
 * The list passed to setList is not modified, as this class holds onto a clone of it.
 */
public class LocalCacheListManager<E extends PersistentObjectI> implements LocalCache,Serializable {

	private PersistentList<E> theList;
  	/**
  	 * Volatile because getByID reads it outside the lock.
  	 */
  	private volatile Map<Long,E> listMappedByID;
  	
  	
	public LocalCacheListManager(PersistentList<E> list) {
		this.theList = list;
		PersistenceManager.getInstance().registerLocalCache(this);
	}
	
	/**
	 * Registration is not part of the serialized state, so it is repeated here.
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		PersistenceManager.getInstance().registerLocalCache(this);
	}
	
	/**
	 * Dropping the ID map makes getByID rebuild it from the new list.
	 */
	public synchronized void clearCache() {
		listMappedByID = null;
		//clone the internal list
		this.theList= theList.clone();
		//Collapse the cloned internal list
		this.theList.collapseUnsafe();
	}

	public synchronized List<E> getList() {
		return Collections.unmodifiableList(this.theList);
	}
	
	/**
	 * This list is NOT safe to use unless in the load() or setList() method.
	 * @return the internal list itself
	 */
	public synchronized PersistentList<E> getListUnsafe() {
		return this.theList;
	}
	
	public synchronized void setList(PersistentList<E> newList) {
		MelveFen.LOG.info("Setting new cache list:" + newList.getClass());
		// clearCache below clones and collapses again.
		this.theList = newList.clone();
		this.clearCache();
	}

	/**
	 * The map is built outside the lock, so two threads may each build one. If clearCache nulls it
	 * before the locked read, the method calls itself to rebuild.
	 */
	public E getByID(long id) {
		if(listMappedByID==null){
			listMappedByID= PersistenceManager.getHashMapFromObjectList(getList());
		}
		synchronized(this)
		{
			if(listMappedByID!=null)
			{
				return listMappedByID.get(id);
			}
		}
		//The map was cleared in between, so build it again
		return getByID(id);
	}
	
	
	
}
