/*
 * Names how an action sends its payload; register is built from all constants by
 * PersistentEnumeration.
 */
package melvefen.database.misc.action;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ActionPushType {
    PostQuery,
    PostForm,
    PostBody,
    Put;

    public static final Map<String, ActionPushType> register = PersistentEnumeration.buildRegister(values());
}
