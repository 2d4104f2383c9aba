/*
 * Carries out persistence operations on top of a wrapped Persistence backend, adding snapshot
 * checks, version and master-id bookkeeping and CacheManager updates around each load and save.
 * Loads go through getObjectList, which getByID and getObject build on, and fresh results are
 * cached there. Saves compare the current snapshot with the last saved one and write only when
 * they differ. The same instance also serves as the component factory and metadata source:
 * createList, createReference and classSupportsQueries look up ClassMap entries added through
 * registerMapping(s), and getClassMap fails until at least one mapping has been registered. Table,
 * column and raw SQL calls pass straight to the wrapped backend.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.ComponentFactory;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.Persistence;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistenceException;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceMetaData;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.ServerConnection;
import au.com.melvefen.persistence.SessionI;
import au.com.melvefen.persistence.SuperSaveable;
import au.com.melvefen.persistence.UnsafePersistenceWrapper;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PropertyMapping;
import au.com.melvefen.persistence.list.QueryList;
import au.com.melvefen.util.CodeTimer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import melvefen.database.misc.HOConfig;

/**
 * This class delegates all persistence operations
 * Note: This class does NOT contain HEAD OFFICE operations.
 */
@SuppressWarnings("unchecked")
public class LPAPersistenceDelegate implements PersistenceDelegate, ComponentFactory, LPAPersistenceMetaData, ServerConnection
{
	private final Persistence persistence;
    /**
     * Keyed by each map's getTypeClass; lookups need the exact class, with no fallback to a
     * superclass, and registering a second map for the same class replaces the first.
     */
    private final Map<Class, ClassMap> mappings = new HashMap();
    private static final boolean PROFILE_PRELOAD = false;
    /**
     * Starts true and is read and written only through setCallInitOnLoad and isCallInitOnLoad;
     * AtomicBoolean makes a change from one thread visible to others.
     */
    private AtomicBoolean callInitOnLoad = new AtomicBoolean(true);

    
    /**
     * Uses the given backend as is: unlike the DatabasePersistence overload, it neither wraps it
     * nor calls initialize on it.
     */
    public static LPAPersistenceDelegate createInstance(Persistence newPersistence)
	{
		LPAPersistenceDelegate delegate = new LPAPersistenceDelegate(newPersistence);
		return delegate;
	}

    /**
     * Creates the Persistence Delegate for any DatabasePersistence object and initialises it.
     */
    public static LPAPersistenceDelegate createInstance(DatabasePersistence persistence)
    {
        // The delegate must exist before initialize, because the backend receives the delegate
        // itself, while the delegate talks to the backend only through the LOG_AND_THROW wrapper.
        LPAPersistenceDelegate delegate = new LPAPersistenceDelegate(new UnsafePersistenceWrapper(persistence, UnsafePersistenceWrapper.LOG_AND_THROW));
        persistence.initialize(delegate);
        return delegate;
    }
	
    private LPAPersistenceDelegate(Persistence newPersistence)
	{
		persistence = newPersistence;
	}
	
	@Override
	public boolean isHeadOffice() 
	{
		return false;
	}	

	@Override
	public void delete(long id, Class<? extends PersistentObjectI> toDelete)
	{
		// Deletes by id and type through a descriptor; the cache is not touched here.
		PersistentObjDescriptor descriptor = new PersistentObjDescriptor(id, toDelete);
        getPersistence().delete(descriptor);
	}
	
	@Override
	public <T extends PersistentObjectI> List<T> getObjectList(Class<T> type, String query, Object[] params,SessionI session)
	{
        List<T> objectList = getPersistence().getObjectList(type, query, params, session);
        // Only full PersistentObject types are cached; summary types and other PersistentObjectI
        // implementations are returned as loaded, without any cache call.
        if (!PersistentSummaryObject.class.isAssignableFrom(type) && PersistentObject.class.isAssignableFrom(type))  //handles both interfaces and classes
        {
            List<PersistentObject> list = (List)objectList;
            for (PersistentObject obj : list)
            {
                if (obj.getLastSavedSnapshot() != null) // only 'fresh' objects from the persistence actually get a snapshot, the other code path just calls setID
                {
                    CacheManager.getInstance().cacheFreshObject(obj);
                }
                else
                {
                    CacheManager.getInstance().cacheObject(obj);
                }
            }
        }
        return objectList;
	}
	
