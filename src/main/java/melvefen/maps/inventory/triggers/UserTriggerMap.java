/*
 * Maps user triggers under the parent map with one FK_config_permission_group column that refers
 * to a PermissionGroup. It also offers a prebuilt query over user triggers.
 */
package melvefen.maps.inventory.triggers;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.UserTrigger;
import melvefen.database.users.PermissionGroup;

public class UserTriggerMap extends AbstractSubClassMap {
	
	/**
	 * Static and final, so it is built once when the class loads and shared by all callers. The
	 * chain selects UserTrigger, applies the active and instanceOf filters for that class, and
	 * orders the results by ID.
	 */
	public static final ObjectQuery SELECT_ALL = Query.select(UserTrigger.class).active(UserTrigger.class).instanceOf(UserTrigger.class).orderBy(UserTrigger.Properties.ID);
	
	/**
	 * Holds the single permission-group reference. getSubClassMappings returns this same array
	 * object each time.
	 */
	private ColumnPropertyMapping[] colPropMap = new ColumnPropertyMapping[]{
		new ReferenceMapping(UserTrigger.Properties.PERMISSION_GROUP, "FK_config_permission_group", new CachedFKReference(PermissionGroup.class))
	};

	public UserTriggerMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, UserTrigger.TYPE, UserTrigger.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return colPropMap;
	}
}
