/*
 * Maps SystemCurrentInfo to the system_current_info table. The columns cover the database, menu
 * and tables revisions, a modification count, the current version, an update timestamp, two long
 * IDs, an email nag flag and the current trading day. The trading day is held as a foreign-key
 * reference to TradingDay, whose rows are mapped by TradingDayMap.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.TradingDay;

public class SystemCurrentInfoMap extends AbstractQueryableColumnClassMap
{
	public SystemCurrentInfoMap() 
    {
		super("system_current_info",SystemCurrentInfo.class);
	}
	
    /**
     * Column names are written out and some differ from their constants: MODIFICATION_COUNT is
     * stored in last_modification and DATABASE_REVISION in the mixed-case Database_Revision.
     * Renaming a constant therefore leaves its column unchanged. The trading-day column name
     * FK_finance_trading_day carries the name of TradingDayMap's table.
     */
    private final ColumnPropertyMapping maps[] =
      {
		new IDMapping(),
		new InstanceVarMapping(SystemCurrentInfo.Properties.DATABASE_REVISION, "Database_Revision"),
		new InstanceVarMapping(SystemCurrentInfo.Properties.MODIFICATION_COUNT, "last_modification"),
		new ReferenceMapping(SystemCurrentInfo.Properties.CURRENT_TRADING_DAY, "FK_finance_trading_day", new FKReference(TradingDay.class)),
		new InstanceVarMapping(SystemCurrentInfo.Properties.CURRENT_VERSION,"current_version"),
		new TimestampMapping(SystemCurrentInfo.Properties.UPDATED,"updated"),
		new InstanceVarMapping(SystemCurrentInfo.Properties.MENU_REVISION, "menu_revision"),
		new InstanceVarMapping(SystemCurrentInfo.Properties.TABLES_REVISION, "tables_revision"),
		new LongMapping(SystemCurrentInfo.Properties.UPDATEMATE_ID, "updatemate_id"),
		new LongMapping(SystemCurrentInfo.Properties.REDBACK_ID,"redback_id"),
		new BooleanMapping(SystemCurrentInfo.Properties.NAG_FOR_EMAIL, "nag_for_email")
      };
	   
	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return maps;
	}	
}
