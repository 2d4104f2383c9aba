package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Map;

/**
 * Looks an enumeration value up in its register by its text, so the local instance of the value
 * is set.
 */
class PersistentEnumConverter implements Converter {

    private final Class type;
    private final Map<String, ?> register;

    PersistentEnumConverter(Class type, Map<String, ?> register) {
        this.type = type;
        this.register = register;
    }

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        return (value == null) ? null : register.get(value.toString());
    }

    @Override
    public Class getType() {
        return type;
    }
}
