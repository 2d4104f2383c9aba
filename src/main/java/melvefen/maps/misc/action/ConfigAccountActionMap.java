/*
 * Adds the fire_on enum column to actions tagged ActionType.Account in the action_type
 * discriminator column. Every other column comes from ConfigActionMap, which declares the columns
 * shared by all actions.
 */
package melvefen.maps.misc.action;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;

import melvefen.database.misc.action.ActionFireOn;
import melvefen.database.misc.action.ActionType;
import melvefen.database.misc.action.ConfigAccountAction;

public class ConfigAccountActionMap extends AbstractSubClassMap {
	/**
	 * Takes the ConfigActionMap instance that is already built, so that map has to be created
	 * first. ActionType.Account is the value that ties this subclass to its rows.
	 */
	public ConfigAccountActionMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, ActionType.Account, ConfigAccountAction.class);
	}

	private static final ColumnPropertyMapping[] cols = {
		new EnumMapping(ConfigAccountAction.Properties.FIRE_ON, "fire_on", false, ActionFireOn.register)
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}
}
