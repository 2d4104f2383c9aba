/*
 * Builds a half-hour-by-half-hour sales summary for one trading day and keeps it in a cache.
 * compileResults lays out 48 empty slots from the day's start, folds each sale row and each
 * account row from the searcher into the slot its creation time rounds down to, optionally drops
 * empty slots, sorts, and stores the list under a one-permit semaphore. getResults compiles on
 * first use and hands out copies, while getDailySalesFiguresReportData turns the cache into string
 * rows whose column order matches getDailySalesFiguresColumns.
 */
package melvefen.database.searchers.reports.dailysales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import melvefen.MelveFen;
import melvefen.database.reports.dailysales.DailySalesReport;

public class DailySalesReportCompiler {
	private DailySalesReportSearcher searcher;
	private List<DailySalesReport> cachedResults;
	/**
	 * Single permit guarding cachedResults, so clearing and refilling it in compileResults does
	 * not interleave with the readers that copy or format it.
	 */
	private final Semaphore cacheAccess = new Semaphore(1);
	/**
	 * Set only after a compile finishes; getResults uses it to compile lazily on first call.
	 */
	private AtomicBoolean hasCachedResults;

	public DailySalesReportCompiler(DailySalesReportSearcher searcher) {
		this.searcher = searcher;

		cachedResults = new ArrayList<DailySalesReport>();
		hasCachedResults = new AtomicBoolean(false);
	}

	/**
	 * Returns the cached list itself rather than a copy, so callers see it change when a later
	 * compile refills it.
	 */
	public List<DailySalesReport> compileResults() {

		Map<Date, DailySalesReport> summaryResults = createEmptyDatasetMap();

		generateCompiledResults(summaryResults);

		try {
			cacheAccess.acquire();
		} catch (InterruptedException e) {
			MelveFen.LOG.warn(
					"Could now get permission for cache access for cachedResults", e);
		}

		cachedResults.clear();

		// The hide-zero-sales flag is applied here in memory, not in the database query; a null
		// value counts as false.
		if (Boolean.TRUE.equals(searcher.getHideEmptySalesFilter()
				.getSearchValue())) {
			cachedResults.addAll(getFilteredResults(summaryResults.values()));
		} else {
			cachedResults.addAll(summaryResults.values());
		}
		// Sorting relies on DailySalesReport's own ordering, since the slots come out of a HashMap
		// in no fixed order.
		Collections.sort(cachedResults);

		cacheAccess.release();

		hasCachedResults.getAndSet(true);

		return cachedResults;
	}

	/**
	 * Rows whose slot key is not among the 48 prepared slots are skipped, so only times within 24
	 * hours of the rounded start are counted.
	 */
	private void generateCompiledResults(Map<Date, DailySalesReport> results) {

		for (DailySalesReport salesByPeriodReport : searcher.search()) {

			Date keyDate = getMapDateKey(salesByPeriodReport);

			if (results.containsKey(keyDate)) {
				DailySalesReport summaryReport = results.get(keyDate);
				// Sales grows by price times quantity of each row, for example price 4.50 with
				// quantity 2 adds 9.00, and trade volume grows by the quantity.
				summaryReport.setSales(summaryReport.getSales().add(
						salesByPeriodReport.getSales().multiply(
								salesByPeriodReport.getTradeVolume())));
				summaryReport.setTradeVolume(summaryReport.getTradeVolume().add(
						salesByPeriodReport.getTradeVolume()));

			}

		}

		// Account rows carry zero price and quantity, so only their patron counts are added to the
		// slot of the account's creation time.
		for (DailySalesReport salesByPeriodReport : searcher
				.getAccountInformationList()) {

			Date keyDate = getMapDateKey(salesByPeriodReport);

			if (results.containsKey(keyDate)) {
				DailySalesReport summaryReport = results.get(keyDate);
				summaryReport.setPatrons(summaryReport.getPatrons()
						+ salesByPeriodReport.getPatrons());

			}

		}
	}

