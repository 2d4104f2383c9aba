/*
 * Maps PermissionGroupLink rows in config_permission_group_link. Each row pairs one Permission
 * with one PermissionGroup and carries an access level and an update timestamp. PermissionGroupMap
 * lists a group's links through the PERMISSION_GROUP property mapped here, and its preload step
 * reads the PERMISSION reference of each link.
 */
package melvefen.maps.users;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.PermissionGroupLink;

public class PermissionGroupLinkMap extends AbstractQueryableColumnClassMap {

	public PermissionGroupLinkMap() {
		super("config_permission_group_link", PermissionGroupLink.class);
	}
	
	private final ColumnPropertyMapping[] mappings = {
		new IDMapping(),
		new ReferenceMapping(PermissionGroupLink.Properties.PERMISSION,"FK_config_permission",new CachedFKReference<Permission>(Permission.class)),
		new ReferenceMapping(PermissionGroupLink.Properties.PERMISSION_GROUP,"FK_config_permission_group",new CachedFKReference<PermissionGroup>(PermissionGroup.class)),
		new TimestampMapping(PermissionGroupLink.Properties.UPDATE_DATE,"update_date"),
		new InstanceVarMapping(PermissionGroupLink.Properties.ACCESS_LEVEL,"access"),
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return mappings;
	}
	
}
