/*
 * Turns the searcher's sale rows into 24 hour-of-day summaries, each split by weekday, then orders
 * them so the list starts at the trading day's first hour. compileResults first reloads the
 * manual-change-of-day setting and the TradingDay records inside the date range, then seeds one
 * summary for each hour 0 to 23. For each row it truncates the time to the hour, resolves the
 * weekday, counts the date once, and adds unit price times quantity. The list is then optionally
 * filtered, sorted by hour and rotated. getResults hands out the same list instance that each
 * compile clears and refills.
 */
package melvefen.database.searchers.reports.weekdaysales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.weekdaysales.WeekdaySalesByHourReport;

/**
 * Filters results returned from searcher, groups them by hour and by day of week
 * then calculates the average, for the purpose of creating a weekdaysales report
 *
 */
public class WeekdaySalesByHourReportCompiler {

    /**
     * Supplies both the sale rows and the filter values (date range and hide-zero) that the
     * compile reads.
     */
    private WeekdaySalesByHourReportSearcher searcher;
    /**
     * A single list kept for the object's life and refilled in place, so the table model's reads
     * see each new compile.
     */
    private List<WeekdaySalesByHourReportSummary> cachedResults;
    /**
     * Null until the first compile; after that it holds the trading days within the current date
     * range.
     */
    private Set<TradingDay> cachedDays;
    private boolean isManualChangeOfDay = SystemProperty.getInstance().isManualChangeOfDay();

    public WeekdaySalesByHourReportCompiler(WeekdaySalesByHourReportSearcher searcher) {
        this.searcher = searcher;
        cachedResults = new ArrayList<WeekdaySalesByHourReportSummary>();
    }

    public List<WeekdaySalesByHourReportSummary> compileResults() {
        cachedResults.clear();

        // Must run before the loop, because getDayOfWeek reads cachedDays and the reorder choice
        // below reads isManualChangeOfDay.
        prepareTradingDayData();

        // Seeding all 24 hours guarantees that the lookup by HOUR_OF_DAY finds a summary.
        Map<Integer, WeekdaySalesByHourReportSummary> compiledResultsMap = this.createEmptyDatasetMap();

        // Maps each weekday to the set of hour-truncated sale times already counted for it.
        Map<Integer, Set<Date>> dateMap = new HashMap<Integer, Set<Date>>();

        for (WeekdaySalesByHourReport weekdaySales : searcher.search()) {

            Calendar saleDate = DateTimeUtils.getCalendar(weekdaySales.getCreationDate());
            // A sale at 14:37:12 becomes 14:00:00.000 on the same date, so both the hour bucket
            // and the date key come from this truncated value.
            this.cleanTimeOnKeepHour(saleDate);

            // Must yield 1 to 7, or getSummaryForDay throws.
            int dayOfWeek = getDayOfWeek(saleDate.getTime());

            int hourOfWeek = saleDate.get(Calendar.HOUR_OF_DAY);

            WeekdaySalesByHourReportSummary salesSummary = compiledResultsMap.get(hourOfWeek);

            // The key still carries the hour, so a date counts once per hour row. Two Monday sales
            // at 09:10 and 09:50 on one date add one day to the 09 row, while a 14:20 sale on that
            // date adds one to the 14 row. Each average is therefore taken over the dates that had
            // sales in that hour.
            if (isNewDateForDayOfWeek(dayOfWeek, saleDate.getTime(), dateMap)) {
                salesSummary.getSummaryForDay(dayOfWeek).incrementNoDaysForSales();
            }

            // The row's value is its unit price times its summed quantity.
            salesSummary.getSummaryForDay(dayOfWeek).addToSales(weekdaySales.getUnitPrice().multiply(weekdaySales.getQuantity()));

        }

        cachedResults.clear();

        // Boolean.TRUE.equals treats a null or false filter value as "keep all hours".
        if (Boolean.TRUE.equals(searcher.getHideZeroFilter().getSearchValue())) {
            cachedResults.addAll(this.getFilteredResults(compiledResultsMap.values()));
        } else {
            cachedResults.addAll(compiledResultsMap.values());
        }

        // HashMap values come out in no set order. Sorting by hour via compareTo gives the
        // ascending order that performReorder depends on.
        Collections.sort(cachedResults);
        
        // With automatic day change, rotation happens at the configured change time; otherwise it
        // happens at the earliest cached trading day's time.
        if (!isManualChangeOfDay) {
            this.adjustOrderForTradingDayRollover();
        } else {
            this.adjustOrderForEarliestOpenTime();
        }
        
        return cachedResults;
    }

