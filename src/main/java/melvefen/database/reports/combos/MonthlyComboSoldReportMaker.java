/*
 * Month-by-month variant of the combo-sold report. Only the registered period and the searcher's
 * starting period differ from ComboSoldReportMaker; provider creation and PDF output are
 * inherited.
 */
package melvefen.database.reports.combos;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.ComboSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * Registered with period MONTH. Rows nest by Item Name, Item Size and Item Portion, and Items Sold
 * and COGS carry totals.
 */
@MakesReport(value = "Monthly Combo Sold", description = "Combos sold in a given month, including detail of specific items sold in combos and the discount applied.", 
category = "Sales & Takings", subcategory = "Combos Sold",
period = SQLPeriodFunction.MONTH, 
columnMetaData = 
{ 
	  	@ReportConfigureColumnMetaData(
	 		       name = "Item Name",
	 		       grouped = 1
	  	),
	  	@ReportConfigureColumnMetaData(
	 		       name = "Item Size",
	 		       grouped = 2
	  	),
	  	@ReportConfigureColumnMetaData(
	 		       name = "Item Portion",
	 		       grouped = 3
	  	),
	  	@ReportConfigureColumnMetaData(
	 		       name = "Items Sold",
	 		       totaled = true
	  	),
	  	@ReportConfigureColumnMetaData(
	 		       name = "COGS",
	 		       totaled = true
	  	)
	}
)
public class MonthlyComboSoldReportMaker extends ComboSoldReportMaker {

	@Override
	protected ComboSoldReportSearcher createSearchFilter() {
		// The MONTHLY adapter sets the searcher's period; the provider built from this searcher
		// reads it through getPeriod.
		return new ComboSoldReportSearcher(PeriodReportAdapter.MONTHLY);
	}

}
