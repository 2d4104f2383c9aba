package au.com.melvefen.persistence.database;

import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import melvefen.database.DBConnectionInterface;

/**
 *
 * A class map that can be used by the LPAPersistenceDelegate to query for and persist objects wrt the defined mapping.
 */
public interface QueryableClassMap extends ClassMap {
    public String getTable();

    /**
     * In the subclass maps this returns whatever the connection's executeInsert returns.
     */
    public long insertObject(PersistentObjectSnapshot toInsert, DBConnectionInterface conn) throws Exception;

    /**
     * A null property array means every writable property is updated, as the subclass maps handle
     * it.
     */
    public void updateObject(PersistentObjectSnapshot<?> toUpdate, PropertiedObject.Property[] properties, DBConnectionInterface conn) throws Exception;

    public void deleteObject(PersistentObjDescriptor toDelete, DBConnectionInterface conn) throws Exception;

    public boolean hasChanged(PersistentObjectSnapshot toCheck, DBConnectionInterface conn) throws Exception;

    public ClassMap getLockableClassMap();
}
