/*
 * Maps KTSDocketData records in sales_kts_docket_data. The columns are created and modified
 * timestamps, an integer KTS id and timing values for bump, hold and live, a state decoded through
 * the KTSDocketState register, and references to the printer, sales docket and sales account.
 * getRawMappings returns the single array held by the instance.
 */
package melvefen.maps.hardware;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.hardware.physical.kts.KTSDocketPrinter;
import melvefen.database.hardware.physical.kts.KTSDocketState;
import melvefen.database.sales.Account;

public class KTSDocketDataMap extends AbstractQueryableColumnClassMap {

	/**
	 * went_bump, went_hold, went_live, time_live and time_hold are stored as integers through
	 * IntegerMapping, unlike created and modified, which use TimestampMapping. Each of the three
	 * references uses CachedFKReference without collapseOnSerialize, so they are not set up like
	 * the Terminal host in DeviceMap.
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new TimestampMapping(KTSDocketData.Properties.CREATED, "created"),
			new TimestampMapping(KTSDocketData.Properties.MODIFIED, "modified"),
			new IntegerMapping(KTSDocketData.Properties.KTS_ID, "kts_id"),
			new IntegerMapping(KTSDocketData.Properties.WENT_BUMP, "went_bump"),
			new IntegerMapping(KTSDocketData.Properties.WENT_HOLD, "went_hold"),
			new IntegerMapping(KTSDocketData.Properties.WENT_LIVE, "went_live"),
			new IntegerMapping(KTSDocketData.Properties.TIME_LIVE, "time_live"),
			new IntegerMapping(KTSDocketData.Properties.TIME_HOLD, "time_hold"),
			new EnumMapping(KTSDocketData.Properties.STATE, "state", false, KTSDocketState.getRegister()),
			new ReferenceMapping(KTSDocketData.Properties.PRINTER, "fk_config_physical_printer", new CachedFKReference(KTSDocketPrinter.class)),
			new ReferenceMapping(KTSDocketData.Properties.SALES_ACCOUNT_DOCKET, "fk_system_docket", new CachedFKReference(SalesAccountDocket.class)),
			new ReferenceMapping(KTSDocketData.Properties.SALES_ACCOUNT, "FK_sales_account", new CachedFKReference(Account.class))
	};
	
	public KTSDocketDataMap() {
		super("sales_kts_docket_data", KTSDocketData.class);
	}


	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}

}
