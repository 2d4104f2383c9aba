package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * TimestampMapping supports mapping from date/datetime objects to the needed persistence type (timestamp).
 */
public class TimestampMapping extends InstanceVarMapping {
    private final SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private boolean allowNulls = false;

    public TimestampMapping(PropertiedObject.Property name) {
        super(name);
    }

    public TimestampMapping(PropertiedObject.Property newProperty, String newCol) {
        super(newProperty, newCol);
    }

    public TimestampMapping(PropertiedObject.Property newProperty, String newCol, String tableName) {
        super(newProperty, newCol, tableName);
    }


    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Object timeStamp = super.getDBValueFromSnapshot(snapshot);
        if ((timeStamp == null) && !allowNulls) {
            timeStamp = new Timestamp(System.currentTimeMillis());
        } else if (timeStamp instanceof Date) {
            timeStamp = new Timestamp(((Date) timeStamp).getTime());
        }
        return timeStamp;
    }
    
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        //Convert any Date subclass to a plain java.util.Date
        Object valueToUse = dbValue;
        if(dbValue instanceof java.util.Date) {
        	valueToUse = new java.util.Date(((java.util.Date)dbValue).getTime());
        }
        //Strings are parsed in the yyyy-MM-dd HH:mm:ss format
        else if(dbValue instanceof String){
        	valueToUse =  sqlFormat.parse(dbValue.toString());
        }
        super.setObjectFieldFromDBValue(owner, valueToUse);
    }

    /**
     * Timestamp mappings are not used to detect changes. When no value is set and nulls are not allowed,
     * the current timestamp is provided whenever an object is written to the database.
     */
    public boolean useInHasChanged() {
        return false;
    }
    
    public TimestampMapping setAllowNulls(boolean allowed){
        this.allowNulls = allowed;
        return this;
    }

}
