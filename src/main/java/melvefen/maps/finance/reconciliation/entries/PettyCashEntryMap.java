/*
 * Maps petty cash entries and adds a description, a purchase flag, a creation time and the user
 * who made the entry to the shared entry columns held by the superclass map.
 */
package melvefen.maps.finance.reconciliation.entries;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.finance.reconciliation.entries.PettyCashEntry;
import melvefen.database.users.User;

public class PettyCashEntryMap extends AbstractSubClassMap {

	public PettyCashEntryMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, PettyCashEntry.TYPE, PettyCashEntry.class);
	}

	/**
	 * The created column is the only mapping here set to allow nulls, so an entry without a
	 * creation time can still be stored. The user reference reuses the column name fk_config_user
	 * from the shift reconciliation table, but here the column lives on the entry table.
	 */
	private ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(PettyCashEntry.Properties.DESCRIPTION, "description"),
			new BooleanMapping(PettyCashEntry.Properties.PURCHASE, "is_purchase"),
			new TimestampMapping(PettyCashEntry.Properties.CREATED, "created").setAllowNulls(true),
			new ReferenceMapping(PettyCashEntry.Properties.USER, "fk_config_user", new CachedFKReference(User.class))
			};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}
}
