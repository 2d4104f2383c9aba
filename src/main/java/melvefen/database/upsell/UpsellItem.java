/*
 * Stores one inventory item offered by an upsell suggestion as a row of upsell_item, with one
 * foreign key to the item and one to the owning suggestion. UpsellSuggestion.addInventoryItem
 * creates these. As a saveable child, its save, delete and change check go straight to the child
 * methods of PersistenceManager, reached through the suggestion's item list.
 */
package melvefen.database.upsell;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import melvefen.database.inventory.InventoryItem;

/**
 * An inventory item offered by an upsell suggestion.
 */
@Entity
@Table(name = "upsell_item")
public class UpsellItem extends PersistentObject implements SaveableChild
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<UpsellSuggestion> UPSELL_SUGGESTION;
		public PropertiedObject.Property<InventoryItem> INVENTORY_ITEM;
	}
	
	private Reference<InventoryItem> inventoryItem = createReference(Properties.INVENTORY_ITEM);
	private Reference<UpsellSuggestion> upsellSuggestion = createReference(Properties.UPSELL_SUGGESTION);
	
	public UpsellItem()
	{
	}
	
	/**
	 * The owner is set only here or by the protected setter, so outside the package and subclasses
	 * the suggestion is fixed at creation.
	 */
	public UpsellItem(UpsellSuggestion owner, InventoryItem theItem)
	{
		setUpsellSuggestion(owner);
		setInventoryItem(theItem);
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_inventory_item")
	public InventoryItem getInventoryItem()
	{
		return inventoryItem.get();
	}

	public void setInventoryItem(InventoryItem value)
	{
		inventoryItem.set(value);
	}

	@ManyToOne
	@JoinColumn(name = "fk_upsell_suggestion")
	public UpsellSuggestion getUpsellSuggestion()
	{
		return upsellSuggestion.get();
	}

	protected void setUpsellSuggestion(UpsellSuggestion value)
	{
		upsellSuggestion.set(value);
	}

	/**
	 * No preparation is needed before saving.
	 */
	@Override
	public void prepareForSave(SaveContext context)
	{
	}
	
	@Override
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}
	
	@Override
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
	}
	
	@Override
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChanged(this);
	}	
}
