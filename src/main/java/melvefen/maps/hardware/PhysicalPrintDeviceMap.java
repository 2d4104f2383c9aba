/*
 * Defines the config_printer columns shared by every kind of print device, plus the
 * print_device_type column that tells those kinds apart. PhysicalPrinterMap and
 * KTSDocketPrinterMap each take an instance of this map and add their own columns under their own
 * PhysicalPrintDeviceType.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.Device;
import melvefen.database.hardware.physical.PhysicalPrintDevice;

public class PhysicalPrintDeviceMap extends AbstractSuperClassMap {

	public PhysicalPrintDeviceMap() {
		super("config_printer", PhysicalPrintDevice.class);
	}

	private static final String DISCRIMINATOR = "print_device_type";

	/**
	 * BACKUP_PRINTER refers back to PhysicalPrintDevice, the class this map itself covers, and is
	 * flagged checkActive(true). The host uses a cached reference flagged
	 * collapseOnSerialize(true) and maps a Device property, not a PhysicalPrintDevice one. The
	 * field is protected, so subclasses and classes in this package can read it.
	 */
	protected final ColumnPropertyMapping[] maps = {
			new IDMapping(),
			new InstanceVarMapping(PhysicalPrintDevice.Properties.SYSTEM_STATE, "system_state"),
			new ReferenceMapping(PhysicalPrintDevice.Properties.BACKUP_PRINTER, "FK_config_printer_backup", new FKReference(PhysicalPrintDevice.class).checkActive(true)), 
			new InstanceVarMapping(PhysicalPrintDevice.Properties.LABEL,
					"name"),
			new InstanceVarMapping(PhysicalPrintDevice.Properties.PORT,
					"port"),
			new ReferenceMapping(Device.Properties.HOST, "FK_config_terminal", new CachedFKReference(Terminal.class).collapseOnSerialize(true)),

	};

	@Override
	public String getDiscriminatorColumn() {
		return DISCRIMINATOR;
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return maps;
	}

}
