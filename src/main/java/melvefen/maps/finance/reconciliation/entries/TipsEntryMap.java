/*
 * Registers tips entries under the name of TipsEntry.TYPE with the given superclass map and adds
 * no columns of its own.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.reconciliation.entries.TipsEntry;

public class TipsEntryMap extends SimpleSubClassMap{
	public TipsEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, TipsEntry.TYPE.name(), TipsEntry.class);
	}


}
