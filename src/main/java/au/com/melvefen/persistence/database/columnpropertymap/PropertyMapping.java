package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import java.sql.ResultSet;
import java.util.Map;

/**
 * PropertyMapping is one mapping between a table column name and a field on a Persistent Object.
 *
 * <p>Methods to implement: getProperty, setObjectFieldFromDBValue, getDBValueFromSnapshot
 */
public interface PropertyMapping {
    public String getTable();

    public void setTable(String tableName);

    public PropertiedObject.Property getProperty();

    /**
     * getFromResultSet returns the field value from the row the ResultSet's cursor is currently on
     * as the 'raw type' of the column, which may differ from the field type of the persistent object.
     */
    public Object getFromResultSet(ResultSet rs) throws Exception;

    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception;

    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception;

    /**
     * getMetadata returns a map containing any property specific configuration - for example if a the values
     * of a property are limited to a certain range, if they have a formatter, etc.
     */
    public Map<String, ?> getMetadata();
}
