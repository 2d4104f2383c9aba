/*
 * Adapts an UnsafePersistence, whose methods throw checked exceptions, to the Persistence
 * interface, whose methods do not. Each forwarding method calls the wrapped object inside a try
 * block and hands any failure to handleException. The LogStrategy chosen at construction decides
 * what handleException does, and when it only logs, the method goes on to return its fallback
 * value. getOwnerProperty and classSupportsQueries bypass the wrapped object and ask
 * PersistenceManager's metadata instead, and usesSnapshot returns a constant.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UnsafePersistenceWrapper implements Persistence, PersistenceWrapper {
    /**
     * Type-safe constant. The private constructor limits instances to the three static fields
     * below, and handleException compares them by identity.
     */
    public static class LogStrategy {
        private LogStrategy() {
        }
    }
    public static final LogStrategy THROW_RUNTIME_EXCEPTIONS = new LogStrategy();
    public static final LogStrategy LOG_EXCEPTIONS = new LogStrategy();
    public static final LogStrategy LOG_AND_THROW = new LogStrategy();

    /**
     * Read on every failure. Any value that matches neither THROW_RUNTIME_EXCEPTIONS nor
     * LOG_EXCEPTIONS, null included, takes the rethrow path.
     */
    private LogStrategy errorStrategy;
    private UnsafePersistence persistence;

    public UnsafePersistenceWrapper(UnsafePersistence toWrap, LogStrategy newErrorStrategy) {
        persistence = toWrap;
        errorStrategy = newErrorStrategy;
    }

    @Override
    public UnsafePersistence getWrappedPersistence() {
        return persistence;
    }

    /**
     * Swaps the target for all later calls; the error strategy stays as it was.
     */
    public void setWrappedPersistence(UnsafePersistence toWrap) {
        persistence = toWrap;
    }

    /**
     * Applies errorStrategy to a caught exception. THROW_RUNTIME_EXCEPTIONS wraps it in a
     * RuntimeException. LOG_EXCEPTIONS logs it and returns normally, so the caller continues to
     * its fallback value. Any other value rethrows a PersistenceException unchanged, which
     * compiles only because that type is unchecked, since no throws clause is declared; anything
     * else is logged and wrapped. Example: under LOG_AND_THROW an SQLException is logged and then
     * thrown inside a RuntimeException.
     */
    private void handleException(Exception e) {
        if (errorStrategy == THROW_RUNTIME_EXCEPTIONS) {
            throw new RuntimeException("Throwing error in persistence", e);
        }
        else if (errorStrategy == LOG_EXCEPTIONS) {
            MelveFenLog.LOG.error("Logging error in persistence", e);
        }
        else {
            if (e instanceof PersistenceException) {
                throw (PersistenceException) e;
            }
            else {
                MelveFenLog.LOG.error("Logging error in persistence, runtime exception will be thrown", e);
                throw new RuntimeException("Error in persistence", e);
            }
        }
    }

    public PersistentList createList(PropertiedObject.Property property) {
        try {
            PersistentList toReturn = persistence.createList(property);
            return toReturn;
        }
        catch (Exception e) {
            handleException(e);
            // This fallback is reached only under LOG_EXCEPTIONS, and callers must then handle a
            // null result.
            return null;
        }
    }

    public Reference createReference(PropertiedObject.Property property) {
        try {
            Reference toReturn = persistence.createReference(property);
            return toReturn;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public <T extends PersistentObject> T preload(Class<T> type, Long ID) {
        try {
            PersistentObject toReturn = persistence.preload(type, ID);
            // Unchecked cast: the preloaded object is assumed to be of the requested type.
            return (T) toReturn;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public long saveOrUpdate(PersistentObjectSnapshot toSave) {
        try {
            long toReturn = persistence.saveOrUpdate(toSave);
            return toReturn;
        } catch (Exception e) {
            handleException(e);
            // Under LOG_EXCEPTIONS a failed save returns -1 in place of the delegate's result.
            return -1;
        }
    }

    @Override
    public void update(PersistentObjectSnapshot toUpdate, PropertiedObject.Property[] properties) {
        try {
            persistence.update(toUpdate, properties);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public void delete(PersistentObjDescriptor toDelete) {
        try {
            persistence.delete(toDelete);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public boolean hasChanged(PersistentObjectSnapshot toCheck) {
        try {
            return persistence.hasChanged(toCheck);
        } catch (Exception e) {
            handleException(e);
            // Under LOG_EXCEPTIONS a failed check reports the snapshot as changed rather than
            // unchanged.
            return true;
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List getObjectList(Class type, String condition, Object[] params, SessionI session) {
        try {
            List toReturn = persistence.getObjectList(type, condition, params, session);
            return toReturn;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public Object[][] executeQuery(String sqlQuery, Object[] params) {
        try {
            Object[][] toReturn = persistence.executeQuery(sqlQuery, params);
            return toReturn;
        } catch (Exception e) {
            handleException(e);
            return (Object[][]) null;
        }
    }

    @Override
    public long executeInsert(String insertStatement, Object[] params) {
        try {
            return persistence.executeInsert(insertStatement, params);
        } catch (Exception e) {
            handleException(e);
            return -1;
        }
    }

    @Override
    public void executeUpdate(String sqlStatement, Object[] params) {
        try {
            persistence.executeUpdate(sqlStatement, params);
        }
        catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public String getClassTable(@SuppressWarnings("rawtypes") Class type) {
        try {
            String toReturn = persistence.getClassTable(type);
            return toReturn;
        }
        catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public String getPropertyColumn(PropertiedObject.Property property) {
        try {
            String toReturn = persistence.getPropertyColumn(property);
            return toReturn;
        }
        catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public String getPropertyTable(PropertiedObject.Property property) {
        // Derives the table from the property's owner class, so failures follow getClassTable's
        // strategy and no separate remote lookup is made.
        return getClassTable(property.getOwner());
    }

    @Override
    public String getDiscriminatorColumn(@SuppressWarnings("rawtypes") Class type) {
        try {
            String toReturn = persistence.getDiscriminatorColumn(type);
            return toReturn;
        }
        catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public String getDiscriminatorValue(@SuppressWarnings("rawtypes") Class type) {
        try {
            String toReturn = persistence.getDiscriminatorValue(type);
            return toReturn;
        }
        catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public Object runSync(Executable exec) {
        try {
            return persistence.runSync(exec);
        }
        catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    @Override
    public PropertiedObject.Property getOwnerProperty(PropertiedObject.Property prop) {
        // Goes to PersistenceManager's metadata rather than the wrapped persistence, with no
        // exception handling around the call.
        return PersistenceManager.getPersistenceMetaData().getOwnerProperty(prop);
    }

    @Override
    public <T extends PersistentObjectI> boolean classSupportsQueries(
            Class<T> clazz) {
        return PersistenceManager.getPersistenceMetaData().classSupportsQueries(clazz);
    }

    @Override
    public Map<String, ?> getPropertyMetadata(PropertiedObject.Property prop) {
        try {
            return persistence.getPropertyMetadata(prop);
        } catch (Exception e) {
            handleException(e);
            // Under LOG_EXCEPTIONS an empty map is returned instead of null, so callers can
            // iterate the result without a null check.
            return Collections.emptyMap();
        }
    }

    @Override
    public boolean usesSnapshot() {
        // Always true for this wrapper, whose save, update and change-check calls take
        // PersistentObjectSnapshot arguments.
        return true;
    }
}
