/*
 * Maps CallerIDUnit devices to config_calleridunit, adding line-numbering columns to the shared
 * device columns from DeviceMap. Terminals link through the config_terminal_calleridunit join
 * table, both in the ManyToManyList and in the public query string.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.list.ManyToManyList;
import au.com.melvefen.util.LangUtils;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.callerid.CallerIDUnit;

public class CallerIDUnitMap extends DeviceMap<CallerIDUnit> {

	/**
	 * Selects the caller ID unit rows joined to one terminal. The single ? placeholder is matched
	 * against FK_config_terminal in the join table.
	 */
	public static final String GET_TERMINAL_AVAILABLE_CALLER_ID_UNITS = 
			"SELECT config_calleridunit.* FROM config_calleridunit, config_terminal_calleridunit " 
			+ "WHERE config_calleridunit.ID = config_terminal_calleridunit.FK_config_calleridunit "
			+ "AND config_terminal_calleridunit.FK_config_terminal = ?"; 
	
	/**
	 * These are only the caller ID columns; getRawMappings joins them with baseMaps.
	 */
	protected final ColumnPropertyMapping[] maps = {
			new InstanceVarMapping(CallerIDUnit.Properties.LINE_NUMBERS_START_AT, "line_numbers_start_at"),
			new InstanceVarMapping(CallerIDUnit.Properties.NUMBER_OF_LINES, "number_of_lines")
	};

	/**
	 * Static, so all instances share one terminal list mapping.
	 */
	private static final ListMapping[] listMaps = {
		new ListMapping<Terminal>(CallerIDUnit.Properties.TERMINALS, new ManyToManyList<Terminal>(CallerIDUnit.class, Terminal.class, "config_terminal_calleridunit"))
	};
	
	
	@Override
	public ListMapping[] getListMappings() {
		return listMaps;
	}
	
	public CallerIDUnitMap() {
		super("config_calleridunit", CallerIDUnit.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Joins the inherited device mappings with this class's columns, so a unit's full row
		// covers both.
		return LangUtils.joinArrays(baseMaps, maps, ColumnPropertyMapping.class);
	}

}
