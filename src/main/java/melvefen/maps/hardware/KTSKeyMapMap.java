/*
 * Stores each key binding of a KTS docket printer as a row of config_kts_key_map: a numeric key
 * code and modifier, the KTSCommand it maps to, and the printer that owns it.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.hardware.physical.kts.KTSCommand;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSKeyMap;

public class KTSKeyMapMap extends AbstractQueryableColumnClassMap {
	/**
	 * The PRINTER reference to fk_config_printer is the back-link that the KEY_MAPS list in
	 * KTSDocketPrinterMap names, so it has to stay mapped. The command register is built from
	 * KTSCommand.values() anew for each instance of this map.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new IntegerMapping(KTSKeyMap.Properties.KEY_CODE,
					"key_code"),
			new IntegerMapping(KTSKeyMap.Properties.MODIFIER,
					"modifier"),
			new EnumMapping(KTSKeyMap.Properties.COMMAND,
					"command", false, PersistentEnumeration.buildRegister(KTSCommand.values())),
			new ReferenceMapping(KTSKeyMap.Properties.PRINTER, "fk_config_printer", new CachedFKReference(KTSDocketPrinter.class)),
	};
	
	public KTSKeyMapMap() {
		super("config_kts_key_map", KTSKeyMap.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
