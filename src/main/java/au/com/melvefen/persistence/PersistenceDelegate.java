/*
 * Operations the client uses to load, save, delete, refresh and preload persistent objects and to
 * run raw SQL. It is Serializable. PreloadHelper follows property paths from a root object one
 * property at a time. It descends into a single persistent object or into every item of a
 * collection, so the values along each path are read and loaded.
 */
package au.com.melvefen.persistence;

import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public interface PersistenceDelegate extends Serializable {

	<T extends PersistentObjectI> List<T> getObjectList(Class<T> type,
			String sql, Object[] values, SessionI session);

	<T extends PersistentObjectI> T getObject(Class<T> type,
			String sql, Object[] values, SessionI session);

	Long save(PersistentObject parent);

	void delete(long id, Class<? extends PersistentObjectI> class1);

	<T extends PersistentObject> boolean hasChanged(T persistentObject);

	PersistentObject createFromSnapShot(PersistentObjectSnapshot snapShot);

	<T extends PersistentObject & SuperSaveable> void update(T persistentObject,
			PropertiedObject.Property<?>[] propertySet);

	<T extends PersistentObject> T preload(T persistentObject);

	<T extends PersistentObject> T preload(PersistentObjDescriptor<T> origDesciptor,
			List<PropertiedObject.Property<?>[]> propsToExpand);

	<T extends PersistentObject> T getByID(long objectID, Class<T> type, SessionI session);

	<T extends PersistentObject> T getByID(long objectID, Class<T> type);

	<T extends PersistentObjectI> List<T> refreshList(
			List<T> originalDesciptor, Class<T> baseType);

	Object[][] executeQuery(String sql, Object... values);

	long executeInsert(String sql, Object[] values);

	void executeUpdate(String sql, Object[] values);

	ComponentFactory createComponentFactory();
	
	PersistenceMetaData createMetaData();

	boolean isHeadOffice();
	
	public static class PreloadHelper {

		/**
		 * Loads the root by ID with no session, then expands every path.
		 */
		public static <T extends PersistentObject> T preload(PersistenceDelegate delegate, PersistentObjDescriptor<T> toPreload,
				List<PropertiedObject.Property<?>[]> propsToExpand) {
			T obj = delegate.getByID(toPreload.getID(), toPreload.getObjectType(), null);
			return preload(obj, propsToExpand);
		}

		public static <T extends PersistentObject> T preload(T toPreload, List<PropertiedObject.Property<?>[]> propsToExpand) {
			for (PropertiedObject.Property<?>[] path : propsToExpand) {
				preload(toPreload, path);
			}
			return toPreload;
		}

		public static <T extends PersistentObject> void preload(T obj, PropertiedObject.Property<?>[] propsToExpand) {
			// An empty path ends the recursion.
			if (propsToExpand.length == 0) {
				return;
			}
			T node = obj;
			// extract the next property to navigate and get its value
			Object propValue = node.getPropertyValue(propsToExpand[0]);
			// For the path [order, lines, product], order holds an object, so the walk recurses
			// with [lines, product]. lines holds a collection, so each item recurses with
			// [product]. A null or any other value ends the path.
			if (propValue instanceof PersistentObject) {
				preload((PersistentObject) propValue, pop(propsToExpand));
			} else if (propValue instanceof Collection) {
				@SuppressWarnings("unchecked")
				Collection<? extends PersistentObject> propValues = (Collection<? extends PersistentObject>) propValue;
				@SuppressWarnings("unchecked")
				PropertiedObject.Property<PersistentObject>[] newPath = (PropertiedObject.Property<PersistentObject>[]) pop(propsToExpand);
				try {
					for (PersistentObject listItem : propValues) {
						if (propsToExpand.length >= 1) {
							preload(listItem, newPath);
						} else {
							return;
						}
					}
				} catch (ClassCastException ex) {
					throw new RuntimeException("Attempt to navigate property path with non-leaf node that is not a persistent object, Path :" + ArrayUtils.toString(propsToExpand), ex);
				}
			}
		}

		/**
		 * Returns the path without its first element; a path of length one gives an empty array.
		 */
		private static PropertiedObject.Property<?>[] pop(PropertiedObject.Property<?>[] toShorten) {
			@SuppressWarnings("unchecked")
			PropertiedObject.Property<PersistentObject>[] newPath = new PropertiedObject.Property[toShorten.length - 1];
			System.arraycopy(toShorten, 1, newPath, 0, toShorten.length - 1);
			return newPath;
		}
	}

	
}
