/*
 * Names the kinds of action; register is built from all constants by PersistentEnumeration.
 */
package melvefen.database.misc.action;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ActionType {
    Account,
    Timer,
    Button;

    public static final Map<String, ActionType> register = PersistentEnumeration.buildRegister(values());
}
