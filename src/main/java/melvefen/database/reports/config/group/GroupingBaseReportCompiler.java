/*
 * Builds the row set for a grouped report, mapping each row key to a Pair that holds the key data
 * and a display label. compile() chooses the source from the grouping: a free SQL query over the
 * extra group columns, a day-by-day range between the start and end dates, the sales location
 * list, or the store table. With no grouping and no extra groups there is a single "Total" row
 * keyed by null. getRowIdentifiers and getValue only read the map that compile() fills, so
 * compile() has to run first.
 */
package melvefen.database.reports.config.group;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.search.Searcher;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.general.StringReport;
import melvefen.database.searchers.ComparableMultiKey;

public class GroupingBaseReportCompiler extends AbstractBaseReportCompiler {

    public static final String ID = "Id";
    public static final String STRING = "Label";

    private final BaseReportGrouping grouping;
    /**
     * Row key to (data, label); insertion order is kept by every builder, so the row order follows
     * the query or the date order.
     */
    private Map<Object, Pair> rowIds;

    public GroupingBaseReportCompiler(BaseReportGrouping yourGrouping) {
        this.grouping = yourGrouping;
    }

    @Override
    public void compile() {

        // A null grouping is handled like None, so the extra groups decide the rows.
        if (grouping == null || BaseReportGrouping.None.equals(grouping)) {
            List<String> groups = getExtraGroups();
            if (groups == null || groups.isEmpty())
                rowIds = Collections.singletonMap(null, new Pair(null, "Total"));
            else
                rowIds = doCustomGrouping(groups);
            return;
        }
        if (BaseReportGrouping.TradingDay.equals(grouping)) {
            this.rowIds = doTradingDayGrouping();
        } else if (BaseReportGrouping.SalesLocation.equals(grouping)) {
            this.rowIds = doSalesLocationGrouping();
        } else if (BaseReportGrouping.StoreId.equals(grouping)) {
            this.rowIds = doStoreGrouping();
        }
    }

    private Map<Object, Pair> doCustomGrouping(List<String> groupNames) {

        // Each group name is "table.column". For ["a.x", "b.y"] this builds "SELECT a.x, b.y FROM
        // a, b" followed by "ORDER BY a.x, b.y".
        StringBuilder SB = new StringBuilder("SELECT ");
        SB.append(StringUtils.mergeWithSeparator(groupNames, ", "));
        SB.append(" FROM ");
        for (String next : groupNames) {
            // The table part is the text before the first dot.
            SB.append(next.split("\\.")[0]).append(", ");
        }
        // Strips the trailing ", " left after the last table.
        SB.replace(SB.length() - 2, SB.length(), "");
        SB.append("\r\n ORDER BY ");
        SB.append(StringUtils.mergeWithSeparator(groupNames, ", "));

        Map<Object, Pair> pairMap = new LinkedHashMap<>();
        Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(SB.toString());

        // With one group the raw column value is the key and its string form is the label. With
        // several groups the whole result row becomes a ComparableMultiKey and the label joins the
        // values with ", ".
        if (groupNames.size() == 1) {
            for (Object[] nextSet : results) {
                // If a value repeats, put replaces the Pair but the key keeps its first position.
                pairMap.put(nextSet[0], new Pair(nextSet, String.valueOf(nextSet[0])));
            }
        } else {
            for (Object[] nextSet : results) {
                pairMap.put(new ComparableMultiKey(nextSet), new Pair(nextSet, StringUtils.mergeToStringWithSeparator(Arrays.asList(nextSet), ", ", null)));
            }
        }
        return pairMap;
    }

    protected Map<Object, Pair> doTradingDayGrouping() {
        DateFormat format = new SimpleDateFormat("dd/MM/yy");

        Map<Object, Pair> pairMap = new LinkedHashMap<>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStartDate());
        Date endDate = getEndDate();

        Date currentDate = cal.getTime();
        // The end date is excluded. A start of 1st at midnight and an end of 3rd at midnight give
        // rows for the 1st and 2nd, each labelled dd/MM/yy.
        while (currentDate.before(endDate)) {
            pairMap.put(currentDate, new Pair(currentDate, format.format(currentDate)));
            cal.add(Calendar.DATE, 1);
            currentDate = cal.getTime();
        }

        return pairMap;
    }

    protected Map<Object, Pair> doSalesLocationGrouping() {
        Map<Object, Pair> pairMap = new LinkedHashMap<>();
        List<SalesLocation> locs = PersistenceManager.getObjectList(SalesLocation.class, Query.select(SalesLocation.class).toString());
        for (SalesLocation termLoc : locs) {
            pairMap.put(termLoc.getID(), new Pair(termLoc.getID(), termLoc.getLabel()));
        }
        return pairMap;
    }

    protected Map<Object, Pair> doStoreGrouping() {
        Map<Object, Pair> pairMap = new LinkedHashMap<>();
        // Stores marked DELETED are skipped. The constant store_id and mod_count columns are
        // selected so the rows load as StringReport objects.
        String query = "SELECT id, name as 'value', 0 as 'store_id', 0 as mod_count from ho_config_store where system_state <> 'DELETED'";
        List<StringReport> reports = PersistenceManager.getObjectList(StringReport.class, query);

        for (StringReport report : reports) {
            pairMap.put(report.getID(), new Pair(report.getID(), report.getValue()));
        }

        return pairMap;
    }

    @Override
    public Set<Object> getRowIdentifiers() {
        // Returns a new set, so callers cannot change rowIds; it keeps the map's order.
        return new LinkedHashSet<>(rowIds.keySet());
    }

    @Override
    public Object getValue(Object rowId, String column) {
        if (ID.equals(column))
            return rowId;
        // Pair.value holds the label string built by the grouping method.
        if (STRING.equals(column))
            return rowIds.get(rowId).value;
        return null;
    }

    @Override
    public List<String> getDirectColumns() {
        return Arrays.asList(ID, STRING);
    }

    @Override
    protected Searcher createSearcher() {
        return null;
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.Group;
    }
}
