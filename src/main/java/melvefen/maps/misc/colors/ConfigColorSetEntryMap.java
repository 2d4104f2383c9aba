/*
 * Maps ConfigColorSetEntry objects to config_colour_set_entry, where each row holds one colour and
 * the set it belongs to.
 */
package melvefen.maps.misc.colors;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.colour.ConfigColorSet;
import melvefen.database.misc.colour.ConfigColorSetEntry;

public class ConfigColorSetEntryMap extends AbstractQueryableColumnClassMap {

	/**
	 * COLOR_SET is the property ConfigColorSetMap's AVAILABLE_COLOURS list gathers by. A set's
	 * available colours therefore come from the entry rows whose FK_config_colour_set holds that
	 * set's id.
	 */
	private ColumnPropertyMapping[] mappings = {
			new  IDMapping(),
			new ColorMapping(ConfigColorSetEntry.Properties.COLOR, "colour"),
			new ReferenceMapping(ConfigColorSetEntry.Properties.COLOR_SET, "FK_config_colour_set", new CachedFKReference(ConfigColorSet.class)),
	};

	public ConfigColorSetEntryMap() {
		super("config_colour_set_entry", ConfigColorSetEntry.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return mappings;
	}
}
