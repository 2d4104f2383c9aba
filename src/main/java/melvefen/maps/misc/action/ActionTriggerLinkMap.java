/*
 * Maps ActionTriggerLink objects to rows of the config_action_trigger table. Each row is a join of
 * an id, a foreign key to a ConfigAction and a foreign key to an AbstractTrigger.
 */
package melvefen.maps.misc.action;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.misc.action.ActionTriggerLink;
import melvefen.database.misc.action.ConfigAction;

public class ActionTriggerLinkMap extends AbstractQueryableColumnClassMap {

	/**
	 * The fk_config_action column backs the CONFIG_ACTION property. ConfigActionMap's
	 * TRIGGER_LINKS list gathers these rows by that property, so each action's trigger links are
	 * the rows here that point back to it.
	 */
	private final ColumnPropertyMapping[] cols = {new IDMapping(),
			new ReferenceMapping(ActionTriggerLink.Properties.CONFIG_ACTION, "fk_config_action",
					new CachedFKReference(ConfigAction.class)),
			new ReferenceMapping(ActionTriggerLink.Properties.TRIGGER, "fk_inventory_trigger",
					new CachedFKReference(AbstractTrigger.class))
	};

	public ActionTriggerLinkMap() {
		super("config_action_trigger", ActionTriggerLink.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return cols;
	}
}
