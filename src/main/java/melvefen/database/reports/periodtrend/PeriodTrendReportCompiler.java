/*
 * Builds the time-of-day sales trend table behind the period trend report. compile aligns the date
 * range to whole periods, runs one sales query with a time_block grouping added, and hands the
 * rows to makeResultTable, which lays out one column per period between the range ends. fillTable
 * then sums each row's sales into the cell for its time block and period, trimData keeps only the
 * configured TrimBlock window, and accumulate adds running totals and a final Total or Avg column,
 * formatting figures as two-decimal text. The period, cumulative flag and minute factor are fields
 * that compile refreshes from the filters before the table helpers read them.
 */
package melvefen.database.reports.periodtrend;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;
import au.com.melvefen.search.filter.BooleanSearchFilter;
import au.com.melvefen.search.offset.DateOffsetFunction;
import au.com.melvefen.util.DateTimeUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import melvefen.MelveFen;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.queries.sales.SalesHistoryQueries;
import melvefen.database.searchers.reports.sales.time.SalesHistoryReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class PeriodTrendReportCompiler{
	
	/**
	 * Property key, in the PeriodTrend report group, whose value gives the first and last
	 * time-block labels to keep. The provider also reads it to build its footer.
	 */
	static String TRIM_BLOCK = "TrimBlock";
	
	/**
	 * Choices for the Time Block filter. The minutes set the table's row count: 15 gives 24 * 60 /
	 * 15 = 96 rows, and ONE_MIN gives 1440 rows.
	 */
	public enum TimeBlock{
		ONE_HOUR("1 hour",60),
		HALF_HOUR("0.5 hour",30),
		TWENTY_MINS("20 minutes",20),
		FIFTEEN_MIN("15 minutes",15),
		TEN_MIN("10 minutes",10),
		FIVE_MIN("5 minutes",5),
		ONE_MIN("1 minute",1),
		TWO_HOURS("2 hours",120),
		FOUR_HOURS("4 hours",240),
		SIX_HOURS("6 hours",360),
		EIGHT_HOURS("8 hours",480),
		;
		
		private String desc;
		
		private int mins;
		
		private TimeBlock(String desc, int mins){
			this.desc = desc;
			this.mins = mins;
		}
		
		public String getDesc() {
			return desc;
		}
		
		public int getMins() {
			return mins;
		}
		
		/**
		 * Shows the readable text rather than the constant name, e.g. "0.5 hour" for HALF_HOUR.
		 */
		public String toString(){
			return desc;
		}
		
		/**
		 * Looks up a constant by its exact name, so "TEN_MIN" gives 10. An unknown or null name
		 * makes valueOf throw, which is logged and answered with 15.
		 */
		public static int minutes(String key){
			try{
				TimeBlock timeBlock = TimeBlock.valueOf(key);
				return timeBlock.getMins();
			}catch(Exception e){
				MelveFen.LOG.error(
					"Undefined type(" + key + ") for TimeBlock enum, " +
					"the " + FIFTEEN_MIN.getDesc() + " time block will be set"
					, e
				);
				
				return FIFTEEN_MIN.getMins();
			}
		}
	}
	
	private SalesHistoryReportSearcher searcher;

	/**
	 * Minutes per time block, which sets both the row height in fillTable and the wording of the
	 * subtitle. getTimeBlockMin overwrites it from the filter whenever the filter has a value.
	 */
	private int minuteFactor = 15;
	
	/**
	 * When set, its value replaces minuteFactor in getTimeBlockMin.
	 */
	private SingleValueSearchFilter<TimeBlock> timeBlockFilter = new ObjectSearchFilter<>(null);
	
	/**
	 * When set, its value replaces the cumulative field in isCumulative.
	 */
	private SingleValueSearchFilter<Boolean> cumulativeFilter = new BooleanSearchFilter(null);
	
	private PeriodReportAdapter period;
	
	/**
	 * Cached by compile from isCumulative so that accumulate and the Total/Avg header use the same
	 * mode.
	 */
	private boolean cumulative;

	public PeriodTrendReportCompiler(SalesHistoryReportSearcher theSearcher) {
		searcher = theSearcher;
		
		// Falls back to monthly periods when the searcher carries none.
		if(theSearcher.getPeriod() != null){
			setPeriod(theSearcher.getPeriod());
		}else{
			setPeriod(PeriodReportAdapter.MONTHLY);
		}
		
		// No time of day filters
		searcher.getShiftFilter().clearSearch();
		
		// Default to the past 3 months
		searcher.getTradingDayDateRangeFilter().setStart(
			DateTimeUtils.getThreeMonthsAgo()
		);
		searcher.getTradingDayDateRangeFilter().setEnd(new Date());
	}
	
	public SalesHistoryReportSearcher getSearcher() {
		return searcher;
	}

	/**
	 * Has to run before the table helpers, because here it refreshes minuteFactor and cumulative
	 * from the filters. It also rewrites the date range filter's bounds in place, so
	 * makeResultTable later walks the aligned range.
	 */
	public TableModel compile(){
		searcher.setPeriod(getPeriod());
		
		// Block length in seconds, to match time_to_sec. With 15 minutes this is 900, so a sale at
		// 10:20:00 (37200 s) falls in block floor(37200 / 900) = 41, which is the 10:15 row.
		int timeBlock = 60 * getTimeBlockMin();
		
		cumulative = isCumulative();
		
		DateOffsetFunction offset = period.getDateOffset();
		// Week-ending ranges move the start with calcOffset and the end with calcStart. Other
		// periods snap the start to its period start and set the end to the offset of its period
		// start.
		if(PeriodReportAdapter.WEEK_ENDING.equals(period)){
			getDateRangeFilter().setStart(
					offset.calcOffset(
							getDateRangeFilter().getStart()
					)
			);
			getDateRangeFilter().setEnd(
					offset.calcStart(
							getDateRangeFilter().getEnd()
					)
			);
		}else{
			getDateRangeFilter().setStart(
					offset.calcStart(
							getDateRangeFilter().getStart()
					)
			);
			
			getDateRangeFilter().setEnd(
					offset.calcOffset(
							offset.calcStart(
									getDateRangeFilter().getEnd()
							)
					)
			);	
		}
		
		ObjectQuery query = searcher.getObjectQuery();

		// fillTable reads result rows by position: sales at index 2, period_block at 3 and
		// time_block at 4. For daily periods it also reads a date at index 1. The searcher's own
		// select columns therefore decide what lands at those positions.
		query.selectFunc(
				SalesHistoryQueries.getTradingDayGroupByFunction(period).toString() + 
				"(finance_trading_day.day) as period_block"
		).selectFunc(
				"floor(time_to_sec(sales_item_quantity.creation_time) / ("+timeBlock+")) as time_block"
		).groupBy("time_block");
			
		
		DefaultTableModel model = new DefaultTableModel();
		
		makeResultTable(
			model,
			PersistenceManager.getPersistenceDelegate().executeQuery(query.toString(), null)	
		);
		
		return model;
	}
	
	/**
	 * Builds the header and the sorted list of period dates, then has fillTable produce the rows.
	 * The column set comes from this date walk, so a period with no sales still gets a column, and
	 * its cells stay empty.
	 */
	private void makeResultTable(DefaultTableModel model, Object[][] results){
		List<String> colNames = new ArrayList<>();
		List<Date> periods = new ArrayList<>();
		
		colNames.add("Time Block");

		DateOffsetFunction offset = period.getDateOffset();
		Date start = getDateRangeFilter().getStart();
		Date end = getDateRangeFilter().getEnd();
		
		Calendar cal = Calendar.getInstance();
		if(PeriodReportAdapter.WEEK_ENDING.equals(getPeriod())){
			cal.setTime(offset.calcOffset((start)));
		}else{
			cal.setTime(offset.calcOffset(offset.calcStart(start)));
		}
		
		DateTimeUtils.clearTimePart(cal);
		
		Date next = cal.getTime();
		boolean hasOverlappingWeek = false;
		
		// Each pass records one column date, moves one day past it and takes calcOffset of that
		// day to reach the next period's date. The loop stops once that date is after the range
		// end.
		while(next.compareTo(end) <= 0){
			Date theDate = cal.getTime();
			
			periods.add(theDate);
			colNames.add(period.formatDateForDisplay(theDate));
			
			if(PeriodReportAdapter.WEEK_ENDING.equals(period)){
				// For week ending, the next step starts from the day after calcStart of the
				// current date, not from the current date itself.
				Date lastDayOfTheWeek = offset.calcStart(cal.getTime());
				Calendar lastDayOfTheWeekCal = Calendar.getInstance();
				lastDayOfTheWeekCal.setTime(lastDayOfTheWeek);
				
				// Since week ending can overlap into the next year
				// then we must calculate if it will overlap, if yes, we
				// need to make it as a single column
				if(cal.get(Calendar.YEAR) != lastDayOfTheWeekCal.get(Calendar.YEAR)){
					// The extra date gets no header column. It only adds one more period function
					// value, so that the two years' values can share one column in
					// createPeriodIndexMap.
					periods.add(lastDayOfTheWeek);
					hasOverlappingWeek = true;
				}
				
				lastDayOfTheWeekCal.add(Calendar.DAY_OF_YEAR, 1);
				next = offset.calcOffset(lastDayOfTheWeekCal.getTime());
				cal.setTime(next);
			}else{
				cal.add(Calendar.DAY_OF_YEAR, 1);
				next = offset.calcOffset(cal.getTime());
				cal.setTime(next);
			}
		}
		
		// Sorting places the extra year-crossing date beside its week. createPeriodIndexMap relies
		// on this order, because it compares each function value with the one before it.
		Collections.sort(periods);
		
		// Cumulative tables show an average across periods and others a plain total, matching what
		// accumulate writes in the last column.
		colNames.add(cumulative ? "Avg" : "Total");
		
		Object[][] data = fillTable(results, periods, hasOverlappingWeek);
		
		model.setDataVector(
			data,
			colNames.toArray(new String[colNames.size()])
		);
	}

	/**
	 * Returns rows made of a label, one cell per period column and a trailing total cell. Cells
	 * start null and hold BigDecimal sums until accumulate runs.
	 */
	private Object[][] fillTable(Object[][] results, List<Date> periods, boolean hasOverlappingWeek) {
		final int SALES = 2;
		final int PERIOD_BLOCK = 3;
		final int TIME_BLOCK = 4;
		
		StringBuilder SB = new StringBuilder();
		SB.append("SELECT ");
		String function = SalesHistoryQueries.getTradingDayGroupByFunction(period).toString();
		
		// Builds one period function call per date in a single SELECT, so one result row gives the
		// function value for every date. Daily periods never run this query and match dates
		// directly.
		for(int i = 0; i < periods.size(); i++){
			SB.append(function).append("(?)");
			if(i < periods.size() - 1){
				SB.append(",\r\n");
			}
		}

		Object[][] data = null;
		if(PeriodReportAdapter.DAILY.equals(getPeriod())){
			Map<Date, Integer> dateColumnIndexMap = new HashMap<Date, Integer>();
			
			for(int i = 0; i < periods.size(); i++){
				Date date = periods.get(i);
				// Times are cleared on both the column dates and the result dates, so a trading
				// day with a time part still matches its column.
				date = DateTimeUtils.clearTimePart(date);
				dateColumnIndexMap.put(date, i);
			}
			
			// One row per block of the day plus the label and total columns. For example,
			// 30-minute blocks over 7 days give 48 rows by 9 columns.
			data = new Object[24 * 60 / minuteFactor][periods.size() + 2];

			for(int i = 0; i < data.length; i++){
				// Each label comes from the block's start in milliseconds. Row 41 with 15-minute
				// blocks is 41 * 60 * 15 * 1000 = 2,214,000 ms, which is 10:15 into the day.
				data[i][0] = DateTimeUtils.toHoursMinutes(i * 60 * minuteFactor * 1000L);
			}
			
			for(Object[] result : results){
				Date periodDate = (Date) result[1];
				periodDate = DateTimeUtils.clearTimePart(periodDate);
				int timeBlock = ((Number) result[TIME_BLOCK]).intValue();
				// Column 0 holds the label, so period indexes are shifted by one.
				int periodIndex = 1 + dateColumnIndexMap.get(periodDate);
				Number value = (Number) data[timeBlock][periodIndex];
				// Several result rows may land on the same cell, so each row adds to the cell's
				// sum rather than replacing it.
				BigDecimal currentValue = value != null 
					?  new BigDecimal(value.toString())
					:  BigDecimal.ZERO;
					BigDecimal salesToAdd = new BigDecimal(result[SALES].toString());
					data[timeBlock][periodIndex] = currentValue.add(
						salesToAdd
					);
			}
		}else{
			// The parameters are the period dates in sorted order, so periodBlocks[0] lists one
			// function value per date in that order.
			Object[][] periodBlocks = PersistenceManager.getPersistenceDelegate().executeQuery(
				SB.toString(), 
				periods.toArray(new Date[periods.size()])
			);
			
			Map<Integer, Integer> periodIndexMap = createPeriodIndexMap(periodBlocks, hasOverlappingWeek);
			
			// With a year-crossing week, two values share a column, so the width is the number of
			// distinct column indexes rather than the number of dates.
			int periodColumnCount = hasOverlappingWeek ? new HashSet<Integer>(periodIndexMap.values()).size() : periods.size();
			
			data = new Object[24 * 60 / minuteFactor][periodColumnCount + 2];
			
			for(int i = 0; i < data.length; i++){
				data[i][0] = DateTimeUtils.toHoursMinutes(i * 60 * minuteFactor * 1000L);
			}
			
			for(Object[] result : results){
				Integer periodBlock = (Integer) result[PERIOD_BLOCK];
				int timeBlock = ((Number) result[TIME_BLOCK]).intValue();
				// period_block was produced by the same function as the map keys, so each row
				// lands in the column of its matching date.
				int periodIndex = 1 + periodIndexMap.get(periodBlock);
				Number value = (Number) data[timeBlock][periodIndex];
				BigDecimal currentValue = value != null 
					?  new BigDecimal(value.toString())
					:  BigDecimal.ZERO;
				BigDecimal salesToAdd = new BigDecimal(result[SALES].toString());
				data[timeBlock][periodIndex] = currentValue.add(
					salesToAdd
				);
			}
		}
		
		// Trimming before accumulate makes running totals start at the first kept row and keeps
		// the average to the kept window.
		data = trimData(data);
		accumulate(data);
		
		return data;
	}

	/**
	 * Maps each period function value in the single result row to a zero-based column. In the
	 * year-crossing week case, a value that is not greater than the one before it reuses the
	 * previous column, so values 10, 11, 11, 12 give columns 0, 1, 1, 2. Because previousPeriod
	 * starts at 0, a positive first value lands in column 0.
	 */
	private Map<Integer, Integer> createPeriodIndexMap(Object[][] periodBlocks, boolean hasOverlappingWeek) {
		Map<Integer, Integer> periodIndex = new HashMap<>();
	
		if(
			PeriodReportAdapter.WEEK_ENDING.equals(getPeriod()) && 
			hasOverlappingWeek
		){
			int columnIndex = -1;
			int previousPeriod = 0;
			
	        for(int i = 0; i < periodBlocks[0].length; i++){
	        	int currentPeriod = ((Number) periodBlocks[0][i]).intValue();
	        	
	        	if(currentPeriod > previousPeriod){
	        		columnIndex++;
	        	}
	        	
				periodIndex.put(
					currentPeriod,
					columnIndex
				);
				
				previousPeriod = currentPeriod;
	        }
		}else{
	        // Otherwise each value takes its date's position, and a repeated value keeps the later
	        // position.
	        for(int i = 0; i < periodBlocks[0].length; i++){
				periodIndex.put(
					((Number) periodBlocks[0][i]).intValue(),
					i
				);
	        }
		}
		
		return periodIndex;
	}

	/**
	 * Works in place. In cumulative mode each period cell becomes the running total down the rows,
	 * and a cell stays null only while the cell above it is null. The last cell of each row gets
	 * the row's sum, or that sum divided by the period count when cumulative, so cells 10 and 30
	 * in a two-period row give 20.
	 */
	private void accumulate(Object[][] data) {
		final int TOTAL = data[0].length - 1;
		final int NUM_PERIODS = data[0].length - 2;
		
		for(int time = 0; time < data.length; time++){
			double total = 0d;
			for(int periodCol = 1; periodCol < NUM_PERIODS + 1; periodCol++){
				if(
					cumulative &&
					time != 0 && 
					data[time - 1][periodCol] != null
				){
					data[time][periodCol] = 
						getAsNumber(data[time][periodCol]) +
						getAsNumber(data[time - 1][periodCol])
					;
				}
				
				total += getAsNumber(data[time][periodCol]);
			}
			
			data[time][TOTAL] = !cumulative ? total : (total / NUM_PERIODS);
		}
		
		DecimalFormat format = new DecimalFormat("#0.00");
		
		// Formatting is a separate pass after all sums, because the running-total step reads the
		// cell above as a Number. Every non-null figure, including the total, becomes text such as
		// "1234.50".
		for(int time = 0; time < data.length; time++){
			for(int periodCol = 1; periodCol < NUM_PERIODS + 2; periodCol++){
				Number val = (Number) data[time][periodCol];
				
				if(val != null){
					data[time][periodCol] = format.format(val);
				}
			}
		}
	}

	/**
	 * Treats an empty cell as zero.
	 */
	private double getAsNumber(Object object) {
		return object == null ? 0d : ((Number) object).doubleValue();
	}

	// TODO Move this to somewhere, generic!
	private Object[][] trimData(Object[][] data) {
		// Reads TrimBlock as "first,last" time-block labels. When the property is absent, the rows
		// are returned unchanged.
		String trims = ReportProperty.find(
			ReportGroup.PeriodTrend, 
			TRIM_BLOCK
		).getStringValue(null);
		
		if(trims != null){
			int separator = trims.indexOf(",");
			
			String startBlock = null;
			String endBlock = null;
			
			// ",last" keeps the rows from row 0 through last, "first" alone keeps from first to
			// the end, and "first,last" keeps both ends inclusive.
			if(separator >= 0){
				if(separator > 0){
					startBlock = trims.substring(0, separator);
				}
				endBlock = trims.substring(separator + 1);
			}else{
				startBlock = trims;
			}
			
			int start = 0;
			int end = data.length;
			
			for(int i = 0; i < data.length; i++){
				// Labels are matched by exact text. Only the first match sets start, and a match
				// on the end label stops the scan, so a start label found only after the end label
				// is never seen.
				if(start == 0 && data[i][0].equals(startBlock)){
					start = i;
				}
				
				if(data[i][0].equals(endBlock)){
					end = i + 1;
					if(end > data.length){
						end = data.length;
					}
					break;
				}
			}

			// The row count is end minus start. A start label at row 24 and an end label at row 88
			// give 89 - 24 = 65 rows. The kept rows are the same row arrays, not copies.
			Object[][] newData = new Object[data.length - start - (data.length - end)][];
			for(int j = 0; j < newData.length; j++){
				newData[j] = data[j + start];
			}
			
			return newData;
		}
		
		return data;
	}

	public void setMinuteFactor(int value){
		this.minuteFactor = value;
	}
	
	public void setPeriod(PeriodReportAdapter period){
		this.period = period;
	}
	
	public void setCumulative(boolean value){
		this.cumulative = value;
	}
	
	@FilterConfig(
			name = "Is Cumulative", 
			dataType = Boolean.class, 
			nullAllowed = true,
			plural = FilterConfig.Plural.Single,
			priority = true,
			sequence = 3
	)
	public ISingleValueSearchFilter<Boolean> getCumulativeFilter(){
		return cumulativeFilter;
	}
	
	public boolean isCumulative() {
		// The filter value, when present, overwrites the field; otherwise the field keeps whatever
		// setCumulative or an earlier call left there.
		if(cumulativeFilter.hasSearchValue()){
			cumulative = cumulativeFilter.getSearchValue();
		}
		
		return cumulative;
	}

	@FilterConfig(
			name = "Date Range", 
			dataType = Date.class, 
			dateType = SQLDateType.DATE, 
			plural = FilterConfig.Plural.Ranged,
			nullAllowed = false,
			priority = true,
			sequence = 1
	)
	public IRangedSearchFilter<Date> getDateRangeFilter(){
		// Returns the searcher's own filter, so compile's changes to the bounds apply directly to
		// the searcher's query.
		return
				searcher.getDateRangeFilter();
	}
	
	@FilterConfig(
			name = "Time Block", 
			dataType = TimeBlock.class, 
			plural = FilterConfig.Plural.Single,
			nullAllowed = true,
			priority = true,
			sequence = 2
	)
	public ISingleValueSearchFilter<TimeBlock> getTimeBlockFilter(){
		return timeBlockFilter;
	}
	
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, sequence=10)
	public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter(){
		return searcher.getSalesLocationFilter();
	}
	
	public int getTimeBlockMin() {
		// The filter value, when present, overwrites minuteFactor; otherwise the value from
		// setMinuteFactor or an earlier call stays.
		if(timeBlockFilter.hasSearchValue()){
			minuteFactor = timeBlockFilter.getSearchValue().getMins();
		}
		return minuteFactor;
	}
	
	public PeriodReportAdapter getPeriod(){
		return period;
	}
	
	public int getMinuteFactor() {
		return minuteFactor;
	}
}
