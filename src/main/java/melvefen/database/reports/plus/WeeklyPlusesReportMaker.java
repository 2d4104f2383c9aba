/*
 * Registers the weekly Pluses Sold report. It reuses PlusesReportMaker and changes only the
 * searcher, which carries the WEEK_ENDING period adapter that PlusesReportProvider reads to format
 * the subtitle's date range.
 */
package melvefen.database.reports.plus;

import au.com.melvefen.oquery.SQLPeriodFunction;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.searchers.reports.sales.general.PlusesSoldReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * The annotation's period is WEEK while the searcher's adapter is WEEK_ENDING; the metadata groups
 * by Plus Group and totals Quantity and Sales.
 */
@MakesReport( value = "Weekly Pluses Sold", description = "Additions sold during a given week, including the price and Quantity Sold",
			  category = "Sales & Takings", subcategory = "Pluses Sold", period = SQLPeriodFunction.WEEK,
			  columnMetaData = { @ReportConfigureColumnMetaData( name = PlusesReportProvider.PLUS_GROUP_NAME, grouped = 0 ),
	                             @ReportConfigureColumnMetaData( name = PlusesReportProvider.QUANTITY, totaled = true ),
	                             @ReportConfigureColumnMetaData( name = PlusesReportProvider.TOTAL_PRICE, totaled = true )})
public class WeeklyPlusesReportMaker extends PlusesReportMaker
{

	@Override
	protected PlusesSoldReportSearcher createSearchFilter()
	{
		return new PlusesSoldReportSearcher( PeriodReportAdapter.WEEK_ENDING );
	}

}
