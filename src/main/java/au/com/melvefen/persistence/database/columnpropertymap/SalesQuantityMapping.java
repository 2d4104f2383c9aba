/*
 * Converts between SalesQuantity fields and decimal columns. Reading builds a SalesQuantity from a
 * BigDecimal, a String or a Double. Writing hands the database the quantity's value as a string
 * rather than a number.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;

import java.math.BigDecimal;

/**
 * SalesQuantityMapping supports mapping SalesQuantity objects to the BigDecimal database values.
 */
public class SalesQuantityMapping extends InstanceVarMapping {

    public SalesQuantityMapping(PropertiedObject.Property newProperty, String newCol, String newTable, boolean isReadOnly) {
        super(newProperty, newCol, newTable, isReadOnly);
    }

    public SalesQuantityMapping(PropertiedObject.Property newProperty, String newCol, String newTable) {
        super(newProperty, newCol, newTable, false);
    }

    public SalesQuantityMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public boolean isVersionProperty() {
        return false;
    }

    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        SalesQuantity snapShotValue = (SalesQuantity) snapshot.get(getProperty());
        // A null snapshot value is written as null; otherwise the value's toString is sent, so the
        // column receives text.
        return (snapShotValue != null) ? snapShotValue.getValue().toString() : null;
    }

    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object value) throws Exception {
        SalesQuantity quantity = null;
        if (value instanceof BigDecimal) {
            quantity = new SalesQuantity((BigDecimal) value);
        } else if (value instanceof String) {
            quantity = new SalesQuantity(value.toString());
        } else if (value instanceof Double) {
            // A Double is turned into text first, so 1.5 becomes "1.5" and the quantity is built
            // from that string rather than from the double.
            quantity = new SalesQuantity(value + "");
        } else if (value != null) {
            throw new IllegalArgumentException(
                    "Cannot apply sales quantity mapping to type other than big decimal, "
                            + "jdbc maps the DECIMAL type to a big decimal. " + "Got: " + value.getClass());
        }
        super.setObjectFieldFromDBValue(owner, quantity);
    }
}
