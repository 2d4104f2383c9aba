/*
 * Lists the PDF and CSV outputs; the static block builds a register map through
 * PersistentEnumeration and a set holding all of its values.
 */
package au.com.melvefen.reports;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum ReportOutput {
    PDF, CSV;

    public static final Map<String, ReportOutput> register;
    public static final Set<ReportOutput> all;

    static {
        register = PersistentEnumeration.buildRegister(values());
        all = new HashSet<>(register.values());
    }
}
