/*
 * Holds the report parameters that callers set before compiling: period adapter, report date,
 * grouping, subtype, custom query parts and column restrictions. Subclasses supply `getBaseReport`
 * and `createSearcher` and read these values back through the protected getters. The date getters
 * turn the adapter's date offset and the report date into the current, previous and last-year
 * ranges. The current report date is used, or "now" when none is set. The custom-part helpers keep
 * only parts for this base report and subtype and return them as extra select and group columns.
 */
package melvefen.database.reports.config;

import au.com.melvefen.oquery.search.ObjectQuerySearcher;
import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.search.Searcher;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public abstract class AbstractBaseReportCompiler implements BaseReportCompiler {

    /**
     * Marker subtype on a custom part; `matchesSubType` accepts it whatever this compiler's
     * subtype is, including none.
     */
    private static final String ALL = "ALL";

    //report params
    private PeriodReportAdapter adapter = PeriodReportAdapter.WEEK_ENDING;
    /**
     * Left null means the date getters measure from the current time instead.
     */
    private Date reportDate;
    private BaseReportGrouping grouping;
    protected String subType;

    //custom fields
    protected List<CustomReportQueryPart> queryParts = Collections.emptyList();

    //limit columns
    protected Collection<String> restrictedColumns = Collections.emptyList();

    @Override
    public void setSubType(String value) {
        this.subType = value;
        // Blank or whitespace-only values become null, so `matchesSubType` treats them exactly
        // like no subtype, e.g. "  " -> null.
        if( value != null && value.trim().isEmpty() ) {
            subType = null;
        }
    }

    @Override
    public void setPeriod(PeriodReportAdapter adapter) {
        this.adapter = adapter;
    }

    protected PeriodReportAdapter getAdapter() {
        return adapter;
    }

    /**
     * Needs the part's base report to equal this compiler's, unlike `getExtraGroups` which also
     * takes parts with no base report.
     */
    protected List<String> getExtraSelects() {
        List<String> extras = new ArrayList<>();
        for( CustomReportQueryPart part : queryParts) {
            if( QueryPart.SELECT.equals(part.getPartType())
                    && part.getBaseReport().equals(getBaseReport())
                    && matchesSubType(part.getSubType()) ) {
                extras.add(part.getColName());
            }
        }
        return extras;
    }

    /**
     * With no subtype set, a part matches when its subtype is null, empty or ALL. With a subtype
     * set, it matches ALL or an exact, case-sensitive equal. For example, with subType "bar":
     * "ALL" and "bar" match, null does not.
     */
    private boolean matchesSubType(String toMatch) {
        if( subType == null && (StringUtils.isEmpty(toMatch) || ALL.equals(toMatch)) ) {
            //both null, empty or 'all' should match
            return true;
        }
        if( subType != null && (ALL.equals(toMatch) || subType.equals(toMatch)) ) {
            //case where filter is not 'null' and is 'same' as toMatch
            return true;
        }
        return false;
    }

    protected List<String> getExtraGroups() {
        List<String> extras = new ArrayList<>();
        for( CustomReportQueryPart part : queryParts) {
            if( QueryPart.GROUP.equals(part.getPartType())
                    && (part.getBaseReport() == null || part.getBaseReport().equals(getBaseReport())) //base report is generic
                    && matchesSubType(part.getSubType()) ) {
                // Group entries are qualified as "partText.colName", while selects use the bare
                // column name.
                extras.add(part.getPartText()+"."+part.getColName());
            }
        }
        return extras;
    }

    @Override
    public void setDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    protected Date getStartDate() {
        // For WEEK_ENDING the start is taken from `getEnd` with its time cleared, because `getEnd`
        // skips the 1 ms step-back for that adapter.
        if( PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            return DateTimeUtils.clearTimePart(getEnd());
        }
        Date pointWithinRage = reportDate != null ? reportDate : new Date();
        return adapter.getDateOffset().calcStart(pointWithinRage);
    }

    protected Date getEndDate() {
        // For WEEK_ENDING the roles swap: the end comes from `calcStart` applied to the report
        // date.
        if( PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            return adapter.getDateOffset().calcStart(reportDate);
        }
        return getEnd();
    }

    private Date getEnd() {
        Calendar cal = Calendar.getInstance();
        Date pointWithinRange = reportDate != null ? reportDate : new Date();
        // The point is first snapped to its period start and the end is computed from there, so
        // any point inside a period gives the same end.
        cal.setTime(adapter.getDateOffset().calcEnd(adapter.getDateOffset().calcStart(pointWithinRange)));
        if( ! PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            //step back 1 ms so the end stays inside the period
            cal.add(Calendar.MILLISECOND, -1);
        }
        return cal.getTime();
    }

    protected Date getPreviousStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStartDate());
        // Non-week periods: stepping 1 ms before the current start lands inside the previous
        // period, whose start `calcStart` then returns.
        cal.add(Calendar.MILLISECOND, -1);
        if( PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            cal.setTime(getStartDate());
            // WEEK_ENDING instead steps back a whole day from the current start and takes
            // `calcEnd` of that day.
            cal.add(Calendar.DATE, -1);
            return adapter.getDateOffset().calcEnd(cal.getTime());
        }
        return adapter.getDateOffset().calcStart(cal.getTime());
    }

    protected Date getPreviousEnd() {
        Calendar cal = Calendar.getInstance();
        if( PeriodReportAdapter.WEEK_ENDING.equals(adapter) ) {
            cal.setTime(getStartDate()); //we assume get start does its job here
            cal.add(Calendar.MILLISECOND, -1);
            return adapter.getDateOffset().calcStart(cal.getTime());
        }
        // Depends on `getPreviousStart`; 1 ms before it is then passed to `calcEnd`.
        cal.setTime(getPreviousStart());
        cal.add(Calendar.MILLISECOND, -1);
        return adapter.getDateOffset().calcEnd(cal.getTime());
    }

    protected Date getLastYearStart() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStartDate());
        // `Calendar.add` clamps invalid days, so a start on February 29 moves to February 28.
        cal.add(Calendar.YEAR, -1);
        return cal.getTime();
    }

    protected Date getLastYearEnd() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getEndDate());
        cal.add(Calendar.YEAR, -1);
        return cal.getTime();
    }

    protected Date getReportDate() {
        return reportDate;
    }

    @Override
    public void setGrouping(BaseReportGrouping grouping) {
        this.grouping = grouping;
    }

    protected BaseReportGrouping getGrouping() {
        // Callers never see null; an unset grouping reads as None.
        if( this.grouping == null ) {
            return BaseReportGrouping.None;
        }
        return grouping;
    }

    protected abstract Searcher createSearcher();

    /**
     * Builds a new searcher on every call, and returns null unless that searcher is an
     * `ObjectQuerySearcher`.
     */
    public String getSampleSQL() {
        Searcher searcher = createSearcher();
        if( searcher instanceof ObjectQuerySearcher) {
            return ((ObjectQuerySearcher) searcher).getObjectQuery().toString();
        }
        else {
            return null;
        }
    }

    @Override
    public void applyQueryPart(List<CustomReportQueryPart> parts) {
        // A null list is replaced by an empty one so the loops over `queryParts` need no null
        // check; a non-null list is kept by reference.
        queryParts = (parts == null) ? Collections.EMPTY_LIST : parts;
    }

    @Override
    public void applyColumnRestriction(Collection<String> reqCols) {
        // Null becomes an empty set; otherwise the caller's collection itself is stored.
        restrictedColumns = (reqCols == null) ? Collections.EMPTY_SET: reqCols;
    }
}
