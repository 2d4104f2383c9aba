/*
 * Holds the columns that every device table shares: id, name, port settings and the host terminal.
 * Subclasses join these with their own mappings in getRawMappings and pass their table and class
 * through the protected constructor.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Device;

public abstract class DeviceMap<T extends Device> extends AbstractQueryableColumnClassMap {

	/**
	 * LABEL is stored in a column named name. HOST is a foreign key to Terminal read through
	 * CachedFKReference with collapseOnSerialize(true).
	 */
	protected final ColumnPropertyMapping[] baseMaps = {
			new IDMapping(),
			new InstanceVarMapping(Device.Properties.LABEL, "name"),
			new InstanceVarMapping(Device.Properties.PORT, "port"),
			new InstanceVarMapping(Device.Properties.PORT_TYPE, "port_type"),
			new InstanceVarMapping(Device.Properties.PORT_SPEED, "port_speed"),
			new InstanceVarMapping(Device.Properties.FLOW_CONTROL, "flow_control"),
			new ReferenceMapping(Device.Properties.HOST, "FK_config_terminal", new CachedFKReference(Terminal.class).collapseOnSerialize(true))
	};
	
	/**
	 * Protected, so only subclasses create it, each naming its table and a Device subtype.
	 */
	protected DeviceMap(String table, Class<T> clazz) {
		super(table, clazz);
	}

}
