/*
 * Adds the one column specific to actual cash entries, a reference to the Denomination counted, on
 * top of the shared entry columns. The superclass map goes to the base constructor together with
 * ActualCashEntry.TYPE, which is passed as the constant itself rather than its name.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Denomination;
import melvefen.database.finance.reconciliation.entries.ActualCashEntry;

public class ActualCashEntryMap extends AbstractSubClassMap {	

	public ActualCashEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, ActualCashEntry.TYPE, ActualCashEntry.class);
	}

	private ColumnPropertyMapping[] maps = {
			new ReferenceMapping(ActualCashEntry.Properties.DENOMINATION, "fk_finance_denomination", new CachedFKReference(Denomination.class))	
			};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}

}
