/*
 * Turns a serialized reference back into an object by parsing the ID string as a long and loading
 * it by class.
 */
package melvefen.database;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.serialization.ObjectResolver;

public class PersistentObjectResolver implements ObjectResolver {
	
	public PersistentObjectResolver() { }
	
	@Override
	public Object resolve(String objID, Class clazz) {
		return PersistenceManager.getByID(Long.parseLong(objID), clazz);
	} 
}
