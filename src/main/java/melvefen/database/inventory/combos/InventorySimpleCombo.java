/*
 * Defines the plain combo kind, stored with discriminator value SimpleCombo, which adds no columns
 * of its own and builds SalesSimpleCombo objects from matching sales items. createSalesCombo
 * validates the list before building. createForcedCombo builds for a quantity of one without
 * checks. copy uses the private constructor to clone the base combo into another profile.
 */
package melvefen.database.inventory.combos;

import au.com.melvefen.units.SalesQuantity;

import java.util.List;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesSimpleCombo;

import org.apache.commons.lang.IllegalClassException;
import org.hibernate.annotations.AccessType;

@Entity
@DiscriminatorValue(InventorySimpleCombo.TYPE)
@AccessType("property")
public class InventorySimpleCombo extends InventoryCombo {
	
	public static final String TYPE = "SimpleCombo";
	public static final Props Properties = new Props();
	
	/**
	 * Adds no descriptors beyond those of InventoryCombo.
	 */
	public static class Props extends InventoryCombo.Props {}
	
	public InventorySimpleCombo() {
	}
	
	public InventorySimpleCombo(String name, String shortNam, boolean auto) {
		super(name, shortNam, auto);
	}
	
	/**
	 * Constructor used by copy()
	 */
	private InventorySimpleCombo(
			InventorySimpleCombo copy, InventoryProfile profileToCopyInto) {
		// Everything copied comes from the InventoryCombo copy constructor; this class holds no
		// fields of its own to copy.
		super(copy, profileToCopyInto);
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
		InventoryCombo newCombo = new InventorySimpleCombo(this, profileToCopyInto);
		return newCombo;
	}	
	
	public SalesCombo createSalesCombo(List items, SalesQuantity quantity, EventContext context) {
		if(items == null || items.size() == 0)
			throw new IllegalArgumentException("List cannot be null or empty.");
		// The list is raw, so only the first element's type is checked; a list that starts with
		// any other object fails with IllegalClassException naming that class, before matchesItems
		// runs.
		if(items.get(0) instanceof SalesItem){
			if(this.matchesItems(items)){
				SalesSimpleCombo combo;
				combo = new SalesSimpleCombo(items, quantity, this, context);
				return combo;
				}
				else throw new IllegalArgumentException("Item list does not match this combo "+this);
		}
		else throw new IllegalClassException("List of SalesItems required, instead received: "+items.get(0).getClass().toString());
	}
	
	@Transient
	public String getDisplayableType() {
		return getType().toString();
	}
	@Transient
	public ComboType getType() {
		return ComboType.SIMPLE;
	}
	protected SalesCombo createForcedCombo(
			List<SalesItem> items,
			EventContext ctxt) {
		
		return new SalesSimpleCombo(items,
				SalesQuantity.ONE,
				this, 
				ctxt);		
	}

}
