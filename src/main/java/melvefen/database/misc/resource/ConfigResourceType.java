/*
 * Lists the kinds of configuration resource.
 */
package melvefen.database.misc.resource;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ConfigResourceType
{
    IMAGE,
    ANIMATION,
    SOUND,
    NA;
    
    /**
     * String-keyed lookup built from every constant by PersistentEnumeration.
     */
    public static final Map<String,ConfigResourceType> register = PersistentEnumeration.buildRegister(values());
}
