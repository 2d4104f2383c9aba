/*
 * Extends an array-object searcher with extra columns discovered at runtime. `initColumns` appends
 * columns built from rows returned by a subclass-supplied SQL query. Each row contributes an
 * identifier and a label, and each label becomes a total column and a count column. The
 * identifier-label pairs are kept for later use through `getDynamicColumns`. A helper also builds
 * a SQL CASE expression that maps a time to its day-part label.
 */
package melvefen.database.reports.config;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.misc.DayPart;
import melvefen.database.searchers.ArrayObjectSearcher;

@SuppressWarnings("unchecked")
public abstract class DynamicColumnSearcher extends ArrayObjectSearcher {

    /**
     * These constants are appended after a label, e.g. "Cash" gives "Cash_total".
     */
    public static final String TOTAL_PREFIX = "_total";
    public static final String TOTAL_EX_PREFIX = "_total_ex";
    public static final String COUNT_PREFIX = "_count";
    public static final String TAX_PREFIX = "_tax";
    public static final String TOTAL_DISCOUNT_PREFIX = TOTAL_PREFIX+"_discount";
    public static final String TOTAL_SURCHARGE_PREFIX = TOTAL_PREFIX+"_surcharge";

    /**
     * Stays null when no dynamic columns were produced.
     */
    private List<Pair<Object, String>> dynamicColumns;

    public DynamicColumnSearcher() {
        super();
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        List<Pair<Object, String>> dyns = createDynamicColumns();
        // The inherited column list is copied before appending, so the list built by the
        // superclass is never modified in place.
        if( dyns.size() > 0 ) {
            //if we have dyn columns then we need to copy the columns to allow editing
            columns = new ArrayList<String>(columns);
            dynamicColumns = new ArrayList<Pair<Object, String>>();
            for (Pair<Object, String> nextDynamicColumn : dyns) {
                columns.add(nextDynamicColumn.value);
                dynamicColumns.add(nextDynamicColumn);
            }
        }
    }

    /**
     * Call this on init to get the dynamic column (info or stat columns)
     *
     */
    protected List<Pair<Object, String>> getDynamicColumns() {
        if( dynamicColumns == null ) {
            //no dynamic columns were created
            return Collections.<Pair<Object, String>>emptyList();
        }
        return Collections.unmodifiableList(dynamicColumns);
    }

    protected List<Pair<Object, String>> createDynamicColumns() {
        List<Pair<Object, String>> dyns = new ArrayList<Pair<Object, String>>();
        // An empty SQL string skips the query. Otherwise, in each result row, column 0 is the
        // identifier and column 1 the label; `String.valueOf` turns a null label into "null".
        if( !getColumnNamePairSQL().isEmpty()) {
            Object[][] ids = PersistenceManager.getPersistenceDelegate().executeQuery(getColumnNamePairSQL(), new Object[0]);
            for( Object[] nextBatch : ids ) {
                addDynamicColumn(dyns, nextBatch[0], String.valueOf(nextBatch[1]));
            }
        }
        return dyns;
    }

    protected void addDynamicColumn(List<Pair<Object, String>> dynaCols, Object identifier, String columnLabel) {
        // Two entries share one identifier, e.g. label "Cash" yields "Cash_total" and
        // "Cash_count".
        dynaCols.add(new Pair<Object, String>(identifier, columnLabel+TOTAL_PREFIX));
        dynaCols.add(new Pair<Object, String>(identifier, columnLabel+COUNT_PREFIX));
    }

    protected abstract String getColumnNamePairSQL();

    protected String getSelectDayPartQuery(String timeParam) {
        StringBuilder sb = new StringBuilder("(CASE ");
        List<DayPart> dayParts = DayPart.getAllDayPartsOrdered(true);
        // SQL CASE takes the first matching WHEN, and BETWEEN includes both ends, so a time on a
        // shared boundary gets the earlier part in this order.
        for( DayPart part : dayParts ) {
            sb.append("WHEN (TIME(").append(timeParam).append(") BETWEEN TIME('")
                    .append(DateTimeUtils.getSQLTimeFormat().format(part.getStartTime())).append("') ")
                    .append("AND TIME('").append(DateTimeUtils.getSQLTimeFormat().format(part.getEndTime())).append("') ")
                    .append(") THEN '").append(part.getLabel()).append("' ");
        }
        // Times matching no part fall back to the first day part's label; an empty day-part list
        // makes `get(0)` throw `IndexOutOfBoundsException`.
        sb.append("ELSE '").append(dayParts.get(0).getLabel()).append("' END) AS day_part ");
        return sb.toString();
    }

}
