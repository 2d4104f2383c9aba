/*
 * Maps PermissionGroup rows in config_permission_group, together with the PermissionGroupLink rows
 * that point at each group. Besides the column and list arrays, it overrides preload to walk a
 * loaded group's links.
 */
package melvefen.maps.users;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.users.PermissionGroup;
import melvefen.database.users.PermissionGroupLink;

public class PermissionGroupMap extends AbstractQueryableColumnClassMap {

	public PermissionGroupMap() {
		super("config_permission_group", PermissionGroup.class);
	}

	/**
	 * SYSTEM_STATE uses a plain InstanceVarMapping here, not an EnumMapping as in
	 * UpsellSuggestionMap. LABEL is stored in a column named Name.
	 */
	private ColumnPropertyMapping[] properties = {
			new IDMapping(),
			new InstanceVarMapping(PermissionGroup.Properties.SYSTEM_STATE,"system_state"),
			new InstanceVarMapping(PermissionGroup.Properties.LABEL,"Name"),
			new InstanceVarMapping(PermissionGroup.Properties.ALIAS_LABEL,"alias_label"),
			new TimestampMapping(PermissionGroup.Properties.UPDATE_DATE,"update_date"),
			new InstanceVarMapping(PermissionGroup.Properties.LEVEL)
	};

	/**
	 * This list uses FKList rather than CachedFKList, is matched on
	 * PermissionGroupLink.PERMISSION_GROUP, and has deleteOnRemove switched on.
	 */
	private static final ListMapping[] listMappings = {		
		new ListMapping<PermissionGroupLink>(PermissionGroup.Properties.PERMISSION_LINKS, new FKList<PermissionGroupLink>(PermissionGroupLink.class, PermissionGroupLink.Properties.PERMISSION_GROUP).deleteOnRemove(true))
	};

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return properties;		
	}
	
	@Override
	public ListMapping[] getListMappings() {
		return listMappings;
	}
	
	@Override
	public void preload(PersistentObjectI object) {
		PermissionGroup group = (PermissionGroup)object;
		
		for (PermissionGroupLink link : group.getPermissionLinks()) {
			link.getPermission();
		}
	}
	
}
