/*
 * Static readers for the report's settings. Each call looks up its key in the report group with
 * ReportProperty.find, so values are never cached here. Every flag falls back to false and the
 * hidden columns fall back to an empty string. The flags choose between tax-inclusive and
 * tax-exclusive figures, the variance formula, whether system payments are used, and what goes
 * into the other totals.
 */
package melvefen.database.reports.sata;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;

public class SATAReportProperties {

	/**
	 * These strings are the keys passed to find, so renaming one stops it matching values stored
	 * under the old key.
	 */
	public static final String USE_SYSTEM_PAYMENTS	= "Use System Payments";
	public static final String HIDDEN_COLUMNS		= "Hidden Columns";
	public static final String CATEGORY_SALES_INC_TAX						= "Category Sales Inc Tax";
	public static final String CATEGORY_SALES_AFTER_ADJUSTMENTS				= "Category Sales After Adjustments";
	public static final String ADJUSTMENTS_INC_TAX							= "Adjustments Inc Tax";
	public static final String NET_SALES_INC_TAX							= "Net Sales Inc Tax";
	public static final String OTHER_INC_PETTY_CASH							= "Other Inc Petty Cash";
	public static final String VARIANCE_BETWEEN_SALES_AND_TAKINGS			= "Variance Between Sales And Takings";
	public static final String TOTAL_EFTPOS_PER_CASHDRAWER					= "Total EFTPOS Per Cashdrawer";
	public static final String NET_SALES_INC_ADJUSTMENTS			= "Net Sales Inc Adjustments";

	public static boolean isCatSalesInclTax() {
		return ReportProperty.find(ReportGroup.SATA, CATEGORY_SALES_INC_TAX).getBooleanValue(false);
	}

	public static boolean isCatSalesAfterAdjustments() {
		return ReportProperty.find(ReportGroup.SATA, CATEGORY_SALES_AFTER_ADJUSTMENTS).getBooleanValue(false);
	}

	public static boolean isAdjustmentInclTax() {
		return ReportProperty.find(ReportGroup.SATA, ADJUSTMENTS_INC_TAX).getBooleanValue(false);
	}

	public static boolean isNetSalesInclTax() {
		return ReportProperty.find(ReportGroup.SATA, NET_SALES_INC_TAX).getBooleanValue(false);
	}
	
	@Deprecated
	public static boolean isNetSalesInclAdjustments(){
		return ReportProperty.find(ReportGroup.SATA, NET_SALES_INC_ADJUSTMENTS).getBooleanValue(false);
	}
	public static boolean isUseSystemPayments() {
		return ReportProperty.find(ReportGroup.SATA, USE_SYSTEM_PAYMENTS).getBooleanValue(false);
	}

	public static boolean isOtherInclPettyCash() {
		return ReportProperty.find(ReportGroup.SATA, OTHER_INC_PETTY_CASH).getBooleanValue(false);
	}

	public static boolean isVarianceBetweenSalesAndTakings() {
		return ReportProperty.find(ReportGroup.SATA, VARIANCE_BETWEEN_SALES_AND_TAKINGS).getBooleanValue(false);
	}

	public static boolean isTotalEftposPerCashdrawer() {
		return ReportProperty.find(ReportGroup.SATA, TOTAL_EFTPOS_PER_CASHDRAWER).getBooleanValue(false);
	}
	
	/**
	 * The hidden columns arrive as a single string, and callers test a column's name against it
	 * with contains rather than by splitting it.
	 */
	public static String getHiddenColumns(){
		return ReportProperty.find(ReportGroup.SATA, HIDDEN_COLUMNS).getStringValue("");
	}
}
