/*
 * Client-side persistence that forwards each storage, query and metadata operation to a remote
 * store fetched through an RMI retriever. setRemoteFactory must run first, since the store field
 * starts unset; only runSync waits a short while for it. Forwarding methods other than ping loop
 * around the remote call. When a call fails, handleRemoteError swaps in a freshly retrieved store
 * and the loop retries. List and reference prototypes are fetched once per property and cloned for
 * each caller, and table, column and discriminator names are cached per key. A static helper
 * publishes a local persistence over SimpleRMI, and in debug mode loaded-object counts are tallied
 * per class.
 */
package melvefen.persistence.remote;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PersistentSession;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SessionI;
import au.com.melvefen.persistence.UnsafePersistence;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.ServerConnectionManagerI;

import org.apache.logging.log4j.Level;

public class RemotePersistence implements UnsafePersistence {
    /**
     * Remote layer that every forwarded call goes through; handleRemoteError replaces it after a
     * failure, so callers must not hold on to an older instance.
     */
    private RMIPersistenceLayer store;
    /**
     * Kept after setRemoteFactory so handleRemoteError can ask it for a new store on each
     * reconnect.
     */
    private RMIPersistenceRetriever factory;

    /**
     * Used here only to block in handleRemoteError until the server connection is back.
     */
    private final ServerConnectionManagerI manager;

    /**
     * Prototype per property; access is guarded by synchronizing on this map itself, so concurrent
     * first callers cause at most one remote fetch.
     */
    private final Map<Property, PersistentList> listCache =
            new HashMap<Property, PersistentList>();
    private final Map<Property, Reference> referenceCache =
            new HashMap<Property, Reference>();
    /**
     * Filled on first lookup; because hits are tested with containsKey, a null answer from the
     * server is cached too and never asked for again.
     */
    private final Map<Class, String> classTableCache =
            new HashMap<Class, String>();
    private final Map<Property, String> propertyColumnCache =
            new HashMap<Property, String>();
    private final Map<Class, String> discriminatorColumnCache =
            new HashMap<Class, String>();
    private final Map<Class, String> discriminatorValueCache =
            new HashMap<Class, String>();
    /**
     * Created lazily in debug mode only and guarded by the instance lock, which the two
     * synchronized counter methods also hold.
     */
    private Map<Class, Integer> createdClasses;

    /**
     * Pause in milliseconds before each reconnect attempt.
     */
    private static final long RECONNECT_WAIT = 500;
    /**
     * Retry limit used only by getObjectList and getClassTable; the other forwarding loops retry
     * with no limit.
     */
    private static final int MAX_FAILED_COUNT = 15;

    public RemotePersistence(ServerConnectionManagerI newManager) {
        manager = newManager;
    }

    /**
     * Polls the factory every 500 ms until it returns a non-null store; an interrupt is printed
     * and polling goes on, while RemoteException or NotBoundException from the retriever propagate
     * to the caller.
     */
    public void setRemoteFactory(RMIPersistenceRetriever factory)
            throws RemoteException, NotBoundException {
        this.factory = factory;
        do {
            store = factory.retrievePersistence();
            if (store == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while (store == null);
    }

    /**
     * Unlike the other remote calls this is not retried, so a RemoteException reaches the caller
     * directly.
     */
    public String ping() throws RemoteException {
        return store.ping();
    }

    // Logs the failure, waits for the server connection and fetches a fresh remote store.
    private void handleRemoteError(String message, Exception e)
            throws Exception {
        // Exceptions from the sleep, the wait or the retrieval are not caught here, so they break
        // out of the caller's retry loop instead of being retried.
        MelveFen.LOG.error(message, e);
        Thread.sleep(RECONNECT_WAIT);

        manager.waitUntilConnected();

        store = factory.retrievePersistence();
    }

    /**
     * The remote fetch runs while the listCache lock is held, so other threads asking for any
     * property wait for it, including through reconnect retries.
     */
    public PersistentList createList(Property property) throws Exception {
        PersistentList prototype;
        synchronized (listCache) {
            prototype = listCache.get(property);

            if (prototype == null) {
                prototype = createListRemote(property);
                listCache.put(property, prototype);
            }
        }

        // Cloning happens outside the lock; the cached prototype itself is never returned.
        PersistentList toReturn = prototype.clone();

        return toReturn;
    }

    /**
     * Repeats store.createList until it completes without RemoteException; any other exception
     * propagates at once.
     */
    private PersistentList createListRemote(Property property)
            throws Exception {
        PersistentList toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.createList(property);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to create List", e);
            }
        }

        return toReturn;
    }

