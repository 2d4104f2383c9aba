/*
 * Server-side persistence operations. Snapshots are saved, updated for chosen properties or
 * checked for changes, and objects are deleted by descriptor. Objects are loaded by SQL with
 * positional parameters. Raw SQL runs as a query returning a two-dimensional Object array, an
 * insert returning a long, or an update.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.util.List;

public interface Persistence extends PersistenceMetaData, ServerConnection {

	public <T extends PersistentObject> T preload(Class<T> baseType, Long objectId);

	public long saveOrUpdate(PersistentObjectSnapshot snapshot);

	public void update(PersistentObjectSnapshot snapshot,
			PropertiedObject.Property[] properties);

	public void delete(PersistentObjDescriptor toDelete);

	public boolean hasChanged(PersistentObjectSnapshot persistentObjectSnapshot);

	public <T extends PersistentObjectI> List<T> getObjectList(Class<T> baseType, String sql, Object[] prepStatmentParams, SessionI session);

	public Object[][] executeQuery(String sql, Object[] values);

	public long executeInsert(String sql, Object[] values);

	public void executeUpdate(String sql, Object[] values);

}
