/*
 * Transforms a raw value before comparison; T is the result type.
 */
package au.com.melvefen.persistence.util.property.operation;

public interface ValueOperation<T>
{

    T operate(Object value);
}
