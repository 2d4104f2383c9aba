/*
 * Picks a net sales calculation strategy from the report properties, rereading them on every call
 * so a changed setting takes effect.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Price;

@Deprecated
abstract class NetCalculation {
	/**
	 * Static and shared by all callers; set at class load and overwritten by
	 * refreshReportProperties.
	 */
	static Boolean netIncTax = SATAReportProperties.isNetSalesInclTax();
	static Boolean netIncAdj = SATAReportProperties.isNetSalesInclAdjustments();
	static Boolean adjIncTax = SATAReportProperties.isAdjustmentInclTax();

	public abstract Price getNet(Price net, Price gst, Price total, Price discount, Price surcharge);

	public static NetCalculation getAdjustmentsCalculationStrategy() {
		refreshReportProperties();

		// Only netIncAdj and adjIncTax decide the strategy; when adjustments are excluded from
		// net, the tax setting doesn't matter.
		if (netIncAdj) { // Net sales incl adj.
			if (adjIncTax) { // Adjustment incl tax
				return new NetIncAdjAdjIncTaxCalculationStrategy();
			}
			else { // Adjustment ex tax
				return new NetIncAdjAdjExTaxCalculationStrategy();
			}
		}
		else { // Net sales ex adj.
			// Adjustment incl/ex tax
			return new NetExAdjCalculationStrategy();
		}
	}

	private static void refreshReportProperties() {
		netIncTax = SATAReportProperties.isNetSalesInclTax();
		netIncAdj = SATAReportProperties.isNetSalesInclAdjustments();
		adjIncTax = SATAReportProperties.isAdjustmentInclTax();
	}
}
