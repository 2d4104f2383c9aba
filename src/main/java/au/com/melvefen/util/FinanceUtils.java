package au.com.melvefen.util;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.finance.tax.TaxMan;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import melvefen.database.finance.Denomination;
import melvefen.database.inventory.InventoryItemUnit;

public class FinanceUtils {

	/**
	 * Zero acts both as the comparison target and as the margin returned for no sales.
	 */
	private static final double ZERO_NO_ROUND = 0;
	private static final double TAX_RATE = 0.1;

	public static double calcGrossProfit(double salePriceIncTax, double taxAmount, double costPriceExTax) {
		double salesExTax = salePriceIncTax - taxAmount;
		return calcGrossProfit(salesExTax, costPriceExTax);
	}

	public static double calcGrossProfitMargin(double salePriceIncTax, double taxAmount, double costPriceExTax) {
		double salesExTax = salePriceIncTax - taxAmount;
		return calcGrossProfitMargin(salesExTax, costPriceExTax);
	}

	public static Price calcGrossProfit(Price salesPriceIncTax, Price taxAmount, Price costPriceExTax) {
		double gp = calcGrossProfit(salesPriceIncTax.doubleValue() - taxAmount.doubleValue(), costPriceExTax.doubleValue());
		return new Price(gp, 1e-06);
	}

	public static String formatAsPercentage(double value, DecimalFormat format) {
		return format.format(value) + "%";
	}

	public static String formatAsPercentage(double value) {
		Double rounded = new Double(MathsUtils.roundDoubleToDecPlaces(value, 2));
		String formattedString = rounded.toString() + "%";
		return formattedString;
	}

	public static double calcGrossProfitMargin(Price salesPriceIncTax, Price taxAmount, Price costPriceExTax) {
		return calcGrossProfitMargin(salesPriceIncTax.doubleValue() - taxAmount.doubleValue(), costPriceExTax.doubleValue());

	}

	public static double calcGrossProfit(double salePriceExTax, double costPriceExTax) {
		return salePriceExTax - costPriceExTax;
	}

	public static double calcGrossProfitMargin(double salePriceExTax, double costPriceExTax) {
		// Sales at or near zero return 0, which avoids dividing by zero.
		if (MathsUtils.approxEquals(ZERO_NO_ROUND, salePriceExTax)) {
			return ZERO_NO_ROUND;
		}
		// Percent of ex-tax sales. For example, sale 100 and cost 60 give 40 / 100 * 100 = 40.0.
		return calcGrossProfit(salePriceExTax, costPriceExTax) / salePriceExTax * 100;
	}

	/**
	 * Get the tax compent of a tax inclusive amount
	 * Return the tax as dollars
	 */
	public static double getTaxValue(double taxInclusiveAmount, double rate) {
		// With rate 0.1, an inclusive amount of 110 gives 0.1 / 1.1 * 110 = 10.
		return getTaxMultiplier(rate) * taxInclusiveAmount;
	}

	public static Price getTaxValue(Price taxInclusivePrice, double rate) {
		return new Price(getTaxValue(taxInclusivePrice.doubleValue(), rate), taxInclusivePrice.getRoundAmount());
	}

	/**
	 * Given a tax inclusive amount, remove the tax and return the pure dollar amount
	 * @param rate the rate, how much percent one expressed in decimal
	 */
	public static double removeTax(double taxInclusiveAmount, double rate) {
		// With rate 0.1, 110 / 1.1 gives 100.
		return taxInclusiveAmount / (1 + rate);
	}

	public static Price removeTax(Price taxInclusivePrice, double rate) {
		return new Price(removeTax(taxInclusivePrice.doubleValue(), rate), taxInclusivePrice.getRoundAmount());
	}

	/**
	 * Given a tax exclusive amount, add the tax and return the pure dollar amount
	 * @param rate the rate, how much percent one expressed in decimal
	 */
	public static double addTax(double taxExclusiveAmount, double rate) {
		// With rate 0.1, 100 + 100 * 0.1 gives 110.
		return taxExclusiveAmount + (taxExclusiveAmount * rate);
	}

