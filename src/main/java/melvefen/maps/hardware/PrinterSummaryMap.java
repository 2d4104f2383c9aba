/*
 * Maps printer summaries onto config_printer_summary, holding an id, a cached foreign-key
 * reference to a virtual printer and an account type; it has the same shape as the printer
 * location map but without the group or terminal-location links.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PrinterSummary;
import melvefen.database.hardware.VirtualPrinter;

public class PrinterSummaryMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * Used by IDMapping; keep it equal to the table name given to the constructor.
	 */
	private static final String TABLE_NAME = "config_printer_summary";
	public PrinterSummaryMap() {
		super("config_printer_summary", PrinterSummary.class);
	}

	/**
	 * Uses the same FK_config_printer_virtual column name as the other printer maps that reference
	 * a virtual printer.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
		new IDMapping(TABLE_NAME),
		new ReferenceMapping(PrinterSummary.Properties.VIRTUAL_PRINTER, "FK_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
		new InstanceVarMapping(PrinterSummary.Properties.ACCOUNT_TYPE, "account_type")
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}

}
