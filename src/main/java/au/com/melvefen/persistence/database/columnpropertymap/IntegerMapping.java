/*
 * Reads an integer column as an Integer, keeping SQL NULL as null.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;

public class IntegerMapping extends InstanceVarMapping {

    public IntegerMapping(PropertiedObject.Property name) {
        super(name);
    }

    public IntegerMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    /**
     * Calls setTable rather than InstanceVarMapping's table constructor, which would make the
     * mapping read-only, so this mapping stays writable.
     */
    public IntegerMapping(PropertiedObject.Property newProperty, String newCol, String newTable) {
        super(newProperty, newCol);
        setTable(newTable);
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName = null;
        if (SQL.supportsTableNameColumnSelection()
                && getTable() != null) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }

        // getInt returns 0 for SQL NULL, so getObject is tested first. The name is table-qualified
        // only when the SQL layer supports it and a table is set.
        if (rs.getObject(colName) != null)
            return new Integer(rs.getInt(colName));
        else
            return null;
    }
}
