/*
 * Maps printer groups onto the config_printer_group table with a fixed array of three column
 * mappings, which getRawMappings hands out as is.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.hardware.PrinterGroup;

public class PrinterGroupMap extends AbstractQueryableColumnClassMap  {

	public PrinterGroupMap() {
		super("config_printer_group", PrinterGroup.class);
	}

	/**
	 * The label is stored in the Name column; the masterId mapping is the only one here given a
	 * table name and a false flag, with their effect set by InstanceVarMapping.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
			new IDMapping(),
			new InstanceVarMapping(PrinterGroup.Properties.LABEL, "Name"),
			new InstanceVarMapping(PrinterGroup.Properties.MASTER_ID, "masterId", "config_printer_group", false)
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
