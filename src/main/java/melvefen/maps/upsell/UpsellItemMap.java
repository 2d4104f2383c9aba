/*
 * Maps UpsellItem objects onto the upsell_item table, where each row holds an ID and two foreign
 * keys: one to its UpsellSuggestion and one to an InventoryItem. The constructor passes the table
 * name and class to the superclass, which gets the columns through getRawMappings.
 */
package melvefen.maps.upsell;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.upsell.UpsellItem;
import melvefen.database.upsell.UpsellSuggestion;

public class UpsellItemMap extends AbstractQueryableColumnClassMap{

	public UpsellItemMap()
	{
		super("upsell_item", UpsellItem.class);
	}
	
	/**
	 * This is an instance field, so each map object has its own array, and getRawMappings returns
	 * that array rather than a copy. The UPSELL_SUGGESTION property mapped here is the key
	 * UpsellSuggestionMap uses to gather a suggestion's items.
	 */
	ColumnPropertyMapping[] cols = 
	{
			new IDMapping(),
			new ReferenceMapping(UpsellItem.Properties.UPSELL_SUGGESTION,"fk_upsell_suggestion",new CachedFKReference<UpsellSuggestion>(UpsellSuggestion.class)),
			new ReferenceMapping(UpsellItem.Properties.INVENTORY_ITEM,"fk_inventory_item",new CachedFKReference<InventoryItem>(InventoryItem.class)),
	};
	
	@Override
	public ColumnPropertyMapping[] getRawMappings() 
	{
		return cols;
	}
	
}
