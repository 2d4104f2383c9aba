/*
 * Adds a timer_seconds column to actions tagged ActionType.Timer, on top of the shared columns
 * from the ConfigActionMap instance passed to the constructor.
 */
package melvefen.maps.misc.action;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.misc.action.ActionType;
import melvefen.database.misc.action.ConfigTimerAction;

public class ConfigTimerActionMap extends AbstractSubClassMap {
	public ConfigTimerActionMap(AbstractSuperClassMap superClassMap) {
		super(superClassMap, ActionType.Timer, ConfigTimerAction.class);
	}

	/**
	 * Like the other action subclass maps, this is a single static array shared by all instances,
	 * and this map declares no list mappings of its own.
	 */
	private static final ColumnPropertyMapping[] cols = {
		new InstanceVarMapping(ConfigTimerAction.Properties.TIMER_SECONDS, "timer_seconds")
	};

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return cols;
	}
}
