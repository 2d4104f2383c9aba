/*
 * Maps one destination of a scheduled message, stored in config_scheduled_message_destination with
 * a destination string, a system state and a link back to its ScheduledMessage.
 * ScheduledMessageMap builds its destination list from the SCHEDULED_MESSAGE property, so this
 * back link is what ties a destination to its message.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.message.MessageDestination;
import melvefen.database.message.ScheduledMessage;

public class MessageDestinationMap extends AbstractQueryableColumnClassMap<MessageDestination>
{

	public MessageDestinationMap()
	{
		super( "config_scheduled_message_destination", MessageDestination.class );
	}

	/**
	 * The back link uses a plain FKReference rather than the CachedFKReference seen in the kiosk
	 * maps. The system state is mapped through EnumMapping's shared getSystemStateMapping helper
	 * rather than a register of its own.
	 */
	private final ColumnPropertyMapping[]	maps	= { new IDMapping<MessageDestination>(), new InstanceVarMapping<MessageDestination, String>( MessageDestination.Properties.DESTINATION ),
			new ReferenceMapping<ScheduledMessage>( MessageDestination.Properties.SCHEDULED_MESSAGE, "FK_config_scheduled_message", new FKReference<ScheduledMessage>(
					ScheduledMessage.class ) ), EnumMapping.getSystemStateMapping( MessageDestination.Properties.SYSTEM_STATE, false ) };

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