	@Override
	public Long save(PersistentObject toSave)
	{
		final PersistentObject saveObject = toSave;

		final PersistentObjectSnapshot snapshot = saveObject.getSnapshot();

		// A null return, rather than an ID, tells the caller that no write took place.
		if (snapshot.equals(saveObject.getLastSavedSnapshot()))
		{
			// Object hasn't changed nothing to save
			return null;
		}
		// Recorded before the write, and the same snapshot instance later receives the ID and
		// possibly the masterId, so the recorded last-saved state ends up holding them too.
		saveObject.setLastSavedSnapshot(snapshot);
		
		
		long id = getPersistence().saveOrUpdate(snapshot);
        // A new object takes the ID the backend returned; an object that was already persistent
        // counts as an update and has its in-memory version raised by one.
        if (!saveObject.isPersistent())
        {
            PersistenceManager.setID(saveObject, id);
        }
        else //check if this was an update in which case we want to increment the version.
        {
            incrementVersion(toSave);
        }
        // Adding the ID keeps the snapshot, which is both the last saved state and what gets
        // cached, complete for objects that were new before this save.
        snapshot.add(PersistentObject.Properties.ID, id);
        // A master id is generated only for exportable objects whose masterId is null or 0, and
        // only when the head-office configuration check allows it.
        if (saveObject instanceof ExportableObject && isSettingMasterIdApplicable())
        {
            ExportableObject expObject = (ExportableObject)saveObject;
            if (expObject.getMasterId() == null || expObject.getMasterId().equals(0L))
            {
                generateObjectMasterID(expObject,snapshot);
            }
        }
        CacheManager.getInstance().cacheFreshObject(saveObject);
		return saveObject.getID();
	}
    
    /**
     * Derives the master id from the saved ID and writes the same snapshot a second time. For
     * example, ID 42 gives masterId 10042.
     */
    private void generateObjectMasterID(ExportableObject expObject, PersistentObjectSnapshot snapshot)
    {
        Long masterId = expObject.getID() + 10000l;
        expObject.setMasterId(masterId);
        snapshot.add(expObject.getProperties().getProperty("masterId"), masterId);
        getPersistence().saveOrUpdate(snapshot);
    }
    
    /**
     * Returns true only when an HOConfig instance exists, it is not enabled, and it reports a menu
     * master site; a null configuration gives false.
     */
    private boolean isSettingMasterIdApplicable()
    {
        HOConfig hoConf = HOConfig.getInstance();
        if (hoConf != null && hoConf.isEnabled() == false)
        {
            return hoConf.isMenuMasterSite();
        }
        return false;
    }
    
    private void incrementVersion(PersistentObject saveObject)
    {
        saveObject.setVersion(saveObject.getVersion() + 1);
    }
	
	/**
	 * Any failure, including a type with no registered ClassMap or no list mapping for the
	 * property, is rethrown as a PersistenceException that names the property.
	 */
	@Override
    public PersistentList createList(final PropertiedObject.Property property)
    {
        PersistentList toReturn = null;
        try
        {
            ClassMap map = getClassMap(property.getOwner());
            toReturn = map.createList(property);
        }
        catch (Exception ex)
        {
            throw new PersistenceException("Could not create list for : " + property, ex);
        }
        return toReturn;
    }
	
	@Override
	public PersistentWriteableList createWriteableList(final PropertiedObject.Property property)
    {
		PersistentWriteableList toReturn = null;
        try
        {
            ClassMap map = getClassMap(property.getOwner());
            // The cast fails when the mapped list prototype is not writeable; that case gets its
            // own message, and the catch has to come before the general Exception catch.
            toReturn = (PersistentWriteableList)map.createList(property);
        }
        catch (ClassCastException ex)
        {
            throw new PersistenceException("Attempt to create writeable list for non-writeable property");
        }
        catch(Exception ex)
        {
            throw new PersistenceException("Could not create list for : " + property, ex);
        }
		
		return toReturn;
    }	

	/**
	 * Finds the reference mapping in the owner's ClassMap; a lookup failure is rewrapped as a
	 * PersistenceException with the property in the message.
	 */
	@Override
    public Reference createReference(final PropertiedObject.Property property)
    {
        try
        {
            ClassMap map = getClassMap(property.getOwner());
            Reference toReturn = map.createReference(property);
            return toReturn;
        }
        catch (Exception ex)
        {
            throw new PersistenceException("Could not create reference for :" + property, ex);
        }
    }
    	
