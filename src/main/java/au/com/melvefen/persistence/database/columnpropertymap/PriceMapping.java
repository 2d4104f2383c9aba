/*
 * Converts between numeric database columns and Price fields rounded by roundAmount. Reading
 * yields a Double or null, and setObjectFieldFromDBValue wraps that number in a Price before
 * storing it. getDBValueFromSnapshot turns the snapshot's Price back into a Double, and hasChanged
 * compares both sides as Prices.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.Map;

/**
 * PriceMapping Maps between numeric fields in the database and Price fields on persistent objects.
 * Will also round prices to the specified rounding amount.
 */
public class PriceMapping extends InstanceVarMapping {
    /**
     * Rounding step passed to every Price this mapping builds; getMetadata also reports it under
     * "price rounding".
     */
    private double roundAmount;

    public PriceMapping(PropertiedObject.Property newProperty, double newRoundAmount) {
        super(newProperty);
        this.roundAmount = newRoundAmount;
    }

    public PriceMapping(PropertiedObject.Property newProperty, String newCol, double newRoundAmount) {
        super(newProperty, newCol);
        this.roundAmount = newRoundAmount;
    }

    public PriceMapping(PropertiedObject.Property newProperty, String newCol, String newTable, double newRoundAmount) {
        this(newProperty, newCol, newRoundAmount);
        setTable(newTable);
    }


    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName = getTableColumnName();


        // getObject is tested first so that SQL NULL comes back as null rather than the 0.0 that
        // getDouble gives.
        if (rs.getObject(colName) != null) {
            return new Double(rs.getDouble(colName));
        } else {
            return null;
        }
    }


    /**
     * setObjectFieldFromDBValue expects that dbValue is a Number or null.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if ((dbValue != null) && !(dbValue instanceof Number)) {
            throw new IllegalArgumentException("PriceMapping does not work with DB columns which are not doubles");
        }
        Number doubleVal = (Number) dbValue;
        // Null passes through as null; any other Number becomes a Price built with roundAmount.
        Price priceVal = (doubleVal != null) ? new Price(doubleVal, roundAmount) : null;
        super.setObjectFieldFromDBValue(owner, priceVal);
    }

    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Price price = (Price) super.getDBValueFromSnapshot(snapshot);
        return (price != null) ? new Double(price.doubleValue()) : null;
    }

    public boolean hasChanged(Object objectValue, Object dbValue) {
        // When exactly one side is null the values differ; when both are null, or the mapping is
        // excluded from change detection, the result is false.
        if (useInHasChanged() && ((objectValue != null) || (dbValue != null))) {
            if (((objectValue == null) && (dbValue != null))
                    || ((objectValue != null) && (dbValue == null))) {
                return true;
            }
            // Both values go through Price with the same roundAmount before they are compared;
            // both must be Numbers or the cast throws.
            return !new Price((Number) objectValue, roundAmount).equals(new Price((Number) dbValue, roundAmount));
        }

        return false;
    }


    public Map<String, ? extends Object> getMetadata() {
        return Collections.singletonMap("price rounding", roundAmount);
    }
}
