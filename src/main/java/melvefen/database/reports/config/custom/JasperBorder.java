/*
 * Wraps DynamicJasper border constants as an enum, each value holding the Border it maps to. A
 * string-keyed register is built from all values for persistence.
 */
package melvefen.database.reports.config.custom;

import ar.com.fdvs.dj.domain.constants.Border;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum JasperBorder
{
    Thin    (Border.THIN),
    Dotted  (Border.DOTTED),
    None    (Border.NO_BORDER),
    Pen1    (Border.PEN_1_POINT),
    Pen2    (Border.PEN_2_POINT),
    Pen4    (Border.PEN_4_POINT);
    
    private final Border border;
    
    private JasperBorder (Border border)
    {
        this.border = border;
    }
    
    public Border getBorder()
    {
        return this.border;
    }
    
    public static final Map<String, JasperBorder> register = PersistentEnumeration.buildRegister(JasperBorder.values());
}
