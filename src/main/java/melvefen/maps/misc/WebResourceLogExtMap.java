/*
 * Maps WebResourceLogExt to system_web_resource_log_ext, which holds the request header, request
 * body and response body for an entry of the main web resource log. Each row points back to its
 * WebResourceLog through the FK_system_web_resource_log column, whose name carries
 * WebResourceLogMap's table name.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.misc.WebResourceLog;
import melvefen.database.misc.WebResourceLogExt;

public class WebResourceLogExtMap extends AbstractQueryableColumnClassMap
{
	public WebResourceLogExtMap()
	{
		super("system_web_resource_log_ext",WebResourceLogExt.class);
	}
	
	/**
	 * The link uses a cached reference rather than the plain FKReference used in
	 * SystemCurrentInfoMap. collapseOnSerialize(true) is called on that reference, and the value
	 * it returns is what the ReferenceMapping receives.
	 */
	private final ColumnPropertyMapping maps[] =
	{
		new IDMapping(), 
		new ReferenceMapping(WebResourceLogExt.Properties.WEB_RESOURCE_LOG, "FK_system_web_resource_log", new CachedFKReference(WebResourceLog.class).collapseOnSerialize(true)),
		new InstanceVarMapping(WebResourceLogExt.Properties.REQUEST_HEADER, "request_header"),
		new InstanceVarMapping(WebResourceLogExt.Properties.REQUEST_BODY, "request_body"),
		new InstanceVarMapping(WebResourceLogExt.Properties.RESPONSE_BODY, "response_body")
		};
    

	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return maps;
	}	

}
