/*
 * Maps WebResourceLog to system_web_resource_log, with each row describing a logged HTTP request.
 * A row records when the request was created, its method, URI and query string, the remote
 * address, host and user, and the response status. Header and body text are kept apart in the
 * table mapped by WebResourceLogExtMap, which refers back to these rows.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;

import melvefen.database.misc.WebResourceLog;

public class WebResourceLogMap extends AbstractQueryableColumnClassMap
{
	public WebResourceLogMap() 
	{
		super("system_web_resource_log",WebResourceLog.class);
	}
	
	/**
	 * Creation is stored three ways: a date column through DateMapping, a time column through
	 * TimeMapping, and creation_date_time through the general instance-variable mapping. Changing
	 * how creation is recorded means keeping all three in step. response_status uses
	 * IntegerMapping.
	 */
	private final ColumnPropertyMapping maps[] =
	{	
		new IDMapping(),
		new DateMapping(WebResourceLog.Properties.CREATION_DATE, "creation_date"),
		new TimeMapping(WebResourceLog.Properties.CREATION_TIME, "creation_time"),
		new InstanceVarMapping(WebResourceLog.Properties.CREATION_DATETIME, "creation_date_time"),
		new InstanceVarMapping(WebResourceLog.Properties.HTTP_METHOD, "http_method"),
		new InstanceVarMapping(WebResourceLog.Properties.URI, "uri"),
		new InstanceVarMapping(WebResourceLog.Properties.QUERY_STRING, "query_string"),
		new InstanceVarMapping(WebResourceLog.Properties.REMOTE_ADDRESS, "remote_address"),
		new InstanceVarMapping(WebResourceLog.Properties.REMOTE_HOST, "remote_host"),
		new InstanceVarMapping(WebResourceLog.Properties.REMOTE_USER, "remote_user"),	
		new IntegerMapping(WebResourceLog.Properties.RESPONSE_STATUS, "response_status")
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings()
	{
		return maps;
	}
}
