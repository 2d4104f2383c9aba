/*
 * Maps SynchronisationStatus to the system_synchronisation_status table. Each property is paired
 * with its column: the software version, the message time, the sync queue length, and the file
 * name and time of the last menu import.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.misc.SynchronisationStatus;

public class SynchronisationStatusMap extends AbstractQueryableColumnClassMap
{

	public SynchronisationStatusMap()
	{
		super("system_synchronisation_status",SynchronisationStatus.class);
	}
	   
	/**
	 * Column names are written out here and do not always match the constant:
	 * LAST_MENU_IMPORT_FILENAME is stored in last_menu_import_file_name. The queue length uses
	 * IntegerMapping and both times use TimestampMapping.
	 */
	private final ColumnPropertyMapping maps[] =
 	{
		new IDMapping(),
		new InstanceVarMapping(SynchronisationStatus.Properties.SOFTWARE_VERSION, "software_version"),
		new TimestampMapping(SynchronisationStatus.Properties.MESSAGE_TIME, "message_time"),
		new IntegerMapping(SynchronisationStatus.Properties.SYNC_QUEUE_LENGTH, "sync_queue_length"),
		new InstanceVarMapping(SynchronisationStatus.Properties.LAST_MENU_IMPORT_FILENAME, "last_menu_import_file_name"),
		new TimestampMapping(SynchronisationStatus.Properties.LAST_MENU_IMPORT_DATE_TIME,"last_menu_import_date_time")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		// Returns the field itself, so repeated calls on one instance give back the same array.
		return maps;
	}	
}
