/*
 * Encrypts and decrypts strings with a BlowfishEasy cipher keyed by the constructor's password.
 * Null and empty input bypass the cipher and come back as they are; encrypt first turns any object
 * into text with String.valueOf.
 */
package au.com.melvefen.util;

import melvefen.encryption.BlowfishEasy;

public class SecurityUtils {
    private final BlowfishEasy blowit;

    public
    SecurityUtils(String pass){
        blowit = new BlowfishEasy(pass);
    }

    public
    String decrypt(String mangledValue){
        if(mangledValue != null && !mangledValue.isEmpty()){
            return blowit.decryptString(mangledValue);
        }
        return mangledValue;
    }

    public
    String encrypt(Object toMangle){
        if(toMangle != null){
            String value = String.valueOf(toMangle);
            if(value.isEmpty()){
                return value;
            }
            return blowit.encryptString(value);
        }
        return null;
    }
}
