package melvefen.database.stock;

import au.com.melvefen.persistence.PersistentObjectI;

import melvefen.database.config.Quantity;

public interface StockLink extends PersistentObjectI  
{
	public StockItem getStockItem();
	public Quantity getQuantity();
	public void setQuantity(Quantity quantity);
	
	public void setStockItem(StockItem stockItem);
	
	/**
	 * Derive a cost based on the stock item, its amount used by this link, and the specified stockarea
	 */
	public double calculateStockItemLinkCost(StockArea stockArea, boolean includeTax, boolean replacementCost);

	/**
	 * @return True if the quantity of this stock link is fixed, else false
	 */
	public boolean isFixedQuantity();
	public void setFixedQuantity(boolean fixedQuantity);
}
