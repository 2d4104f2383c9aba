package au.com.melvefen.reflect;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.keyvalue.MultiKey;

/**
 * Utility methods to assist in finding fields on objects.
 */
public class FieldUtils {

	/**
	 * Mapping from (class, field name) to java.lang.reflect.Field
	 */
	private final static Map<MultiKey, Field> fieldMap = new HashMap<MultiKey, Field>();

	/**
	 * Prevent instantiation.
	 */
	private FieldUtils() {
	}

	/**
	 * Obtain a Field object for a given field name, including superclasses.
	 * 
	 * @param clazz
	 *            the class to query
	 * @param fieldName
	 *            the field name
	 * @return a unique instance of java.lang.reflect.Field
	 * @exception NoSuchFieldException
	 *                if the field does not exist
	 */
	public static Field getField(Class clazz, String fieldName) throws Exception {
		final MultiKey key = new MultiKey(clazz, fieldName);
		Field field = (Field) fieldMap.get(key);
		if(field != null) {
			return field;
		} else {
			try {
				Field temp = clazz.getDeclaredField(fieldName);
				temp.setAccessible(true); // Need to allow private access
				Field retval;
				synchronized(fieldMap) {
					if(!fieldMap.containsKey(key)) {
						/*
						 * Ensure only one object is assigned to this key.
						 */
						fieldMap.put(key, temp);
						field = temp;
					} else {
						field = (Field) fieldMap.get(key);
					}
					retval = field;
				}
				return retval;
			} catch(NoSuchFieldException e) {
				if(!clazz.equals(Object.class)) {
					field = getField(clazz.getSuperclass(), fieldName);
					if(field != null) {
						fieldMap.put(key, field);
					}
					return field;
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Set the value of a field in an object.
	 * 
	 * @param owner
	 *            the object owning the field
	 * @param fieldName
	 *            the field to set
	 * @param value
	 *            the value to set the field to
	 */
	public static void setValue(Object owner, String fieldName, Object value) throws Exception {
		Field toGet = getField(owner.getClass(), fieldName);
		toGet.set(owner, value);
	}

	/**
	 * Get the value of a field in an object.
	 * 
	 * @param owner
	 *            the object owning the field
	 * @param fieldName
	 *            the field to read
	 * @return the value of the field
	 */
	public static Object getValue(Object owner, String fieldName) throws Exception {
		Field toGet = FieldUtils.getField(owner.getClass(), fieldName);
		Object value = toGet.get(owner);
		return value;
	}
}
