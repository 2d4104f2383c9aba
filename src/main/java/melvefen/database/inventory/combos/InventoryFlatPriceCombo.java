/*
 * Defines a combo kind whose matching sales items are sold together at one flat price, stored in
 * the flat_price column and told apart from other combos by the discriminator value
 * FlatPriceCombo. createSalesCombo checks the item list against the combo before building a
 * SalesFlatPriceCombo. createForcedCombo builds one for a quantity of one without that check. copy
 * clones the combo into another profile and carries the price over.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesFlatPriceCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@DiscriminatorValue(InventoryFlatPriceCombo.TYPE)
@AccessType("property")
public class InventoryFlatPriceCombo extends InventoryCombo {
	
	public static final String TYPE = "FlatPriceCombo";
	public static final Props Properties = new Props();
	
	public static class Props extends InventoryCombo.Props {
		public PropertiedObject.Property FLAT_PRICE;		
	}
	
	/**
	 * A new combo defaults to a price of zero until the constructor or setFlatPrice replaces it.
	 */
	private Price flatPrice = new Price(0.0);
	
	public InventoryFlatPriceCombo() {
	}
	public InventoryFlatPriceCombo(String name, String shortNam, boolean auto, Price price) {
		super(name, shortNam, auto);
		this.flatPrice = price;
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
		InventoryCombo newCombo = new InventoryFlatPriceCombo(this, profileToCopyInto);		
		
		return newCombo;
	}	
	
	/**
	 * Used for copy(), to create a copy of this Combo.
	 * Copies the base class fields and the flat price.
	 * @param copy InventoryFlatPriceCombo to copy.
	 */
	protected InventoryFlatPriceCombo(InventoryFlatPriceCombo copy,
			InventoryProfile profileToCopyInto) {
		
		super(copy, profileToCopyInto);
		// The copy holds the same Price instance as the source rather than a new one.
		this.flatPrice = copy.flatPrice;
	}					
	
	public void setFlatPrice(Price price) {
		this.flatPrice = price;
	}	
	
	@Column(name="flat_price")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
	      parameters = {
	          @Parameter(name = "rounding", value = "0.01")	        
	      })
	public Price getFlatPrice() {
		return flatPrice;
	}
	
	public SalesCombo createSalesCombo(List<SalesItem> items, SalesQuantity quantity, EventContext context) {
		// A null or empty list is rejected before matchesItems is consulted.
		if(items==null || items.size() == 0)			
			throw new IllegalArgumentException("Can't create combo: Item list for this combo (" + getLabel() + ") cannot be null or empty.");
		if(matchesItems(items)){
		SalesCombo combo;
		combo = new SalesFlatPriceCombo(items, quantity, this, context);
		return combo;
		}
		else {
			// On a mismatch the message lists each item's toString followed by a space, so two
			// items give "A B " after the combo text.
			StringBuilder SB = new StringBuilder();
			for(SalesLineItem item : items)
			{
				SB.append(item.toString() + " ");
			}
			throw new IllegalArgumentException("Item list does not match this combo "+this + "\n " + SB.toString());
			}
	}
	
	@Transient
	public String getDisplayableType() {
		return getType().toString();
	}
	
	@Transient
	public boolean isApportionable() {
		// Returns true for every flat-price combo, whatever its items or price.
		return true;
	}

	@Transient
	public ComboType getType() {
		return ComboType.FLAT_PRICE;
	}
	protected SalesCombo createForcedCombo(
			List<SalesItem> comboItems,
			EventContext context) {
		// Skips the null, empty and matchesItems checks of createSalesCombo and fixes the quantity
		// at one.
		return new SalesFlatPriceCombo(comboItems, SalesQuantity.ONE, this, context);
	}
}
