/*
 * Holds the required date range for the period stock report and turns it into a report that spans
 * stock takes.
 */
package melvefen.database.reports.periodstock;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import java.util.Date;

import melvefen.database.stock.StockTake;

public class PeriodStockAreaReportParams {
	
	private DateRangeSearchFilter dateFilter = new DateRangeSearchFilter(null, SQLDateType.TIMESTAMP);
	
	@FilterConfig(name="Date Range", 
			defaultValue="DateRange", 
			dataType = Date.class,
			dateType=SQLDateType.TIMESTAMP, 
			nullAllowed=false, 
			plural=FilterConfig.Plural.Ranged,
			priority = true,
			sequence = 1)
	public DateRangeSearchFilter getDateRangeFilter() {
		return this.dateFilter;
	}
	
	/**
	 * The start date maps to the first stock take for that date and the end date to the last one,
	 * so the report runs from take to take rather than over the raw dates.
	 */
	public PeriodStockAreaReport getReport() {
		final Date from = this.dateFilter.getStart();
		final Date to = this.dateFilter.getEnd();
		
    	final StockTake takeFrom = StockTake.getFirstStockTakeForDate(from);
    	final StockTake takeTo = StockTake.getLastStockTakeForDate(to);
    	
		final PeriodStockAreaReport report = new PeriodStockAreaReport(takeFrom, takeTo);
		return report;
	}
	
}
