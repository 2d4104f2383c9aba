/*
 * Maps UpsellTriggerLink rows in upsell_trigger_link, each joining one UpsellSuggestion to one
 * trigger through fk_upsell_suggestion and fk_inventory_trigger. UpsellSuggestionMap's
 * TRIGGER_LINKS list finds a suggestion's links through the UPSELL_SUGGESTION property mapped
 * here.
 */
package melvefen.maps.upsell;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.upsell.UpsellSuggestion;
import melvefen.database.upsell.UpsellTriggerLink;

public class UpsellTriggerLinkMap extends AbstractQueryableColumnClassMap{

	public UpsellTriggerLinkMap() 
	{
		super("upsell_trigger_link", UpsellTriggerLink.class);
	}
	
	
	ColumnPropertyMapping[] cols = 
	{
		new IDMapping(),	
		new ReferenceMapping(UpsellTriggerLink.Properties.UPSELL_SUGGESTION,"fk_upsell_suggestion",new CachedFKReference<UpsellSuggestion>(UpsellSuggestion.class)),
		new ReferenceMapping(UpsellTriggerLink.Properties.TRIGGER,"fk_inventory_trigger",new CachedFKReference<AbstractTrigger>(AbstractTrigger.class)),		
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return cols;
	}
	
}