    /**
     * Keeps the input order and drops hours whose seven weekday totals are all zero.
     */
    public List<WeekdaySalesByHourReportSummary> getFilteredResults(Collection<WeekdaySalesByHourReportSummary> unfilteredResults) {

        List<WeekdaySalesByHourReportSummary> filteredResults = new ArrayList<WeekdaySalesByHourReportSummary>();

        for (WeekdaySalesByHourReportSummary summary : unfilteredResults) {

            if (summary.periodHasFigures()) {
                filteredResults.add(summary);
            }

        }

        return filteredResults;

    }

    /**
     * utility method to determine if the passed saleDate{@link Date} is a new
     * date for the passed dayOfWeek; a missing dayOfWeek key is added to the
     * passed {@link Map}.
     *
     * @param dayOfWeek
     *            the day of week to look up
     * @param saleDate
     *            Any saleDate to be looked for
     * @param dateMap
     *            a {@link Map} of dayOfWeek keys to {@link Date} sets
     * @return true if saleDate was not yet recorded for dayOfWeek
     */
    private boolean isNewDateForDayOfWeek(int dayOfWeek, Date saleDate, Map<Integer, Set<Date>> dateMap) {

        if (!dateMap.containsKey(dayOfWeek)) {

            Set<Date> dateSet = new HashSet<Date>();
            dateSet.add(saleDate);
            dateMap.put(dayOfWeek, dateSet);
            return true;

        } else {

            Set<Date> dateSet = dateMap.get(dayOfWeek);

            if (!dateSet.contains(saleDate)) {

                dateSet.add(saleDate);

                return true;

            }

        }

        return false;

    }

    /*
     * utility method to remove all time information from a Calendar against the
     * specification for the report to only include HH where HH is Hour of Day
     */
    private void cleanTimeOnKeepHour(Calendar calToClean) {
        // Minutes, seconds and milliseconds are zeroed; the date and hour are kept.
        calToClean.set(Calendar.MILLISECOND, 0);
        calToClean.set(Calendar.SECOND, 0);
        calToClean.set(Calendar.MINUTE, 0);
    }

    /*
     * utility method to create an instance of a map containing every hour of
     * day and an corresponding WeekdaySalesByHourReportSummary object
     */
    public Map<Integer, WeekdaySalesByHourReportSummary> createEmptyDatasetMap() {

        Map<Integer, WeekdaySalesByHourReportSummary> resultsMap = new HashMap<Integer, WeekdaySalesByHourReportSummary>();

        // Keys 0 to 23 match the range of Calendar.HOUR_OF_DAY.
        for (int i = 0; i < 24; ++i) {
            resultsMap.put(i, new WeekdaySalesByHourReportSummary(i));
        }

        return resultsMap;

    }

    public WeekdaySalesByHourReportSearcher getSearcher() {
        return searcher;
    }

    public List<WeekdaySalesByHourReportSummary> getResults() {
        return cachedResults;
    }

    /**
     * This order matches the table model's column indices.
     */
    public List<String> getColumnNames() {
        List<String> newList = new ArrayList<String>();
        newList.add(WeekdaySalesByHourCompilerTableModel.HOUR_OF_DAY_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.MONDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.TUESDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.WEDNESDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.THURSDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.FRIDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.SATURDAY_SALES_COL_NAME);
        newList.add(WeekdaySalesByHourCompilerTableModel.SUNDAY_SALES_COL_NAME);
        return newList;
    }

    public boolean isManualChangeOfDay() {
        return isManualChangeOfDay;
    }
    
    public void setFilterPeriodsWithNoSalesData(boolean filterPeriods) {
        // Writes into the searcher's filter, so the next compileResults picks it up at the
        // hide-zero check.
        this.searcher.getHideZeroFilter().setSearchValue(filterPeriods);
    }

