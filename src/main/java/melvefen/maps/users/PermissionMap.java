/*
 * Maps Permission rows in config_permission: an ID, a name, a description, a category and the
 * application the permission belongs to, which is stored as an enum.
 */
package melvefen.maps.users;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.users.OMApplication;
import melvefen.database.users.Permission;

public class PermissionMap extends AbstractQueryableColumnClassMap {

	public PermissionMap() {
		super("config_permission", Permission.class);
	}
	
	private final ColumnPropertyMapping[] mappings = {
			new IDMapping(),
			new InstanceVarMapping(Permission.Properties.NAME),
			new InstanceVarMapping(Permission.Properties.DESCRIPTION),
			new InstanceVarMapping(Permission.Properties.CATEGORY),
			new EnumMapping(Permission.Properties.APPLICATION,"application",false,PersistentEnumeration.buildRegister(OMApplication.values())),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return mappings;		
	}

}