    /**
     * Same cache-then-clone scheme as createList, with its own lock on referenceCache.
     */
    public Reference createReference(Property property) throws Exception {
        Reference prototype;
        synchronized (referenceCache) {
            prototype = referenceCache.get(property);

            if (prototype == null) {
                prototype = createReferenceRemote(property);
                referenceCache.put(property, prototype);
            }
        }

        // The clone result is cast back to Reference before it is returned.
        Reference toReturn = (Reference) prototype.clone();

        return toReturn;
    }

    private Reference createReferenceRemote(Property property)
            throws Exception {
        Reference toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.createReference(property);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get reference", e);
            }
        }

        return toReturn;
    }

    /**
     * Retried on RemoteException until the store answers; the returned object comes straight from
     * the store with no local caching.
     */
    public PersistentObject preload(Class type, Long ID) throws Exception {
        PersistentObject toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.preload(type, ID);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to preload", e);
            }
        }

        return toReturn;
    }

    /**
     * Returns whatever long the store yields; the initial 0 is only a placeholder, since the loop
     * exits only after a successful call.
     */
    public long saveOrUpdate(PersistentObjectSnapshot toSave)
            throws Exception {
        long toReturn = 0;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.saveOrUpdate(toSave);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get save object", e);
            }
        }

        return toReturn;
    }

    public void update(PersistentObjectSnapshot toUpdate,
            Property[] properties) throws Exception {
        boolean success = false;

        while (!success) {
            try {
                store.update(toUpdate, properties);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to update object", e);
            }
        }
    }

    /**
     * Descriptors that are not persistent return at once without contacting the server.
     */
    public void delete(PersistentObjDescriptor toDelete) throws Exception {
        if (!toDelete.isPersistent()) {
            return;
        }

        boolean success = false;

        while (!success) {
            try {
                store.delete(toDelete);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to delete object", e);
            }
        }
    }

    /**
     * Returns the store's answer; false is only the value held before the first successful call.
     */
    public boolean hasChanged(PersistentObjectSnapshot toCheck)
            throws Exception {
        boolean success = false;
        boolean toReturn = false;

        while (!success) {
            try {
                toReturn = store.hasChanged(toCheck);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to check object changed object", e);
            }
        }

        return toReturn;

    }

    /**
     * SQL and parameters are passed through unchanged; results come back as rows of column values.
     */
    public Object[][] executeQuery(String sql, Object[] params)
            throws Exception {
        Object[][] toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.executeQuery(sql, params);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to execute query", e);
            }
        }

        return toReturn;
    }

    /**
     * The -1 is replaced by the store's value, since the loop ends only on success.
     */
    public long executeInsert(String sql, Object[] params) throws Exception {
        long toReturn = -1;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.executeInsert(sql, params);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to exeucte insert", e);
            }
        }

        return toReturn;
    }

    public void executeUpdate(String sql, Object[] params) throws Exception {
        boolean success = false;

        while (!success) {
            try {
                store.executeUpdate(sql, params);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get objects", e);
            }
        }
    }

    /**
     * The remote call always gets a null session; when the caller also passed none and the type is
     * a PersistentObject subtype, a PersistentSession is built over the returned list and not kept
     * here.
     */
    public List getObjectList(Class type, String query,
            Object[] params, SessionI session) throws Exception {
        List toReturn = null;

        boolean success = false;

        int failCount = 0;

        while (!success) {

            // Checked before each attempt: failures 1 through 15 each trigger a reconnect, then
            // the next pass throws, so at most 15 attempts are made.
            if (failCount >= MAX_FAILED_COUNT) {
                throw new Exception(
                        "failed to use RMIPersistenceLayer RMIStore to talk to ServerMate");
            }
            try {

                toReturn = store.getObjectList(type, query,
                        params, null);

                if (session == null
                        && PersistentObject.class.isAssignableFrom(type)) {
                    new PersistentSession(toReturn);
                }

                success = true;
            } catch (RemoteException ex) {
                failCount++;
                handleRemoteError("Error trying to get object list failCount = "
                        + failCount, ex);
            } catch (NotBoundException ex) {
                failCount++;
                handleRemoteError("Error trying to get object list failCount = "
                        + failCount, ex);
            } catch (Exception ex) {
                // Exceptions other than RemoteException and NotBoundException are logged and
                // rethrown without a retry.
                MelveFen.LOG.log(Level.ERROR,
                        "Unhandled remote persistence exception, rethrowing ", ex);
                throw ex;
            }
        }
        // Adds the size of each result to a running count per class, e.g. loading 3 and then 4
        // objects of one type records 7.
        if (Config.isDebuging() && toReturn != null) {
            synchronized (this) {
                if (createdClasses == null) {
                    createdClasses = new HashMap<Class, Integer>();
                }
                if (!createdClasses.containsKey(type)) {
                    createdClasses.put(type, toReturn.size());
                } else {
                    createdClasses.put(type, createdClasses.get(type)
                            + toReturn.size());
                }
            }
        }

        return toReturn;
    }

    /**
     * Unlike the other lookups, any Exception here counts toward the failure limit and triggers a
     * reconnect.
     */
    public String getClassTable(Class type) throws Exception {
        if (classTableCache.containsKey(type)) {
            return classTableCache.get(type);
        }

        String toReturn = null;

        boolean success = false;

        int failCount = 0;

        while (!success) {

            if (failCount >= MAX_FAILED_COUNT) {
                throw new Exception(
                        "failed to use RMIPersistenceLayer RMIStore to talk to ServerMate");
            }
            try {
                toReturn = store.getClassTable(type);
                success = true;
            } catch (Exception e) {
                failCount++;
                handleRemoteError("Error trying to get class table failCount = "
                        + failCount, e);
            }
        }

        // Rechecked so that an entry already cached for this type is not overwritten.
        if (!classTableCache.containsKey(type)) {
            classTableCache.put(type, toReturn);
        }

        return toReturn;
    }

    /**
     * Cached per property with the same containsKey rule as the class table; failures retry with
     * no limit.
     */
    public String getPropertyColumn(Property property) throws Exception {
        if (propertyColumnCache.containsKey(property)) {
            return propertyColumnCache.get(property);
        }

        String toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.getPropertyColumn(property);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get property Column", e);
            }
        }

        if (!propertyColumnCache.containsKey(property)) {
            propertyColumnCache.put(property, toReturn);
        }

        return toReturn;
    }

    /**
     * Not cached: each call goes to the store.
     */
    public Map<String, ?> getPropertyMetadata(Property prop)
            throws Exception {
        Map<String, ?> toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.getPropertyMetadata(prop);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get meta data", e);
            }
        }

        return toReturn;
    }

    /**
     * Cached per class after the first successful lookup.
     */
    public String getDiscriminatorColumn(Class type) throws Exception {
        if (discriminatorColumnCache.containsKey(type)) {
            return discriminatorColumnCache.get(type);
        }

        String toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.getDiscriminatorColumn(type);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get discriminator column", e);
            }
        }

        if (!discriminatorColumnCache.containsKey(type)) {
            discriminatorColumnCache.put(type, toReturn);
        }

        return toReturn;
    }

    /**
     * Same caching pattern as getDiscriminatorColumn, kept in a separate map.
     */
    public String getDiscriminatorValue(Class type) throws Exception {
        if (discriminatorValueCache.containsKey(type)) {
            return discriminatorValueCache.get(type);
        }

        String toReturn = null;

        boolean success = false;

        while (!success) {
            try {
                toReturn = store.getDiscriminatorValue(type);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to get class table", e);
            }
        }

        if (!discriminatorValueCache.containsKey(type)) {
            discriminatorValueCache.put(type, toReturn);
        }

        return toReturn;
    }

    public Object runSync(Executable exec) throws Exception {

        // Polls once a second while count runs from 10 down to 0, so up to eleven sleeps;
        // interrupts are ignored and the call goes ahead whether or not a store appeared.
        if (store == null) {
            int count = 10;
            MelveFen.LOG.warn("Called Run Sync before remote store was set, will sleep for up to ten seconds");
            while (store == null && count >= 0) {
                count--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            MelveFen.LOG.warn("Exited sleep, store is " + store);
        }
        Object retval = null;

        boolean success = false;

        while (!success) {
            try {
                retval = store.runSync(exec);
                success = true;
            } catch (RemoteException e) {
                handleRemoteError("Error trying to run synchronized code", e);
            }
        }
        return retval;
    }

    /**
     * Wraps a local persistence in RMIPersistenceLayerImpl and registers it with SimpleRMI under
     * the name RMIStore.
     */
    public static void sharePersistence(UnsafePersistence toShare)
            throws RemoteException {
        RMIPersistenceLayerImpl remoteShare = new RMIPersistenceLayerImpl(
                toShare);

        SimpleRMI.shareObject(remoteShare, "RMIStore");
    }

    /**
     * Returns 0 before any debug counting has started, but null for a class with no entry once the
     * map exists.
     */
    public synchronized Integer getNumberOfCreatedClasses(Class type) {
        if (createdClasses != null) {
            return createdClasses.get(type);
        }
        return 0;
    }

    /**
     * Sums all per-class counts into a long, so the total cannot overflow as an int would, and
     * returns it boxed.
     */
    public synchronized Object getTotalCreatedClasses() {
        long tally = 0;
        if (createdClasses != null) {
            for (Integer nextValue : createdClasses.values()) {
                tally += nextValue;
            }
        }
        return tally;
    }
}
