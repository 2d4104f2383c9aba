/*
 * Adds an icon column to actions tagged ActionType.Button, on top of the shared config_action
 * columns. Those come from the ConfigActionMap that must be built first and passed in.
 */
package melvefen.maps.misc.action;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.action.ActionType;
import melvefen.database.misc.action.ConfigButtonAction;

public class ConfigButtonActionMap extends AbstractSubClassMap {
	public ConfigButtonActionMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, ActionType.Button, ConfigButtonAction.class);
	}

	/**
	 * Static, so one array is shared by every instance of this map.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new InstanceVarMapping(ConfigButtonAction.Properties.ICON, "icon"),
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}
}
