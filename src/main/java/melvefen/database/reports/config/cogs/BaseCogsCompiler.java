/*
 * Runs one COGS search over the configured date range and grouping, then indexes the returned
 * summary rows in a map keyed by the grouping value, so the report framework can look up a cost
 * for each row. compile must run before getValue or getRowIdentifiers, because both read the map
 * it builds. The grouping handed to the searcher decides the SQL grouping, and the same grouping
 * picks the keying method here.
 */
package melvefen.database.reports.config.cogs;

import au.com.melvefen.util.Price;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseCogsCompiler extends AbstractBaseReportCompiler {

	private Map<Object, DailyCogsReport> reportMap;
	
	@Override
	public void compile() {
		// The map is rebuilt on each compile, so rows from an earlier run do not carry over into a
		// later one.
		reportMap = new HashMap<Object, DailyCogsReport>();
		
		DailyCogsSearcher searcher = createSearcher();
		searcher.getDateRangeFilter().setStart(getStartDate());
		searcher.getDateRangeFilter().setEnd(getEndDate());
		searcher.setGrouping(getGrouping());
		List<DailyCogsReport> reportList = searcher.search();
		// This branch mirrors the searcher's GROUP BY: StoreId yields one row per store keyed by
		// store id, and any other grouping, null included, falls through to a single total.
		if (BaseReportGrouping.StoreId.equals(getGrouping())) {		
			groupByStore(reportMap, reportList);
		} else if (BaseReportGrouping.TradingDay.equals(getGrouping())) {
			groupByDate(reportMap, reportList);
		} else if (BaseReportGrouping.SalesLocation.equals(getGrouping())) {
			groupBySalesLocation(reportMap, reportList);
		} else {
			groupByNone(reportMap, reportList);
		}
	}

	@Override
	protected DailyCogsSearcher createSearcher() {
		DailyCogsSearcher searcher = new DailyCogsSearcher();
		searcher.setQueryMods(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
		return searcher;
	}	
	
	/**
	 * When two rows share a key, put keeps the later one, so the map holds one report per key.
	 */
	protected void groupByStore(Map<Object,DailyCogsReport> theReportMap, List<DailyCogsReport> reports) {
		for(DailyCogsReport report : reports) {
			theReportMap.put(report.getPropertyValue(DailyCogsReport.Properties.STORE_ID), report);
		}
	}
	
	protected void groupByDate(Map<Object, DailyCogsReport> theReportMap, List<DailyCogsReport> reports) {
		for(DailyCogsReport report : reports) {
			theReportMap.put(report.getReportDate(), report);
		}		
	}
	
	protected void groupBySalesLocation(Map<Object, DailyCogsReport> theReportMap, List<DailyCogsReport> reports) {
		for(DailyCogsReport report : reports) {
			theReportMap.put(report.getSalesLocation(), report);
		}		
	}
	
	// Without grouping the query yields a single aggregate row
	protected void groupByNone(Map<Object,DailyCogsReport> theReportMap, List<DailyCogsReport> reports) {
		// An empty result list makes get(0) throw IndexOutOfBoundsException.
		theReportMap.put("Total", reports.get(0));
	}		
	
	@Override
	public Object getValue(Object rowId, String column) {
		// The column name is never consulted, so every column of a row yields that row's COGS, and
		// an unknown row id yields zero dollars rather than null.
		if (reportMap.containsKey(rowId)) {
			return reportMap.get(rowId).getCogs();
		}
		return Price.ZERO_DOLLAR;
	}

	@Override
	public List<String> getDirectColumns() {
		List<String> list = getExtraSelects();
		list.add("cogs");
		return list;
	}

	@Override
	public Set getRowIdentifiers() {
		// This is the map's live key view, so it reflects the most recent compile.
		return reportMap.keySet();
	}

	@Override
	public BaseReport getBaseReport() {
		return BaseReport.COGS;
	}	
	
}
