/*
 * Maps ConfigColor objects to the config_colour table. Each row holds an id, a key_name, a colour
 * stored through ColorMapping, and a reference to a colour set.
 */
package melvefen.maps.misc.colors;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.colour.ConfigColor;
import melvefen.database.misc.colour.ConfigColorSet;

public class ConfigColorMap extends AbstractQueryableColumnClassMap {

	public ConfigColorMap() {
		super("config_colour", ConfigColor.class);
	}

	/**
	 * The set column is spelled FK_config_colour_set in capitals, as in ConfigColorSetEntryMap,
	 * and uses a CachedFKReference to ConfigColorSet. Rows here are not part of
	 * ConfigColorSetMap's AVAILABLE_COLOURS list, which is built from ConfigColorSetEntry instead.
	 */
	private final ColumnPropertyMapping[] columnPropertyMappings =	{
			new IDMapping(),
			new InstanceVarMapping(ConfigColor.Properties.KEY_NAME, "key_name"),
			new ColorMapping(ConfigColor.Properties.COLOR, "colour"),
			new ReferenceMapping(ConfigColor.Properties.COLOR_SET, "FK_config_colour_set", new CachedFKReference(ConfigColorSet.class)),
	};


	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return columnPropertyMappings;
	}
}