	/**
	 * The table, column and discriminator lookups read the persistence field directly and add no
	 * behaviour of their own.
	 */
	@Override
	public String getClassTable(Class type)
    {
        return persistence.getClassTable(type);
    }

	@Override
    public String getDiscriminatorColumn(Class type)
    {
        return persistence.getDiscriminatorColumn(type);
    }

    @Override
    public String getDiscriminatorValue(Class type)
    {
        return persistence.getDiscriminatorValue(type);
    }

    @Override
    public String getPropertyColumn(final PropertiedObject.Property property)
    {
        return persistence.getPropertyColumn(property);
    }

    @Override
    public String getPropertyTable(final PropertiedObject.Property property)
    {
        return persistence.getPropertyTable(property);
    }

    /**
     * Checking hasClassMap first means an unmapped type gives false instead of the exceptions
     * thrown by getClassMap.
     */
    @Override
    public <T extends PersistentObjectI> boolean classSupportsQueries(Class<T> type)
    {
        if (hasClassMap(type))
        {
            ClassMap map = getClassMap(type);
            return map.supportsQueries();
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Each element must be a ClassMap, or a ClassCastException stops the loop; maps registered
     * before the failing element stay registered.
     */
    public void registerMappings(Collection allMappings)
    {
        Iterator it = allMappings.iterator();
        while (it.hasNext()) 
        {
            ClassMap map = (ClassMap)it.next();
            registerMapping(map);
        }
    }
    
    public void registerMapping(ClassMap toAdd)
    {
        mappings.put(toAdd.getTypeClass(), toAdd);
    }
    
	/**
	 * An empty registry gives IllegalStateException, even though the signature names
	 * IllegalArgumentException; a type with no mapping is logged and then throws
	 * IllegalArgumentException.
	 */
	@Override
    public ClassMap getClassMap(Class type) throws IllegalArgumentException
    {
		if (mappings.size() == 0) {
			// Nothing registered yet, throw an exception
			throw new IllegalStateException("Call to getClassMap before mappings initialized.");
		} else if (!mappings.containsKey(type)) {
			IllegalArgumentException e =
				new IllegalArgumentException("No mapping defined for type " + type);
			MelveFenLog.LOG.error("No mapping defined for type " + type.getName(), e);
			throw e;
		}
		return mappings.get(type);
    }

   
    @Override
	public boolean hasClassMap(Class type)
	{
		return mappings.containsKey(type);
	}

    /**
     * Builds the object with the type's no-arg constructor and records the snapshot as last saved,
     * so saving it unchanged does nothing. It copies every mapped property from the snapshot and
     * then sets the owner on each list. On failure it logs; in debug mode it throws, and otherwise
     * it returns null or a partly filled object.
     */
    @Override
    public PersistentObject createFromSnapShot(PersistentObjectSnapshot snapShot)
    {
        //Note: not populating referenced objects. They must be dynamically loaded.
        PersistentObject persistentObj = null;
        if (snapShot == null)
        {
            throw new IllegalArgumentException("Snap shot should not be null");
        }
        try
        {
            persistentObj = (PersistentObject)snapShot.getObjectType().newInstance();
            persistentObj.setLastSavedSnapshot(snapShot);
            ClassMap classMap = getClassMap(snapShot.getObjectType());
            PropertyMapping currentMapping;
            PropertyMapping[] propMappings = classMap.getPropertyMappings();
            for(int index = 0; index < propMappings.length; index++)
            {
                currentMapping = propMappings[index];

                //Set the property in persistent object
                Object value = currentMapping.getDBValueFromSnapshot(snapShot); //get the property value from snapshot
                currentMapping.setObjectFieldFromDBValue(persistentObj, value);
            }
            ListMapping[] listMappings = classMap.getListMappings();
            for(int index = 0; index < listMappings.length; index++)
            {
                listMappings[index].setOwnerOnList(persistentObj);
            }
        }
        catch (Exception e)
        {
            MelveFenLog.LOG.error("Could not instantiate " + snapShot.getObjectType(), e);
            if(Config.isDebuging())
            {
               throw new RuntimeException("Could not instantiate " + snapShot.getObjectType(), e);
            }
        }


        return persistentObj;
    }


    /**
     * Writes only the given properties. Unlike save, it leaves the last saved snapshot and the
     * version alone.
     */
    @Override
    public <T extends PersistentObject & SuperSaveable> void update(T toUpdate, PropertiedObject.Property<?>[] properties)
    {
        final PersistentObject updateObject = toUpdate;

        final PersistentObjectSnapshot snapshot = updateObject.getSnapshot();
        getPersistence().update(snapshot, properties);
        
        CacheManager.getInstance().invalidateObject(new PersistentObjDescriptor(updateObject)); //updated via attributes so lets throw away cached object

    }

    /**
     * Runs through runSync; the Executable fetches the delegate from PersistenceManager when it
     * runs, not from this instance.
     */
    @Override
    public <T extends PersistentObject> T preload(final PersistentObjDescriptor<T> toPreload, final List<PropertiedObject.Property<?>[]> propsToExpand)
    {
        return (T) getPersistence().runSync(getPreloader(toPreload, propsToExpand));
    }

    /**
     * Being static, the anonymous Executable keeps no reference to this delegate; it captures only
     * the descriptor and the property paths.
     */
    private static <T extends PersistentObject> Executable<T> getPreloader(final PersistentObjDescriptor<T> toPreload, final List<PropertiedObject.Property<?>[]> propsToExpand)
    {
        return new Executable<T>()
        {
            @Override
            public T execute()
            {
                PersistenceDelegate delegate = PersistenceManager.getPersistenceDelegate();
                return PersistenceDelegate.PreloadHelper.preload(delegate, toPreload, propsToExpand);
            }
        };
    }

    /**
     * A null argument gives null. An object not yet stored throws in debug mode, or otherwise logs
     * a warning and is returned unchanged. A stored object is reloaded as a new copy, whose last
     * saved snapshot is cached and returned; the argument itself is not updated.
     */
    @Override
    public <T extends PersistentObject> T preload(T toPreload)
    {
        if(toPreload == null)
        {
            return null;
        }
        else
        {
            if(!toPreload.isPersistent())
            {
                if(Config.isDebuging())
                {
                    throw new IllegalArgumentException("Cannot preload an object not in the DB");
                }
                else
                {
                    MelveFenLog.LOG.warn("Cannot preload object that is not persisted. " + toPreload , new IllegalArgumentException());   
                    return toPreload;
                }
            }
            else
            {
                CodeTimer timer = null;

                T newCopy = (T)getPersistence().preload(toPreload.getObjectType(), toPreload.getID());

                CacheManager.getInstance().cacheObject(newCopy.getLastSavedSnapshot());

                return newCopy;
            }
        }
    }

    public Persistence getPersistence()
    {
        return persistence;
    }

    /**
     * Same as the session overload with a null session.
     */
    @Override
    public <T extends PersistentObject> T getByID(long ID, Class<T> type)
    {
        return (T)getByID(ID, type, null);
    }

    @Override
    public <T extends PersistentObject> T getByID(long ID, Class<T> type, SessionI session)
    {
        // Goes through getObjectList, so a found object is also cached; when several rows match,
        // the first is returned.
        List<T> objectList = getObjectList(type, createIDQuery(type, getPersistence()), new Object[]{ID}, session);
        if (objectList.isEmpty())
        {
            return null;
        }
        else
        {
            return objectList.get(0);
        }
    }

    /**
     * Builds a parameterised select on the ID column. For table item and ID column id it gives
     * "SELECT item.* FROM item WHERE id = ? ".
     */
    private String createIDQuery(Class type,  Persistence persist)
    {
        String table = persist.getClassTable(type);
        String idCol = persist.getPropertyColumn(new PropertiedObject.Property<>(type, PersistentObject.Properties.ID));

        StringBuilder SB = new StringBuilder("SELECT ");
        SB.append(table).append(".* FROM ").append(table).append(" WHERE ").append(idCol).append(" = ?");

        return SB.toString();
    }

    /**
     * Replaces each object with its cached copy where one exists, found by ID and type. The rest
     * are fetched in one query on their IDs. Cached objects come first and refetched ones follow,
     * so input order is not kept. For example, inputs A, B, C with only B cached give B, then
     * fresh copies of A and C.
     */
    @Override
    public <T extends PersistentObjectI> List<T> refreshList(List<T> persistentObjects, Class<T> objType)
    {
        List<T> cachedObjects = new ArrayList(persistentObjects.size());
        List<T> notFoundObjs = new ArrayList(persistentObjects);
        Iterator<T> it = persistentObjects.iterator();
        while(it.hasNext())
        {
            T nextObj = it.next();
            T foundObj = (T)CacheManager.getInstance().retrieveObject(nextObj.getID(), nextObj.getObjectType());
            if (foundObj != null)
            {
                cachedObjects.add(foundObj);
                // Removal uses equals between the cached copy and the input objects, so an input
                // drops out of the refetch only if its cached copy counts as equal to it.
                notFoundObjs.remove(foundObj);
            }
        }
        if(notFoundObjs.size() > 0)
        {
            List reaquiredObjs = PersistenceManager.getObjectList(objType, Query.select(objType).wherePropertyIn(new PropertiedObject.Property((Class) objType, PersistentObject.Properties.ID), notFoundObjs).toString(), PersistenceManager.EMPTY_OBJECT_ARRAY);
            cachedObjects.addAll(reaquiredObjs);            
        }
        
        return cachedObjects;
    }

    /**
     * An object that was never saved always counts as changed; otherwise the backend compares its
     * current snapshot.
     */
    @Override
    public <T extends PersistentObject> boolean hasChanged(T toCheck)
    {
        PersistentObject checkObject = toCheck;
        if(checkObject.isPersistent())
        {
            PersistentObjectSnapshot snapshot = checkObject.getSnapshot();
            return getPersistence().hasChanged(snapshot);
        }
        else
        {
            return true;
        }
    }

    @Override
    public Object runSync(Executable exec)
    {
        return persistence.runSync(exec);
    }

    

    /**
     * Accepts only list properties and builds a list just to read the property that links back to
     * the owner; a list that is not an FKList throws.
     */
    @Override
    public PropertiedObject.Property getOwnerProperty(PropertiedObject.Property prop)
    {
        if(!prop.isList())
        {
            throw new IllegalArgumentException("Property should be an FKList property");
        }
        PersistentList list = null;
        try
        {
            list = createList(prop);
        }
        catch (Exception e1)
        {
            throw new RuntimeException("Should be able to create list from an FKList prop " + prop, e1);
        }
        if(list != null && list instanceof FKList)
        {
            FKList fkList = (FKList)list;
            return fkList.getLinkBack();
        }
        else
        {
            Class listType = list != null ? list.getClass() : null;
            throw new RuntimeException(listType + " was not an fkList");
        }
    }

    @Override
    public Map<String, ?> getPropertyMetadata(PropertiedObject.Property prop)
    {
        return persistence.getPropertyMetadata(prop);
    }

    /**
     * Query lists are built by QueryList directly, without any ClassMap lookup.
     */
    @Override
    public <T extends PersistentObject> PersistentList<T> createQueryList(Class<T> objectType, String query)
    {
        return QueryList.createQueryList(objectType, query);
    }

    @Override
    public <T extends PersistentObject> PersistentList<T> createQueryList(Class<T> objectType, ObjectQuery query)
    {
        return QueryList.createQueryList(objectType, query);
    }

    @Override
    public Object[][] executeQuery(String sql, Object... params)
    {
        return persistence.executeQuery(sql, params);
    }

    @Override
    public long executeInsert(String sql, Object[] params)
    {
        return persistence.executeInsert(sql, params);
    }

    @Override
    public void executeUpdate(String sql, Object[] params)
    {
        persistence.executeUpdate(sql, params);
    }

    /**
     * The delegate itself serves as the component factory and the metadata.
     */
    @Override
    public ComponentFactory createComponentFactory()
    {
        return this;
    }

    @Override
    public PersistenceMetaData createMetaData()
    {
        return this;
    }

    @Override
    public boolean usesSnapshot()
    {
        return true;
    }
    

    public void setCallInitOnLoad(boolean callInit)
    {
        this.callInitOnLoad.set(callInit);
    }

    public boolean isCallInitOnLoad()
    {
        return this.callInitOnLoad.get();
    }

    /**
     * Gives the first result of getObjectList, or null when the list is null or empty.
     */
    @Override
    public <T extends PersistentObjectI> T getObject(Class<T> type, String query, Object[] params, SessionI session)
    {
        List<T> objects = getObjectList(type, query, params, session);
        if (objects == null || objects.isEmpty())
        {
            return null;
        }
        else
        {
            return objects.get(0);
        }
    }
}
