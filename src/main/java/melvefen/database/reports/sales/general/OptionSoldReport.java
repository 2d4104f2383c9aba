/*
 * Maps one summary row of option sales as a Hibernate entity. Property access means the annotated
 * getters, not the fields, decide the columns. The option group is joined through a many-to-one
 * reference, while quantity and sales value are stored. The average price and the "group (size)"
 * label are computed on read and marked @Transient, and the Props DerivedProperty entries reach
 * them by getter name.
 */
package melvefen.database.reports.sales.general;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.inventory.InventoryOptionGroup;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * With property access, Hibernate reads and writes through each getter and setter pair, so every
 * mapped getter needs a setter.
 */
@Entity
@AccessType("property")
public class OptionSoldReport extends PersistentSummaryObject
{

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Long> OPTION_ID;
		public Property<String> OPTION_GROUP_NAME;
		public Property<String> OPTION_GROUP_SIZE;
		public Property<String> OPTION_NAME;
		public Property QUANTITY;
		public Property SALES_VALUE;
		public Property<InventoryOptionGroup> OPTION_GROUP;
		/**
		 * Bound by name to getAveragePrice, getOptionGroupAndSize and getExtraLabel respectively.
		 */
		public PersistentObject.DerivedProperty<Price> AVERAGE_PRICE = new PersistentObject.DerivedProperty<Price> ( OptionSoldReport.class, "averagePrice" );
		public PersistentObject.DerivedProperty<String> OPTION_GROUP_AND_SIZE = new PersistentObject.DerivedProperty<String> ( OptionSoldReport.class, "optionGroupAndSize" );
		public PersistentObject.DerivedProperty<String> EXTRA_LABEL = new PersistentObject.DerivedProperty<String> ( OptionSoldReport.class, "extraLabel" );
	}

	private Long optionId;
	private String extraLabel;
	private String optionGroupName;
	private String optionGroupSize;
	private String optionName;
	private BigDecimal quantity;
	private Price salesValue;
	/**
	 * The group is stored in a reference bound to OPTION_GROUP, so the mapped getter and setter
	 * work through it.
	 */
	private Reference<InventoryOptionGroup> optionGroup = createReference ( Properties.OPTION_GROUP );

	public OptionSoldReport()
	{
		super();
	}

	/**
	 * Not mapped to a column, so the option id only lives in memory on a loaded row.
	 */
	@Transient
	public Long getOptionId()
	{
		return optionId;
	}
	
	public void setOptionId( Long value )
	{
		optionId = value;
	}

	@Column(name = "option_group_name")
	public String getOptionGroupName()
	{
		return (this.optionGroupName);
	}

	public void setOptionGroupName(String optionGroupName)
	{
		this.optionGroupName = optionGroupName;
	}

	@Column(name = "option_group_size")
	public String getOptionGroupSize()
	{
		return (this.optionGroupSize);
	}

	public void setOptionGroupSize(String optionGroupSize)
	{
		this.optionGroupSize = optionGroupSize;
	}

	@Column(name = "option_name")
	public String getOptionName()
	{
		return (this.optionName);
	}

	public void setOptionName(String optionName)
	{
		this.optionName = optionName;
	}

	@SuppressWarnings("unused")
	public void setQuantity(BigDecimal quantity)
	{
		this.quantity = quantity;
	}

	@Column(name = "quantity")
	public BigDecimal getQuantity()
	{
		return (this.quantity);
	}

	@SuppressWarnings("unused")
	public void setSalesValue(Price salesValue)
	{
		this.salesValue = salesValue;
	}

	/**
	 * Sales value goes through a custom Price mapping type that is handed a rounding parameter of
	 * 0.0001.
	 */
	@Column(name = "sales_value")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping",
		parameters = { @Parameter(name = "rounding", value = "0.0001") })
	public Price getSalesValue()
	{
		return (this.salesValue);
	}
	
	public void setOptionGroup ( InventoryOptionGroup invOptionGroup )
	{
		optionGroup.set ( invOptionGroup );
	}

	/**
	 * Joins on the fk_inventory_option_group column against the group's ID.
	 */
	@ManyToOne
	@JoinColumn(name = "fk_inventory_option_group", referencedColumnName = "ID")
	public InventoryOptionGroup getOptionGroup()
	{
		return ( optionGroup.get () );
	}
	
	@Transient
	public Price getAveragePrice ()
	{
		// compareTo is used instead of equals so that a zero with any scale, such as 0.00, is
		// treated as zero and skipped.
		if ( getQuantity () != null && getQuantity ().compareTo ( BigDecimal.ZERO ) != 0 )
		{
			// Sales value divided by quantity, for example 12.00 / 4 = 3.00. The sales value must
			// be set whenever the quantity is non-zero.
			return getSalesValue ().divide ( getQuantity () );
		}
		else
		{
			return null;
		}
	}
	
	@Transient
	public String getOptionGroupAndSize ()
	{
		// Concatenates name and size, for example "Toppings" and "Large" give "Toppings (Large)".
		// A null part prints as "null".
		return getOptionGroupName () + " (" + getOptionGroupSize () + ")";
	}


	@Override
	public String toString()
	{
		// Lists only the three descriptive names and leaves out quantity, value and group.
		return "OptionSoldReport [optionGroupName=" + optionGroupName + ", optionGroupSize=" + optionGroupSize + ", optionName=" + optionName + "]";
	}

	@Column(name = "extra_label")
    public String getExtraLabel()
    {
        return extraLabel;
    }

    public void setExtraLabel ( String value )
    {
        extraLabel = value;
    }
}
