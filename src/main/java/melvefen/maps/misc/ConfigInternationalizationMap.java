/*
 * Maps ConfigInternationalization properties to columns of config_internationalization through the
 * queryable column base class. That class gets the table name and class from the constructor and
 * the column list from getRawMappings.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.internationalization.ConfigInternationalization;

public class ConfigInternationalizationMap extends AbstractQueryableColumnClassMap {
	/**
	 * IDMapping comes first, as in every queryable map in this package. active is the only
	 * BooleanMapping; the three locale columns and system_state go through plain
	 * InstanceVarMapping.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(ConfigInternationalization.Properties.NAME, "name"),
			new InstanceVarMapping(ConfigInternationalization.Properties.LOCALE_MONEY, "locale_money"),
			new InstanceVarMapping(ConfigInternationalization.Properties.LOCALE_LANGUAGE, "locale_language"),
			new InstanceVarMapping(ConfigInternationalization.Properties.LOCALE_STATES, "locale_states"),
			new BooleanMapping(ConfigInternationalization.Properties.ACTIVE, "active"),
			new InstanceVarMapping(ConfigInternationalization.Properties.SYSTEM_STATE, "system_state"),
	};
	
	public ConfigInternationalizationMap() {
		super("config_internationalization", ConfigInternationalization.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
