package melvefen.database.stock.requisition;

import java.text.DecimalFormat;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;

/**
 * Class responsible for converting between units of quantity.
 */
public class StockItemQuantityHelper
{
	/**
	 * Retrieve the quantity of outers
	 * @param item the stock item
	 * @param totalUnitQty the total quantity
	 * @return the quantity of outers
	 */
	public double getOuterQty(StockItem item, double totalUnitQty)
	{
		// Each helper call builds a fresh calculator, so nothing is cached between calls.
		StockItemQtyCalculator calc = new StockItemQtyCalculator(item, totalUnitQty);
		return calc.getOuterQty();
	}
	
	/**
	 * Retrieve the quantity of units
	 * @param item the stock item
	 * @param totalUnitQty the total quantity
	 * @return the quantity of units
	 */
	public double getUnitQty(StockItem item, double totalUnitQty)
	{
		StockItemQtyCalculator calc = new StockItemQtyCalculator(item, totalUnitQty);
		return calc.getUnitQty();
	}
	
	/**
	 * Get the total quantity
	 * @param item the stock item
	 * @param outerQty the outer quantity
	 * @param unitQty the unit quantity
	 * @return the total quantity
	 */
	public double getTotalQty(StockItem item, double outerQty, double unitQty)
	{
		StockItemQtyCalculator calc = new StockItemQtyCalculator(item, outerQty, unitQty);
		return calc.getTotalQty();
	}
	
	/**
	 * Returns true if the quantity passed in contains at least part of an outer
	 * and the item has an outer container.
	 * @param item the stock item
	 * @param totalOuterQty the total quantity
	 * @return true if there is an outer quantity
	 */
	public boolean hasOuterQty(StockItem item, double totalOuterQty)
	{
		// Both conditions must hold. An item without an outer container always gets zero outers
		// from the calculator.
		return  ( getOuterQty(item, totalOuterQty) > 0 && item.getOuterContainer() != null );
	}
	
	/**
	 * Returns true if the quantity passed in leaves a positive quantity of individual units.
	 * @param item the stock item
	 * @param totalUnitQty the total quantity
	 * @return true if there is a unit quantity
	 */
	public boolean hasUnitQty(StockItem item, double totalUnitQty)
	{
		// A fractional leftover, such as 0.5 of a unit, also counts as a positive unit quantity.
		return ( getUnitQty(item, totalUnitQty) > 0 );
	}
	
	/**
	 * Get the unit label for the quantity
	 * @param item the stock item
	 * @param totalUnitQty the total quantity
	 * @return the label of the unit quantity
	 */
	public String getUnitDisplayString(StockItem item, double totalUnitQty)
	{
		StockItemQtyCalculator calc = new StockItemQtyCalculator( item, totalUnitQty );
		
		// Only the leftover units after whole outers are labelled here, in the item's display
		// measure unit container.
		return new Quantity( item.getDisplayMeasureUnitContainer(), calc.getUnitQty(), false ).toString();
	}
	
	/**
	 * Get the outer quantity label
	 * @param item the stock item
	 * @param totalUnitQty the total quantity in units
	 * @return the label of the outer quantity
	 */
	public String getOuterDiplayString(StockItem item, double totalUnitQty)
	{
		StockItemQtyCalculator calc = new StockItemQtyCalculator( item, totalUnitQty );
	
		calc.calculateOuterAndUnit();
		
		// The pattern prints up to three decimals and drops trailing zeros, so 2.0 prints as "2",
		// 1.5 as "1.5" and 0.33333 as "0.333".
		return new DecimalFormat("0.###").format(calc.getOuterQty()) + " " + item.getOuterDisplayName();
	}
}
