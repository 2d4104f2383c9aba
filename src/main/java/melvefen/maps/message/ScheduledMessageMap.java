/*
 * Maps a scheduled message in config_scheduled_message: an ID, a time through TimeMapping, a day
 * value, the Command to run, and a list of MessageDestination rows. Column mappings come from
 * getRawMappings and the destination list from getListMappings. The list is found through each
 * destination's SCHEDULED_MESSAGE property, which MessageDestinationMap stores in
 * FK_config_scheduled_message.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.message.Command;
import melvefen.database.message.MessageDestination;
import melvefen.database.message.ScheduledMessage;

public class ScheduledMessageMap extends AbstractQueryableColumnClassMap<ScheduledMessage>
{

	public ScheduledMessageMap()
	{
		super( "config_scheduled_message", ScheduledMessage.class );
	}

	private final ColumnPropertyMapping[]	maps	= {
			new IDMapping<ScheduledMessage>(),
			new TimeMapping<ScheduledMessage>( ScheduledMessage.Properties.TIME, "time" ),
			new InstanceVarMapping( ScheduledMessage.Properties.DAY ),
			new ReferenceMapping<Command>( ScheduledMessage.Properties.COMMAND, "FK_config_command", new FKReference<Command>( Command.class ) )			};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

	/**
	 * This list sets both checkActive and deleteOnRemove, whereas the kiosk page item list sets
	 * only deleteOnRemove. The array is static and shared by every map object.
	 */
	private static final ListMapping[]	listMaps	= { new ListMapping<MessageDestination>( ScheduledMessage.Properties.DESTINATION,
																new FKList<MessageDestination>( MessageDestination.class,
																				MessageDestination.Properties.SCHEDULED_MESSAGE ).checkActive( true ).deleteOnRemove( true ) ) };

	@Override
	public ListMapping[] getListMappings()
	{
		return listMaps;
	}
}
