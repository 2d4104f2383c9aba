/*
 * Maps printer locations onto config_printer_location: an id, three foreign keys resolved through
 * cached references to a printer group, a terminal location and a virtual printer, and an account
 * type column, all held in one fixed array that getRawMappings returns.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterGroup;
import melvefen.database.hardware.PrinterLocation;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.VirtualPrinter;

public class PrinterLocationMap extends AbstractQueryableColumnClassMap {

	/**
	 * Only IDMapping below reads this constant; the constructor repeats the same literal, so
	 * renaming the table means changing both places.
	 */
	private static final String TABLE_NAME = "config_printer_location";
	public PrinterLocationMap() {
		super("config_printer_location", PrinterLocation.class);
	}

	/**
	 * Each ReferenceMapping ties a property to its FK_ column and builds a CachedFKReference for
	 * the referenced class, while account_type is mapped as a plain instance variable.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
		new IDMapping(TABLE_NAME),
		new ReferenceMapping(PrinterLocation.Properties.PRINTER_GROUP, "FK_config_printer_group", new CachedFKReference(PrinterGroup.class)),
		new ReferenceMapping(PrinterLocation.Properties.TERMINAL_LOCATION, "FK_config_terminal_location", new CachedFKReference(TerminalLocation.class)),
		new ReferenceMapping(PrinterLocation.Properties.VIRTUAL_PRINTER, "FK_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
		new InstanceVarMapping(PrinterLocation.Properties.ACCOUNT_TYPE, "account_type")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
