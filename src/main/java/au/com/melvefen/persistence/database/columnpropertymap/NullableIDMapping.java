package au.com.melvefen.persistence.database.columnpropertymap;

import java.sql.ResultSet;

/**
 * NullableIDMapping is used in cases where an ID of 0 should be changed to null when read from the db.
 */
public class NullableIDMapping extends IDMapping {
    public Object getFromResultSet(ResultSet rs) throws Exception {
        long value = rs.getLong(getTableColumnName());
        if (value == 0) return null;
        else return value;
    }

    public boolean isReadOnly() {
        return true;
    }

    public boolean useInHasChanged() {
        return false;
    }
}
