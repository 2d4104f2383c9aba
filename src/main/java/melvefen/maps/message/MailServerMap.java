/*
 * Maps mail server settings in config_mail_server: an ID, a type, a host, a port, credentials and
 * two Boolean flags for SSL and TLS connections.
 */
package melvefen.maps.message;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.message.MailServer;

public class MailServerMap extends AbstractQueryableColumnClassMap<MailServer>
{

	public MailServerMap()
	{
		super( "config_mail_server", MailServer.class );
	}

	/**
	 * Only the ID and the two connection flags are given column names here. TYPE, HOST, PORT,
	 * USERNAME and PASSWORD are passed with the property alone, and TYPE's mapping is the only one
	 * left raw-typed. PORT is held as a String.
	 */
	private final ColumnPropertyMapping[]	maps	= { new IDMapping<MailServer>(), new InstanceVarMapping( MailServer.Properties.TYPE ),
			new InstanceVarMapping<MailServer, String>( MailServer.Properties.HOST ),
			new InstanceVarMapping<MailServer, String>( MailServer.Properties.PORT ),
			new InstanceVarMapping<MailServer, Boolean>( MailServer.Properties.SSL_CONNECTION, "ssl_connection" ),
			new InstanceVarMapping<MailServer, Boolean>( MailServer.Properties.TLS_CONNECTION, "tls_connection" ),
			new InstanceVarMapping<MailServer, String>( MailServer.Properties.USERNAME ),
			new InstanceVarMapping<MailServer, String>( MailServer.Properties.PASSWORD ) };

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}

}
