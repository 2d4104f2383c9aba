package melvefen.services.stock;

import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import melvefen.database.config.Quantity;
import melvefen.database.misc.SystemProperty;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockItem;

/**
 * This class is used for cost calculations over a Stock Item's stock on hand
 * @see Quantity
 *
 */
public class StockCostCalculator {

	public static final double COST_PRICE_PRECISION = 0.000001D;
	
	/**
	 * Cost of one atomic unit: the on-hand unit cost spread over the item's purchase quantity.
	 */
	public static double getCostPerAtomicUnit(StockItem item, StockArea stockArea)
	{
		Price onHandUnitCost = item.getCostOfStockOnHandIncTax(stockArea);
		return getAtomicUnitCost(item, onHandUnitCost);
	}
	
	public static Price getStockOnHandCost(StockItem item, StockArea stockArea)
	{
		double atomicCost = getCostPerAtomicUnit(item, stockArea);
		Quantity stock = item.getStockOnHand(stockArea);
		// Example: 0.5 per atomic unit times 24 on hand gives a Price of 12.0 with a zero tax
		// part.
		return new Price(atomicCost * stock.getRawValue(), 0.0);
	}
	/**
	 * Gets the on hand cost per item of this item, excluding tax.
	 * 
	 * @param item item to get the cost of
	 * @param stockArea stock area the stock on hand is in
	 * @return the on hand cost per item excluding tax
	 */
	public static Price getCostOfStockOnHandExTax(StockItem item, StockArea stockArea) {
		Price incCost = item.getStockOnHandObject(stockArea).getOnHandCostPerItem();
		
		// Tax-inclusive items have the base rate stripped; other items pass through unchanged with
		// a zero tax part.
		if (item.isTaxIncluded()) {
			return FinanceUtils.removeTax(incCost, SystemProperty.getInstance().getBaseTaxRate());
		} else {
			return new Price(incCost, 0.0); 
		}
	}
	
	protected static double getAtomicUnitCost(StockItem item, Price unitCost)
	{
		double cost = unitCost.doubleValue();
		double qty = item.getPurchaseQty().getRawValue();
		// Example: a unit cost of 6.0 with a purchase quantity of 12 gives 0.5 per atomic unit.
		return cost / qty;
	}
	
}
