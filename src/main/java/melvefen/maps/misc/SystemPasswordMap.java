/*
 * Maps SystemPassword to config_system_password, with each row holding an ID, an application name
 * and a password value.
 */
package melvefen.maps.misc;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.SystemPassword;

public class SystemPasswordMap extends AbstractQueryableColumnClassMap
{
	public SystemPasswordMap() 
    {
		super("config_system_password",SystemPassword.class);
	}
	
    /**
     * There are three entries: the ID plus two instance-variable columns. Nothing in this list
     * handles the password differently from the application name.
     */
    private final ColumnPropertyMapping maps[] =
      {
		new IDMapping(),
		new InstanceVarMapping(SystemPassword.Properties.APPLICATION, "application"),
		new InstanceVarMapping(SystemPassword.Properties.PASSWORD, "password")
      };
	   
	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return maps;
	}	
}