	private Map<Date, DailySalesReport> createEmptyDatasetMap() {
		Map<Date, DailySalesReport> baseList = new HashMap<Date, DailySalesReport>();

		// Minutes and seconds are zeroed so the first slot starts on the hour, for example
		// 09:17:40 becomes 09:00:00 and the slots run 09:00–09:30 through to 09:00 the next day.
		Calendar startTime = searcher.getStartDateTime();
		startTime.set(Calendar.MINUTE, 0);
		startTime.set(Calendar.SECOND, 0);

		Calendar endDate = DateTimeUtils.getCalendar(startTime.getTime());
		endDate.add(Calendar.MINUTE, 30);

		// One empty report per half-hour slot, covering 24 hours from the start
		for (int i = 0; i < 48; i++) {
			baseList.put(startTime.getTime(), new DailySalesReport(startTime
					.getTime(), endDate.getTime()));

			startTime.add(Calendar.MINUTE, 30);
			endDate.add(Calendar.MINUTE, 30);
		}

		return baseList;

	}

	/**
	 * Creation time 14:47:12.345 gives 14:30:00.000, and 14:29:59 gives 14:00:00.000, matching the
	 * slot start keys built by createEmptyDatasetMap.
	 */
	private Date getMapDateKey(DailySalesReport salesByPeriodReport) {
		Calendar keyDate = DateTimeUtils.getCalendar(salesByPeriodReport
				.getCreationTime());
		keyDate.set(Calendar.MILLISECOND, 0);
		keyDate.set(Calendar.SECOND, 0);

		// Round down to the start of the half-hour slot
		if (keyDate.get(Calendar.MINUTE) >= 30) {
			keyDate.set(Calendar.MINUTE, 30);
		} else {
			keyDate.set(Calendar.MINUTE, 0);
		}

		return keyDate.getTime();

	}

	public List<DailySalesReport> getResults() {
		if (!hasCachedResults.get()) {
			compileResults();
		}

		try {
			// Copies the cache inside the permit, so the returned list does not change when a
			// later compile refills cachedResults.
			cacheAccess.tryAcquire(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			MelveFen.LOG.warn(
					"Could now get permission for cache access for cachedResults", e);
		}

		List<DailySalesReport> toReturn = new ArrayList<DailySalesReport>(
				cachedResults);

		cacheAccess.release();

		return toReturn;
	}

	/**
	 * A report is dropped only when sales are zero and trade volume equals SalesQuantity.ZERO
	 * together; either one alone keeps it.
	 */
	public List<DailySalesReport> getFilteredResults(
			Collection<DailySalesReport> unfilteredResults) {
		List<DailySalesReport> filteredList = new ArrayList<DailySalesReport>();

		for (DailySalesReport dailyReport : unfilteredResults) {
			if (!(dailyReport.getSales().isZero() && dailyReport
					.getTradeVolume().equals(SalesQuantity.ZERO))) {
				filteredList.add(dailyReport);
			}
		}

		return filteredList;
	}

	public List<String> getDailySalesFiguresColumnNamesList() {
		return new ArrayList<String>(getDailySalesFiguresColumns().keySet());
	}

	/**
	 * LinkedHashMap keeps insertion order, which is the same order as the values in each row of
	 * getDailySalesFiguresReportData.
	 */
	public Map<String, String> getDailySalesFiguresColumns() {
		Map<String, String> columnMap = new LinkedHashMap<String, String>();

		columnMap.put("timePeriod", "Time");
		columnMap.put("sales", "Sales");
		columnMap.put("patrons", "Patrons");
		columnMap.put("tradeVolumeRaw", "Trade Volume");

		return columnMap;
	}

	/**
	 * Reads the cache without compiling, so it yields no rows until compileResults or getResults
	 * has run.
	 */
	public List<List<String>> getDailySalesFiguresReportData() {
		List<List<String>> reportData = new ArrayList<List<String>>();

		try {
			cacheAccess.tryAcquire(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			MelveFen.LOG.warn(
					"Could now get permission for cache access for cachedResults", e);
		}

		int toLoopFor = cachedResults.size();
		for (int i = 0; i < toLoopFor; i++) {
			List<String> row = new ArrayList<String>();
			row.add(cachedResults.get(i).getTimePeriod());
			row.add(cachedResults.get(i).getSales().toString());
			row.add(Integer.toString(cachedResults.get(i).getPatrons()));
			row.add(cachedResults.get(i).getTradeVolume().toString());
			reportData.add(row);
		}

		cacheAccess.release();

		return reportData;
	}

	public DailySalesReportSearcher getSearcher() {
		return searcher;
	}

	/**
	 * Takes effect only on the next compile, since the flag is read inside compileResults.
	 */
	public void setFilterPeriodsWithNoSalesData(boolean filterPeriods) {
		searcher.getHideEmptySalesFilter().setSearchValue(filterPeriods);
	}

}
