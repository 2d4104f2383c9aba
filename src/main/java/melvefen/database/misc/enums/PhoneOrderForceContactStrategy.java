/*
 * Defines four contact options for phone orders, NONE, PHONE, EMAIL or BOTH, as the only instances
 * of this class, each with a short description. A register lists all four.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class PhoneOrderForceContactStrategy extends PersistentEnumeration
{
    public static final PhoneOrderForceContactStrategy PHONE_ORDER_FORCE_NONE = new PhoneOrderForceContactStrategy("NONE");
    public static final PhoneOrderForceContactStrategy PHONE_ORDER_FORCE_PHONE = new PhoneOrderForceContactStrategy("PHONE");
    public static final PhoneOrderForceContactStrategy PHONE_ORDER_FORCE_EMAIL = new PhoneOrderForceContactStrategy("EMAIL");
    public static final PhoneOrderForceContactStrategy PHONE_ORDER_FORCE_BOTH = new PhoneOrderForceContactStrategy("BOTH");

    /**
     * Private, so no further instances can be made outside this class.
     */
    private PhoneOrderForceContactStrategy(String desc)
    {
        super(desc);
    }

    /**
     * Follows the constants so each one already exists when this array is built. A new constant
     * must also be added here to appear in the register.
     */
    public static final Map<String, PersistentEnumeration> register = buildRegister(new PersistentEnumeration[]
            {
                PHONE_ORDER_FORCE_NONE, PHONE_ORDER_FORCE_PHONE, PHONE_ORDER_FORCE_EMAIL, PHONE_ORDER_FORCE_BOTH
            });

    public static Map<String, PersistentEnumeration> getRegister()
    {
        return register;
    }
}
