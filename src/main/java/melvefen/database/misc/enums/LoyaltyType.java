/*
 * Two loyalty kinds, dollars or points, as PersistentEnumeration constants with a register over
 * both.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class LoyaltyType
        extends PersistentEnumeration
{
    public static final LoyaltyType DOLLARS = new LoyaltyType("Dollars");
    public static final LoyaltyType POINTS = new LoyaltyType("Points");

    private LoyaltyType(String desc)
    {
        super(desc);
    }

    /**
     * Uses the raw Map type. It comes after the constants, so both already exist when the array is
     * built.
     */
    public static final Map register = buildRegister(new LoyaltyType[]
            {
                DOLLARS, POINTS
            });

    public static Map getRegister()
    {
        return register;
    }
}
