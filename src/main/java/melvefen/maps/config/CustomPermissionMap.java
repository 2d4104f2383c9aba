/*
 * Maps CustomPermission to config_custom_permission. Each row holds a category, a permission key
 * and a reference to a PermissionGroup through fk_config_permission_group, resolved via
 * CachedFKReference.
 */
package melvefen.maps.config;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.custompermission.CustomPermission;
import melvefen.database.users.PermissionGroup;

public class CustomPermissionMap extends AbstractQueryableColumnClassMap{
    /**
     * Static, so every CustomPermissionMap instance shares one set of mapping objects.
     */
    private static final ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]{
            new IDMapping(),
            new InstanceVarMapping(CustomPermission.Properties.CATEGORY,"category"),
            new InstanceVarMapping(CustomPermission.Properties.PERMISSION_KEY,"permission_key"),
            new ReferenceMapping(CustomPermission.Properties.GROUP,"fk_config_permission_group", new CachedFKReference(PermissionGroup.class))
    };
    public CustomPermissionMap(){
        super("config_custom_permission", CustomPermission.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
