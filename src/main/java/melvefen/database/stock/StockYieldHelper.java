/*
 * Converts a stock item's stored yield, held in atomic units of its display container, to and from
 * a factor of the container multiplier, a lost quantity and a loss percentage. Each public method
 * reads or writes the item's yield through a protected overload taking raw values; the two convert
 * methods chain those overloads without an item.
 */
package melvefen.database.stock;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;

import stockmate.database.interfaces.stock.MeasureUnitI;

/**
 * Conversions between a stock item's stored yield and its yield factor, quantity and
 * percentage representations.
 */
public class StockYieldHelper {



	public static double getYieldFactor(StockItem theItem) {
		return getYieldFactor(theItem.getYield(), theItem.getDisplayMeasureUnitContainer());
	}

	protected static double getYieldFactor(double yield, MeasureUnitContainer container) {
		// With a multiplier of 1000 and a yield of 800 the factor is 0.8; a zero multiplier gives
		// infinity or NaN.
		return yield / container.getMultiplier();
	}

	public static void setYieldFactor(StockItem theItem, double percentage) {
		theItem.setYield(getYieldFromYieldFactor(percentage, theItem.getDisplayMeasureUnitContainer()));
	}

	protected static double getYieldFromYieldFactor(double yieldFactor, MeasureUnitContainer container) {
		return yieldFactor * container.getMultiplier();
	}

	public static Quantity getYieldAsQuantity(StockItem theItem) {
		return getYieldAsQuantity(theItem.getYield(), theItem.getDisplayMeasureUnitContainer(), theItem.getIngredientMeasureUnit());
	}

	protected static Quantity getYieldAsQuantity(double yield, MeasureUnitContainer container, MeasureUnitI ingredientMeausreUnit) {
		// The quantity is what the container loses, not what it keeps: multiplier 1000 and yield
		// 800 give 200 in the ingredient unit.
		return new Quantity(ingredientMeausreUnit, container.getMultiplier() - yield);
	}

	public static void setYieldAsQuantity(StockItem theItem, Quantity qty) {
		theItem.setYield(getYieldFromQuantity(qty, theItem.getDisplayMeasureUnitContainer()));
	}

	protected static double getYieldFromQuantity(Quantity yieldQty,MeasureUnitContainer container ) {
		return container.getMultiplier() - yieldQty.getRawValue();
	}

	public static double getYieldAsPercentage(StockItem theItem) {
		// This is a loss percentage, so a factor of 0.8 gives 20.
		return (1 - getYieldFactor(theItem)) * 100;
	}

	protected static double getYieldAsPercentage(double yield, MeasureUnitContainer container) {
		return (1 - getYieldFactor(yield, container)) * 100;
	}

	public static void setYieldAsPercentage(StockItem theItem, double percent) {
		// Reverses the loss percentage, so 20 becomes a factor of 0.8 before the multiplier turns
		// it into a yield.
		setYieldFactor(theItem, (-1.0 * percent / 100.0) + 1);
	}

	protected static double getYieldFromPercentage(double percent, MeasureUnitContainer container) {
		return getYieldFromYieldFactor((-1.0 * percent / 100.0) + 1, container);
	}

	public static Quantity convertYieldPercentageToQuantity(double percent, MeasureUnitContainer container,
			MeasureUnitI ingredientMeausreUnit) {
		double tempYield = getYieldFromPercentage(percent, container);
		return getYieldAsQuantity(tempYield, container, ingredientMeausreUnit);
	}

	/**
	 * With multiplier 1000, a quantity of 200 gives yield 800 and then 20 percent.
	 */
	public static double convertYieldQuantityToPercentage(Quantity yieldQty, MeasureUnitContainer container) {
		double tempYield = getYieldFromQuantity(yieldQty, container);
		return getYieldAsPercentage(tempYield, container);
	}

}
