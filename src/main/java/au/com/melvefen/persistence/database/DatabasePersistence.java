/*
 * Runs persistence operations against a relational database. Class maps supplied through
 * initialize turn snapshots into inserts, updates, deletes and queries, and each database call
 * runs while holding the lock of a connection from getConnection. Depending on
 * DB_CACHE_CONNECTIONS, calls share one connection or draw from a pool capped at maxConnections,
 * and each created connection gets an hourly timer that runs SELECT 1 on it. Writes capture the
 * prior state of an object, pass an old/new diff to the asynchronous interceptor gateway, and
 * invalidate the object in the local cache; deletes also notify remote caches when a publisher is
 * set. initialize must run before any mapping-based method, since the mappings are null until
 * then.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.ComponentFactory;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PersistentObjectSnapshotDiff;
import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SessionI;
import au.com.melvefen.persistence.UnsafePersistence;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.cache.remote.RemoteCachePublisher;
import au.com.melvefen.persistence.database.datasourcefactory.DataSourceFactory;
import au.com.melvefen.util.DateTimeUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.diff.VersionDiff.ChangeType;
import melvefen.dbconnection.AbstractDatabaseConnection;

public class DatabasePersistence implements UnsafePersistence {
    /**
     * Serialises tasks passed to runSync; it is independent of the per-connection locks.
     */
    private final Object mutex = new Object();
    private RemoteCachePublisher invalidateCachePublisher;
    private LPAPersistenceMetaData persistenceMappings;
    private ComponentFactory persistenceFactory;
    private DataSourceFactory dsFactory;
    /**
     * Read from configuration in the constructor. When false, every call shares singleConnection;
     * when true, connections come from connectionPool.
     */
    private boolean cacheConnections = false;
    private List<AbstractDatabaseConnection> connectionPool;
    private AbstractDatabaseConnection singleConnection;
    /**
     * Upper bound on the pool size; the pool grows only while the least-busy connection has queued
     * threads.
     */
    private int maxConnections = 20;
    private AsyncPersistenceInterceptorGateway gw;

    public DatabasePersistence() {
        // Without a factory, createConnection falls back to the default connection interface.
        this(null);
    }

    public DatabasePersistence(DataSourceFactory dsFactory) {
        this.dsFactory = dsFactory;
        this.connectionPool = new ArrayList<AbstractDatabaseConnection>();
        initPersistIntGW();
        cacheConnections = Config.getBooleanValue("DB_CACHE_CONNECTIONS");
    }

    public <T extends ComponentFactory & LPAPersistenceMetaData> void initialize(T delegate) {
        this.persistenceMappings = delegate;
        this.persistenceFactory = delegate;
        // Repeated here so the gateway is fetched again after initialization; init itself runs
        // only when no instance exists yet.
        initPersistIntGW();
    }

	private void initPersistIntGW()	 {
		if (AsyncPersistenceInterceptorGateway.getInstance() == null) {
			try {
				AsyncPersistenceInterceptorGateway.init();
			} catch (Exception e) {
				// A failed init is logged rather than thrown, and gw then takes whatever
				// getInstance returns.
				MelveFen.LOG.error("Error in AsyncPersistenceInterceptorGateway init.", e);
			}
		}
		gw = AsyncPersistenceInterceptorGateway.getInstance();
	}

	public LPAPersistenceMetaData getPersistenceMetaData() {
        return this.persistenceMappings;
    }

    /**
     * Returns null rather than throwing when the type has no mapping or its mapping is not a
     * QueryableClassMap.
     */
    private QueryableClassMap getQueryableClassMap(Class type) throws IllegalArgumentException {
        if (!this.persistenceMappings.hasClassMap(type)) {
            MelveFen.LOG.debug("No mapping defined for type " + type);
            return null;
        } else if (!(this.persistenceMappings.getClassMap(type) instanceof QueryableClassMap)) {
            MelveFen.LOG.debug("Mapped " + type + " is not a QueryableClassMap.");
            return null;
        } else {
            return (QueryableClassMap) this.persistenceMappings.getClassMap(type);
        }
    }
    
    /**
     * Same checks as getQueryableClassMap, without the debug logging.
     */
    public boolean isQueryableClassMap(Class type) throws IllegalArgumentException {
        if (!this.persistenceMappings.hasClassMap(type)) {
            return false;
        } else if (!(this.persistenceMappings.getClassMap(type) instanceof QueryableClassMap)){
        	return false;
        }
        return true;
    }

    /**
     * gets a connection, either the single shared one or one from the pool of connections
     *
     * @return the connection to use
     */
	protected AbstractDatabaseConnection getConnection() {
		// With pooling off, the first call creates singleConnection and all later calls reuse it.
		if (!cacheConnections) {
			if (singleConnection == null) {
				singleConnection = createConnection();
			}
			return singleConnection;
		}


        return getCachedConnection();
	}

	private AbstractDatabaseConnection getCachedConnection() {
		AbstractDatabaseConnection connection = null;
		/* Find an unlocked connection, or find the connection with the lowest number of waiters*/
		synchronized (connectionPool) { //using sync to be able to add to the connection pool later
			// Example: with three pooled connections held by other threads whose queue lengths are
			// 2, 0 and 1, the loop keeps the second; it has no queued threads, so no new
			// connection is made. If all three had queue length 1 and the pool were below
			// maxConnections, the first would be chosen, and because it has waiters a new
			// connection would be created and returned instead.
			for (AbstractDatabaseConnection nextConn : connectionPool) {
			    //if it's not held by current thread, but locked, use another connection
				if (nextConn.getLock().isHeldByCurrentThread() || !nextConn.getLock().isLocked()) {
					return nextConn;
				}
				// connection tracks the locked connection with the shortest wait queue seen so
				// far; on a tie the earlier one is kept, because the comparison is strict.
				if (connection == null) {
					connection = nextConn;
				}

				int length = connection.getLock().getQueueLength();
				if (nextConn.getLock().getQueueLength() < length) {
					connection = nextConn;
				}
			}
			/* If the connection has threads waiting, consider creating a new connection */
			if (connection == null || (connection.getLock().hasQueuedThreads() && connectionPool.size() < maxConnections)) {
				connection = createConnection();
				connectionPool.add(connection);
			}

		}
		return connection;
	}
	
	/**
	 * Also assigns singleConnection, so in pooled mode that field holds the most recently created
	 * pool member.
	 */
	private AbstractDatabaseConnection createConnection(){
		if (dsFactory == null) {
			singleConnection = (AbstractDatabaseConnection) AbstractDatabaseConnection.getDBConnectionInterface();
		} else {
			singleConnection = (AbstractDatabaseConnection) AbstractDatabaseConnection.getDBConnectionInterface(dsFactory);
		}
		startTimerForPingingConnection(singleConnection);
		return singleConnection;
	}

	
	//pings the connection every hour to keep it alive
	private void startTimerForPingingConnection(final AbstractDatabaseConnection connection){
		// Each call creates a separate Timer with its own background thread.
		Timer timer = new Timer();
		
		TimerTask task = new TimerTask(){

			@Override
			public void run() {
				MelveFen.LOG.info("DatabasePersistence Reconnection timer task is started...");
				pingConnection(connection);
				
			}
		};
		// The first run is scheduled from now through DateTimeUtils.addTime with arguments 10 and
		// 1, then repeats every 60 × 60 × 1000 = 3,600,000 ms, one hour.
		timer.schedule(task, DateTimeUtils.addTime(new Date(), 10, 1), 60*60*1000);
	}
	
	public void ping() throws Exception {
		AbstractDatabaseConnection conn = getConnection();
		pingConnection(conn);
	}

	private void pingConnection(AbstractDatabaseConnection connection) {
		ResultSet rs = null;
		try {
			// Takes the connection lock so the ping does not interleave with other work on that
			// connection.
			connection.getLock().lock();
			rs = connection.executeQuery("SELECT 1", new String[0]);
		} catch (SQLException e) {
			// A failed ping is swallowed; the finally block still releases any result set and
			// unlocks.
			return;
		} finally {
			try {
				// rs is still null here if executeQuery threw.
				connection.release(rs);
			} catch (SQLException e) {
				//safe to ignore
			}
			connection.getLock().unlock();
		}

	}

    @Override
    public PersistentList createList(Property property) throws Exception {
        return this.persistenceFactory.createList(property);
    }

    @Override
    public Reference createReference(Property property) throws Exception {
        return this.persistenceFactory.createReference(property);
    }

    @Override
    public PersistentObject preload(Class type, Long ID) throws Exception {
        String table = this.getClassTable(type);
        String idCol = this.getPropertyColumn(new Property<>(type, PersistentObject.Properties.ID));
        // These asserts run only when assertions are enabled; otherwise a null table or column is
        // appended as the text null.
        assert table != null : "No table found for " + type;
        assert idCol != null : "No column found for ID into " + type;

        StringBuilder sql = new StringBuilder("SELECT ");
        // For table T and ID column C this builds SELECT T.* FROM T WHERE C = ?, with the ID bound
        // as the only parameter.
        sql.append(table).append(".* FROM ").append(table)
                .append(" WHERE ").append(idCol).append(" = ?");
        List objects = this.getObjectList(type, sql.toString(), new Object[]{ID}, null);
        // Relies on at least one row; an empty list makes get(0) throw IndexOutOfBoundsException.
        PersistentObject toPreload = (PersistentObject) objects.get(0);

        ClassMap map = persistenceMappings.getClassMap(type);
        map.preload(toPreload);
        return toPreload;
    }

    @Override
    public long saveOrUpdate(PersistentObjectSnapshot toSave) throws Exception {
        long retVal;
        PersistentObjectSnapshot snapshot = toSave;
        PersistentObjectSnapshot oldSnapshot = null;
        ChangeType change = ChangeType.Creation;


        // A persistent snapshot is treated as an update, and its stored state is fetched as the
        // old side of the diff. A new object gets a Creation diff with no old side.
        if (toSave.isPersistent()) {
            oldSnapshot = getOldSnapShot(toSave);
            change = ChangeType.Update;
        }

        QueryableClassMap map = this.getQueryableClassMap(toSave.getObjectType());
        boolean invalidateRequired = false;
        if (toSave.isPersistent()) {
            // Invalidated before the write and again after it, just before the saved snapshot is
            // cached.
            invalidateObject(toSave); //invalidate up front
        }
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            if (toSave.isPersistent()) {
                map.updateObject(toSave, null, conn);
                retVal = (Long) toSave.getID();
                invalidateRequired = true;
            } else {
                retVal = map.insertObject(toSave, conn);
                // The generated key is added to the snapshot so the Creation diff carries the new
                // ID.
                snapshot.add(PersistentObject.Properties.ID, retVal);
            }
        } finally {
            conn.getLock().unlock();
        }
        // The diff is sent after the lock is released, and only if the write did not throw.
        gw.processDiff(makeSnapshotDiff(oldSnapshot, snapshot, change));
        if (invalidateRequired) {
            invalidateObject(toSave); //invalidate on return if update was made
            // Only updates re-cache the snapshot; fresh inserts are not cached here.
            CacheManager.getInstance().cacheObject(toSave);
        }
        return retVal;
    }

	/*
     * invalidates the object in the local cache
     */
    private void invalidateObject(PersistentObjectSnapshot toInvalidate) {
        CacheManager.getInstance().invalidateObject(new PersistentObjDescriptor<>(toInvalidate));
    }
    

    /*
     * invalidates the object in the local cache and, if a publisher is set,
     * in the remote caches
     */
    private void invalidateObject(PersistentObjDescriptor toInvalidate) {
        CacheManager.getInstance().invalidateObject(toInvalidate);
        if (invalidateCachePublisher != null) {
            invalidateCachePublisher.invalidateObject(toInvalidate);
        }
    }

    @Override
    public void update(PersistentObjectSnapshot toUpdate, Property[] properties) throws Exception {
    	
    	// Unlike in saveOrUpdate, the diff is sent before the write, so the gateway receives it
    	// even if updateObject later throws. saveOrUpdate passes null for properties where this
    	// passes the caller's array.
    	PersistentObjectSnapshot oldSnapshot = getOldSnapShot(toUpdate);
    	
    	gw.processDiff(makeSnapshotDiff(oldSnapshot, toUpdate, ChangeType.Update));

        QueryableClassMap map = this.getQueryableClassMap(toUpdate.getObjectType());
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            map.updateObject(toUpdate, properties, conn);
        } finally {
            conn.getLock().unlock();
        }
        // This overload invalidates only the local cache.
        invalidateObject(toUpdate);
    }

	private PersistentObjectSnapshot getOldSnapShot(PersistentObjectSnapshot snapshot) {
		PersistentObject saveObject = null;
		try{
    		// Loads the stored object by ID through PersistenceManager; if that throws, it retries
    		// with the superclass of the snapshot's type. Returns null when both attempts fail,
    		// which leaves the diff without an old side.
    		saveObject = PersistenceManager.getByID((Long)snapshot.getID(), snapshot.getObjectType());
    	}catch (Exception ex) {
    		MelveFen.LOG.error("Couldn't get the old snapshot ID="+snapshot.getID()+" "+snapshot.getObjectType().getSimpleName());
    		try{
    			saveObject = PersistenceManager.getByID((Long)snapshot.getID(), snapshot.getObjectType().getSuperclass());
    		}catch (Exception ex2) {
    			MelveFen.LOG.error("Couldn't retrieve via superclass, either", ex);
    		}
    	}
    	if (saveObject != null){
    		return saveObject.getSnapshot();
    	} else{
    		return null;
    	}
	}

    @Override
    public void delete(PersistentObjDescriptor toDelete) throws Exception {
    	
    	// A non-persistent descriptor has nothing stored, so nothing is deleted, diffed or
    	// invalidated.
    	if (!toDelete.isPersistent()){
    		return;
    	}
    	
    	PersistentObjDescriptor descriptor = toDelete;
    	
    	PersistentObject persistentObj = descriptor.resolveObject();
    	
		// When the object resolves, a resolved descriptor is used for the map lookup and
		// invalidation, and a Deletion diff with only an old side is sent. An unresolved object is
		// deleted with no diff.
		if (persistentObj!=null){
			descriptor = descriptor.createResolvedDescriptor(persistentObj);
			gw.processDiff(makeSnapshotDiff(persistentObj.getSnapshot(), null, ChangeType.Deletion));
		}
    	
        QueryableClassMap map = this.getQueryableClassMap(descriptor.getObjectType());
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            // The caller's original descriptor, not the resolved one, is passed to deleteObject.
            map.deleteObject(toDelete, conn);
        } finally {
            conn.getLock().unlock();
        }
        // This overload also notifies remote caches when a publisher is set.
        invalidateObject(descriptor);
    }

    private PersistentObjectSnapshotDiff makeSnapshotDiff(PersistentObjectSnapshot oldObj, PersistentObjectSnapshot newObj, ChangeType change) {
        return new PersistentObjectSnapshotDiff(oldObj, newObj, change);	
    }

	@Override
	public boolean hasChanged(PersistentObjectSnapshot toCheck) throws Exception {
        QueryableClassMap map = this.getQueryableClassMap(toCheck.getObjectType());
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            return map.hasChanged(toCheck, conn);
        } finally {
            conn.getLock().unlock();
        }
    }

    @Override
    public List getObjectList(Class type, String query, Object[] params, SessionI session) throws Exception {
        QueryableClassMap qClassMap = this.getQueryableClassMap(type);
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            // Types whose queryable map has a lockable class map are answered through that map.
            // All others, including unmapped or non-queryable types, fall back to the ClassMap
            // from the mappings.
            if (qClassMap != null && qClassMap.getLockableClassMap() != null) {
                return qClassMap.getObjectList(query, params, conn);
            } else {
                ClassMap map = persistenceMappings.getClassMap(type);
                return map.getObjectList(query, params, conn);
            }
        } finally {
            conn.getLock().unlock();
        }

    }

    @Override
    public Object[][] executeQuery(String sql, Object[] params) throws Exception {
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            ResultSet rs = conn.executeQuery(sql, params);
            try {
                // Copies each row into an Object[] of numColumns, reading the 1-based JDBC columns
                // with getObject(x + 1). For example, a two-column query with three rows yields a
                // 3×2 array, and no rows yields a zero-length array.
                int numColumns = rs.getMetaData().getColumnCount();
                List<Object> tempResults = new LinkedList<Object>();
                while (rs.next()) {
                    Object[] row = new Object[numColumns];
                    for (int x = 0; x < numColumns; x++) {
                        row[x] = rs.getObject(x + 1);
                    }
                    tempResults.add(row);
                }
                Object[][] results = tempResults.toArray(new Object[0][0]);
                return results;
            } finally {
                // The result set is released while the lock is still held, since releasing it also
                // closes its statement and connection.
                conn.release(rs);
            }
        } finally {
            conn.getLock().unlock();

        }

    }

    @Override
    public long executeInsert(String sql, Object[] params) throws Exception {
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            return conn.executeInsert(sql, params);
        } finally {
            conn.getLock().unlock();
        }
    }

    @Override
    public void executeUpdate(String sql, Object[] params) throws Exception {
        final AbstractDatabaseConnection conn = this.getConnection();
        conn.getLock().lock();
        try {
            conn.execute(sql, params);
        } finally {
            conn.getLock().unlock();
        }
    }

    @Override
    public String getClassTable(Class type) throws Exception {
        QueryableClassMap map = this.getQueryableClassMap(type);
        // Gives null for unmapped or non-queryable types.
        return map == null ? null : map.getTable();
    }

    @Override
    public String getPropertyColumn(Property property) throws Exception {
        QueryableClassMap map = this.getQueryableClassMap(property.getOwner());
        if (map == null) {
            return null;
        } else if (map instanceof ColumnClassMap) {
            return ((ColumnClassMap) map).getColumn(property);
        } else {
            MelveFen.LOG.debug(property.getOwner() + " does not implement the Column ClassMap interface");
            return null;
        }
    }

    @Override
    public String getDiscriminatorColumn(Class type) throws Exception {
        QueryableClassMap map = this.getQueryableClassMap(type);
        // A subclass map takes the column from its superclass map, and an abstract superclass map
        // has its own. Any other map, or null, gives null.
        if (map instanceof SubClassMap) {
            return ((SubClassMap) map).getSuperClassMap().getDiscriminatorColumn();
        } else if (map instanceof AbstractSuperClassMap) {
            return ((AbstractSuperClassMap) map).getDiscriminatorColumn();
        }
        return null;
    }

    @Override
    public String getDiscriminatorValue(Class type) throws Exception {
        ClassMap map = this.getQueryableClassMap(type);
        // Unlike the column lookup, a missing or non-discriminator map throws
        // IllegalArgumentException rather than returning null.
        if (map instanceof DiscriminatorMap) {
            return ((DiscriminatorMap) map).getDiscriminatorValue();
        } else {
            throw new IllegalArgumentException(type + " map does not extend DiscriminatorMap");
        }
    }

    @Override
    public Object runSync(Executable exec) throws Exception {
        // runSync calls on one instance run one at a time. If execute throws, the second log line
        // is skipped, but the monitor is still released.
        synchronized (mutex) {
            MelveFen.LOG.info("Task " + exec + " DatabasePersistence:" + "runSync() is locked");
            Object obj = exec.execute();
            MelveFen.LOG.info("Task " + exec + " DatabasePersistence:" + "runSync() is unlocked");
            return obj;
        }
    }

	/**
	 * Without a publisher, deletes invalidate only the local cache.
	 */
	public void setInvalidateCachePublisher(RemoteCachePublisher newInvalidateCachePublisher) {
        this.invalidateCachePublisher = newInvalidateCachePublisher;
    }

    /**
     * Get the metadata associated with a class property
     *
     * @param property the Java property definition
     * @return a map of metadata properties to their values
     */
    @Override
    public Map<String, ?> getPropertyMetadata(Property property) {
        QueryableClassMap map = this.getQueryableClassMap(property.getOwner());
        // Non-column maps and unmapped types yield an empty map, not null.
        if (map instanceof ColumnClassMap) {
            return ((ColumnClassMap) map).getMetadata(property);
        } else {
            return Collections.emptyMap();
        }
    }
}
