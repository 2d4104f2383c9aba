/*
 * Looks up an object from an obj_id string and its class.
 */
package au.com.melvefen.serialization;

public interface ObjectResolver {
	Object resolve(String objID, Class clazz);
}
