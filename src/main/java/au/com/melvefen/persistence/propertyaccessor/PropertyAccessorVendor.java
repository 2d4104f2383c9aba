/*
 * Lists the classes and properties it serves, builds accessors for properties, and converts
 * accessors to strings and back.
 */
package au.com.melvefen.persistence.propertyaccessor;

import au.com.melvefen.persistence.PropertiedObject.Property;

import java.util.List;

public interface PropertyAccessorVendor {

    public List<Class> getClasses();

    public List<Property> getProperties(Class clazz);

    public PropertyAccessor vendAccessor(Property prop);
    
    public String toString(PropertyAccessor accessor);

    public PropertyAccessor fromString(String accessor);

}
