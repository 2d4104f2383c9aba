/*
 * Gives one static entry point for saving, deleting, loading and querying persistent objects by
 * passing each call to a PersistenceDelegate, and keeps a registry of local caches. The delegate
 * is found in this order: a per-thread delegate, then the static delegate, then a remote lookup
 * whose result is stored for the calling thread. initialize sets the delegate, component factory,
 * server connection and metadata together. Replacing the placeholder component factory rebuilds
 * and then clears every registered cache. Caches are mostly held through weak references, so a
 * cache that has been collected drops out of the registry on the next clear.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.persistence.cache.LocalCache;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.ejb.EJB;

import melvefen.MelveFen;

public final class PersistenceManager {

   /**
    * Registered caches, held weakly and pruned by clearLocalCaches once collected. The custom
    * reference class makes two references to the same live cache equal, so registering a cache
    * twice stores one entry.
    */
   private final Set<WeakReference<LocalCache>> localCachesReferences = new HashSet<WeakReference<LocalCache>>();

   /**
    * Hard references, filled only when registerLocalCache cannot create the weak reference; caches
    * here are never pruned.
    */
   private final Set<LocalCache> localCaches = new HashSet<LocalCache>();

   private final static PersistenceManager instance = new PersistenceManager();

   public static PersistenceManager getInstance() {
      return instance;
   }

   /**
    * Starts as the placeholder; the first switch to a different factory triggers rebuildCaches.
    */
   private static ComponentFactory componentFactory = PlaceholderComponentFactory.INSTANCE;

   private static PersistenceMetaData persistenceMetaData;

   private static ServerConnection serverConnection;

   /**
    * Static delegate used when the current thread has none; isPersistenceSetup looks only at this
    * field.
    */
   @EJB
   private static PersistenceDelegate persistenceDelegate;

   public static ComponentFactory getComponentFactory() {
      return componentFactory;
   }

   public static void setComponentFactory(ComponentFactory factory) {
      ComponentFactory oldFactory = componentFactory;
      componentFactory = factory;
      // Rebuilds only on the change away from the placeholder, e.g. setting the placeholder again
      // or moving between two non-placeholder factories leaves caches untouched.
      if (oldFactory == PlaceholderComponentFactory.INSTANCE && componentFactory != oldFactory) {
         instance.rebuildCaches();
      }
   }

   public static PersistenceMetaData getPersistenceMetaData() {
      return persistenceMetaData;
   }

   public static void setPersistenceMetaData(PersistenceMetaData metaData) {
      persistenceMetaData = metaData;
   }

   public static ServerConnection getServerConnection() {
      return serverConnection;
   }

   public static void setServerConnection(ServerConnection connection) {
      serverConnection = connection;
   }

   /**
    * Type located through ServiceLocator when no static delegate is set; setRemoteDelegateClass
    * ignores null, so this field never becomes null.
    */
   private Class<? extends PersistenceDelegateRemote> remoteDelegateClass = PersistenceDelegateRemote.class;

   public void setRemoteDelegateClass(
         Class<? extends PersistenceDelegateRemote> clazz) {
      if (clazz != null) {
         this.remoteDelegateClass = clazz;
      }
   }

   public static PersistenceDelegate getPersistenceDelegate() {
      // A per-thread delegate, set by setLocalState or by an earlier remote lookup on this thread,
      // takes priority over the static one.
      if (threadLocalDelegate.get() != null) {
         return threadLocalDelegate.get();
      }

      if (persistenceDelegate == null) {
         PersistenceDelegateRemote remoteDelegate = ServiceLocator.locate(getInstance().remoteDelegateClass);
         if (remoteDelegate != null) {
            // The located remote is wrapped and stored in this thread's slot, so later calls on
            // the same thread skip the lookup; every other thread does its own lookup. When
            // nothing is located, null is returned.
            PersistenceDelegateRemote wrappedRemote = new UnsafePersistenceDelegateWrapper(remoteDelegate);
            threadLocalDelegate.set(wrappedRemote);
            return wrappedRemote;
         }
         return null;
      }
      return persistenceDelegate;
   }

   public static void setPersistenceDelegate(PersistenceDelegate newDelegate) {
      persistenceDelegate = newDelegate;
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObjectI, C extends PersistentObject> C reacquire(
         T obj) {
      // An object without an ID cannot be fetched again, so this fails at once.
      if (!obj.isPersistent())
         throw new IllegalArgumentException("Cannot reacquire unsaved object: "
               + obj.getClass().getName() + " ");

      // The raw double cast lets the object's runtime type serve as the caller's C; a mismatch
      // only shows up as a ClassCastException where the caller assigns the result.
      Class<C> cls = (Class<C>) (Class) obj.getObjectType();
      // Loads a fresh instance by ID through the delegate, with no session.
      return getByID(obj.getID().longValue(), cls);
   }

   public static synchronized boolean isPersistenceSetup() {
      // Does not count a per-thread or located remote delegate, and does not check the server
      // connection.
      return ((persistenceDelegate != null)
            && (getComponentFactory() != null)
            && (getPersistenceMetaData() != null));
   }

   /**
    * Use this method to initialize the persistence layer
    * @param <T>
    * @param persistenceInfo
    */
   public static <T extends PersistenceDelegate & ComponentFactory & PersistenceMetaData & ServerConnection > void initialize(
         T persistenceInfo) {
      // The delegate is set before the factory, so it is already in place if the factory change
      // triggers rebuildCaches; metadata is set only after that rebuild.
      setPersistenceDelegate(persistenceInfo);
      setComponentFactory(persistenceInfo);
      setServerConnection(persistenceInfo);
      setPersistenceMetaData(persistenceInfo);
   }

   public static void setID(PersistentObject obj, Long idNumber) {
      obj.setID(idNumber);
   }

   public static Long getID(PersistentObjectI obj) {
      return obj != null ? obj.getID() : null;
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & Saveable> boolean save(T toSave) {
      return doSave(toSave);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & SaveableChild> boolean saveChild(T toSave) {
      return doSave(toSave);
   }

   private static boolean doSave(PersistentObject toSave) {
      Long id = getPersistenceDelegate().save(toSave);
      // The returned ID is copied only onto an object that had none. For example, saving object 42
      // that returns 42 gives true and leaves the ID unchanged.
      if ((id != null) && (toSave.getID() == null)) {
         toSave.setID(id);
      }

      return (id != null);
   }

   public static PersistentObject createFromSnapShot(
         PersistentObjectSnapshot snapShot) {
      return getPersistenceDelegate().createFromSnapShot(snapShot);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & Saveable> void delete(T toDelete) {
      doDelete(toDelete);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & SaveableChild> void deleteChild(T toDelete) {
      doDelete(toDelete);
   }

   /**
    * Instance variant without the Saveable/SaveableChild bounds that the static delete methods
    * require.
    */
   public void deleteUnmanged(PersistentObjectI toDelete) {
      doDelete(toDelete);
   }

   private static void doDelete(PersistentObjectI toDelete) {
      // Unsaved objects have nothing stored, so they are skipped without calling the delegate.
      if (!toDelete.isPersistent())
         return;
      getPersistenceDelegate().delete(toDelete.getID(), toDelete.getObjectType());
   }

   /**
    * Instance variant without the type bounds of save and saveChild; the boolean result is
    * dropped.
    */
   public void saveUnmanaged(PersistentObject toSave) {
      doSave(toSave);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & SuperSaveable> boolean hasChanged(T toCheck) {
      return getPersistenceDelegate().hasChanged(toCheck);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & SaveableChild> boolean hasChildChanged(T toCheck) {
      return getPersistenceDelegate().hasChanged(toCheck);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & Saveable> void update(
         T toUpdate, PropertiedObject.Property... properties) {
      getPersistenceDelegate().update(toUpdate, properties);
   }

   @SuppressWarnings("unchecked")
   public static <T extends PersistentObject & SaveableChild> void updateChild(
         T toUpdate, PropertiedObject.Property... properties) {
      getPersistenceDelegate().update(toUpdate, properties);
   }

   public static <T extends PersistentObject> T preload(T toPreload) {
      return getPersistenceDelegate().preload(toPreload);
   }

   public static <T extends PersistentObject> T preload(T toPreload, List<PropertiedObject.Property<?>[]> propertiesToExpand) {
      PersistentObjDescriptor<T> desc = new PersistentObjDescriptor<T>(toPreload);
      return getPersistenceDelegate().preload(desc, propertiesToExpand);
   }

   public static <T extends PersistentObject> T preload(T toPreload, PropertiedObject.Property<?>... propertiesToExpand) {
      PersistentObjDescriptor<T> desc = new PersistentObjDescriptor<T>(toPreload);
      // The whole varargs array becomes the one element of the list, the same as calling the list
      // overload with a single array.
      return getPersistenceDelegate().preload(desc, Collections.singletonList(propertiesToExpand));
   }

   public static <T extends PersistentObject> T getByID(long ID, Class<T> type) {
      return getByID(ID, type, null);
   }

   /**
    * Package-private form taking a session; the public overload passes null.
    */
   static <T extends PersistentObject> T getByID(long ID, Class<T> type, PersistentSession session) {
      return getPersistenceDelegate().getByID(ID, type, session);
   }

   static <T extends PersistentObjectI> T getObject(Class<T> type, String query,
         Object[] params, SessionI session) {
      List<T> objects = getObjectList(type, query, params, session);
      // Returns the first match, or null when the list is empty; any further matches are ignored.
      return objects.isEmpty() ? null : objects.get(0);
   }

   public static <T extends PersistentObjectI> T getObject(Class<T> type,
         String query, Object param) {
      // A null param becomes an empty parameter array, not an array holding null.
      return getObject(type, query, getParamAsArray(param));
   }

   public static <T extends PersistentObjectI> T getObject(Class<T> type,
         String query) {
      // The cast selects the array overload, so the delegate gets a null parameter array here,
      // whereas getObjectList(type, query) passes EMPTY_OBJECT_ARRAY.
      return getObject(type, query, (Object[]) null);
   }

   public static <T extends PersistentObjectI> T getObject(Class<T> type,
         String query, Object... params) {
      return getObject(type, query, params, null);
   }

   public static <T extends PersistentObjectI> List<T> getObjectList(ObjectQuerySearcher<T> searcher) {
      if (MelveFen.LOG.isDebugEnabled()) {
         // The copy is made only when debug logging is on.
         MelveFen.LOG.debug("Searcher Query: " + searcher.getObjectQuery().copy());
      }
      // The bare null resolves to the Object[] overload, the most specific one, so the delegate
      // gets null parameters and the query text carries everything.
      return getObjectList(searcher.getPersistentClass(), searcher.getObjectQuery().toString(), null);
   }

   public static <T extends PersistentObjectI> List<T> getObjectList(
         Class<T> type, String query, Object param) {
      return getObjectList(type, query, getParamAsArray(param));
   }

   public static <T extends PersistentObjectI> List<T> getObjectList(
         Class<T> type, String query) {
      return getObjectList(type, query, EMPTY_OBJECT_ARRAY);
   }

   public static <T extends PersistentObjectI> List<T> getObjectList(
         Class<T> type, String query, Object[] params) {
      return getObjectList(type, query, params, null);
   }

   static <T extends PersistentObjectI> List<T> getObjectList(Class<T> type, String query,
         Object[] params, SessionI session) {
      return getPersistenceDelegate().getObjectList(type, query, params, session);
   }

   static <T extends PersistentObject> T getObjectByID(Class<T> type,
         long id, PersistentSession session) {
      return getPersistenceDelegate().getByID(id, type, session);
   }

   /**
    * A zero-length array has no elements to change, so one instance is shared by every caller.
    */
   public final static Object[] EMPTY_OBJECT_ARRAY = new Object[0];

   /**
    * Example: null gives the shared empty array; "x" gives a one-element array holding "x".
    */
   private static Object[] getParamAsArray(Object param) {
      Object[] params;
      if (param == null) {
         params = EMPTY_OBJECT_ARRAY;
      } else {
         params = new Object[] {param};
      }
      return params;
   }

   public <T extends PersistentObjectI> T getSingletonObject(Class<T> type) {
      // No query and no parameters; returns the first object the delegate yields for the type, or
      // null.
      return getObject(type, null, (Object[]) null);
   }

   /**
    * Register a LocalCache with this Persistence engine.
    * @param toRegister
    */
   public void registerLocalCache(LocalCache toRegister) {
      // If the weak reference class cannot be loaded, store the local cache as a hard reference
      try {
         WeakReference<LocalCache> ref = new EqualityPreservingWeakReference(toRegister);
         // Because of the reference's equals, adding a second reference to a cache that is still
         // alive leaves the set unchanged.
         localCachesReferences.add(ref);
      } catch (NoClassDefFoundError ex) {
         localCaches.add(toRegister);
      }
   }

   private static class EqualityPreservingWeakReference extends WeakReference<LocalCache> {

      public EqualityPreservingWeakReference(LocalCache arg0) {
         super(arg0);
      }

      /**
       * Equality is performed first on the reference identity, then on the actual weak referent.
       */
      @SuppressWarnings("unchecked")
      public boolean equals(Object ref) {
         if (ref != null && ref instanceof WeakReference) {
            WeakReference otherRef = (WeakReference) ref;
            // Reference does not override equals, so this step is an identity check on the
            // reference objects themselves.
            if (super.equals(otherRef)) {
               return true;
            } else {
               Object referent = this.get();
               // A cleared reference equals only itself.
               if (referent == null) {
                  return false;
               } else {
                  return referent.equals(otherRef.get());
               }
            }
         }
         return false;
      }

      public int hashCode() {
         // Hashes through the referent so that equal references land in the same bucket; once the
         // referent is collected, the hash becomes 0.
         Object referent = this.get();
         if (referent != null) {
            return referent.hashCode();
         } else {
            return 0;
         }
      }
   }

   /**
    * Re-build the cached lists and references using the current component factory.
    * Called when the PlaceholderComponentFactory is replaced by another component factory.
    */
   private void rebuildCaches() {
      // Starts with the hard-held caches and adds each live weakly held one; the set keeps each
      // cache once.
      Set<LocalCache> allCaches = new HashSet<LocalCache>(localCaches);
      for (Iterator<WeakReference<LocalCache>> iter = localCachesReferences.iterator(); iter.hasNext();) {
         WeakReference<LocalCache> nextRef = iter.next();
         if (nextRef != null) {
            LocalCache nextCache = nextRef.get();
            if (nextCache != null) {
               allCaches.add(nextCache);
            }
         }
      }
      MelveFen.LOG.info("Re-Building the caches:" + allCaches.size());

      for (Iterator<LocalCache> iter = allCaches.iterator(); iter.hasNext();) {
         LocalCache cache = iter.next();
         // Lists and references made by the placeholder factory are rebuilt through the newly
         // installed componentFactory; other cache types are only logged.
         if (cache instanceof LocalCacheListManager) {
            PersistentList list = ((LocalCacheListManager) cache).getListUnsafe();
            ((LocalCacheListManager) cache).setList(PlaceholderComponentFactory.INSTANCE.rebuildList(componentFactory, list));
         } else if (cache instanceof LocalCachedReference) {
            Reference ref = ((LocalCachedReference) cache).getReferenceUnsafe();
            ((LocalCachedReference) cache).setReferenceUnsafe(PlaceholderComponentFactory.INSTANCE.rebuildReference(componentFactory, ref));
         } else {
            MelveFen.LOG.info("Cannot clear cache of class:" + cache.getClass());
         }
      }

      // Every cache, rebuilt or not, is then cleared.
      clearLocalCaches();
   }

   /**
    * Use this method only if a refresh of all sessions is desired - otherwise
    * the cache should be refreshed explicity.
    */
   public void clearLocalCaches() {
      // Capacity is twice the registration count, e.g. 5 weak and 2 hard registrations give 14.
      Set<LocalCache> clearSet = new HashSet<LocalCache>((localCachesReferences.size() + localCaches.size()) * 2);
      for (Iterator<WeakReference<LocalCache>> iter = localCachesReferences.iterator(); iter.hasNext();) {
         WeakReference ref = iter.next();
         if (ref != null) {
            LocalCache nextCache = (LocalCache) ref.get();
            if (nextCache != null) {
               clearSet.add(nextCache);
               // Live caches skip the removal below; a null or cleared reference falls through and
               // is removed from the registry.
               continue;
            }
         }
         iter.remove();
      }
      // A cache registered both ways is cleared only once, because the set removes the duplicate.
      clearSet.addAll(localCaches);
      for (Iterator<LocalCache> iter = clearSet.iterator(); iter.hasNext();) {
         LocalCache toClear = iter.next();
         toClear.clearCache();
      }
   }

   public static <E extends PersistentObjectI> HashMap<Long, E> getHashMapFromObjectList(
         List<E> objectList) {
      // A null or empty list yields a new mutable empty map, never null.
      if ((objectList == null) || (objectList.size() == 0)) {
         return new HashMap<Long, E>();
      }

      // Capacity is 1.5 times the list size, e.g. 10 objects give 15.
      HashMap<Long, E> map = new HashMap<Long, E>((int) (objectList.size() * 1.5));

      for (E obj : objectList) {
         // One object without an ID aborts the whole conversion. With duplicate IDs the later
         // object overwrites the earlier one.
         if (obj.getID() != null) {
            map.put(obj.getID(), obj);
         } else {
            throw new IllegalArgumentException("Not all persistent objects in objectList were persisted");
         }
      }

      return map;
   }

   public static <K, V extends PersistentObject> HashMap getHashMapFromSet(
         Set<V> objectSet, PropertiedObject.Property<K> keyProp) {
      K key;

      if ((objectSet == null) || (objectSet.size() == 0)) {
         return new HashMap<K, V>();
      }

      HashMap<K, V> map = new HashMap<K, V>((int) (objectSet.size() * 1.5));

      for (Iterator<V> iter = objectSet.iterator(); iter.hasNext();) {
         V obj = iter.next();
         key = obj.getPropertyValue(keyProp);
         // A null key or a repeated key throws, so each element adds exactly one entry.
         if (key == null) {
            throw new NullPointerException("Key is null for " + obj);
         }
         if (map.containsKey(key)) {
            throw new IllegalArgumentException("Object set is not unique on key property : "
                  + keyProp + " Object " + obj);
         }
         map.put(key, obj);
      }

      // Confirms that there is one entry per element of the set.
      if (map.size() != objectSet.size()) {
         throw new IllegalStateException(
               "Something has gone wrong, map does not contain all entries of the set.  "
               + "Map.size: " + map.size() + " Set.size:" + objectSet.size());
      }

      return map;
   }

   public static void preloadFKListReferences(PersistentObject obj, Class[] ignoreList) {

      // Iterate over all fields to find fkLists
      Field fields[] = obj.getClass().getDeclaredFields();
      List fkLists = new ArrayList();

      for (int i = 0; i < fields.length; i++) {
         // isAssignableFrom matches fields declared as FKList or any supertype, e.g. a field
         // declared as List or Object also qualifies. Only fields declared in the runtime class
         // itself are scanned, not inherited ones.
         if (fields[i].getType().isAssignableFrom(FKList.class)) {
            fkLists.add(fields[i]);
         }
      }

      // Now iterate over the gathered fkLists and call expand-references on each one
      Field fkList;
      PersistentList list;
      for (Iterator it = fkLists.iterator(); it.hasNext();) {
         try {
            fkList = (Field) it.next();

            try {
               // A field with no matching raw value is skipped. A value that is not a
               // PersistentList fails the cast and ends in the RuntimeException below.
               list = (PersistentList) obj.getRawFieldValue(fkList.getName());
            } catch (NoSuchFieldException ex) {
               // skip
               continue;
            }

            // Only values that really are FKLists get their references preloaded.
            if (list instanceof FKList) {
               ((FKList) list).preloadReferences(ignoreList);
            }
         } catch (Exception ex) {
            // Any other failure stops the scan, wrapped as an unchecked exception.
            throw new RuntimeException(ex);
         }
      }
   }

   public <T extends PersistentObjectI> boolean classSupportsQueries(
         Class<T> type) {
      // Forwards to the static metadata.
      return getPersistenceMetaData().classSupportsQueries(type);
   }

   public static <T extends PersistentObjectI> List<T> refreshList(
         List<T> persistentObjects, Class<T> objType) {
      return getPersistenceDelegate().refreshList(persistentObjects, objType);
   }

   /**
    * A java.util.logging logger, separate from MelveFen.LOG.
    */
   public static Logger getLogger() {
      return Logger.getLogger(PersistenceManager.class.getName());
   }

   /**
    * Per-thread delegate checked first by getPersistenceDelegate; it also holds the remote
    * delegate that getPersistenceDelegate located.
    */
   private static ThreadLocal<PersistenceDelegate> threadLocalDelegate = new ThreadLocal<PersistenceDelegate>();

   public static void setLocalState(PersistenceDelegate persistence) {

      // Overrides the delegate for the current thread only, until removeLocalState.
      threadLocalDelegate.set(persistence);

   }

   public static PersistenceDelegate getLocalState() {
      return threadLocalDelegate.get();
   }

   public static void removeLocalState() {
      // Also drops a remote delegate stored by getPersistenceDelegate, so the next call on this
      // thread does a new lookup.
      threadLocalDelegate.remove();
   }
}
