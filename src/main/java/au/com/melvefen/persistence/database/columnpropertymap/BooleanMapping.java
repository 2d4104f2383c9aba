/*
 * Reads a boolean column as a Boolean, keeping SQL NULL distinct from false.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;

public class BooleanMapping<O> extends InstanceVarMapping<O, Boolean> {

    public BooleanMapping(PropertiedObject.Property name) {
        super(name);
    }

    public BooleanMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public BooleanMapping(PropertiedObject.Property newProperty, String newCol, String tableName) {
        super(newProperty, newCol, tableName);
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName = null;
        if (SQL.supportsTableNameColumnSelection()
                && getTable() != null) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }
        // getBoolean yields false for SQL NULL, so getObject is tested first and null is returned
        // in that case. The name is table-qualified only when the SQL layer supports it and a
        // table is set.
        if (rs.getObject(colName) != null) {
            return rs.getBoolean(colName);
        } else {
            return null;
        }
    }
}
