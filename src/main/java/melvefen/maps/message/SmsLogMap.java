/*
 * Maps sent SMS records in system_sms_log: an ID, a Long timestamp, the message text, the
 * destination and the user the record is tied to.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.message.SmsLog;
import melvefen.database.users.LockingUserReference;

public class SmsLogMap extends AbstractQueryableColumnClassMap<SmsLog>
{

	public SmsLogMap()
	{
		super( "system_sms_log", SmsLog.class );
	}

	/**
	 * The user reference is a LockingUserReference built on the same USER property and flagged
	 * collapseOnSerialize. It is stored in FK_config_user through a raw-typed ReferenceMapping
	 * that is also passed false.
	 */
	private final ColumnPropertyMapping[]	maps	= {
			new IDMapping<SmsLog>(),
			new InstanceVarMapping<SmsLog, Long>( SmsLog.Properties.TIMESTAMP ),
			new InstanceVarMapping<SmsLog, String>( SmsLog.Properties.TEXT ),
			new InstanceVarMapping<SmsLog, String>( SmsLog.Properties.DESTINATION ),
			new ReferenceMapping( SmsLog.Properties.USER, "FK_config_user", false,
					new LockingUserReference( SmsLog.Properties.USER ).collapseOnSerialize( true ) )			};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
