/*
 * Lists the three delivery zone policies, each fixed to a display colour given at construction.
 */
package melvefen.database.delivery;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.awt.Color;
import java.util.Map;

/**
 * Delivery zone policy enumeration
 */
public enum Policy {

    ALLOW (Color.GREEN),
    WARN (Color.getHSBColor(31f, 240, 99)),
    PREVENT (Color.RED);
    
    private Color color;
    
    private Policy(Color c) { color = c; }

    public Color getColor()                     { return color; }
  
    /**
     * Lookup map built once from every constant when the enum is initialised, keyed by string.
     */
    public final static Map<String, Policy> register =
            PersistentEnumeration.buildRegister(Policy.values());
}
