package au.com.melvefen.persistence;

/**
 * Utility class for storing a tuple: Property + value
 * 
 */
public class PropertyValue {

    public final PropertiedObject.Property property;
    public final Object value;

    /**
     * Both parts are fixed at construction; value may be null.
     */
    public PropertyValue(PropertiedObject.Property prop, Object val) {
        property = prop;
        value = val;
    }

}
