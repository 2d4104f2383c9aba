package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObject;

import java.sql.ResultSet;

/**
 * ModCountMapping allows setting of the Object Persistence mod_count field - as long as the
 * table contains this column.
 */
public class ModCountMapping extends InstanceVarMapping {
    public ModCountMapping() {
        super(PersistentObject.Properties.MOD_COUNT, "mod_count", null);
    }

    public ModCountMapping(String tableName) {
        super(PersistentObject.Properties.MOD_COUNT, "mod_count", tableName);
    }

    public Object getFromResultSet(ResultSet rs) throws Exception {
        return rs.getLong(getTableColumnName());
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean useInHasChanged() {
        return false;
    }
}
