/*
 * Byte-array mapping whose conversions are the identity, so the field value and the database value
 * are the same byte array.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PropertiedObject;

public class ByteArrayMapping extends AbstractByteArrayMapping {

    public ByteArrayMapping(PropertiedObject.Property prop) {
        super(prop);
    }

    public ByteArrayMapping(PropertiedObject.Property prop, String newCol) {
        super(prop, newCol);
    }

    public ByteArrayMapping(PropertiedObject.Property prop, String newCol, String newTable) {
        super(prop, newCol, newTable);
    }

    @Override
    protected Object convertByteArrayToObject(byte[] bytes) {
        // Returns the same array instance, not a copy.
        return bytes;
    }

    @Override
    protected byte[] convertObjectToByteArray(Object toConvert) {
        // Any value that is not a byte array fails this cast with ClassCastException.
        return (byte []) toConvert;
    }
    
    
}
