/*
 * Keeps a property encrypted in its column: values are encrypted on write and decrypted on read
 * with a SecurityUtils instance built per mapping.
 */
package au.com.melvefen.persistence.database.columnpropertymap;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.SecurityUtils;

public class EncryptedMapping extends InstanceVarMapping {

    private final static String scramble = "<SCRAMBLE_SUFFIX>";
    
    private final SecurityUtils securityUtil;
        
    public EncryptedMapping(PropertiedObject.Property name) {
        super(name);        
        // The key text joins "$", the owning class's simple name and the fixed suffix, so owner
        // classes with different simple names get different keys. Both constructors must build it
        // the same way.
        securityUtil = new SecurityUtils("$" + name.getOwner().getSimpleName() + scramble);
    }

    public EncryptedMapping(PropertiedObject.Property name, String column) {
        super(name, column);
        securityUtil = new SecurityUtils("$" + name.getOwner().getSimpleName() + scramble);
    }

    
    @Override
    public void setObjectFieldFromDBValue(PersistentObjectI owner, Object dbValue) throws Exception {
        // String.valueOf turns a null dbValue into the text "null", and that text is what reaches
        // decrypt.
        String hashValue = String.valueOf(dbValue);
        String originalValue = securityUtil.decrypt(hashValue);
        
        
        super.setObjectFieldFromDBValue(owner, originalValue);
    }

    @Override
    public Object getDBValueFromSnapshot(PersistentObjectSnapshot snapshot) throws Exception {
        Object value = super.getDBValueFromSnapshot(snapshot);
        // The snapshot value is handed to encrypt as an Object, with no String conversion first.
        return securityUtil.encrypt(value);
    }
}
