package melvefen.database.inventory.combos;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.helper.InventoryComboHelper;
import melvefen.database.inventory.combos.helper.InventoryFreeItemComboHelper;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesFreeItemCombo;
import melvefen.database.sales.SalesItem;

import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(InventoryFreeItemCombo.TYPE)
@AccessType("property")
public class InventoryFreeItemCombo extends InventoryCombo {
	

	public static final String TYPE = "FreeItemCombo";
	public static final Props Properties = new Props();
	
	public static class Props extends InventoryCombo.Props {
		public PropertiedObject.Property<InventoryComboGroup> FREE_ITEM_GROUP;
	}
	
	private Reference<InventoryComboGroup> freeItemGroup = 
		createReference(Properties.FREE_ITEM_GROUP);
	
	public InventoryFreeItemCombo() {
	}
	/**
	 * Used for copy(), to create a copy of this Combo.
	 * Copies the base class fields and shares the free item
	 * group reference.
	 * @param copy InventoryFreeItemCombo to copy.
	 */
	public InventoryFreeItemCombo(
			InventoryFreeItemCombo copy,
			InventoryProfile profileToCopyInto) {
		
		super(copy, profileToCopyInto);
		// Both combos hold the same Reference instance rather than one made by createReference, so
		// the free item group is shared through it.
		this.freeItemGroup = copy.freeItemGroup;
	}		
	
	/**
	 * Creates a copy of this InventoryCombo for the given profile.
	 * 
	 * @param profileToCopyInto InventoryProfile into which
	 * the new copy should be placed.
	 * @return InventoryCombo new copy of this combo.
	 */
	@Override
	public InventoryCombo copy(InventoryProfile profileToCopyInto) {
		InventoryCombo newCombo = new InventoryFreeItemCombo(this, profileToCopyInto);
		return newCombo;
	}	
	
	public InventoryFreeItemCombo( String name, String shortNam, boolean auto, InventoryComboGroup freeGroup) {
		super(name, shortNam, auto);
		// The free group is also passed to addGroup, like any other group of the combo.
		this.freeItemGroup.set(freeGroup);
		addGroup(freeGroup);
	}
	
	public void setFreeItemGroup(InventoryComboGroup freeGroup) {
		freeItemGroup.set(freeGroup);
		// Passing null clears the reference without calling addGroup, and no earlier group is
		// removed here.
		if(freeGroup != null) {
			// Link this combo to the new free item group.
			addGroup(freeGroup);
		}
	}
	
	@ManyToOne
	@JoinColumn(name="FK_inventory_combo_group_free")
	public InventoryComboGroup getFreeItemGroup() {
		return freeItemGroup.get();
	}
	
	/**
	 * Saves the combo, and saves it a second time if the
	 * free item group was not yet persistent before the first save.
	 */
	@Override
	public void save() {
		// Persistence of the free item group must be checked before the first save, since that
		// save is what can change it.
		boolean saveItAgain = !freeItemGroup.isPersistent();
		super.save();
		if(saveItAgain)
			super.save();
	}
	
	/**
	 * A change in the free item group counts as a change of this combo.
	 */
	public boolean hasChanged() {
		return super.hasChanged() ||
		freeItemGroup.hasChildChanged();
	}

	public SalesCombo createSalesCombo(List<SalesItem> items, SalesQuantity quantity, EventContext context) {
		// Null or empty lists are rejected before matching is attempted.
		if(items == null || items.size() == 0)
			throw new IllegalArgumentException("List cannot be null or empty.");
		if(matchesItems(items)){
		SalesFreeItemCombo combo;
		combo = new SalesFreeItemCombo(items, quantity, this, context);
		return combo;
		}
		else throw new IllegalArgumentException("Item list does not match this combo "+this);
	}
	


	@Transient
	public String getDisplayableType() {
		return getType().toString();
	}
	@Transient
	public ComboType getType() {
		return ComboType.FREE_ITEM;
	}
	
	public InventoryComboHelper createHelper() {
		return new InventoryFreeItemComboHelper(this);
	}
	/**
	 * Skips matchesItems and always uses a quantity of one.
	 */
	protected SalesCombo createForcedCombo(
			List<SalesItem> comboItems,
			EventContext context) {
		
		SalesFreeItemCombo combo = new SalesFreeItemCombo(
				comboItems,
				SalesQuantity.ONE,
				this, 
				context);
		return combo;
	}
}
