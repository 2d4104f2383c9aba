/*
 * The two kinds of custom report column, with a register built from the values for persistence.
 */
package melvefen.database.reports.config.custom.column;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum CustomReportColumnType
{
	Direct,
    Derived;
	
    public static final Map<String, CustomReportColumnType> register = PersistentEnumeration.buildRegister(CustomReportColumnType.values());
}
