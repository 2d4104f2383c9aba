/*
 * Maps StoreSync to the store_sync table: an ID column plus two timestamps, one for the last user
 * update and one for the last user sync.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.misc.StoreSync;

public class StoreSyncMap extends AbstractQueryableColumnClassMap
{

	/**
	 * Public, and passed both to the super constructor and to the ID mapping, so changing it
	 * changes the table name in both places.
	 */
	public static final String TABLE_NAME = "store_sync";
	public StoreSyncMap()
	{
		super(TABLE_NAME,StoreSync.class);
	}
	   
	/**
	 * Static, so one array is built when the class loads, and getRawMappings returns that same
	 * array object for every instance.
	 */
	private static final ColumnPropertyMapping maps[] =
 	{
		new IDMapping(TABLE_NAME),
		new TimestampMapping(StoreSync.Properties.LAST_USER_UPDATE, "last_user_update"),
		new TimestampMapping(StoreSync.Properties.LAST_USER_SYNC,"last_user_sync")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return maps;
	}	
}
