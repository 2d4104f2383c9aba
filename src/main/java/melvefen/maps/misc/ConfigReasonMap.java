/*
 * Maps the reason text and sequence of ConfigReason to the config_reason table, with an ID column
 * first.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.ConfigReason;

public class ConfigReasonMap extends AbstractQueryableColumnClassMap {
	public ConfigReasonMap() {
		super("config_reason", ConfigReason.class);
	}

	/**
	 * This is declared below the constructor, but like any instance field initializer it is set
	 * only after super returns, so the array is still null while the base constructor runs.
	 */
	private final ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new InstanceVarMapping(ConfigReason.Properties.REASON, "reason"),
			new InstanceVarMapping(ConfigReason.Properties.SEQUENCE, "sequence")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
