/*
 * Registers the quarterly Pluses Sold report. It reuses PlusesReportMaker and changes only the
 * searcher, which carries the QUARTER period adapter that PlusesReportProvider reads to format the
 * subtitle's date range.
 */
package melvefen.database.reports.plus;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.PlusesSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

@MakesReport( value = "Quarterly Pluses Sold", description = "Additions sold in a given quarter, including the price and Quantity Sold",
			  category = "Sales & Takings", subcategory = "Pluses Sold", period = SQLPeriodFunction.QUARTER,
			  columnMetaData = { @ReportConfigureColumnMetaData( name = PlusesReportProvider.PLUS_GROUP_NAME, grouped = 0 ),
	                             @ReportConfigureColumnMetaData( name = PlusesReportProvider.QUANTITY, totaled = true ),
	                             @ReportConfigureColumnMetaData( name = PlusesReportProvider.TOTAL_PRICE, totaled = true )})
public class QuarterlyPlusesReportMaker extends PlusesReportMaker
{

	@Override
	protected PlusesSoldReportSearcher createSearchFilter()
	{
		// The searcher's period comes back through getPeriod in the PlusesReportProvider
		// constructor; there it selects the quarter-based date formatting.
		return new PlusesSoldReportSearcher( PeriodReportAdapter.QUARTER );
	}
	
}
