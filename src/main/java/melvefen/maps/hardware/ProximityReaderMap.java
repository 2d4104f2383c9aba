/*
 * Maps proximity readers onto config_proximity with the column mappings inherited as baseMaps
 * unchanged, plus a many-to-many list of terminals.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.ProximityReader;

public class ProximityReaderMap extends DeviceMap {
	
	public ProximityReaderMap() {
		super("config_proximity", ProximityReader.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return baseMaps;
	}
	
	/**
	 * Links readers to terminals through the config_terminal_proximity join table, following the
	 * same pattern the pole display map uses.
	 */
	private static final ListMapping[] listMaps = new ListMapping[] {
		new ListMapping<>(ProximityReader.Properties.TERMINALS, new ManyToManyList<>(ProximityReader.class, Terminal.class, "config_terminal_proximity"))
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}

}
