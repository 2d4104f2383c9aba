/*
 * Records a suggested minimum and maximum stock level for one stock item in one stock area, as a
 * child of a par level. The limits are stored as raw doubles and can be read or written either
 * directly or as Quantity values in a given measure unit container. Saving, deleting and change
 * checks all go through the persistence manager, and no save context is needed.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;

public class StockItemParLevel extends PersistentObject implements SaveableChild 
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props
	{
		public Property<StockParLevel> STOCK_PAR_LEVEL;
		public Property<StockItem> STOCK_ITEM;
		public Property<StockArea> STOCK_AREA;
		public Property SUGGESTED_MIN;
		public Property SUGGESTED_MAX;
	}
	
	private Reference<StockParLevel> stockParLevel = createReference(Properties.STOCK_PAR_LEVEL);
	private Reference<StockArea> stockArea = createReference(Properties.STOCK_AREA);
	private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);	
	/**
	 * Both limits default to 0 and hold raw values, the same form that the Quantity setters store
	 * and the Quantity getters wrap.
	 */
	private double suggestedMin = 0;
	private double suggestedMax = 0;
	
	/**
	 * Nothing is prepared; saveChild needs no context.
	 */
	public void prepareForSave(SaveContext context)
	{
	}

	public StockParLevel getStockParLevel() 
	{
		return stockParLevel.get();
	}

	public void setStockParLevel(StockParLevel stockParLevel) 
	{
		this.stockParLevel.set(stockParLevel);
	}

	public StockArea getStockArea()
	{
		return stockArea.get();
	}

	public void setStockArea(StockArea stockArea)
	{
		this.stockArea.set(stockArea);
	}
	
	public StockItem getStockItem() 
	{
		return stockItem.get();
	}

	public void setStockItem(StockItem stockItem)
	{
		this.stockItem.set(stockItem);
	}

	public double getSuggestedMin() 
	{
		return suggestedMin;
	}

	public void setSuggestedMin(double suggestedMin) 
	{
		this.suggestedMin = suggestedMin;
	}

	public double getSuggestedMax()
	{
		return suggestedMax;
	}

	public void setSuggestedMax(double suggestedMax)
	{
		this.suggestedMax = suggestedMax;
	}

	
	public Quantity getSuggestedMin(MeasureUnitContainer measureUnitContainer)
	{
		// Wraps the stored raw value in the container the caller supplies, since this object holds
		// none.
		return new Quantity(measureUnitContainer, suggestedMin, true);
	}
	
	public Quantity getSuggestedMax(MeasureUnitContainer measureUnitContainer)
	{
		return new Quantity(measureUnitContainer, suggestedMax, true);
	}
	
	public void setSuggestedMax(Quantity qty)
	{
		// Keeps only the raw value, so the Quantity's unit is dropped and reading it back needs
		// the matching container.
		this.suggestedMax = qty.getRawValue();
	}
	
	public void setSuggestedMin(Quantity qty)
	{
		this.suggestedMin = qty.getRawValue();
	}
	
	/**
	 * Saved purely through the persistence manager, with no database service calls.
	 */
	public void saveChild()
	{
		PersistenceManager.saveChild(this);
	}
	
	public void deleteChild()
	{
		PersistenceManager.deleteChild(this);
	}
	
	public boolean hasChildChanged()
	{
		return PersistenceManager.hasChildChanged(this);
	}
}
