/*
 * Base for mappings where the object field holds a byte array and the database-side value is of
 * type T, with subclasses supplying both conversions. setObjectFieldFromDBValue turns a T into
 * bytes for the field. getDBValueFromSnapshot turns the snapshot's bytes into a T.
 * getFromResultSet reads the column as raw bytes.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.sql.SQL;

import java.sql.ResultSet;

public abstract class AbstractByteArrayMapping<T> extends InstanceVarMapping {

    public AbstractByteArrayMapping(PropertiedObject.Property prop) {
        super(prop);
    }

    public AbstractByteArrayMapping(PropertiedObject.Property prop, String newCol) {
        super(prop, newCol);
    }

    public AbstractByteArrayMapping(PropertiedObject.Property prop, String newCol, String newTable) {
        super(prop, newCol, newTable);
    }
    
    /**
     * Null skips conversion and clears the field. The cast to T is unchecked, so a value of
     * another type only fails where the subclass's conversion uses it.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        if (dbValue == null) {
            super.setObjectFieldFromDBValue(owner, null);
        } else
        {
            T img = (T) dbValue;
            byte[] bytes = this.convertObjectToByteArray(img);
            super.setObjectFieldFromDBValue(owner, bytes);
        }
    }
    
    @Override
    public T getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        // The snapshot value must be a byte array or null; anything else fails this cast.
        byte[] bytes = (byte[]) super.getDBValueFromSnapshot(snapshot);
        if (bytes == null)
            return null;

        return this.convertByteArrayToObject(bytes);
    }

    
    @Override
    public byte[] getFromResultSet(ResultSet rs) throws Exception {
        String colName = null;
        if (SQL.supportsTableNameColumnSelection()
                && getTable() != null) {
            colName = getTable() + "." + getCol();
        } else {
            colName = getCol();
        }
        // getObject is tested first so that SQL NULL gives null. The name is table-qualified only
        // when the SQL layer supports it and a table is set.
        if (rs.getObject(colName) != null) {
	    return rs.getBytes(colName);
        }
        else
            return null;
    }

    protected abstract byte[] convertObjectToByteArray(T toConvert);

    protected abstract T convertByteArrayToObject(byte[] bytes);
    
}
