/*
 * A JPA entity for refund rows, holding the creation time, quantity, portion, unit price, sales
 * item, user and size label columns. getQuantity and getTotal both flip the sign of the stored
 * quantity, so a stored -2 reads as 2 and the total follows that sign. The user name, total and
 * item name are worked out by getters and exposed as derived properties.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

@Entity
public class RefundsReport extends PersistentSummaryObject
{
	public static final RefundsReport.Props Properties = new RefundsReport.Props();

    public static class Props extends PersistentSummaryObject.Props
    {
		public Property			CREATION_TIME;
		public Property<SalesQuantity> QUANTITY;
		public Property			PORTION;
		public Property			UNIT_PRICE;
		public Property 		SALES_ITEM;
		public Property 		USER;
		
		/**
		 * These derived properties are bound by name to getUserName, getTotal and getItemName
		 * below.
		 */
		public DerivedProperty<String>	USER_NAME	= new DerivedProperty<String>(RefundsReport.class, "userName");
		public DerivedProperty<Price>	TOTAL	= new DerivedProperty<Price>(RefundsReport.class, "total");
    	public DerivedProperty<String>	ITEM_NAME	= new DerivedProperty<String>(RefundsReport.class, "itemName");
		public Property			 	ITEM_SIZE;
    }
    
    /**
     * The user and the sales item are held in references made from their Props entries, not in
     * plain fields.
     */
    private Reference<User> user				= createReference(Properties.USER);
    private String 			portion;
    private Reference<SalesLineItem> salesItem	= createReference(Properties.SALES_ITEM);
    private String itemName;
    private String itemSize;
    private Date creationTime;
    private BigDecimal quantity;
    private Price unitPrice;
 
	@Column( name = "creation_time" )
	@Temporal(TemporalType.TIMESTAMP)
	public Date getCreationTime()
	{
		return creationTime;
	}

	@Transient
	public String getUserName()
	{
		return getUser().getName();
	}
	
	@Transient
	public Price getTotal()
	{
		// Needs unitPrice and quantity to be non-null; a unit price of 4.50 with a stored quantity
		// of -2 gives 4.50 × 2 = 9.00.
		return unitPrice.multiply(-quantity.doubleValue());
	}

	@Column(name="quantity")
    public BigDecimal getQuantity()
    {
        // Builds a new negated value on each call, going through double, so -2 becomes 2 and 3
        // becomes -3.
        return new BigDecimal(-quantity.doubleValue());
    }

	@ManyToOne
	@JoinColumn(name = "fk_sales_item")
	public SalesItem getSalesItem()
	{
		// The reference is typed as SalesLineItem, and the cast means the stored item must be a
		// SalesItem.
		return (SalesItem)salesItem.get();
	}
	
	@Column(name="portion_label")
	public String getPortion()
	{
		return portion;
	}
	
	@ManyToOne
	@JoinColumn( name = "fk_config_user" )
	public User getUser()
	{
		return user.get();
	}
	
	@Column(name = "item_name")
	public String getItemName()
	{
		// Reads the label of the sales item, not the itemName field that setItemName writes.
		return salesItem.get().getLabel();
	}

	@Column(name = "unit_price")
	public Price getUnitPrice()
	{
		return unitPrice;
	}

	protected void setCreationTime(Date value)
	{
		creationTime = value;
	}

	protected void setQuantity(BigDecimal value)
	{
		this.quantity = value;
	}

	
	protected void setSalesItem(SalesItem value)
	{
		salesItem.set(value);
	}

	protected void setPortion(String value)
	{
		this.portion = value;
	}

	protected void setUser(User value)
	{
		user.set(value);
	}

   
	protected void setItemName(String value)
	{
		this.itemName = value;
	}

	protected void setUnitPrice(Price value)
	{
		this.unitPrice = value;
	}
	
	
	@Column(name="size_label")
	public String getItemSize()
	{
		return itemSize;
	}
	
	public void setItemSize(String itemSize) {
		this.itemSize = itemSize;
	}

	
}
