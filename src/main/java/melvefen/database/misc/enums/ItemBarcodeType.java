/*
 * Two barcode kinds, weight or price; the register is built on the first getRegister call and then
 * cached in a static field.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public  enum ItemBarcodeType 
{
    Weight, Price;
    
    private static Map<String, ItemBarcodeType> register;
    public static Map<String, ItemBarcodeType> getRegister()
    {
        if (register == null)
        {
            register =  PersistentEnumeration.buildRegister(values());
        }
        return register;
    }
}
