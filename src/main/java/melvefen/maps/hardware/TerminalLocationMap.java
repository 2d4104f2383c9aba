/*
 * Maps terminal locations onto config_terminal_location with an id, a system state and a label.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.hardware.TerminalLocation;

public class TerminalLocationMap extends AbstractQueryableColumnClassMap {

	public TerminalLocationMap() {
		super("config_terminal_location", TerminalLocation.class);
	}

	/**
	 * The label is stored in the name column; IDMapping is built here without a table name, unlike
	 * the printer maps that pass their TABLE_NAME constant.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
			new IDMapping(),
			new InstanceVarMapping(TerminalLocation.Properties.SYSTEM_STATE, "system_state"),
			new InstanceVarMapping(TerminalLocation.Properties.LABEL, "name")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
