/*
 * Adds the print and connection settings specific to the physicalPrinter kind of print device to
 * the mapping held by PhysicalPrintDeviceMap. The subclass map names no table of its own; it
 * passes only the parent map, its type constant and its class. Unlike KTSDocketPrinterMap, it
 * declares no child lists.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;

import melvefen.database.hardware.physical.Device;
import melvefen.database.hardware.physical.PhysicalPrintDeviceType;
import melvefen.database.hardware.physical.PhysicalPrinter;
import melvefen.database.hardware.physical.PrinterCommandSet;
import melvefen.database.hardware.physical.PrinterEncoding;

public class PhysicalPrinterMap extends AbstractSubClassMap {
	/**
	 * ENCODING is the only entry here given setDefaultValue, with PrinterEncoding.Standard;
	 * COMMAND_SET has no default set. The last three entries map Device properties rather than
	 * PhysicalPrinter ones, while the Device HOST property is mapped in the parent map, so Device
	 * fields are split between the two maps.
	 */
	protected final ColumnPropertyMapping[] maps = {
			new EnumMapping(PhysicalPrinter.Properties.COMMAND_SET,
					"command_set", false, PrinterCommandSet.register),
			new EnumMapping(PhysicalPrinter.Properties.ENCODING,
					"encoding", false, PrinterEncoding.register).setDefaultValue(PrinterEncoding.Standard),
			new BooleanMapping(PhysicalPrinter.Properties.SUPPORTS_GRAPHICS,
					"graphics"),
			new InstanceVarMapping(PhysicalPrinter.Properties.WIDTH, "width"),
			new InstanceVarMapping(PhysicalPrinter.Properties.LINES_AT_END, 
					"end_lines"),
			new InstanceVarMapping(PhysicalPrinter.Properties.CHAR_TABLE, 
					"character_table"),
			new IntegerMapping(PhysicalPrinter.Properties.IP_PORT,
					"ip_port"),
			new InstanceVarMapping(Device.Properties.PORT_TYPE, "port_type"),
			new InstanceVarMapping(Device.Properties.PORT_SPEED, "port_speed"),
			new InstanceVarMapping(Device.Properties.FLOW_CONTROL, 
					"flow_control"),
	};
	

	/**
	 * Takes the same kind of parent as KTSDocketPrinterMap but passes a different
	 * PhysicalPrintDeviceType, physicalPrinter.
	 */
	public PhysicalPrinterMap(PhysicalPrintDeviceMap parentMap) {
		super(parentMap, PhysicalPrintDeviceType.physicalPrinter, PhysicalPrinter.class);
	}

	/**
	 * Returns only the subtype's columns; the shared ones stay in the parent map's array.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return maps;
	}
}
