/*
 * Reads a property value from an object, possibly in several steps, and reports its property, base
 * property and step chain.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject.Property;

public interface PropertyAccessor<T> {
    public Property<T> getProperty();

    public Object resolveObj(Object baseObj, int idx);

    public T resolveValue(Object baseObj);

    public Property getBaseProperty();
    
    public Property[] getPropertyChain();
}
