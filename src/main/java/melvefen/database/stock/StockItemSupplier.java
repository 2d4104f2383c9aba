/*
 * Links a stock item to a stock supplier together with the supplier's product code for it, and
 * saves that link as a child through the persistence manager. The setter and the getter both keep
 * the product code non-null. saveChild refuses to save unless both the item and the supplier are
 * set.
 */
package melvefen.database.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

public class StockItemSupplier extends PersistentObject implements SaveableChild
{
	public static final Props Properties = new Props();
	public static class Props extends PersistentObject.Props
	{
		public Property<String> PRODUCT_CODE;
		public Property<StockItem> STOCK_ITEM;
		public Property<StockSupplier> STOCK_SUPPLIER;
	}
	
	private String productCode;
    private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);
    private Reference<StockSupplier> stockSupplier = createReference(Properties.STOCK_SUPPLIER);

    public StockItemSupplier()
    {
    }
    
    public StockItemSupplier(String aProductCode, StockItem aStockItem, StockSupplier aStockSupplier)
    {
    	setProductCode(aProductCode);
    	setStockItem(aStockItem);
    	setStockSupplier(aStockSupplier);
    }
    
    /**
     * Null becomes an empty string; the default constructor leaves the field null, which the
     * getter also reports as empty.
     */
    public void setProductCode(String newProductCode)
    {
    	productCode = newProductCode != null ? newProductCode : "";
    }

    public String getProductCode()
    {
    	return productCode == null ? "" : productCode;
    }
    
    public StockItem getStockItem()
    {
        return stockItem.get();
    }
    
    public void setStockItem(StockItem newStockItem)
    {
        stockItem.set(newStockItem);
    }
    
    public StockSupplier getStockSupplier()
    {
        return stockSupplier.get();
    }
    
    public void setStockSupplier(StockSupplier newStockSupplier)
    {
        stockSupplier.set(newStockSupplier);
    }
  
    public void deleteChild()
    {
    	PersistenceManager.deleteChild(this);
    }

    public boolean hasChildChanged()
    {
    	return PersistenceManager.hasChildChanged(this);
    }

	public void prepareForSave(SaveContext context)
	{
		
	}

	public void saveChild()
	{
		// Both references must be set before saving; each failure message names the other two
		// fields so the failing link can be identified.
		if (getStockItem() == null)
			throw new NullPointerException("The stock item is null [" + getProductCode() + "-" + getStockSupplier() + "]");
		
		if (getStockSupplier() == null)
			throw new NullPointerException("The supplier is null [" + getStockItem() + "-" + getProductCode() + "]");
		
		PersistenceManager.saveChild(this);
	}
	
    public String toString()
    {
    	// Produces the form item from supplier(code)[id], using each referenced object's own
    	// toString.
    	return getStockItem() + " from " + getStockSupplier() + "(" + getProductCode() + ")[" + getID() + "]";
    }
}
