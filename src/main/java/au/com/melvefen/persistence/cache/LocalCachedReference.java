/*
 * Wraps another Reference so its loaded target can be dropped when PersistenceManager clears local
 * caches. Each instance registers itself on construction and again after deserialization, and
 * clearCache collapses the wrapped reference. Most calls delegate under this object's lock, while
 * get loads outside it so a slow load does not block other threads.
 */
package au.com.melvefen.persistence.cache;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;

import java.io.IOException;
import java.io.ObjectInputStream;

import melvefen.MelveFen;

public class LocalCachedReference<T extends PersistentObjectI> implements LocalCache, Reference<T> {

  private Reference<T> decoratedReference;

  public LocalCachedReference(Reference<T> reference) {
    decoratedReference = reference;
    PersistenceManager.getInstance().registerLocalCache( this );
  }

  /**
   * Deserialization does not run the constructor, so registration is repeated here; without it a
   * deserialized reference would never be cleared.
   */
  private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
      ois.defaultReadObject();
      PersistenceManager.getInstance().registerLocalCache( this );
  }

  public T get() {
    boolean isExpanded;

    T obj;
    synchronized(this) {
      isExpanded = decoratedReference.isExpanded();
      if(isExpanded) {
        return decoratedReference.get();
      }
    }
     // After loading outside the lock, expansion is checked again under it. If clearCache
     // collapsed the reference in between, the loop loads again, so only a value read while
     // expanded is returned.
     for(;!isExpanded;) {
      //load outside the lock, then read the loaded value under it
      decoratedReference.get();
      synchronized(this) {
        isExpanded = decoratedReference.isExpanded();
        if(!isExpanded) {
          continue;
        }
        obj = decoratedReference.get();
        decoratedReference.set(obj);
      }
      return obj;
    }
    throw new IllegalStateException("Really?  Is it possible to get here?");

  }

  public synchronized void clearCache() {
    decoratedReference.collapse();
  }

  public synchronized boolean belongsToOwner() {
    return decoratedReference.belongsToOwner();
  }

  public synchronized Long getObjectID() {
    return decoratedReference.getObjectID();
  }

  public synchronized boolean isExpanded() {
    return decoratedReference.isExpanded();
  }

  public synchronized boolean isNull() {
    return decoratedReference.isNull();
  }

  public synchronized void set(T value) {
    decoratedReference.set(value);
  }

  public synchronized void setObjectID(Long newObjectID) {
    decoratedReference.setObjectID(newObjectID);
  }

  public synchronized void setOwner(PersistentObject owner) {
    decoratedReference.setOwner(owner);
  }

  public void deleteChild() {
    throw new IllegalStateException("Not implemented");
  }

  public boolean hasChildChanged() {
    throw new IllegalStateException("Not implemented");
  }

  public void prepareForSave(SaveContext context) {
    throw new IllegalStateException("Not implemented");
  }

  public Class<T> getType() {
    return decoratedReference.getType();
  }

  public void saveChild() {
    throw new IllegalStateException("Not implemented");
  }

  /**
   * The copy wraps a clone of the wrapped reference and, through the constructor, registers itself
   * as a separate local cache.
   */
  public synchronized Object clone() {
    return new LocalCachedReference<T>((Reference)decoratedReference.clone());
  }

  /**
   * Goes through clearCache so collapsing takes the same lock that get's checks use.
   */
  public void collapse() {
    this.clearCache();
  }

  public void initSQL() throws Exception {
    decoratedReference.initSQL();
  }

  public Long getID() {
    return decoratedReference.getID();
  }

  public Class getObjectType() {
    return decoratedReference.getObjectType();
  }

  public boolean isPersistent() {
    return decoratedReference.isPersistent();
  }
  
  /**
   * Swaps the wrapped reference under the lock, so get and the synchronized delegating methods see
   * either the old reference or the new one.
   */
  public synchronized void setReferenceUnsafe(Reference<T> reference) {
	    MelveFen.LOG.info("Setting new Reference:" + reference.getClass());
		this.decoratedReference = reference ;
  }

	public Reference getReferenceUnsafe() {
		return this.decoratedReference;
	}
}
