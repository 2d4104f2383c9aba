/*
 * Stores KTSProperty rows in config_kts_prop, each a typed key and value pair owned by one KTS
 * docket printer. The owning printer's KTS_PROPERTIES list is the one KTSDocketPrinterMap flags
 * deleteOnRemove(true).
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSProperty;
import melvefen.database.hardware.physical.kts.KTSPropertyType;

public class KTSPropertyMap extends AbstractQueryableColumnClassMap {

	/**
	 * Unlike the other KTS child maps, this array is static: it is built once when the class
	 * initializes, and every KTSPropertyMap instance returns that same array from getRawMappings.
	 */
	private static final ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new ReferenceMapping(KTSProperty.Properties.PRINTER, "fk_config_printer", new CachedFKReference(KTSDocketPrinter.class)),
			new EnumMapping(KTSProperty.Properties.TYPE, "prop_type", false, PersistentEnumeration.buildRegister(KTSPropertyType.values())),
			new InstanceVarMapping(KTSProperty.Properties.KEY, "prop_key"),
			new InstanceVarMapping(KTSProperty.Properties.VALUE, "prop_value")
	};
	
	public KTSPropertyMap() {
		super("config_kts_prop", KTSProperty.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
