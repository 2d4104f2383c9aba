/*
 * Records how much of one stock item is held in one stock area, and the average cost per item used
 * to value it, as a child record saved through PersistenceManager. Quantity and cost are used
 * together: the total value is quantity times a per-item cost, divided by the item's purchase
 * quantity. When the quantity is negative, the cost per item is reset to the item's current
 * replacement cost, both on save and when the cost is read. Static lookups read rows from the
 * stock_on_hand table by item ID and area ID.
 */
package melvefen.database.stock;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.MathsUtils;
import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;

import stockmate.database.interfaces.stock.MeasureUnitI;

public class StockOnHand extends PersistentObject implements SaveableChild, ExportableObject
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props
	{
		public Property<StockItem> STOCK_ITEM;
		public Property<StockArea> STOCK_AREA;
		@SuppressWarnings("rawtypes")
		public Property QUANTITY;
		@SuppressWarnings("rawtypes")
		public Property AVERAGE_COST;
		@SuppressWarnings("rawtypes")
		public Property SUGGESTED_MIN;
		@SuppressWarnings("rawtypes")
		public Property SUGGESTED_MAX;
		@SuppressWarnings("rawtypes")
		public Property STOCK_ALLOWED;
		@SuppressWarnings("rawtypes")
		public Property MASTER_ID;
	}
	
	/**
	 * The area and item are held as references, so stockAreaEquals can compare the stored ID
	 * without loading the area.
	 */
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
	private double quantity; // in PURCHASE UNITS
	private double averageCost = 0.0d; //per item
	private double suggestedMin = 0.0d;
	private double suggestedMax = 0.0d;
	private boolean stockAllowed = true;
	private Long masterId;
		
	public StockOnHand() {}
	
	public StockOnHand(StockItem item, StockArea area)
	{
		stockItem.set(item);
		stockArea.set(area);
	}
	
	/**
	 * The replacement-cost rule runs before the save, so a negative quantity is written with that
	 * cost rather than the old average.
	 */
	public void saveChild()
	{
	    // negative stock is valued at the current replacement cost
	    if (getQuantity() < 0.0)
	    {
	    	setOnHandCostPerItem(new Price(getStockItem().getCurrentReplacementCost(), 0.0));
	    }
		PersistenceManager.saveChild(this);
	}
	
	public void prepareForSave(SaveContext context)
	{		
	}

	/**
	 * Deletion only logs a warning, so the record stays in place.
	 */
	public void deleteChild()
	{
	    MelveFen.LOG.warn("Stock on hand references may not be deleted");
	}
	
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}

	public StockArea getStockArea()
	{
	    return stockArea.get();
	}
	
	public StockItem getStockItem() 
	{
	    return stockItem.get();
	}
	
	public double getSuggestedMin()
	{
		return suggestedMin;
	}
	
	public double getSuggestedMax()
	{
		return suggestedMax;
	}
	
	/**
	 * Wraps the raw stored minimum in a Quantity using the caller's unit;
	 * setSuggestedMin(Quantity) stores only the raw value back.
	 */
	public Quantity getSuggestedMin(MeasureUnitI measureUnit)
	{
		return new Quantity(measureUnit, suggestedMin);
	}

	public Quantity getSuggestedMax(MeasureUnitI measureUnit)
	{
		return new Quantity(measureUnit, suggestedMax);
	}
	
	public void setSuggestedMax(Quantity qty)
	{
		suggestedMax = qty.getRawValue();
	}
			
	public void setSuggestedMin(Quantity qty)
	{
		suggestedMin = qty.getRawValue();
	}
	
	public void setSuggestedMax(double qty)
	{
		suggestedMax = qty;
	}
			
	public void setSuggestedMin(double qty)
	{
		suggestedMin = qty;
	}
	
	public boolean isStockAllowed()
	{
		return stockAllowed;
	}
	
	public void setStockAllowed(boolean allowed)
	{
		stockAllowed = allowed;
	}
		
	@SuppressWarnings("deprecation")
	public Price getTotalCostValueOfStockOnHand()
	{
		// Example: quantity 24, average cost 30 and purchase quantity 12 give 24 × 30 / 12 = 60.
		double stockItemQty = getStockItem().getPurchaseQty().getRawValue();
		return new Price((quantity * averageCost) / stockItemQty, 0.0d);
	}
	
	@SuppressWarnings("deprecation")
	public Price getTotalReplacementCostOfStockOnHand()
	{
		// Same formula as the cost value, but it uses the item's current replacement cost instead
		// of the stored average.
		StockItem item = getStockItem();
		double stockItemQty = item.getPurchaseQty().getRawValue();
		double currentCost = item.getCurrentReplacementCost().doubleValue();
		return new Price((quantity * currentCost) / stockItemQty, 0.0d);
	}
	
	public double getQuantity()
	{
		return quantity;
	}
	
	public Quantity getTotalQuantity(MeasureUnitContainer measureUnitContainer)
	{
		return new Quantity(measureUnitContainer, quantity, true);
	}
	
	public Price getOnHandCostPerItem()
	{
	    // Reading the cost can change state: with quantity -3, an average of 4.10 and a
	    // replacement cost of 4.50, averageCost is overwritten with 4.50 and 4.50 is returned. A
	    // positive or zero quantity always returns the stored average.
	    if (quantity < 0.0 && !MathsUtils.approxEquals(averageCost,
	            getStockItem().getCurrentReplacementCost().doubleValue()))
	    {
	    	Price cost = getStockItem().getCurrentReplacementCost();
	        setOnHandCostPerItem(cost);
	        return new Price(cost, 0.0d);
	    }
		return new Price(averageCost, 0.0d);
	}
	
	public Price getTaxAmount()
	{
		// Tax is worked out by FinanceUtils from the cost per item and the system base tax rate
		// only when the item's price includes tax; otherwise the result is a zero price.
		if (getStockItem().isTaxIncluded())
		{
			return FinanceUtils.getTaxValue(getOnHandCostPerItem(),
					SystemProperty.getInstance().getBaseTaxRate());
		}
		else
		{
			return new Price(0.0d, 0.0d);
		}
	}
	
	public void setOnHandCostPerItem(Price cost)
	{
	    averageCost = cost.doubleValue();
	}
	
    private double getAverageCost()
    {
    	return averageCost;
    }
    
	public void setTotalQuantity(double rawQty)
	{
		quantity = rawQty;
	}
	
	/**
	 * Looks up the row by item ID and area ID through PersistenceManager.getObject.
	 */
	public static StockOnHand getSOHForItemAndArea(StockItem item, StockArea area)
	{
	    Object[] params = new Object[2];
	    params[0] = item.getID();
	    params[1] = area.getID();
	    return PersistenceManager.getObject(StockOnHand.class,
	      "SELECT * FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? ", params);
	}
	
	public static Number getQuantityForItemAndArea(StockItem item, StockArea area)
	{
	    Object[] params = new Object[2];
	    params[0] = item.getID();
	    params[1] = area.getID();
	    // Reads only the Quantity column, without building a StockOnHand.
	    Object[][] value = PersistenceManager.getPersistenceDelegate()
	    .executeQuery("SELECT Quantity FROM stock_on_hand WHERE FK_stock_item = ? AND FK_stock_area = ? ", params);
	    if (value != null && value.length > 0)
	    {
	        // Uses the first column of the first row; the result is null when there is no row or
	        // the column is null.
	        return value[0][0] != null ? (Number)value[0][0] : null;
	    }
	    return null;
	}
	
	public boolean stockAreaEquals(StockArea area)
	{
	    Long ourAreaID = stockArea.getObjectID();
	    // A record with no area matches only a null argument; otherwise the IDs must be equal.
	    if (ourAreaID == null) return area == null;
		return area != null && ourAreaID.equals(area.getID());
	}

	public void setStockArea(StockArea area)
	{
	    this.stockArea.set(area);
	}
	
	public Long getMasterId()
	{
		return masterId;
	}
	
	public void setMasterId(Long id)
	{
		masterId = id;
	}
}
