/*
 * Maps UpsellSuggestion objects onto the upsell_suggestion table: scalar columns, two enum
 * columns, three foreign keys and two child lists. The column array is returned by getRawMappings
 * and the list array by getListMappings. The lists are filled from upsell_item and
 * upsell_trigger_link rows whose UPSELL_SUGGESTION property points back at the suggestion. That
 * ties this map to UpsellItemMap and UpsellTriggerLinkMap, and renaming that property in either
 * child breaks the link.
 */
package melvefen.maps.upsell;

import au.com.melvefen.persistence.cache.CachedFKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.triggers.activation.TriggerActivationStrategy;
import melvefen.database.misc.resource.ConfigResourceSet;
import melvefen.database.upsell.UpsellItem;
import melvefen.database.upsell.UpsellSuggestion;
import melvefen.database.upsell.UpsellTriggerLink;

public class UpsellSuggestionMap extends AbstractQueryableColumnClassMap{

	public UpsellSuggestionMap()
	{
		super("upsell_suggestion", UpsellSuggestion.class);
	}
	
	/**
	 * The array is static, so every UpsellSuggestionMap instance returns the same shared array.
	 * Entries built without a column name leave the column to the mapping's own default, while
	 * REPEATED names its column explicitly.
	 */
	private static final ColumnPropertyMapping[] cols = 
	{
		new IDMapping(),
		new InstanceVarMapping(UpsellSuggestion.Properties.LABEL),
		new InstanceVarMapping(UpsellSuggestion.Properties.DESCRIPTION),
		new InstanceVarMapping(UpsellSuggestion.Properties.SEQUENCE),
		new InstanceVarMapping(UpsellSuggestion.Properties.UPGRADE),
		new InstanceVarMapping(UpsellSuggestion.Properties.REPEATED,"repeated"),
		new EnumMapping(UpsellSuggestion.Properties.SYSTEM_STATE,"system_state",false, SystemState.defaultEditableSystemStates),
		new EnumMapping(UpsellSuggestion.Properties.TRIGGER_ACTIVATION_STRATEGY,"trigger_activation",false, TriggerActivationStrategy.register),
		new ReferenceMapping(UpsellSuggestion.Properties.RESOURCE_SET,"fk_config_resource_set",new CachedFKReference<ConfigResourceSet>(ConfigResourceSet.class)),
		new ReferenceMapping(UpsellSuggestion.Properties.SUGGESTED_ITEM,"fk_inventory_item",new CachedFKReference<InventoryItem>(InventoryItem.class)),
		new ReferenceMapping(UpsellSuggestion.Properties.SUGGESTED_GROUP,"fk_inventory_group",new CachedFKReference<InventoryGroup>(InventoryGroup.class)),
	};
	
	/**
	 * Each list is matched on the child class's UPSELL_SUGGESTION property and has deleteOnRemove
	 * switched on. The raw ListMapping array type lets one array hold lists of two element types.
	 */
	private static final ListMapping[] list =
	{
		new ListMapping<UpsellItem>(UpsellSuggestion.Properties.UPSELL_ITEMS, new CachedFKList<UpsellItem>(UpsellItem.class, UpsellItem.Properties.UPSELL_SUGGESTION).deleteOnRemove(true)),
		new ListMapping<UpsellTriggerLink>(UpsellSuggestion.Properties.TRIGGER_LINKS, new CachedFKList<UpsellTriggerLink>(UpsellTriggerLink.class,UpsellTriggerLink.Properties.UPSELL_SUGGESTION).deleteOnRemove(true)),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return cols;
	}

	@Override
	public ListMapping[] getListMappings() 
	{
		return list;
	}
}
