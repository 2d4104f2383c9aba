/*
 * Maps commands in config_command: an ID plus two strings, with the COMMAND property in
 * public_command and NAME in internal_name. ScheduledMessageMap points at these rows through its
 * FK_config_command reference.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.message.Command;

public class CommandMap extends AbstractQueryableColumnClassMap<Command>
{

	public CommandMap()
	{
		super( "config_command", Command.class );
	}

	private final ColumnPropertyMapping[]	maps	= { new IDMapping<Command>(), new InstanceVarMapping<Command, String>( Command.Properties.COMMAND, "public_command" ),
			new InstanceVarMapping<Command, String>( Command.Properties.NAME, "internal_name" ) };

	/**
	 * Returns the same instance array on every call.
	 */
	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
