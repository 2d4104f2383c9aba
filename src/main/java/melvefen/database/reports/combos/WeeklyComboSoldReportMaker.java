/*
 * Week-by-week variant of the combo-sold report. ComboSoldReportMaker still supplies the provider
 * and PDF output; this class sets only the period and the searcher it starts with.
 */
package melvefen.database.reports.combos;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.ComboSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * Registered with period WEEK. Items group by name, then size, then portion, and Items Sold and
 * COGS are totaled.
 */
@MakesReport(value = "Weekly Combo Sold", description = "Combos sold during a given week, including detail of specific items sold in combos and the discount applied.", 
category = "Sales & Takings", subcategory = "Combos Sold",
period = SQLPeriodFunction.WEEK, 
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
public class WeeklyComboSoldReportMaker extends ComboSoldReportMaker {

	@Override
	protected ComboSoldReportSearcher createSearchFilter() {
		// Uses the WEEK_ENDING adapter as the searcher's period, which the provider reads when it
		// is constructed.
		return new ComboSoldReportSearcher(PeriodReportAdapter.WEEK_ENDING);
	}

}
