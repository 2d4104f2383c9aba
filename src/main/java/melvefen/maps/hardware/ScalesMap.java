/*
 * Maps scales onto config_scales by adding serial port settings and protocol byte columns to the
 * device mappings inherited as baseMaps. The combined array is what getRawMappings hands out.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.util.LangUtils;

import melvefen.database.hardware.physical.PortParity;
import melvefen.database.hardware.physical.scales.Scales;

public class ScalesMap extends DeviceMap {

	/**
	 * Parity goes through the register supplied by PortParity, data and stop bits through integer
	 * mappings, and the four protocol bytes through plain instance-variable mappings.
	 */
	private ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] {
			new EnumMapping(Scales.Properties.PARITY, "parity", false, PortParity.getRegister()),
			new IntegerMapping(Scales.Properties.DATA_BITS, "data_bits"),
			new IntegerMapping(Scales.Properties.STOP_BITS, "stop_bits"),
			new BooleanMapping(Scales.Properties.RETAIL_MODE, "retail_mode"),
			new InstanceVarMapping(Scales.Properties.QUERY_BYTE, "query_byte"),
			new InstanceVarMapping(Scales.Properties.START_BYTE, "start_byte"),
			new InstanceVarMapping(Scales.Properties.END_BYTE, "end_byte"),
			new InstanceVarMapping(Scales.Properties.STATUS_BYTE, "status_byte")
	};
	
	public ScalesMap() {
		super("config_scales", Scales.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Puts the inherited device mappings ahead of the scales columns; unlike the other maps
		// here, the result is joined on every call instead of being held in a field.
		return LangUtils.joinArrays(baseMaps, cols, ColumnPropertyMapping.class);
	}

}
