package au.com.melvefen.util;

/**
 * Use to convert objects to their string representation.
 * Useful when you don't want to change the toString method of the object itself.
 */
public interface Stringifier<T> {
	/**
	 * Convert me to a human readable (i.e. user interface format) string please
	 * 
	 */
	 String stringify(T object);
}
