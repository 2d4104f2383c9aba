/*
 * Reads a date column as a java.util.Date, returning null for SQL NULL.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;
import java.util.Date;

public class DateMapping extends InstanceVarMapping {

    public DateMapping(PropertiedObject.Property name) {
        super(name);
    }

    public DateMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public DateMapping(PropertiedObject.Property newProperty, String newCol, String tableName) {
        super(newProperty, newCol, tableName);
    }

    @Override
    public Object getFromResultSet(ResultSet rs) throws Exception {

        Date toReturn = null;
        String colName = null;
        if (SQL.supportsTableNameColumnSelection()
                && getTable() != null) {
            colName = getTable() + "." + getCol();
        } else
            colName = getCol();

        // The column is fetched again on each call. When the driver's object is a java.sql.Date, a
        // new java.util.Date with the same millisecond value is built from it; otherwise getDate's
        // result is returned as it is. The name is table-qualified only with SQL support and a set
        // table.
        if (rs.getObject(colName) != null) {
            if (rs.getObject(colName) instanceof java.sql.Date)
                toReturn = new Date(rs.getDate(colName).getTime());
            else
                toReturn = rs.getDate(colName);
        }

        return toReturn;
    }
}
