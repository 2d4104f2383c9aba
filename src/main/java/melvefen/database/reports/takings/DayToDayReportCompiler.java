/*
 * Produces one DailyTakingsReport per trading day in the searcher's date range, with system
 * takings set to the summed paid amount of that day's transactions. getDayToDayForPeriod reads the
 * range from the searcher, and searchWithSQL runs the query from getDayToDayTakingsQuery as raw
 * SQL. Each result row is then turned back into a trading day and a price. Results go into one
 * list field that is cleared and refilled on each call.
 */
package melvefen.database.reports.takings;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.misc.TradingDay;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;

public class DayToDayReportCompiler {
	
	private TakingsReportSearcher 			searcher;
	private List<DailyTakingsReport> 		cachedResults = new ArrayList<DailyTakingsReport>();

	////////// Instance methods
	
	public DayToDayReportCompiler(TakingsReportSearcher searcher) {
		this.searcher = searcher;
	}
	
	private TakingsReportSearcher getSearcher() {
		return searcher;
	}
	
    /**
     * Each returned row holds the summed paid amount at index 0 and the trading day ID at index 1,
     * in the order the query selects them.
     */
    public Object[][] searchWithSQL(Date from, Date to) {
    	Object[][] result = PersistenceManager.getPersistenceDelegate().executeQuery(getDayToDayTakingsQuery(from,to).toString(), null);

    	return result;
    }
	
    public ObjectQuery getDayToDayTakingsQuery(Date from, Date to) {
		// SELECT SUM(FinanceTransaction.PAID), TradingDay.ID
    	// WHERE NOT (FinanceTransaction.SYSTEM_STATE = 'DELETED') AND (FinanceTransaction.MOVED_TRANSACTION is NULL)
    	//	AND TradingDay.DATE BETWEEN (from and to) 
    	//	AND FinanceUnit.TYPE IN (cash, credit, debit, web)
    	// GROUP BY TradingDay.ID
		ObjectQuery oQuery = new ObjectQuery();
		// The two links join each transaction to its finance unit and to its trading day so that
		// the type filter and the date filter can apply.
		oQuery
		.sum(FinanceTransaction.Properties.PAID, "paid").select(TradingDay.Properties.ID)
		.linkUsing(FinanceTransaction.Properties.SUB_TYPE, FinanceUnit.Properties.ID)
		.linkUsing(FinanceTransaction.Properties.TRADING_DAY, TradingDay.Properties.ID)
		.not().equals(FinanceTransaction.Properties.SYSTEM_STATE, "DELETED")
		.isNull(FinanceTransaction.Properties.MOVED_TRANSACTION)
		.wherePropertyBetween(TradingDay.Properties.DATE, from, to, SQLDateType.DATE)
		.wherePropertyIn(FinanceUnit.Properties.TYPE, new Object[]{FinanceUnit.CASH_TYPE.toString(), FinanceUnit.CREDIT_TYPE.toString(), 
				FinanceUnit.DEBIT_TYPE.toString(), FinanceUnit.WEB_TYPE.toString()})
		.groupBy(TradingDay.Properties.ID);
		
		return oQuery;
    }
    
	public List<DailyTakingsReport> getDayToDayForPeriod() {
		// The same list instance is returned every time, so clearing it here also empties any list
		// a caller kept from an earlier call.
		cachedResults.clear();
		Object[][] transactions = searchWithSQL((Date) getSearcher().getDateRangeFilter().getStart(), 
												(Date) getSearcher().getDateRangeFilter().getEnd());
		for (int i = 0; i < transactions.length; i++) {
			TradingDay currentDay = null;
			Price takings = null;
			// The type checks skip rows whose columns come back in another form, such as a null
			// sum, and such rows add no entry.
			if (transactions[i][1] instanceof Long) {
				// the id.
				currentDay = PersistenceManager.getByID((Long) transactions[i][1], TradingDay.class);
			}
			if (transactions[i][0] instanceof Double) {
				takings = new Price((Double)transactions[i][0], 0.01);
			}
			if (currentDay != null && takings != null) {
				DailyTakingsReport newEntry = new DailyTakingsReport(currentDay, takings);
				// Entries that DailyTakingsReport's equals finds alike are dropped. For example, a
				// row {125.5, 42L} becomes one entry for trading day 42 with system takings built
				// from 125.5 and actual takings of zero.
				if (!cachedResults.contains(newEntry)) {
					cachedResults.add(newEntry);
				}
			}
		}
		
		return cachedResults;
	}
}
