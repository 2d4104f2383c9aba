package melvefen.database.stock;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;

/**
 * Represents an object that can be associated with potentially multiple StockLinks
 * 
 * @param <T>
 * @see StockLink
 */
public interface StockLinkable<T extends StockLink> extends PersistentObjectI
{
	public static class StockLinkableHelper
	{
		/**
		 * This method sets the given stockItem to the given quantity on an existing stock link for that stockItem.
		 * A null quantity removes every stock link for that stockItem.
		 * 
		 * @param stockItem
		 *            The StockItem entity to modify
		 * @param quantity
		 *            The quantity to set
		 * @return true if a link was updated or the quantity was null, else false
		 */
		public static <T extends StockLink> boolean updateExistingStockUsage(StockLinkable<T> stockLinkable, StockItem stockItem, Quantity quantity)
		{
			if (quantity == null)
			{
				// Links are collected first and removed after the loop, so the list being iterated
				// is never changed during iteration.
				Set<StockLink> removeSet = new HashSet<StockLink>();
				for (StockLink option : stockLinkable.getStockLinks())
				{
					// Every link must have a stock item, or this comparison throws.
					if (option.getStockItem().equals(stockItem))
						removeSet.add(option);
				}
				
				for (StockLink link : removeSet)
				{
					stockLinkable.removeStockLink(link);
				}
				
				// True even when no link matched the item.
				return true;
			}
			else
			{
				// Only the first link for the item is updated. Duplicates keep their old quantity
				// unless collapseStockLinks merges them.
				for (T option : stockLinkable.getStockLinks())
				{
					if (option.getStockItem().equals(stockItem))
					{
						option.setQuantity(quantity);
						return true;
					}
				}
			}
			return false;
		}
		
		public static <S extends StockLink>  List<Pair<StockItem, Quantity>> getStockUsage(StockLinkable<S> stockLinkable)
		{
			List<? extends StockLink> stockUsageLinks = stockLinkable.getStockLinks();
			List<Pair<StockItem, Quantity>> stockUsages = new ArrayList<Pair<StockItem, Quantity>>();
			for (StockLink link : stockUsageLinks)
				stockUsages.add(new Pair<StockItem, Quantity>(link.getStockItem(), link.getQuantity()));

			// Sorted by stock item label, so each key and its label must be non-null.
			Collections.sort(stockUsages, new Comparator<Pair>()
			{
				public int compare(Pair o1, Pair o2)
				{
					Pair<StockItem, Quantity> pair1 = (Pair<StockItem,Quantity>)o1;
					Pair<StockItem, Quantity> pair2 = (Pair<StockItem,Quantity>)o2;
					StockItem key1 = pair1.key;
					StockItem key2 = pair2.key;
					
					return key1.getLabel().compareTo(key2.getLabel());
				}});
			
			return stockUsages;
		}
		
		/**
		 * Calculate the Replacement Cost of this stockLinkable based on its stock links
		 */
		public static <S extends StockLink> double calcReplacementCost(boolean incTax, StockLinkable<S> stockLinkable)
		{
			// A null linkable is logged and costs 0.0 rather than throwing.
			if (stockLinkable == null)
			{
				MelveFen.LOG.warn("calcReplacementCost was given a null stockLinkable - returning a cost of 0.0");
				return 0.0;
			}
			
			double cost = 0;
    
			for (StockLink stockLink : stockLinkable.getStockLinks())
			{
				StockItem stockItem = stockLink.getStockItem();
				Quantity qty = stockLink.getQuantity();

				double rawIngredQty = qty.getRawValue();
				double stockItemCurrentCost = stockItem.getCurrentReplacementCost().doubleValue();
				double stockItemQtyPerUnit = stockItem.getPurchaseQty().getRawValue();
    
				// Tax is stripped only when the caller wants ex-tax and the item's cost includes
				// tax.
				if (!incTax && stockItem.isTaxIncluded())
					stockItemCurrentCost = FinanceUtils.removeTax(stockItemCurrentCost, SystemProperty.getInstance().getBaseTaxRate());

				// Cost per raw purchase unit times the raw quantity used. For example, 12.00 for a
				// purchase quantity of 1000 and a link using 250 gives 3.00.
				cost += rawIngredQty * (stockItemCurrentCost / stockItemQtyPerUnit);
			}
			
			return cost;
		}
		
		/**
		 * Get the cost of this StockLinkable's stock links for a given StockArea; links missing a stock item or quantity are skipped
		 * @param area
		 */
		public static <S extends StockLink> Price getOnHandCost(StockArea area, StockLinkable<S> stockLinkable, boolean incTax)
		{
			Price totalCost = new Price(0, 0.000001);
    
			for (StockLink stockLink : stockLinkable.getStockLinks())
			{
				// Incomplete links are logged and skipped rather than failing the whole total.
				if (stockLink.getStockItem() == null || stockLink.getQuantity() == null)
				{
					MelveFen.LOG.warn("One of stock item or stockLinkable is null : " + stockLink);
				}
				else
				{
					// Asks for replacement cost for each link in the given area.
					Price areaCostOnHand = new Price(stockLink.calculateStockItemLinkCost(area, incTax, true), 0.000001);
					totalCost = totalCost.add(areaCostOnHand);
				}
			}
			return totalCost;
		}
	}
	
	/**
	 * Sets up a stock usage, overwriting any existing values.
	 * 
	 * @param stockItem The StockItem to use
	 * @param quantity The quantity of the StockItem to use
	 */
	public void setStockUsage(StockItem stockItem, Quantity quantity);
	public void setStockUsage(StockItem stockItem, Quantity quantity, boolean fixedQty, boolean removeOnSelection);
	
	/**
	 * Clears all stock usage for this StockLinkable
	 */
	public void clearStockUsage();

	/**
	 * Calculate the ingredient cost of all linked stock items with or without tax.
	 */
	public Price getIngredientCostIncTax();
	public Price getIngredientCostExTax();


	/**
	 * Removes a stock item (represented by the given stock link) from the linkage set
	 * @param selectedStockLink to remove
	 * @return did the StockLink exist?
	 */
	public boolean removeStockLink(StockLink selectedStockLink);

	/**
	 * @return The list of stockLinks associated with this stockLinkable
	 */
	public List<T> getStockLinks();

	/**
	 * Merges any duplicate stockLinks. Duplicate = same stockItem in the link
	 */
	public void collapseStockLinks();
}
