/*
 * Maps pole display objects onto the config_pole table, reusing the column mappings inherited as
 * baseMaps unchanged and adding one many-to-many list that links each pole display to its
 * terminals through the config_terminal_pole join table.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.PoleDisplay;

public class PoleDisplayMap extends DeviceMap {
	/**
	 * Selects every pole display linked to one terminal by joining through config_terminal_pole;
	 * the single ? takes that terminal's key, matched against FK_config_terminal.
	 */
	public static final String QUERY_GET_TERMINAL_AVAILABLE_POLE_DISPLAYS = ""
			+ "SELECT "
			+ " config_pole.* "
			+ "FROM"
			+ "\t config_pole, "
			+ "config_terminal_pole "
			+ "WHERE"
			+ "\t config_terminal_pole.FK_config_pole = config_pole.ID "
			+ "AND"
			+ "\t config_terminal_pole.FK_config_terminal = ?";
	
	public PoleDisplayMap() {
		super("config_pole", PoleDisplay.class);
	}
	
	private static final ListMapping[] listMaps = new ListMapping[] {
			new ListMapping<>(PoleDisplay.Properties.TERMINALS, new ManyToManyList<>(PoleDisplay.class, Terminal.class, "config_terminal_pole"))
	};
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return baseMaps;
	}

}
