/*
 * Registers cash out entries under the name of CashOutEntry.TYPE with the given superclass map and
 * adds no columns beyond the shared entry ones.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.reconciliation.entries.CashOutEntry;

public class CashOutEntryMap extends SimpleSubClassMap{
	public CashOutEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, CashOutEntry.TYPE.name(), CashOutEntry.class);
	}


}
