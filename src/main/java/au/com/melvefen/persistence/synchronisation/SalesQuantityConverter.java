/*
 * Rebuilds a SalesQuantity from a snapshot value for a SalesQuantity field.
 */
package au.com.melvefen.persistence.synchronisation;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;

/**
 * Sales quantities are sent as their decimal value.
 */
class SalesQuantityConverter implements Converter {

    @Override
    public Object convert(Object value, PropertiedObject.Property property, PersistentObjectI owner) {
        // Null stays null, and any other value is handed to SalesQuantity.valueOf as its toString
        // text, so its string form is what gets parsed.
        return (value == null) ? null : SalesQuantity.valueOf(value.toString());
    }

    @Override
    public Class getType() {
        return SalesQuantity.class;
    }
}
