/*
 * Adapts a PersistenceDelegateRemote so that failures reach callers as an unchecked
 * PersistenceException. Nearly every method forwards its arguments unchanged to the wrapped
 * delegate inside a try block and passes any caught Exception to processException, which always
 * throws. The query-running methods log the failing query text first. isHeadOffice and the session
 * form of getByID forward with no handling, and runSync wraps failures in a plain RuntimeException
 * instead.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.util.List;

import javax.ejb.EJBException;

import melvefen.MelveFen;

final class UnsafePersistenceDelegateWrapper implements
        PersistenceDelegateRemote {

    /**
     * The single delegate that every call goes to; it is set once at construction.
     */
    private final PersistenceDelegateRemote persistenceDelegate;

    protected UnsafePersistenceDelegateWrapper(
            PersistenceDelegateRemote delegate) {
        this.persistenceDelegate = delegate;
    }

    @Override
    public <T extends PersistentObjectI> List<T> getObjectList(
            Class<T> clazzRef, String condition, Object[] parms,
            SessionI session) {
        try {
            return persistenceDelegate.getObjectList(clazzRef, condition, parms,
                    session);
        } catch (Exception ex) {
            // Logs only the condition text, not the parameters, before the exception is converted.
            MelveFen.LOG.warn("Exception in getObjectList executing query : "
                    + condition);
            processException(ex);
            // processException throws on both of its branches, so this return is never reached at
            // run time; it exists only to satisfy the compiler.
            return null;
        }
    }

    @Override
    public <T extends PersistentObjectI> T getObject(Class<T> clazzRef,
            String condition, Object[] parms, SessionI session) {
        try {
            return persistenceDelegate.getObject(clazzRef, condition, parms,
                    session);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception in getObject executing query : "
                    + condition);
            processException(ex);
            return null;
        }
    }

    @Override
    public boolean isHeadOffice() {
        // No try block, so whatever the delegate throws propagates unchanged.
        return persistenceDelegate.isHeadOffice();
    }

    @Override
    public Long save(PersistentObject toSave) {
        try {
            return persistenceDelegate.save(toSave);
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public void delete(long id, Class<? extends PersistentObjectI> objectType) {
        try {
            persistenceDelegate.delete(id, objectType);
        } catch (Exception ex) {
            processException(ex);
        }
    }

    @Override
    public <T extends PersistentObject> boolean hasChanged(T obj) {
        try {
            return persistenceDelegate.hasChanged(obj);
        } catch (Exception ex) {
            processException(ex);
            // No boolean comes back on failure, because processException throws first, so callers
            // never receive this false.
            return false;
        }
    }

    @Override
    public PersistentObject createFromSnapShot(PersistentObjectSnapshot newVal) {
        try {
            return persistenceDelegate.createFromSnapShot(newVal);
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public <T extends PersistentObject & SuperSaveable> void update(T newObj,
            PropertiedObject.Property<?>[] modifiedProps) {
        try {
            persistenceDelegate.update(newObj, modifiedProps);
        } catch (Exception ex) {
            processException(ex);
        }
    }

    @Override
    public <T extends PersistentObject> T preload(T ref) {
        try {
            return persistenceDelegate.preload(ref);
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public <T extends PersistentObject> T preload(PersistentObjDescriptor<T> ref,
            List<PropertiedObject.Property<?>[]> properties) {
        try {
            return persistenceDelegate.preload(ref, properties);
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public <T extends PersistentObject> T getByID(long id, Class<T> clazz,
            SessionI session) {
        // Unlike the two-argument overload, failures here are not converted and pass straight
        // through to the caller.
        return persistenceDelegate.getByID(id, clazz, session);
    }

    @Override
    public <T extends PersistentObject> T getByID(long id, Class<T> clazz) {
        try {
            return persistenceDelegate.getByID(id, clazz);
        } catch (Exception ex) {
            processException(ex);
        }
        return null;
    }

    @Override
    public <T extends PersistentObjectI> List<T> refreshList(
            List<T> persistentObjects, Class<T> clazz) {
        try {
            return persistenceDelegate.refreshList(persistentObjects, clazz);
        } catch (Exception ex) {
            processException(ex);
        }
        return null;
    }

    @Override
    public Object[][] executeQuery(String sqlQuery, Object... params) {
        try {
            return persistenceDelegate.executeQuery(sqlQuery, params);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception in executeQuery executing query : "
                    + sqlQuery);
            processException(ex);
            return (Object[][]) null;
        }
    }

    @Override
    public long executeInsert(String insertStatement, Object[] params) {
        try {
            return persistenceDelegate.executeInsert(insertStatement, params);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception in executeInsert executing query : "
                    + insertStatement);
            processException(ex);
            // -1 is never returned, because processException throws before this line.
            return -1;
        }
    }

    @Override
    public void executeUpdate(String sqlStatement, Object[] params) {
        try {
            persistenceDelegate.executeUpdate(sqlStatement, params);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Exception in executeUpdate executing query : "
                    + sqlStatement);
            processException(ex);
        }
    }

    @Override
    public ComponentFactory createComponentFactory() {
        try {
            return persistenceDelegate.createComponentFactory();
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public PersistenceMetaData createMetaData() {
        try {
            return persistenceDelegate.createMetaData();
        } catch (Exception ex) {
            processException(ex);
            return null;
        }
    }

    @Override
    public <T> T runSync(Executable<T> exec) {
        try {
            return persistenceDelegate.runSync(exec);
        } catch (Exception e) {
            // Wraps every exception, EJBException included, in a plain RuntimeException without
            // unwrapping it, so callers see a different exception type here than from the other
            // methods.
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts a caught exception into a thrown PersistenceException and never returns normally.
     * An EJBException is logged and then replaced by its cause, which strips the container
     * wrapper. Any other exception, including one that is already a PersistenceException, is
     * wrapped as it is. Example: an EJBException caused by an SQLException surfaces as a
     * PersistenceException whose cause is that SQLException.
     */
    private void processException(Exception ex) {
        if (ex instanceof EJBException) {
            MelveFen.LOG.warn("Unwrapping EJB exception : ", ex);
            throw new PersistenceException(ex.getCause());
        } else {
            throw new PersistenceException(ex);
        }
    }
}
