/*
 * Maps the config_action table, the shared base for account, button and timer actions; the
 * action_type column tells which subclass map a row belongs to. This map supplies the columns
 * every action has, plus the list of trigger links. ConfigAccountActionMap, ConfigButtonActionMap
 * and ConfigTimerActionMap each receive this map in their constructors and add only their own
 * columns.
 */
package melvefen.maps.misc.action;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.action.ActionPushType;
import melvefen.database.misc.action.ActionTriggerLink;
import melvefen.database.misc.action.ConfigAction;

public class ConfigActionMap extends AbstractSuperClassMap {
	public ConfigActionMap() {
		super("config_action", ConfigAction.class);
	}

	/**
	 * SEQUENCE and LABEL use the one-argument InstanceVarMapping, so their column names are not
	 * written out here, unlike PAYLOAD's "payload".
	 */
	private ColumnPropertyMapping[] cols = {
			new IDMapping(),
			new InstanceVarMapping(ConfigAction.Properties.SEQUENCE),
			new InstanceVarMapping(ConfigAction.Properties.LABEL),
			new InstanceVarMapping(ConfigAction.Properties.PAYLOAD, "payload"),
			new EnumMapping(ConfigAction.Properties.TRIGGER_ACTIVATION_STRATEGY, "trigger_activation", false, TriggerActivationStrategy.register),
			new EnumMapping(ConfigAction.Properties.PUSH_TYPE, "push_type", false, ActionPushType.register),
			new ReferenceMapping(ConfigAction.Properties.WEB_CONFIG, "fk_config_integration_webservice", new FKReference(WebserviceIntegrationConfig.class)),
	};

	/**
	 * TRIGGER_LINKS is filled from ActionTriggerLink rows whose CONFIG_ACTION property, the
	 * fk_config_action column in config_action_trigger, points to this action.
	 * deleteOnRemove(true) is set on this list.
	 */
	private ListMapping[] lists = {
			new ListMapping<>(ConfigAction.Properties.TRIGGER_LINKS, new FKList<>(ActionTriggerLink.class, ActionTriggerLink.Properties.CONFIG_ACTION).deleteOnRemove(true)),
	};

	@Override
	public ListMapping[] getSuperClassListMappings() {
		return lists;
	}

	@Override
	public String getDiscriminatorColumn() {
		return "action_type";
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		return cols;
	}
}
