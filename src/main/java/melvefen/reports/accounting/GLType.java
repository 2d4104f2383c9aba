/*
 * Kinds of GL account a stock area can hold; both name-keyed registers built by
 * PersistentEnumeration cover all four constants.
 */
package melvefen.reports.accounting;

import au.com.melvefen.persistence.PersistentEnumeration;

import java.util.Map;

public enum GLType {
	COGS, Adjustment, Wastage, Transfer;
	public static final Map<String, GLType> allGlTypes = PersistentEnumeration.buildRegister(values());
	public static final Map<String, GLType> stockMovementGlTypes = PersistentEnumeration.buildRegister(new GLType[]{COGS, Adjustment, Wastage, Transfer});

}
