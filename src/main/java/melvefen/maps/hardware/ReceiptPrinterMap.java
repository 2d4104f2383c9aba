/*
 * Maps receipt printers onto config_receipt_printer, linking each one to a terminal and a virtual
 * printer through cached foreign-key references and storing a docket location.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.ReceiptPrinter;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;

public class ReceiptPrinterMap extends AbstractQueryableColumnClassMap {

	/**
	 * Only IDMapping reads this constant; the constructor passes the literal instead, so both must
	 * stay equal.
	 */
	private static final String TABLE_NAME = "config_receipt_printer";
	public ReceiptPrinterMap() {
		super("config_receipt_printer", ReceiptPrinter.class);
	}

	/**
	 * The docket location property is stored under receipt_docket_location rather than a column
	 * named after the property; the virtual printer column name matches the one used in the
	 * printer location and summary maps.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { 
		new IDMapping(TABLE_NAME),
		new ReferenceMapping(ReceiptPrinter.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference(Terminal.class)),
		new ReferenceMapping(ReceiptPrinter.Properties.VIRTUAL_PRINTER, "FK_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
		new InstanceVarMapping(ReceiptPrinter.Properties.DOCKET_LOCATION, "receipt_docket_location")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
	
}
