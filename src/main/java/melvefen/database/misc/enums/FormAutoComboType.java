/*
 * Defines four fixed choices for when automatic combos are formed, each a PersistentEnumeration
 * with a short description, plus a register over all four.
 */
package melvefen.database.misc.enums;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public final class FormAutoComboType extends PersistentEnumeration
{
    public static final FormAutoComboType FORM_AUTO_COMBOS_ALL = new FormAutoComboType("ALL");
    public static final FormAutoComboType FORM_AUTO_COMBOS_ON_PAYMENT = new FormAutoComboType("ON PAYMENT");
    public static final FormAutoComboType FORM_AUTO_COMBOS_ON_ORDERING = new FormAutoComboType("ON ORDER");
    public static final FormAutoComboType FORM_AUTO_COMBOS_ALL_BUT_ORDERING = new FormAutoComboType("ALL BUT ORDER");

    /**
     * Private, so the four constants are the only instances.
     */
    private FormAutoComboType(String desc) {        super(desc);    }

    /**
     * Must stay below the constants, since static fields initialise in source order. Any new
     * constant has to be listed here too before it can be looked up.
     */
    public static final Map<String, PersistentEnumeration> register = buildRegister(new PersistentEnumeration[]
            {
                FORM_AUTO_COMBOS_ALL,
                FORM_AUTO_COMBOS_ON_PAYMENT,
                FORM_AUTO_COMBOS_ON_ORDERING,                
                FORM_AUTO_COMBOS_ALL_BUT_ORDERING
            });

    public static Map<String, PersistentEnumeration> getRegister() {        return register;   }
}
