package au.com.melvefen.util;

/**
 * Calculates an offset value for a given value, and the reverse of that offset.
 */
public interface OffsetFunction<T extends Comparable<T>> {

	/**
	 * Offsets the given value.
	 */
	public T calcOffset(T originalValue);

	/**
	 * Reverses the offset applied to the given value.
	 */
	public T calcReverseOffset(T newValue);

}
