/*
 * Exposes a wrapped UnsafePersistence over RMI by forwarding each remote call's arguments to the
 * wrapped store and returning its result unchanged. Any exception from the store is caught and
 * passed to handleException, which logs it and always throws a PersistenceServerException. Remote
 * callers therefore see either the store's result or that exception. Exceptions whose class lies
 * in java.lang or one of its subpackages travel as the cause. Any other exception is reduced to
 * its message plus a timestamp that matches the server log entry.
 */
package melvefen.persistence.remote;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SessionI;
import au.com.melvefen.persistence.UnsafePersistence;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Exports an UnsafePersistence store over RMI.
 */
public class RMIPersistenceLayerImpl extends UnicastRemoteObject implements RMIPersistenceLayer {

    /**
     * Every delegated call goes to this store, which is set once in the constructor and not
     * reassigned anywhere here.
     */
    private UnsafePersistence store;

    /**
     * Exporting happens in the UnicastRemoteObject constructor, which is why this can throw
     * RemoteException. A null toWrap is not checked here: the first delegated call then raises a
     * NullPointerException, which handleException sends on as the cause.
     */
    public RMIPersistenceLayerImpl(UnsafePersistence toWrap) throws RemoteException {
        this.store = toWrap;
    }



    @Override
    public String  ping() throws RemoteException {
        // Does not touch the store, so a reply shows only that the RMI link and this object are
        // reachable.
        return "pong";
    }

    @Override
    public PersistentList createList(PropertiedObject.Property property) throws RemoteException, PersistenceServerException {
        // Every method below follows the same pattern: delegate to the store, and on any Exception
        // hand off to handleException, which never returns normally.
        try {
            return store.createList(property);
        } catch (Exception ex) {
            handleException(ex);
        }
        // Never reached, since handleException always throws; Java still requires a return value
        // after the catch.
        return null;
    }

    @Override
    public Reference createReference(PropertiedObject.Property property) throws RemoteException, PersistenceServerException {
        try {
            return store.createReference(property);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public PersistentObject preload(Class type, Long ID) throws RemoteException, PersistenceServerException {
        try {
            return store.preload(type, ID);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public long saveOrUpdate(PersistentObjectSnapshot toSave) throws RemoteException, PersistenceServerException {
        try {
            return store.saveOrUpdate(toSave);
        } catch (Exception ex) {
            handleException(ex);
        }
        // Unreachable like the null returns; the 0 is present only because a long must be
        // returned.
        return 0l;
    }

    @Override
    public void update(PersistentObjectSnapshot toUpdate, PropertiedObject.Property[] properties) throws RemoteException, PersistenceServerException {
        try {
            store.update(toUpdate, properties);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    @Override
    public void delete(PersistentObjDescriptor toDelete) throws RemoteException, PersistenceServerException {
        try {
            store.delete(toDelete);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    @Override
    public boolean hasChanged(PersistentObjectSnapshot toCheck) throws RemoteException, PersistenceServerException {
        try {
            return store.hasChanged(toCheck);
        } catch (Exception ex) {
            handleException(ex);
        }
        // Unreachable as well, because handleException throws on every path.
        return true;
    }

    public Object[][] getObjects(String sql, Object[] params) throws RemoteException, PersistenceServerException {
        try {
            return store.executeQuery(sql, params);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public List getObjectList(Class type, String query, Object[] params, SessionI session) throws RemoteException, PersistenceServerException {
        try {
            return store.getObjectList(type, query, params, session);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public long executeInsert(String sql, Object[] params) throws RemoteException, PersistenceServerException {
        try {
            return store.executeInsert(sql, params);
        } catch (Exception ex) {
            handleException(ex);
        }
        return 0l;
    }

    @Override
    public void executeUpdate(String sql, Object[] params) throws RemoteException, PersistenceServerException {
        try {
            store.executeUpdate(sql, params);
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    @Override
    public String getClassTable(Class type) throws RemoteException, PersistenceServerException {
        try {
            return store.getClassTable(type);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public String getPropertyColumn(PropertiedObject.Property property) throws RemoteException, PersistenceServerException {
        try {
            return store.getPropertyColumn(property);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

    @Override
    public String getDiscriminatorColumn(Class type) throws RemoteException, PersistenceServerException {
        try {
            return store.getDiscriminatorColumn(type);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
    }

	@Override
	public String getDiscriminatorValue(Class type) throws RemoteException, PersistenceServerException {
        try {
            return store.getDiscriminatorValue(type);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
	}

	@Override
	public Object runSync(Executable exec) throws RemoteException, PersistenceServerException {
        try {
            // The Executable runs against the server-side store, and its return value must cross
            // RMI back to the caller, so it has to be serializable or remote.
            return store.runSync(exec);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
	}

	@Override
	public Object[][] executeQuery(String sql, Object[] params) throws PersistenceServerException {
        try {
            return store.executeQuery(sql, params);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
	}

	@Override
	public Map<String, ?> getPropertyMetadata(PropertiedObject.Property prop) throws PersistenceServerException {
        try {
            return store.getPropertyMetadata(prop);
        } catch (Exception ex) {
            handleException(ex);
        }
        return null;
	}
	
    /**
     * Logs ex, then converts it into a PersistenceServerException and throws it. For example, an
     * IllegalArgumentException (java.lang) or an InvocationTargetException (java.lang.reflect) is
     * attached as the cause. A java.sql.SQLException yields only its message.
     */
    private void handleException(Exception ex) throws PersistenceServerException {
        String packageName = ex.getClass().getPackage().getName();
        // The equals test covers java.lang itself. The startsWith test, with its trailing dot,
        // covers subpackages such as java.lang.reflect without matching a package named like
        // java.langx.
        if (packageName.equals("java.lang") || packageName.startsWith("java.lang.")) {
            //If it's contained in java.lang, it's safe to serialize and throw over RMI.
            MelveFenLog.LOG.error("Exception caught in RMIPersistenceLayerImpl, propagating cause of exception over RMI.", ex);
            throw new PersistenceServerException(ex);
        }

        //Otherwise give a generic error message plus the system time so we can look up the details in the server log.
        Date date = new Date();
        // The same Date instance goes into the log line and the thrown message, so both show the
        // identical timestamp for lookup.
        MelveFenLog.LOG.error("Exception caught in RMIPersistenceLayerImpl at " + date, ex);
        // Only the message text leaves the server; the original exception class and stack trace
        // stay in the log. A null message appears as the text null.
        throw new PersistenceServerException("Exception on server at :" + date + ", check server logs for details,\n caused by: " + ex.getMessage());
    }
}
