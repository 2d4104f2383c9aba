/*
 * Groups the KTS order times found by a searcher into one summary per KTS name and period. It also
 * fills in empty summaries so that every name has an entry for every period in the searched range.
 * compileResults must run first, because it resets and fills the cached map and name list that
 * getResults, getReport and the chart table model all read. Period labels come from the searcher's
 * period adapter, or there is one label spanning the whole range when it has none.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.searchers.reports.KTSReportSearcher;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * A KTS Report compiler stores and manages the information searched for by a
 * KTS report searcher.
 *
 * It holds the list of KTS elements filled in from the KTS report searcher
 * and groups them by KTS name and time period.
 */
public class KTSReportCompiler {

    private KTSReportSearcher searcher;
    /**
     * Keyed by KTS name, then by period label, to the summary that accumulates times for that
     * pair.
     */
    private Map<String, Map<String, KTSReportSummary>> cachedResults;
    /**
     * Holds names in the order first seen during a compile, which fixes the column order and the
     * result order.
     */
    private List<String> ktsNames;

    /**
     * Constructor, passing in the searcher that KTSCompiler will use
     */
    public KTSReportCompiler(KTSReportSearcher searcher) {
        super();
        this.searcher = searcher;
        cachedResults = new HashMap<>();
        ktsNames = new ArrayList<>();
    }

    /*
     * Search database for KTS elements that meet criteria in searcher
     * Add each KTS element to results
     */
    public List<KTSReportSummary> compileResults() {
        // Clearing both caches makes each compile reflect only the current search and not earlier
        // ones.
        cachedResults.clear();
        ktsNames.clear();
        List<KTSReportSummary> resultsList = new ArrayList<>();
        PeriodReportAdapter period = searcher.getPeriod();
        IRangedQuerySearchFilter<Date> dateFilter = searcher.getDateRangeFilter();
        for (KTSReport weekdaySales : searcher.search()) {
            String name = weekdaySales.getKTSName();
            String periodField = getPeriodFieldName(period, weekdaySales.getDateTime(), dateFilter);
            // A known name and period adds the time to the existing summary. A known name with a
            // new period creates that period's summary. An unseen name gets a new bucket and is
            // recorded in ktsNames.
            if (cachedResults.get(name) != null) {
                if (cachedResults.get(name).get(periodField) != null) {
                    cachedResults.get(name).get(periodField).addTime(weekdaySales.getTime());
                } else {
                    cachedResults.get(name).put(periodField, new KTSReportSummary(name, periodField));
                    cachedResults.get(name).get(periodField).addTime(weekdaySales.getTime());
                }
            } else {
                Map<String, KTSReportSummary> periodBucket
                        = new HashMap<>();
                periodBucket.put(periodField, new KTSReportSummary(name,
                        periodField));
                cachedResults.put(name, periodBucket);
                cachedResults.get(name).get(periodField).addTime(weekdaySales.getTime());
                ktsNames.add(name);
            }
        }
        // Results come grouped by KTS name in first-seen order. Within a name, periods follow hash
        // map order, not date order.
        for (String x : ktsNames) {
            resultsList.addAll(cachedResults.get(x).values());
        }
        return resultsList;
    }

    /**
     * Get the field name (date/month) for the event
     */
    public String getPeriodFieldName(PeriodReportAdapter period, Date dateTime, IRangedQuerySearchFilter<Date> dateFilter) {
        if (period != null) {
            return period.formatDateForDisplay(dateTime);
        } else {
            // With no period, dateTime is ignored and every event shares one label: the searched
            // range as start - end in short date format.
            StringBuilder sb = new StringBuilder();
            sb.append(DateTimeUtils.getShortDateFormat().format(dateFilter.getStart()));
            sb.append(" - ");
            sb.append(DateTimeUtils.getShortDateFormat().format(dateFilter.getEnd()));
            return sb.toString();
        }
    }

    public KTSReportSearcher getSearcher() {
        return searcher;
    }

    public List<KTSReportSummary> getResults() {
        List<KTSReportSummary> newResults = new ArrayList<>();
        // Only names found by the last compileResults appear, so before any compile this list is
        // empty.
        newResults = addEmptyKTSReports(newResults);
        return newResults;
    }

    /**
     * Insert reports for KTS orders that were not found in database but are
     * contained in another KTS for same period
     */
    protected List<KTSReportSummary> addEmptyKTSReports(List<KTSReportSummary> newResults) {
        PeriodReportAdapter period = searcher.getPeriod();
        List<String> periodStringList = new ArrayList<>();
        IRangedQuerySearchFilter<Date> dateFilter = searcher.getDateRangeFilter();

        if (period == null) {
            periodStringList.add(getPeriodFieldName(period, null, searcher.getDateRangeFilter()));
        } else {

            Date tempStart = dateFilter.getStart();
            Date tempEnd = dateFilter.getEnd();
            if (tempEnd.before(tempStart)) {
                Date swapper = tempStart;
                tempStart = tempEnd;
                tempEnd = swapper;
            }
            List<Date> dateList = period.getDateList();
            for (Date d : dateList) {
                if (tempStart.compareTo(d) <= 0 && tempEnd.compareTo(d) >= 0) {
                    periodStringList.add(period.formatDateForDisplay(d));
                }
            }
        }
        // Produces a full grid. For example, two KTS names and three periods yield six summaries,
        // and any missing pair gets a new empty one.
        for (String ktsName : ktsNames) {
            for (String timePeriod : periodStringList) {
                KTSReportSummary ktsSummary = cachedResults.get(ktsName).get(timePeriod);
                if (ktsSummary == null) {
                    ktsSummary = new KTSReportSummary(ktsName, timePeriod);
                }
                newResults.add(ktsSummary);
            }
        }
        return newResults;
    }

    /**
     * ktsName must be one recorded by the last compile, because the outer map lookup is not
     * checked for null.
     */
    public KTSReportSummary getReport(String ktsName, String timePeriod) {
        // Periods without any recorded orders get an empty summary
        KTSReportSummary ktsSummary = cachedResults.get(ktsName).get(timePeriod);
        if (ktsSummary == null) {
            ktsSummary = new KTSReportSummary(ktsName, timePeriod);
        }
        return ktsSummary;
    }

    /**
     * This method conveniently formats the Integer object in time string.
     */
    private String format(Integer obj) {
        StringBuffer toAppendTo = new StringBuffer();
        // Drops to whole seconds by dividing by 1000, then pads minutes and seconds to two digits.
        // For example, 125000 gives 125 seconds, so 02:05. Minutes above 99 simply print more
        // digits.
        int time = obj.intValue() / 1000;
        int minutes = time / 60;
        if (minutes < 10) {
            toAppendTo.append("0");
        }
        toAppendTo.append(minutes);
        toAppendTo.append(":");
        int seconds = time % 60;
        if (seconds < 10) {
            toAppendTo.append("0");
        }
        toAppendTo.append(seconds);
        return toAppendTo.toString();
    }

    public List<String> getKTSReportDisplayableColumnNames() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove names.
        List<String> newList = Arrays.asList("KTS Name", "Period", "Max Time", "Min Time", "Avg Time");
        return newList;
    }

    public List<String> getKTSNames() {
        // Returns the internal list itself, which the next compileResults clears and refills.
        return ktsNames;
    }
}