	public static Price addTax(Price TaxExclusivePrice, double rate) {
		return new Price(addTax(TaxExclusivePrice.doubleValue(), rate), TaxExclusivePrice.getRoundAmount());
	}

	/** Multiply by this value to get tax part only */
	public static double getTaxMultiplier(double rate) {
		// With rate 0.1, the multiplier is 0.1 / 1.1, about 0.0909.
		return rate / (1 + rate);
	}

	/** Multiply by this value to get non taxed amount */
	public static double getRemoveTaxMultiplier(double rate) {
		// With rate 0.1, the multiplier is 1 / 1.1, about 0.909.
		return 1 / (1 + rate);
	}

	/**
	 * Get the percentage difference between two prices
	 * Returned value is in fractional form
	 * Depending on final usage this may need to be scaled by 100
	 * @return Null if then is zero.
	 */
	public static Double percDifference(Price now, Price then) {
		Price theNow = now;
		Price theThen = then;

		if (theNow == null) {
			theNow = Price.ZERO_DOLLAR;
		}

		if (theThen == null) {
			theThen = Price.ZERO_DOLLAR;
		}

		// This is a reference check. Null is replaced by the shared ZERO_DOLLAR instance, so only
		// null or that instance yields null. As an example, now 110 and then 100 give 0.1.
		if (theThen == Price.ZERO_DOLLAR) {
			return null;
		} else {
			double difference = theNow.doubleValue() - theThen.doubleValue();
			return difference / theThen.doubleValue();
		}
	}

    /**
     * Result is rounded to one decimal place. For example, sales 110 with tax 10 and cost 60 give
     * 40 / 100 * 100 = 40.0. Zero profit or zero sales gives 0.
     */
    public static Double calcGrossProfitPercent(long itemUnitID, double unitSales, double unitCostExcl) {
		Price grossProfit = new Price(getGrossProfit(itemUnitID, unitSales, unitCostExcl), 0.0);
		Price totalSales = new Price(unitSales, 0.0);
		if(grossProfit.isZero() || totalSales.isZero()) {
			return 0.0d;
		}
        double gPPercent = ((grossProfit.doubleValue() / (totalSales.doubleValue() - getUnitSalesTax(itemUnitID, unitSales).doubleValue())) * 100);
        return new Double(MathsUtils.roundDoubleToDecPlaces(gPPercent, 1));
    }

	public static Price getGrossProfit(long itemUnitID, double unitSales, double unitCostExcl) {
		Price totalSales = new Price(unitSales, 0.0);
		return totalSales.subtract(getUnitSalesTax(itemUnitID, unitSales))
				.subtract(new Price(unitCostExcl, 0.0));
	}

	public static Price getUnitSalesTax(long itemUnitID, double unitSales) {
		// The item unit is loaded on each call, so the percent calculation loads it twice.
		InventoryItemUnit itemUnit = PersistenceManager.getByID(itemUnitID, InventoryItemUnit.class);
		Price totalSales = new Price(unitSales, 0.0);
		return TaxMan.getInstance().getTotalTax(totalSales, itemUnit.getTaxCodes());
	}

	public static String denominationToString(Denomination nom) {
		// Examples: 2.0 gives "$2" and 0.5 gives "50c". The int cast drops fractions, so 2.5 gives
		// "$2".
		if(nom.getValue() >= 1.0) {
			return "$" + (int)nom.getValue();
		} else {
			return (int)(nom.getValue() * 100) + "c";
		}
	}

	/**
	 * Converts an amount in cents to dollars.cents format, without any loss of
	 * precision.
	 * 
	 * @param cents The amount in cents.
	 * @return The amount in dollars.cents format.
	 */
	public static BigDecimal centsToDollarCents(int cents) {
		// Scale 2 keeps the exact value. For example, 1234 gives 12.34 and -5 gives -0.05.
		return BigDecimal.valueOf(cents, 2);
	}

}
