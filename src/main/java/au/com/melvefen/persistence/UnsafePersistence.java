/*
 * Declares the remote persistence operations that UnsafePersistenceWrapper adapts: list and
 * reference creation, preloading, snapshot save, update and delete, change checks, raw SQL
 * statements, table and column lookups, and synchronous execution. Every method declares throws
 * Exception, so each caller must catch or wrap checked failures.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.rmi.Remote;
import java.util.List;
import java.util.Map;

/**
 * Extends java.rmi.Remote, which marks this as an interface whose methods may be invoked on a
 * remote object through RMI.
 */
public interface UnsafePersistence extends Remote {
	PersistentList createList(PropertiedObject.Property property) throws Exception;
	
	Reference createReference(PropertiedObject.Property property) throws Exception;

	PersistentObject preload(@SuppressWarnings("rawtypes") Class clazz, Long ID) throws Exception;
	
	long saveOrUpdate(PersistentObjectSnapshot snapShot) throws Exception;
	
	void update(PersistentObjectSnapshot snapShot, PropertiedObject.Property[] modifiedProps) throws Exception;
	
	void delete(PersistentObjDescriptor toDelete) throws Exception;
	
	boolean hasChanged(PersistentObjectSnapshot objSnapShot) throws Exception;
	
	@SuppressWarnings("rawtypes")
	List getObjectList(Class type, String query, Object[] params, SessionI session) throws Exception;
	
	Object[][] executeQuery(String query, Object[] params) throws Exception;
	
	long executeInsert(String query, Object[] params) throws Exception;
	
	void executeUpdate(String query, Object[] params) throws Exception;
	
	String getClassTable(@SuppressWarnings("rawtypes") Class type) throws Exception;
	
	String getPropertyColumn(PropertiedObject.Property property) throws Exception;
	
	String getDiscriminatorColumn(@SuppressWarnings("rawtypes") Class type) throws Exception;
	
	String getDiscriminatorValue(@SuppressWarnings("rawtypes") Class type) throws Exception;
	
	/**
	 * Runs the given Executable through the persistence layer and hands back its result untyped,
	 * as Object.
	 */
	Object runSync(Executable exec) throws Exception;
	
	Map<String, ?> getPropertyMetadata(PropertiedObject.Property prop) throws Exception;
}
