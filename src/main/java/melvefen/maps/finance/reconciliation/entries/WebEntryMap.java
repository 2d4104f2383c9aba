/*
 * Registers web entries under WebEntry.TYPE's name with the supplied superclass map, using only
 * the shared entry columns.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.SimpleSubClassMap;

import melvefen.database.finance.reconciliation.entries.WebEntry;

public class WebEntryMap extends SimpleSubClassMap {
	public WebEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, WebEntry.TYPE.name(), WebEntry.class);
	}
}
