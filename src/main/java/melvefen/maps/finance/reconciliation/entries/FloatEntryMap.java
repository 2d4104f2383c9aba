/*
 * Registers float entries under FloatEntry.TYPE's name with the supplied superclass map; they use
 * only the shared entry columns.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.reconciliation.entries.FloatEntry;

public class FloatEntryMap extends SimpleSubClassMap{	
	public FloatEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, FloatEntry.TYPE.name(), FloatEntry.class);
	}

}
