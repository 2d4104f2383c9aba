package melvefen.database.stock.requisition;

import melvefen.database.stock.StockItem;

/**
 * For making life easier, the StockRequisition class keeps track of the raw quantity. 
 * This class helps to convert between that raw quantity to the outer, unit and total quantities.
 * 
 * @see StockRequisition
 *
 */
public class StockItemQtyCalculator
{
	private StockItem item;
	private double outerQty;
	private double unitQty;
	private double totalQty;
	
	/**
	 * Creates a quantity calculator based on a total quantity
	 * @param item the stock item
	 * @param qty the total quantity
	 */
	public StockItemQtyCalculator(StockItem item, double qty)
	{
		// The item is kept so that later calls to calculateOuterAndUnit use the same outer and
		// purchase sizes.
		this.item = item;
		totalQty = qty;
		calculateOuterAndUnit();
	}
	/**
	 * Creates a quantity calculator based on the outer and units.
	 * @param item the stock item
	 * @param 	outerQty 	the quantity of outers
	 * @param 	unit		the quantity of units
	 */
	public StockItemQtyCalculator(StockItem item, double outerQty, double unit)
	{
		this.item = item;
		this.outerQty = outerQty;
		this.unitQty = unit;
		calculateTotal();
	}
	/**
	 * Calculates the total quantity based on the outer and units.
	 */
	private void calculateTotal()
	{
		// This is the reverse of the split above: 2 outers and 6 units at 12 units per outer give
		// 30.
		totalQty = outerQty
				* item.getOuterQuantity()
				* item.getPurchaseQty().doubleValue()
				+ unitQty;
	}
	/**
	 * Calculates the outer and unit quantities based on the total quantity
	 */
	public void calculateOuterAndUnit()
	{
        if (item.getOuterContainer() != null)
        {
	        // One outer holds outer quantity × purchase quantity units, and whatever is left over
	        // is counted as units. For example, with 6 × 2 = 12 units per outer, a total of 30
	        // gives 6 units.
	        unitQty = totalQty % (item.getOuterQuantity() * item.getPurchaseQty().doubleValue());
	        // This stays a whole number of outers: (30 - 6) / 12 = 2.
	        outerQty = (totalQty - unitQty) / (item.getOuterQuantity() * item.getPurchaseQty().doubleValue());        	        	
        } else {
        	// Without an outer container the whole total is counted as units and the outer
        	// quantity is zero.
        	unitQty = totalQty;
        	outerQty = 0;
        }
	}
	/**
	 * Returns the quantity in outers
	 * @return a double value representing the outer quantity
	 */
	public double getOuterQty()
	{
		return outerQty;
	}
	/**
	 * Returns the quantity in units
	 * @return a double value representing the unit quantity
	 */
	public double getUnitQty()
	{
		return unitQty;
	}
	/**
	 * Returns the total quantity
	 * @return a double value representing the total quantity
	 */
	public double getTotalQty()
	{
		return totalQty;
	}
}
