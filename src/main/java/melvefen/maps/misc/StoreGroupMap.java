/*
 * Binds the StoreGroup class to the config_storegroup_property table by pairing each StoreGroup
 * property with the column that holds it and the mapping kind used to convert it. Unlike the other
 * maps in this package, it extends the row-based base class, supplies RowPropertyMapping entries
 * and has no ID entry.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.LongMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.misc.StoreGroup;

public class StoreGroupMap extends AbstractRowClassMap
{
 
	public StoreGroupMap() 
    {
		super("config_storegroup_property", StoreGroup.class);
	}

	/**
	 * This is an instance field, so each map object builds its own array, and only after the super
	 * constructor returns. store_id goes through the long mapping and sync_counter through the int
	 * mapping; the rest use the general instance-variable mapping.
	 */
	private RowPropertyMapping[] maps = {
		   	new InstanceVarMapping(StoreGroup.Properties.APP_SERVER,"app_server"),
		   	new InstanceVarMapping(StoreGroup.Properties.STORE_NUMBER,"store_number"),
		   	new InstanceVarMapping(StoreGroup.Properties.STORE_NAME,"store_name"),
		   	new InstanceVarMapping(StoreGroup.Properties.EMAIL_ADDRESS, "email_address"),
		   	new InstanceVarMapping(StoreGroup.Properties.OUTPUT_DIR, "output_dir"),
		   	new InstanceVarMapping(StoreGroup.Properties.MONTH_TO_TRANSMIT, "month_to_transmit"),
		   	new InstanceVarMapping(StoreGroup.Properties.MONTH_LAST_EXPORT, "month_last_export"),
		   	new InstanceVarMapping(StoreGroup.Properties.MONTH_REPORT_STATUS, "month_report_status"),
		   	new LongMapping(StoreGroup.Properties.STORE_ID, "store_id"),
		   	new IntegerMapping(StoreGroup.Properties.SYNC_COUNTER,"sync_counter")
	   	};
	
	@Override
	public RowPropertyMapping[] getRawMappings() 
	{
		return maps;
	}	

}
