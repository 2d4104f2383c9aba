/*
 * Names the comparisons a rule can use; register is a string-keyed map built by
 * PersistentEnumeration.buildRegister.
 */
package au.com.melvefen.persistence.util.property.comparison;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum ComparisonType
{
    Equals,
    StartsWith,
    BeforeInc,
    AfterInc;

    public static final Map<String, ComparisonType> register = PersistentEnumeration.buildRegister(values());
    
}
