/*
 * Interface whose nested Helper supplies generic static loaders through PersistenceManager,
 * returning either every object of a class or only its active ones.
 */
package melvefen.database.queries;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

public interface DomainQueries {
	
	class Helper {
		
		/**
		 * The type must be both persistent and propertied; the raw cast lets the class be passed
		 * to active(), which filters on that same class.
		 */
		public static <T extends PersistentObjectI & PropertiedObject> List<T> getAllActive(Class<T> classToSelect) {
			final ObjectQuery query = Query.select(classToSelect).active((Class) classToSelect);
			return PersistenceManager.getObjectList(classToSelect, query.toString());
		}
		
		/**
		 * Loads every row of the class with no activity filter, passing null as the third
		 * argument.
		 */
		public static <T extends PersistentObjectI> List<T> getAll(Class<T> classToSelect) {
			return PersistenceManager.getObjectList(classToSelect, Query.select(classToSelect).toString(), null);
		}
	}
}
