/*
 * Stores Serializable field values from a column, turning a byte array into an object by Java
 * deserialization before it reaches the field. Writing passes the snapshot value straight through
 * from InstanceVarMapping.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

import melvefen.MelveFen;

/**
 * Mapping to serializable objects from db column values.
 */
public class SerializableMapping extends InstanceVarMapping {

    public SerializableMapping(PropertiedObject.Property newProperty, String colName) {
        super(newProperty, colName);
    }

    /**
     * setObjectFieldFromDBValue expects that value is a serialized byte array or a Serializable object.
     */
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        // Arrays are Serializable, so a byte[] enters this branch and is split out below; null is
        // not an instance, so it leaves the field untouched.
        if (dbValue instanceof Serializable) {
            Object toSet = null;
            if(dbValue instanceof byte[]){
                try{
                    ByteArrayInputStream bis = new ByteArrayInputStream((byte[])dbValue);            
                    ObjectInputStream stream = new ObjectInputStream(bis);
                    toSet = stream.readObject();        
                }catch (Exception e){
                    MelveFen.LOG.error("SerializableMapping failed to read byte[] into object form!",e);
                }
                super.setObjectFieldFromDBValue(owner, toSet);
            }else{
                super.setObjectFieldFromDBValue(owner, dbValue);
            }
        } else if ((dbValue != null)) {
            throw new IllegalArgumentException("Expecting byte array but was " + dbValue.getClass());
        }
    }

    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        return super.getDBValueFromSnapshot(snapshot);
    }
}
