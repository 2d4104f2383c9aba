/*
 * Names the value operations a rule can apply; register is a string-keyed map built by
 * PersistentEnumeration.buildRegister.
 */
package au.com.melvefen.persistence.util.property.operation;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum OperationType
{
    NoOp,
    Week,
    DayOfMonth,
    Month,
    Price,
    Integer,
    Double,
    Date;

    public static final Map<String, OperationType> register = PersistentEnumeration.buildRegister(values());
}
