/*
 * Holds the quantity sold for one inventory combo as a summary object. The combo is kept in a
 * reference and the count is kept as a sales quantity. Equality and hashing extend the base
 * object's own with these two fields.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;

import melvefen.database.inventory.combos.InventoryCombo;

public class InventoryComboSoldReport extends PersistentSummaryObject 
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<InventoryCombo> 	INVENTORY_COMBO;
		public Property<SalesQuantity> 		COUNT_SOLD;
	}
	
	private Reference<InventoryCombo> 	inventoryCombo = createReference( Properties.INVENTORY_COMBO );
	private SalesQuantity 								countSold;
	
	public InventoryCombo getInventoryCombo() 
	{
		return inventoryCombo.get();
	}
	
	public void setInventoryCombo( InventoryCombo combo ) 
	{
		inventoryCombo.set( combo );
	}
	
	public SalesQuantity getCountSold() 
	{
		return countSold;
	}
	
	/**
	 * Sets the value that getCountSold returns.
	 */
	public void setComboSold( SalesQuantity qty ) 
	{
		countSold = qty;
	}
	
	/**
	 * Folds the count and the combo reference into the base hash with multiplier 31, counting a
	 * null field as 0, so objects that are equal under equals hash alike.
	 */
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result	+ ( ( countSold == null )	? 0 :	countSold.hashCode() );
		result = prime * result	+ ( ( inventoryCombo == null )	? 0 : inventoryCombo.hashCode() );
		
		return result;
	}
	
	/**
	 * Objects are equal only when the base equality holds, the classes match exactly, and both the
	 * count and the combo reference are equal; two nulls count as equal.
	 */
	@Override
	public boolean equals( Object obj ) 
	{
		if ( this == obj )
			return true;
		if ( !super.equals( obj ) )
			return false;
		if ( getClass() != obj.getClass() )
			return false;
		InventoryComboSoldReport other = ( InventoryComboSoldReport ) obj;
		if ( countSold == null ) 
		{
			if ( other.countSold != null )
				return false;
		}
		else if ( !countSold.equals( other.countSold ) )
			return false;
		if ( inventoryCombo == null ) 
		{
			if ( other.inventoryCombo != null )
				return false;
		}
		else if ( !inventoryCombo.equals( other.inventoryCombo ) )
			return false;
		
		return true;
	}
	
	/**
	 * Prints the reference object for the combo, not the combo it holds.
	 */
	public String toString()
	{
		return "InventoryComboSoldReport [countSold=" + countSold + ", inventoryCombo=" + inventoryCombo + "]";
	}
}
