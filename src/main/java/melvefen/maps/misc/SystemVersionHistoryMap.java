/*
 * Maps SystemVersionHistory to system_version_history, storing a version string together with the
 * date it was first used.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.SystemVersionHistory;

public class SystemVersionHistoryMap extends AbstractQueryableColumnClassMap 
{
	public SystemVersionHistoryMap() 
	{
		super("system_version_history",SystemVersionHistory.class);
	}

	/**
	 * VERSION_STRING is stored in the column named version. FIRST_USED goes through DateMapping, a
	 * date-only kind, rather than the TimestampMapping used for times in other maps here.
	 */
	private final ColumnPropertyMapping maps[] =
		{
			new IDMapping(),
			new InstanceVarMapping(SystemVersionHistory.Properties.VERSION_STRING, "version"),
			new DateMapping(SystemVersionHistory.Properties.FIRST_USED, "first_used")
		};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
