/*
 * Registers the daily Pluses Sold report. It reuses PlusesReportMaker and changes only the
 * searcher, which carries the DAILY period adapter that PlusesReportProvider reads to format the
 * subtitle's date range.
 */
package melvefen.database.reports.plus;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.PlusesSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * The column metadata groups by Plus Group and totals Quantity and Sales; unlike the base report
 * it has no locked Plus Name entry.
 */
@MakesReport( value = "Daily Pluses Sold", description = "Additions sold on a given day, including the price and Quantity Sold",
			  category = "Sales & Takings", subcategory = "Pluses Sold", period = SQLPeriodFunction.DAY,
			  columnMetaData = { @ReportConfigureColumnMetaData( name = PlusesReportProvider.PLUS_GROUP_NAME, grouped = 0 ),
			                     @ReportConfigureColumnMetaData( name = PlusesReportProvider.QUANTITY, totaled = true ),
			                     @ReportConfigureColumnMetaData( name = PlusesReportProvider.TOTAL_PRICE, totaled = true )})
public class DailyPlusesReportMaker extends PlusesReportMaker
{

	@Override
	protected PlusesSoldReportSearcher createSearchFilter()
	{
		return new PlusesSoldReportSearcher( PeriodReportAdapter.DAILY );
	}
	


}
