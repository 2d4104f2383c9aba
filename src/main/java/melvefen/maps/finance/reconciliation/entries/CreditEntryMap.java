/*
 * Registers credit entries under CreditEntry.TYPE's name with the given superclass map and
 * declares no extra columns of its own.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.reconciliation.entries.CreditEntry;

public class CreditEntryMap extends SimpleSubClassMap{
	public CreditEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, CreditEntry.TYPE.name(), CreditEntry.class);
	}

}
