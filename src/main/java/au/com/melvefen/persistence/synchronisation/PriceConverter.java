/*
 * Rebuilds a Price from the numeric value a synchronisation snapshot carries for a Price field.
 */
package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

/**
 * Prices are sent as their double value.
 */
class PriceConverter implements Converter {

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        // A null value stays null, and any other value must be a Number, or the cast throws
        // ClassCastException.
        return (value == null) ? null : new Price((Number) value);
    }

    @Override
    public Class getType() {
        return Price.class;
    }
}
