/*
 * Names the three customer display kinds, each carrying a separate display label, and builds a
 * String-keyed register from values() when the enum loads.
 */
package melvefen.database.misc.customerdisplay;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CustomerDisplayType
{
    Order("Ordering"),
    QAndA("Q & A"),
    Marketting("Marketting");

    /**
     * Text returned by getLabel, which can differ from the constant name: QAndA's label is "Q &
     * A".
     */
    private String label;

    // register for looking up from String
    final static Map<String, CustomerDisplayType> register = PersistentEnumeration.buildRegister(values());

    CustomerDisplayType(String theLabel)
    {
        this.label = theLabel;
    }

    public static Map<String, CustomerDisplayType> getRegister() {
        return register;
    }

    public String getLabel()
    {
        return this.label;
    }
}
