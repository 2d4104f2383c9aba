/*
 * Maps HOConfig settings for sync and menu import to config_ho. Flags use BooleanMapping, the last
 * customer update and last menu import use TimestampMapping, and the id cap per message uses
 * IntegerMapping.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.misc.HOConfig;

public class HOConfigMap extends AbstractQueryableColumnClassMap {
	
	/**
	 * sync_send_delay_ms, time_difference and multisite_customers go through plain
	 * InstanceVarMapping, unlike the BooleanMapping flags and the IntegerMapping id cap next to
	 * them. A new setting needs its mapping type chosen here.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new BooleanMapping(HOConfig.Properties.ENABLED, "enabled"),
			new InstanceVarMapping(HOConfig.Properties.SERVER_LOCATION, "server_location"),
			new InstanceVarMapping(HOConfig.Properties.TIME_DIFFERENCE, "time_difference"),
			new TimestampMapping(HOConfig.Properties.LAST_CUSTOMER_UPDATE, "last_customer_update"),
			new InstanceVarMapping(HOConfig.Properties.SYNC_SEND_DELAY_MS, "sync_send_delay_ms"),
			new BooleanMapping(HOConfig.Properties.MENU_MASTER_SITE, "menu_master_site"),				// whether we are the menu master site for sync messages
			new InstanceVarMapping(HOConfig.Properties.MULTISITE_CUSTOMERS, "multisite_customers"),
			new BooleanMapping(HOConfig.Properties.IGNORE_PRICES_ON_IMPORT, "ignore_prices_on_import"),	// setting for not importing prices on menu import
			new IntegerMapping(HOConfig.Properties.MAX_IDS_PER_VER_MSG, "max_ids_per_ver_msg"),			// max number of ids included in ver messages
			new BooleanMapping(HOConfig.Properties.HO_LITE, "ho_lite"),									// if true then this is for a lite specific installation
			new TimestampMapping(HOConfig.Properties.LAST_MENU_IMPORT_TIME, "last_menu_import_time"),
		};

	public HOConfigMap() {
		super("config_ho", HOConfig.class);
	}
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
