/*
 * Maps the persistent object's ID property as a read-only Long column that never takes part in
 * change detection.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObject;

import java.sql.ResultSet;

public class IDMapping<O> extends InstanceVarMapping<O, Long> {

    public IDMapping() {
        super(PersistentObject.Properties.ID);
    }

    public IDMapping(String tableName) {
        super(PersistentObject.Properties.ID, "ID", tableName);
    }

    @Override
    public Object getFromResultSet(ResultSet rs) throws Exception {
        // getLong returns 0 for SQL NULL, so a missing ID reads as 0 rather than null.
        return rs.getLong(getTableColumnName());
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }


    @Override
    public boolean useInHasChanged() {
        return false;
    }
}
