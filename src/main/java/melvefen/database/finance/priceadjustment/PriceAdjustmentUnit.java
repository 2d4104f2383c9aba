/*
 * Defines a closed set of price adjustment units, each an anonymous subclass that supplies its own
 * rules. Each unit turns a direction, a running total and a raw adjustment value into a Price
 * amount, and builds the matching SalesPriceAdjustment from an InventoryPriceAdjustment. The
 * private constructor stops any other class from adding units, and the static register collects
 * the five defined units once the class is initialised.
 */
package melvefen.database.finance.priceadjustment;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.util.FinanceUtils;
import au.com.melvefen.util.Price;

import java.util.Collection;
import java.util.Map;

import melvefen.database.EventContext;
import melvefen.database.finance.priceadjustment.sales.DollarPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FinalSalesPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.FlatPriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PercentagePriceAdjustment;
import melvefen.database.finance.priceadjustment.sales.PriceLevelSalesPriceAdjustment;

@SuppressWarnings({ "unchecked" })
public abstract class PriceAdjustmentUnit extends PersistentEnumeration {
	private static final long serialVersionUID       = 1L;
	
	// Treats the value as a fixed currency amount. For a discount, the amount is capped so that it
	// cannot be larger than the total it is taken from.
	public static final PriceAdjustmentUnit DOLLAR_UNIT = new PriceAdjustmentUnit("Dollar Amount") {
		private static final long serialVersionUID = 1L;

		protected Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double adjValue) {
			double value = adjValue;
			if (direction.equals(PriceAdjustmentDirection.DISCOUNT)) {
				// A negative total uses max instead of min. For example, a total of -20 with a
				// value of 5 keeps 5, and a value of -30 becomes -20.
				if (total.doubleValue() < 0) {
					//if total is -ve, the Price adj should never make the total more positive
					value = Math.max(total.doubleValue(), value);
				}
				else {
					// A non-negative total caps the discount at the total. For example, a total of
					// 30 with a value of 50 gives 30.
					value = Math.min(total.doubleValue(), value);
				}
			}
			return new Price(direction.applySign(value), 0.0001);
		};
		
		protected SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context) {
			return new DollarPriceAdjustment(adj, adj.getDollarAmount(), context);
		}
	};
	
	public static final PriceAdjustmentUnit PERCENTAGE_UNIT = new PriceAdjustmentUnit("Percentage Amount") {
		private static final long serialVersionUID = 1L;
		
		// Overrides the default currency formatting so that the value is shown as a percentage.
		public String getFormattedValue(double value) {
			return FinanceUtils.formatAsPercentage(value);
		}

		// The value is a whole-number percentage. For example, 15 becomes 0.15 and is signed by
		// the direction, so a total of 200 gives an amount of magnitude 30. There is no cap, so a
		// value over 100 can exceed the total.
		protected Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double value) {
			return total.multiply(direction.applySign(value / 100));
		};
		
		protected SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context) {
			return new PercentagePriceAdjustment(adj, adj.getPercentage().doubleValue(), context);
		};
	};
	
	public static final PriceAdjustmentUnit FLAT_PRICE_UNIT = new PriceAdjustmentUnit("Flat Price Amount") {
		private static final long serialVersionUID = 1L;

		// Ignores the direction and returns the difference between the total and the value. For
		// example, a total of 120 with a flat value of 100 gives 20.
		protected Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double value) {
			return new Price(total.doubleValue() - value, 0.0001);
		};
		
		protected SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context) {
			return new FlatPriceAdjustment(adj, context);
		};
	};
	public static final PriceAdjustmentUnit FINAL_UNIT = new PriceAdjustmentUnit("Final Amount") {
		private static final long serialVersionUID = 1L;
		
		// Uses the same discount cap as the dollar unit, so a discount never goes past the total.
		protected Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double adjValue) {
			double value = adjValue;
			if (direction.equals(PriceAdjustmentDirection.DISCOUNT)) {
				if (total.doubleValue() < 0) {
					//if total is -ve, the Price adj should never make the total more positive
					value = Math.max(total.doubleValue(), value);
				}
				else {
					value = Math.min(total.doubleValue(), value);
				}
			}
			return new Price(direction.applySign(value), 0.0001);
		};
		
		protected SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context) {
			return new FinalSalesPriceAdjustment(adj, adj.getDollarAmount(), context);
		};
	};

	public static final PriceAdjustmentUnit PRICE_LEVEL_UNIT = new PriceAdjustmentUnit("Price Level Amount") {
		private static final long serialVersionUID = 1L;
		
		// Uses the same capping as the dollar and final units. Only the type of sales adjustment
		// built below differs.
		protected Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double adjValue) {
			double value = adjValue;
			if (direction.equals(PriceAdjustmentDirection.DISCOUNT)) {
				if (total.doubleValue() < 0) {
					//if total is -ve, the Price adj should never make the total more positive
					value = Math.max(total.doubleValue(), value);
				}
				else {
					value = Math.min(total.doubleValue(), value);
				}
			}
			return new Price(direction.applySign(value), 0.0001);
		};
		
		protected SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context) {
			return new PriceLevelSalesPriceAdjustment(adj, context, adj.getDollarAmount());
		};
	};
	
	// Filled once in the static block below, after all five unit constants exist. The
	// initialisation order matters because a constant declared after this block would still be
	// null when the block runs.
	public static final Map register;
	static 	{
		UnmodifiableMapBuilder<PriceAdjustmentUnit> builder = new UnmodifiableMapBuilder<PriceAdjustmentUnit>();
		builder.put(DOLLAR_UNIT);
		builder.put(PERCENTAGE_UNIT);
		builder.put(FLAT_PRICE_UNIT);
		builder.put(PRICE_LEVEL_UNIT);
		builder.put(FINAL_UNIT);
		
		register = builder.getMap();
	}
	
	// Each unit must supply this calculation. The value is read as currency or as a percentage,
	// depending on the unit.
	protected abstract Price getAdjustmentValue(PriceAdjustmentDirection direction, Price total, double value);

	
	public static Map getRegister() {
		return register;
	}
	
	public static Collection getAll() {
		return register.values();
	}
	
	// Each unit picks the adjustment field that matches it. Dollar, final and price level units
	// read the dollar amount, the percentage unit reads the percentage, and the flat unit passes
	// only the inventory adjustment.
	protected abstract SalesPriceAdjustment constructSalesPriceAdjustment(InventoryPriceAdjustment adj, EventContext context);
	

	// Being private, only the anonymous units declared in this class can exist.
	private PriceAdjustmentUnit(String newLabel) {
		super(newLabel);
	}
	
	// The default display is a currency amount rounded with 0.01. The percentage unit is the only
	// one that overrides it.
	public String getFormattedValue(double value) {
		return new Price(value, 0.01).toString();
	}
	
}
