/*
 * Summarises KTS docket data per day of week for the daily summary report. It takes the summary
 * query for the report's start and end and adds a day-of-week split on the docket creation time.
 * setSearchParameters must be called before the query is built, because getBaseQuery reads params.
 */
package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.PropertySearcher;

import java.util.Date;

import melvefen.database.hardware.physical.kts.KTSDocketData;
import melvefen.database.hardware.physical.kts.KTSDocketDataSummary;
import melvefen.database.reports.dailysummary.DailyKTSReport;
import melvefen.database.sales.itemfilter.TimeSearchFilter;

public class DailyKTSReportSearcher  extends PropertySearcher<DailyKTSReport> 
	implements DailySummaryReportSearcherI{

	private DailySummaryReportParameters params;
	/**
	 * Registered in the constructor. Callers limit it to a time of day through getDayPartFilter.
	 */
	private final TimeSearchFilter dayPartFilter = new TimeSearchFilter(KTSDocketData.Properties.CREATED);


	public DailyKTSReportSearcher(){
		super(DailyKTSReport.class);
		addSearchFilter(dayPartFilter);
	}
	

	@Override
	protected ObjectQuery getBaseQuery() {
		Date from = params.getStart();
		Date to = params.getEnd();
		ObjectQuery oQuery = KTSDocketDataSummary.getSummaryQuery(from, to, null);
		oQuery.selectFunc(new DailySummaryDayOfWeekSplitter(params).generateSQLForDayOfWeekSplit(KTSDocketData.Properties.CREATED, from, to))
			.groupBy("day_of_week");
		return oQuery;
	}
	
	public TimeSearchFilter getDayPartFilter(){
		return dayPartFilter;
	}

	

	@Override
	public void setSearchParameters(DailySummaryReportParameters theParams) {
		params = theParams;
	}

}
