/*
 * Holds one summary row of add-on ("plus") sales, recording group name, group size, item name,
 * quantity and total price, with a reference to its add group. The average price and the "group
 * (size)" label are computed from the stored fields and reached through DerivedProperty entries
 * that name those getters.
 */
package melvefen.database.reports.sales.general;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.inventory.InventoryAddGroup;

public class PlusesSoldReport extends PersistentSummaryObject
{

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Long> PLUS_ID;
		public Property<String> PLUS_GROUP_NAME;
		public Property<String> PLUS_GROUP_SIZE;
		public Property<String> PLUS_NAME;
		public Property QUANTITY;
		public Property<Price> TOTAL_PRICE;
		public Property<InventoryAddGroup> ADD_GROUP;
		/**
		 * Resolved by name to getAveragePrice and getAddGroupAndSize.
		 */
		public PersistentObject.DerivedProperty<Price> AVERAGE_PRICE = new PersistentObject.DerivedProperty<Price> ( PlusesSoldReport.class, "averagePrice" );
		public PersistentObject.DerivedProperty<String> ADD_GROUP_AND_SIZE = new PersistentObject.DerivedProperty<String> ( PlusesSoldReport.class, "addGroupAndSize" );
	}

	private Long plusId;
	private String plusGroupName;
	private String plusGroupSize;
	private String plusName;
	private Double quantity;
	private Price totalPrice;
	/**
	 * Bound to ADD_GROUP when the object is created.
	 */
	private Reference<InventoryAddGroup> addGroup = createReference ( Properties.ADD_GROUP );

	public Long getPlusId()
	{
		return plusId;
	}

	public void setPlusId(Long plusId)
	{
		this.plusId = plusId;
	}

	public String getPlusGroupName()
	{
		return (this.plusGroupName);
	}

	public void setPlusGroupName(String plusGroupName)
	{
		this.plusGroupName = plusGroupName;
	}

	public String getPlusGroupSize()
	{
		return (this.plusGroupSize);
	}

	public void setPlusGroupSize(String plusGroupSize)
	{
		this.plusGroupSize = plusGroupSize;
	}

	public String getPlusName()
	{
		return (this.plusName);
	}

	public void setPlusName(String plusName)
	{
		this.plusName = plusName;
	}

	public Double getQuantity()
	{
		return (this.quantity);
	}

	public void setQuantity(Double quantity)
	{
		this.quantity = quantity;
	}

	public Price getTotalPrice()
	{
		return (this.totalPrice);
	}

	public void setTotalPrice(Price totalPrice)
	{
		this.totalPrice = totalPrice;
	}

	/**
	 * Hands out the Reference wrapper itself rather than the group, so callers need get() to reach
	 * the InventoryAddGroup.
	 */
	public Reference<InventoryAddGroup> getAddGroup()
	{
		return addGroup;
	}

	/**
	 * Replaces the whole reference object created at construction with the one passed in.
	 */
	public void setAddGroup(Reference<InventoryAddGroup> addGroup)
	{
		this.addGroup = addGroup;
	}
	
	public Price getAveragePrice ()
	{
		// Compares with Double.equals, so only a quantity boxed as exactly 0.0 is skipped, and
		// null is checked first.
		if ( getQuantity () != null && ! getQuantity ().equals ( 0d ) )
		{
			// Total price divided by quantity, for example 9.00 / 3.0 = 3.00. The total price must
			// be set whenever the quantity is non-zero.
			return ( getTotalPrice ().divide ( getQuantity () ) );
		}
		else
		{
			return null;
		}
	}
	
	public String getAddGroupAndSize ()
	{
		// For example, group "Extras" with size "Large" gives "Extras (Large)". A null part prints
		// as "null".
		return ( getPlusGroupName () + " (" + getPlusGroupSize () + ")" );
	}

}
