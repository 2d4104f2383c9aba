/*
 * Turns per-day report objects into a table of strings whose header is a label column, Mon to Sun
 * and a total column. Subclass constructors use these helpers in order: key reports by day, fill
 * absent days with empty reports, add a null-keyed total built with add, sort, then format rows.
 * The helpers keep no state of their own; each works only on the map or list it is passed.
 */
package melvefen.database.reports.dailysummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractDailySummaryReportCompiler<T extends DailyReportI> {

	protected abstract String getPrimaryColumnName();

	public abstract List<List<String>> getReportData(); 
	
	public List<String> getColumnNames() {
		List<String> newList = new ArrayList<>();
		
		newList.add(getPrimaryColumnName());
		newList.add("Mon");
		newList.add("Tue");
		newList.add("Wed");
		newList.add("Thu");
		newList.add("Fri");
		newList.add("Sat");
		newList.add("Sun");
		newList.add("Total");
		
		return newList;
	}
	
	protected void sortListByDayOfWeek(List<? extends DailyReportI> toSort) {
		Collections.sort(toSort, new DailyReportIComparator());
	}

	protected abstract T createEmptyReport(Integer theDayOfWeek);
	
	/**
	 * Reports with a null day are dropped, and when two reports share a day the later one in
	 * iteration order replaces the earlier.
	 */
	protected Map<Integer, T> mapByDayOfWeek(Collection<T> tSet) {
		Map<Integer, T> newMap = new HashMap<Integer, T>();
		for( T nextT : tSet ) {
			if(nextT.getDayOfWeek() != null) {
				newMap.put(nextT.getDayOfWeek(), nextT);
			}
		}
		
		return newMap;
	}

	/**
	 * Fills every day from 1 to 7 that has no key with an empty report, e.g. keys {1,3} gain 2, 4,
	 * 5, 6 and 7. It is skipped when the map already has seven entries.
	 */
	protected void insertMissingReports(Map<Integer, T> reports) {
		if(reports.size() != 7) {
			Set<Integer> missingSet = new HashSet<Integer>();
			for(int i = 0; i < 7; i++) {
				missingSet.add(i+1);
			}
			for(Integer nextDay : reports.keySet()) {
				missingSet.remove(nextDay);
			}
			
			for(Integer nextDay : missingSet) {
				reports.put(nextDay, createEmptyReport(nextDay));
			}
		}
	}

	/**
	 * Builds eight accumulators, days 1 to 7 and then a null-day total. Each list is added
	 * position by position, so element i goes into column i. A list longer than eight throws
	 * IndexOutOfBoundsException.
	 */
	protected List<T> createColumnarTotalsReports(Map<String, List<T>> reportMap) {
		List<T> columnTotals = new ArrayList<>();
		for(int i = 0; i < 7; i++) {
			columnTotals.add(createEmptyReport(i+1));
		}
		columnTotals.add(createEmptyReport(null));
		
		for(List<T> nextList : reportMap.values()) {
			for(int i = 0; i < nextList.size(); i++) {
				columnTotals.get(i).add(nextList.get(i));
			}
		}
		
		return columnTotals;
	}

	/**
	 * Sums every entry into a report stored under the null key. A second call would also sum the
	 * earlier total, so it runs once, after gaps are filled.
	 */
	protected void addRowTotalsReport(Map<Integer,T> reports) {
		T report = createEmptyReport(null);
		for(T nextReport : reports.values()) {
			report.add(nextReport);
		}
		reports.put(null, report);
	}
}
