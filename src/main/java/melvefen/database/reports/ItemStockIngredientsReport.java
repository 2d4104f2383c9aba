/*
 * One report row that links a sold item, described by its sales name, size and portion, to one
 * stock ingredient with its quantity, measure unit, inventory group and either a stock usage link
 * or a custom cost. Plain values are kept in fields, and related objects are kept in references
 * made by createReference. The derived properties get their values from the report getters further
 * down. Equality and ordering both use the same three keys, ignoring case: the inventory group's
 * full label, then the report name, then the stock name.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.config.MeasureUnit;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;

public class ItemStockIngredientsReport extends PersistentSummaryObject
                                        implements Comparable<ItemStockIngredientsReport>
{
	public static final ItemStockIngredientsReport.Props Properties = new ItemStockIngredientsReport.Props();
	
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property INVENTORY_GROUP_NAME;
		public Property SALES_NAME;
		public Property SIZE;
		public Property PORTION;
		public Property STOCK_NAME;
		public Property CUSTOM_STOCK_COST;
		
		public Property QUANTITY;
	    public Property<MeasureUnit> INGREDIENT_MEASURE_UNIT;
		public Property<InventoryGroup> INVENTORY_GROUP;
		public Property<StockInventoryUsageLink> STOCK_INVENTORY_USAGE_LINK;
		
		/**
		 * Each string matches the name of a getter below, for example reportName with
		 * getReportName, so a getter rename must be matched here.
		 */
		public DerivedProperty<String>	REPORT_NAME	= new DerivedProperty<String>(ItemStockIngredientsReport.class, "reportName");
	    public DerivedProperty<String>  REPORT_QTY = new DerivedProperty<String>(ItemStockIngredientsReport.class, "reportQty");
	    public DerivedProperty<Price>  COST = new DerivedProperty<Price>(ItemStockIngredientsReport.class, "cost");
	    
	    public DerivedProperty<String> INVENTORY_GROUP_FULL	= new DerivedProperty<String>(ItemStockIngredientsReport.class, "inventoryGroupFull");
	}
    
    public ItemStockIngredientsReport()
    {
    }
    
    private String salesName;
    
    //This maybe a nice derived property.
    private String stockName;

    private Integer quantity;
    
    /**
     * References are created from their Props entries while fields initialise, so Properties must
     * already exist, which the static initialiser guarantees.
     */
    private Reference<MeasureUnit> ingredientMeasureUnit     = createReference(Properties.INGREDIENT_MEASURE_UNIT);
    
    private Price customStockCost;
    
    private String portion;

    private String size;
    
    private String inventoryGroupName;
    
    private Reference<InventoryGroup> inventoryGroup	= createReference(Properties.INVENTORY_GROUP);
    
    private Reference<StockInventoryUsageLink> stockInventoryUsageLink = createReference(Properties.STOCK_INVENTORY_USAGE_LINK);

    public String getSalesName() 
    {
    	return salesName;
	}
    
	public void setSalesName(String name) 
	{
		this.salesName = name;
	}
	
	public String getStockName() 
	{
		return stockName;
	}

	public void setStockName(String stock) 
	{
		this.stockName = stock;
	}
	
	public Integer getQuantity() 
	{
		return quantity;
	}
	
	public void setQuantity(Integer qty) 
	{
		this.quantity = qty;
	}

	/**
	 * Returns the unit's label, not the MeasureUnit itself, so getReportQty can append it straight
	 * after the quantity.
	 */
	public String getIngredientMeasureUnit()
	{
		return ingredientMeasureUnit.get().getLabel();
	}
	
	public void setIngredientMeasureUnit(MeasureUnit measureUnit)
	{
		ingredientMeasureUnit.set(measureUnit);
	}
	
	
	public Price getCustomStockCost()
	{
		return customStockCost;
	}
	
	public void setCustomStockCost(Price cost)
	{
		customStockCost = cost;
	}
    
    public String getPortion() 
	{
		return portion;
	}

	public void setPortion(String aPortion) 
	{
		this.portion = aPortion;
	}
	
	public String getSize() 
	{
		return size;
	}
	
	public void setSize(String aSize) 
	{
		this.size = aSize;
	}
	
	public String getInventoryGroupName()
	{
		return inventoryGroupName;
	}
	
	public void setInventoryGroupName(String groupName)
	{
		this.inventoryGroupName = groupName;
	}
	
	public void setInventoryGroup(InventoryGroup group)
	{
		inventoryGroup.set(group);
	}

	public InventoryGroup getInventoryGroup()
	{
		return inventoryGroup.get();
	}
	
	public void setStockInventoryUsageLink(StockInventoryUsageLink unit)
	{
		stockInventoryUsageLink.set(unit);
	}

	public StockInventoryUsageLink getStockInventoryUsageLink()		
	{
		return stockInventoryUsageLink.get();
	}
	
	/**
	 * If either size or portion is non-empty, both are appended in brackets, size first; for
	 * example Latte, Large and Single give "Latte (Large, Single)", and with both empty only
	 * "Latte" is returned.
	 */
	public String getReportName()
	{
		String name = getSalesName();
		if((StringUtils.isNotEmpty(getPortion()) || StringUtils.isNotEmpty(getSize())))
		{
				name += " (" + getSize() + ", " +getPortion() + ")";
		}
		return name;
	}

	/**
	 * A null quantity gives an empty string rather than a bare unit label; 250 with unit label
	 * "ml" gives "250 ml".
	 */
	public String getReportQty()
	{
		if (getQuantity() == null)
		{
			return "";
		} 
		else
		{
			return getQuantity() + " " + getIngredientMeasureUnit();
		}
	}

	/**
	 * With a usage link, the cost is recalculated from the link on every call and the custom cost
	 * is ignored; without one, the stored custom cost is returned as is and may be null.
	 */
	public Price getCost()
	{
		StockInventoryUsageLink link = getStockInventoryUsageLink();
		if (link == null)
		{
			return getCustomStockCost();	
		}
		else
		{
			return new Price(link.calculateStockItemLinkCost(null, true, false), 0.);
		}
	}
	
	public String getInventoryGroupFull()
	{
		return getInventoryGroup().getLabelFull();
	}
	
    /**
     * Besides the superclass check, every compared string has toLowerCase called on it, so the
     * inventory group, its full label, the report name and the stock name must all be non-null on
     * both objects.
     */
    public boolean equals(Object other)
    {
        if ( !(other instanceof ItemStockIngredientsReport) )
        {
        	return false;
        }
        ItemStockIngredientsReport o = (ItemStockIngredientsReport) other;
        return new EqualsBuilder()
                .appendSuper(super.equals(other))
                
                .append(getInventoryGroup().getLabelFull().toLowerCase(), o.getInventoryGroup().getLabelFull().toLowerCase())
                .append(getReportName().toLowerCase(), o.getReportName().toLowerCase())
                .append(getStockName().toLowerCase(), o.getStockName().toLowerCase())
                
                .isEquals();
    }

	/**
	 * Sorts by group full label, then report name, then stock name, each case-insensitive, which
	 * matches the keys that equals compares.
	 */
	public int compareTo(ItemStockIngredientsReport o)
	{
		  return new CompareToBuilder()
		  	.append(getInventoryGroup().getLabelFull(), o.getInventoryGroup().getLabelFull(), String.CASE_INSENSITIVE_ORDER)
			.append(getReportName(), o.getReportName(), String.CASE_INSENSITIVE_ORDER)
			.append(getStockName(), o.getStockName(), String.CASE_INSENSITIVE_ORDER)
		  	.toComparison();
	}

}
