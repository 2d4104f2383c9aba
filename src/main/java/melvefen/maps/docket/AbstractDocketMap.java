/*
 * Maps the shared docket columns of the system_docket table to AbstractDocket properties, and
 * names class_type as the column that tells docket subclasses apart. The simple, sales account and
 * finance transaction docket maps in this package are each built with an instance of this map plus
 * a DocketClassType value, and add their own columns on top of the ones listed here.
 */
package melvefen.maps.docket;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.hardware.physical.PhysicalPrintDevice;

public class AbstractDocketMap extends AbstractSuperClassMap{

	public AbstractDocketMap() {
		super("system_docket", AbstractDocket.class);
		
	}

	@Override
	public String getDiscriminatorColumn() {
		return "class_type";
	}
	
	/**
	 * The two printer references point at different types: ORIGINAL_PRINTER holds a VirtualPrinter
	 * in FK_config_printer_virtual, while LAST_PRINTER holds a PhysicalPrintDevice in
	 * FK_config_printer.
	 */
	private final ColumnPropertyMapping[] maps = new ColumnPropertyMapping[]{
		new IDMapping(),
		new IntegerMapping(AbstractDocket.Properties.SEQUENCE_NUMBER, "sequence_number"),
		new InstanceVarMapping(AbstractDocket.Properties.DOCKET_TYPE, "docket_type"),
		new InstanceVarMapping(AbstractDocket.Properties.XML, "xml"),
		new ReferenceMapping(AbstractDocket.Properties.ORIGINAL_PRINTER, "FK_config_printer_virtual", new FKReference(VirtualPrinter.class)),
		new ReferenceMapping(AbstractDocket.Properties.LAST_PRINTER, "FK_config_printer", new FKReference(PhysicalPrintDevice.class)),
		new TimestampMapping(AbstractDocket.Properties.CREATION_TIME, "creation_time")
	};

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return maps;
	}

}
