/*
 * Describes how ContestEntity objects are stored in the contest_entity table: each entry of the
 * column array pairs one ContestEntity property with a column, and getRawMappings hands that array
 * to the persistence base class. The fk_contest column holds the same CONTEST property that
 * ContestMap's entities list reads back, so the two maps must keep naming that property.
 */
package melvefen.maps.contest;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntity;
import melvefen.database.contest.ContestEntityType;

public class ContestEntityMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME="contest_entity";

	public ContestEntityMap() {
		super(TABLE_NAME, ContestEntity.class);
	}

	/**
	 * Shared by every instance because it is static; the entity type register is built from all
	 * ContestEntityType constants, so a new constant is covered without editing this list.
	 */
	private final static ColumnPropertyMapping[] cols=new ColumnPropertyMapping[] {
		new IDMapping(),
		new ReferenceMapping(ContestEntity.Properties.CONTEST, "fk_contest", new CachedFKReference(Contest.class)),
		new EnumMapping(ContestEntity.Properties.ENTITY_TYPE, "entity_type", false, PersistentEnumeration.buildRegister(ContestEntityType.values())),
		new LongMapping(ContestEntity.Properties.ENTITY_ID, "entity_id"),
		new IntegerMapping(ContestEntity.Properties.SEQUENCE, "sequence"),
		new ColorMapping(ContestEntity.Properties.BACKGROUND_COLOR, "RGB_background"),
		new ColorMapping(ContestEntity.Properties.FOREGROUND_COLOR, "RGB_foreground")
	};

	/**
	 * Returns the static array itself, not a copy, so callers must not change its entries.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
