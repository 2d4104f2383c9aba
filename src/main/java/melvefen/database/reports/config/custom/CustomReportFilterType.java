/*
 * The kinds of custom report filter. The static register is built from all constants by
 * PersistentEnumeration and is keyed by String.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CustomReportFilterType {

    Period, SingleDate, DateRange;

    public static final Map<String, CustomReportFilterType> register;

    static {
        register = PersistentEnumeration.buildRegister(values());
    }


}
