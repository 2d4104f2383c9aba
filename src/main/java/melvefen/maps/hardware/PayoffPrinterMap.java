/*
 * Maps each PayoffPrinter to config_payoff_printer, linking a terminal to a virtual printer, along
 * with a docket location and a unit type.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.PayoffPrinter;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;

public class PayoffPrinterMap extends AbstractQueryableColumnClassMap {
	/**
	 * Feeds both the IDMapping and the super(...) call, so the table is named in one place; the
	 * other maps in this package pass no name to IDMapping.
	 */
	private static final String TABLE_NAME = "config_payoff_printer";
	/**
	 * Both references are cached, and VIRTUAL_PRINTER points at VirtualPrinter rather than at a
	 * physical print device.
	 */
	private final ColumnPropertyMapping[] maps = {
			new IDMapping(TABLE_NAME), 
			new ReferenceMapping(PayoffPrinter.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference(Terminal.class)),
			new ReferenceMapping(PayoffPrinter.Properties.VIRTUAL_PRINTER, "FK_config_printer_virtual", new CachedFKReference(VirtualPrinter.class)),
			new InstanceVarMapping(PayoffPrinter.Properties.DOCKET_LOCATION, "payoff_docket_location"),
			new InstanceVarMapping(PayoffPrinter.Properties.UNIT_TYPE, "unit_type")
	};
	
	public PayoffPrinterMap() {
		super(TABLE_NAME, PayoffPrinter.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
}
