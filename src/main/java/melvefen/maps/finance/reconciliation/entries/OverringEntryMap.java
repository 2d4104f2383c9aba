/*
 * Maps overring entries and adds a free-text description column to the shared entry columns.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.finance.reconciliation.entries.OverRingEntry;

public class OverringEntryMap extends AbstractSubClassMap {
	
	public static final Class MAPPED_CLASS = OverRingEntry.class;

	public OverringEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, OverRingEntry.TYPE, MAPPED_CLASS);
	}
	
	/**
	 * Only the description column. ID, type, parent, finance unit and value are held in the
	 * superclass map's columns.
	 */
	private ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(OverRingEntry.Properties.DESCRIPTION, "description")
			};
	
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}
}