    private void prepareTradingDayData() {
        this.isManualChangeOfDay = SystemProperty.getInstance().isManualChangeOfDay();
        this.fillTradingDayCache(
                searcher.getDateRangeFilter().getStart(), 
                searcher.getDateRangeFilter().getEnd());
    }

    private void fillTradingDayCache(Date start, Date end) {

        // Created on first use and emptied on later calls before reloading.
        if (cachedDays == null) {
            cachedDays = new HashSet<TradingDay>();
        } else if (!cachedDays.isEmpty()) {
            cachedDays.clear();
        }

        // Both bounds are formatted as SQL timestamps and compared against TIMESTAMP(date, time)
        // of each trading day. Only days whose combined date and time fall inside the range are
        // cached.
        String startDate = DateTimeUtils.getSQLTimestampFormat().format(start);
        String endDate = DateTimeUtils.getSQLTimestampFormat().format(end);

        cachedDays.addAll(
                PersistenceManager.getObjectList(TradingDay.class, 
                new ObjectQuery()
                    .select(TradingDay.class)
                    .whereFunction("TIMESTAMP(" + TradingDay.Properties.DATE + ", " + TradingDay.Properties.TIME + ") BETWEEN '" + startDate + "' AND '" + endDate + "'")
                    .toString()));
    }
    
    /*
     * If trading day is present, use the stored day of week from that, otherwise use date from DateTimeUtils.
     */
    private int getDayOfWeek(Date date) {
        
        TradingDay day = getTradingDayForDate(date);

        int dayOfWeek = 0;
        if (day == null) {
            dayOfWeek = DateTimeUtils.getDayOfWeek(date);
        } else {
            dayOfWeek = TradingDay.getDayOfWeekForTradingDay(day);
        }
        
        return dayOfWeek;
        
    }
    
    private TradingDay getTradingDayForDate(Date date) {
        
        // A null result makes getDayOfWeek fall back to the calendar weekday.
        if (date == null || cachedDays == null) { return null; }

        // Returns the first match in HashSet iteration order. An open day matches any later time,
        // while a closed day needs the time strictly between its open and close. Because after()
        // is strict, a time equal to the open time does not match.
        for (TradingDay day : cachedDays) {
            if (day.isOpen()) {
                if (date.after(day.getOpenDateTime())) {
                    return day;
                }
            } else if (date.after(day.getOpenDateTime()) && date.before(day.getCloseDateTime())) {
                return day;
            }
        }
        
        return null;
        
    }

    /**
     * Needs the list already sorted by hour. With firstHourOfDay 6, hours 0 to 5 are removed and
     * appended, giving 6 to 23 followed by 0 to 5.
     */
    private void performReorder(int firstHourOfDay) {
        
        List<WeekdaySalesByHourReportSummary> toMove = new ArrayList<WeekdaySalesByHourReportSummary>();
        
        for (WeekdaySalesByHourReportSummary report : cachedResults) {
            if (firstHourOfDay > report.getHourOfDay()) {
                toMove.add(report);
            }
            report.getHourOfDay();
        }

        cachedResults.removeAll(toMove);
        cachedResults.addAll(toMove);
        
    }

    private void adjustOrderForTradingDayRollover() {
        
        /*
         * Find the hour at which a day rolls over, then move all summaries
         * for earlier hours to the end.
         */
        Calendar cal = Calendar.getInstance();
        // Only the hour is used, so a change time of 05:30 rotates at hour 5.
        cal.setTime(SystemProperty.getInstance().getChangeDayTime());
        int startHour = cal.get(Calendar.HOUR_OF_DAY);
        this.performReorder(startHour);
    }
    
    private void adjustOrderForEarliestOpenTime() {

        TradingDay earliest = null;
        // Picks the day whose getTime value is earliest, comparing full Date values.
        for (TradingDay day : cachedDays) {
            
            if (earliest == null) {
                earliest = day;
                continue;
            }
            
            if (earliest.getTime().after(day.getTime())) {
                earliest = day;
            }
        }
        
        // With no trading days in range, the list keeps its plain ascending hour order.
        if (earliest == null) { return; }
        
        Calendar cal = Calendar.getInstance();
        cal.setTime(earliest.getTime());
        int startHour = cal.get(Calendar.HOUR_OF_DAY);
        
        this.performReorder(startHour);
    }
    
}
