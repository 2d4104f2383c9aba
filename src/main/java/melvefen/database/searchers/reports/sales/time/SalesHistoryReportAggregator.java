package melvefen.database.searchers.reports.sales.time;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.search.offset.AbstractDateOffsetFunction;
import au.com.melvefen.search.offset.DateOffsetEndAdapter;
import au.com.melvefen.search.offset.DateOffsetFunctions;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melvefen.MelveFen;
import melvefen.database.reports.sales.time.SalesHistoryReport;

/**
 * Merges sales history reports that share a period and fills empty periods across the date
 * filter's range.
 */
public class SalesHistoryReportAggregator {
    private SalesHistoryReportSearcher searcher;
    private final AbstractDateOffsetFunction endPeriodOffset;
    private AbstractDateOffsetFunction fullOffset;

    public SalesHistoryReportAggregator(SalesHistoryReportSearcher searcher) {
        this.searcher = searcher;
        // The period's offset must be an AbstractDateOffsetFunction, or this cast throws.
        endPeriodOffset = (AbstractDateOffsetFunction) searcher.getPeriod().getDateOffset();
        fullOffset = getFullOffset();
    }

    private AbstractDateOffsetFunction getFullOffset() {
        // Identity check against the shared END_WEEK_ENDING instance. Week ending steps by 7 days
        // and aligns to Sunday, while other periods use DateOffsetEndAdapter.
        return endPeriodOffset == DateOffsetFunctions.END_WEEK_ENDING ? new WeekEndingFullDateOffsetFunction() : new DateOffsetEndAdapter(endPeriodOffset);
    }

    public List<SalesHistoryReport> setOffset(List<SalesHistoryReport> list) {
        // Null entries are skipped; the same list is updated in place and returned.
        for (SalesHistoryReport report : list) if (report != null) report.setOffset(searcher.getPeriod().getDateOffset());
        return list;
    }

    /** @return the reports coalesced per period, with an empty {@link SalesHistoryReport} added for each period
     * within the date filter's range that has no report. Returns the reports unchanged when the date filter has no start or end. */
    public List<SalesHistoryReport> insertEmptyDates(IRangedQuerySearchFilter<Date> dateFilter, List<SalesHistoryReport> reports) {
        // Return result, as there are no dates to filter
        if (dateFilter.getStart() == null || dateFilter.getEnd() == null) {
            MelveFen.LOG.info("No dates to filter, aggregation not required");
            return reports;
        }
        
        Date start = dateFilter.getStart(),
                end = dateFilter.getEnd();
        /* first we calculate our map of reports consolidated by period start */
        Map<Date, SalesHistoryReport> reportMap = coalesceRepeatingPeriods(reports);

        // Order start and end to match the direction of the offset
        if ((start.after(end) && !endPeriodOffset.isBackwards()) ||
                (start.before(end) && endPeriodOffset.isBackwards())) {
            // After the swap, start is the earlier date for forward offsets and the later date for
            // backward ones.
            Date temp = start;
            start = end;
            end = temp;
        }

        start = endPeriodOffset.calcStart(start);
        // The end is moved one offset past the given end and then aligned, so the last period is
        // included.
        end = endPeriodOffset.calcStart(endPeriodOffset.calcOffset(end));

        final int direction = endPeriodOffset.isBackwards() ? -1 : 1;

        /* Iterate through the date range and add an empty report for each missing period */
        for (; start.compareTo(end) * direction <= 0; start = fullOffset.calcOffset(start)) {
            // Keys must be exactly the same Date instants as getPeriodStartDate, or a period gets
            // both its real report and an empty one.
            if (!reportMap.containsKey(start)) reportMap.put(start, new SalesHistoryReport(endPeriodOffset, start, Price.ZERO_DOLLAR));
        }

        // TreeMap values come back in ascending date order whatever the offset direction.
        return new ArrayList<SalesHistoryReport>(reportMap.values());
    }

    /** Builds a map from period start date to one {@link SalesHistoryReport} per period, summing the sales values
     * of reports that share a period and keeping the latest last sale. */
    private Map<Date, SalesHistoryReport> coalesceRepeatingPeriods(List<SalesHistoryReport> searchResults) {
        Map<Date, SalesHistoryReport> reportMap = new TreeMap<Date, SalesHistoryReport>();
        for (SalesHistoryReport report : searchResults) {
            Date key = report.getPeriodStartDate();
            if (reportMap.containsKey(key)) {
                SalesHistoryReport existing = reportMap.get(key);
                Date lastSale = getLatestLastSale(report, existing);
                Price salesValue = existing.getSalesValue().add(report.getSalesValue());
                // A new report replaces the existing one; the input reports are not summed in
                // place.
                reportMap.put(key, new SalesHistoryReport(endPeriodOffset, lastSale, salesValue));
            } else {
                reportMap.put(key, report);
            }
        }
        return reportMap;
    }

    private Date getLatestLastSale(SalesHistoryReport report, SalesHistoryReport existing) {
        Date lastSale = existing.getLastSale();
        Date newLastSale = report.getLastSale();

        // Both last sales must be non-null. On a tie the existing one is kept.
        lastSale = newLastSale.after(lastSale) ? newLastSale : lastSale;
        return lastSale;
    }


    /** Helper class to handle Week Ending full time range offsets */
    private static class WeekEndingFullDateOffsetFunction extends AbstractDateOffsetFunction {
        public WeekEndingFullDateOffsetFunction() {
            // Each step moves 7 days back.
            super(Calendar.DATE, -7);
        }

        @Override
        public Calendar calcStart(Calendar pointWithinRange) {
            // iterate forward until we hit a sunday
            while (pointWithinRange.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                pointWithinRange.add(Calendar.DAY_OF_WEEK, 1);
            }
            return pointWithinRange;
        }

        @Override
        public String toString() {
            return "Week Ending";
        }
    }

}
