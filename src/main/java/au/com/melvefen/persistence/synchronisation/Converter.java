package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

/**
 * Turns a value received in a synchronisation snapshot back into the value of a field of the type
 * given by getType.
 */
public interface Converter {

    Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner);

    Class getType();
}
