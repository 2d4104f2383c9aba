/*
 * Three message server choices, with a public register built from values() when the enum loads.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum MessageServerType {
    NONE, SMTP, NUDGE;
    public static final Map<String, MessageServerType> register = PersistentEnumeration.buildRegister(MessageServerType.values());
}
