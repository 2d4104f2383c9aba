/*
 * Reads a nullable long column into a Long; the rest of the mapping work is inherited from
 * InstanceVarMapping.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;

/**
 * LongMapping maps a database column to a Long value.
 */
public class LongMapping extends InstanceVarMapping {
    public LongMapping(PropertiedObject.Property name) {
        super(name);
    }

    public LongMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public LongMapping(PropertiedObject.Property newProperty, String newCol, String newTable) {
        super(newProperty, newCol);
        setTable(newTable);
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        String colName;
        // The column is qualified as "table.col" only when SQL reports support for it and a table
        // is set, so table "orders" and column "qty" give "orders.qty".
        if ((SQL.supportsTableNameColumnSelection())
                && (getTable() != null)) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }

        // getObject is checked first because getLong returns 0 for SQL NULL, which would hide a
        // null value.
        if (rs.getObject(colName) != null) {
            return new Long(rs.getLong(colName));
        } else {
            return null;
        }
    }
}
