/*
 * Maps SQL TIME columns to Date fields. getFromResultSet reads the column as a Time and parses a
 * String with Time.valueOf. setObjectFieldFromDBValue turns any Date into a Time before storing
 * it, and getDBValueFromSnapshot converts the field's Date back to a Time for writing.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.sql.Time;
import java.util.Date;

/**
 * TimeMapping is a mapping between sql Times (not datetime) and java.util.Date objects.
 */
public class TimeMapping<O> extends InstanceVarMapping<O, Date> {

    public TimeMapping(PropertiedObject.Property name) {
        super(name);
    }

    public TimeMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public TimeMapping(PropertiedObject.Property newProperty, String newCol, String tableName) {
        super(newProperty, newCol, tableName);
    }


    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Date value = (Date) super.getDBValueFromSnapshot(snapshot);
        return (value == null) ? null : new Time(value.getTime());
    }

    /**
     * Attempts to get the column as a java.sql.Time.
     */
    public Object getFromResultSet(ResultSet rs) throws Exception {
        Time toReturn = null;
        String colName;
        // The column is qualified as "table.col" only when SQL supports it and a table is set;
        // otherwise the bare column name is used.
        if ((SQL.supportsTableNameColumnSelection()) && (getTable() != null)) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }

        if (rs.getObject(colName) != null) {
            Object value = rs.getObject(colName);
            // Only a Time or a String is converted; any other non-null type returns null, as does
            // SQL NULL. A String must be in hh:mm:ss form, such as "13:45:00", or valueOf throws.
            if (value instanceof Time) {
                toReturn = (Time) value;
            } else if (value instanceof String) {
                toReturn = Time.valueOf((String) value);
            }
        }
        return toReturn;
    }

    /**
     * setObjectFieldFromDBValue expects that dbValue is null or an instance
     * of Date.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        Time value = null;
        if (dbValue == null) {
            value = null;
        } else if (dbValue instanceof Date) {
            // java.sql.Time is itself a Date, so a Time read from the column passes this check and
            // is copied into a new Time with the same milliseconds.
            value = new Time(((Date) dbValue).getTime());
        } else {
            throw new IllegalArgumentException("The type of " + dbValue + " should be a sql Time, got a " + dbValue.getClass().getName());
        }
        super.setObjectFieldFromDBValue(owner, value);
    }
}
