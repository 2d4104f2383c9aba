/*
 * Names the moment at which an account action fires; register is built from all constants by
 * PersistentEnumeration.
 */
package melvefen.database.misc.action;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ActionFireOn {
    CustomerSet,
    PreSave,
    PostSave;


    public static final Map<String, ActionFireOn> register = PersistentEnumeration.buildRegister(values());
}
