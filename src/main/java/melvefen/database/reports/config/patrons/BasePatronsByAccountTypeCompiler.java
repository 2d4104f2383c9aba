/*
 * Compiles the patrons report by account type and compares three periods: the selected range, the
 * previous period, and the matching range a year earlier. compile runs one searcher three times
 * with different trading-day ranges and stores each result set in a map keyed by row identifier
 * and account type. Row identifiers come from the grouping property. When grouping by trading day,
 * the dates from the earlier periods are passed through DatedReportHelper so they can line up with
 * current rows. Column names join an account type label, a period prefix and a capitalised
 * property name, and getValue splits a column back into these parts to find one cell.
 */
package melvefen.database.reports.config.patrons;

import au.com.melvefen.persistence.PropertiedObject.Property;
import au.com.melvefen.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.DatedReportHelper;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.sales.AccountType;

import org.apache.commons.collections.keyvalue.MultiKey;
import org.apache.commons.collections.map.MultiKeyMap;

public class BasePatronsByAccountTypeCompiler extends AbstractBaseReportCompiler {

    /**
     * Period prefixes used inside column names. getValue checks which of them a column contains to
     * choose the map.
     */
    private static final String CURRENT = "Current-";
    private static final String PREVIOUS = "Previous-";
    private static final String LAST_YEAR = "LastYear-";

    private BasePatronsByAccountTypeSearcher searcher;
    /**
     * Results for each period, keyed by row identifier and account type, each holding one
     * AccountTotalsReport. A later report with the same two keys replaces the earlier one.
     */
    private MultiKeyMap now;
    private MultiKeyMap previous;
    private MultiKeyMap lastYear;
    /**
     * Report property whose value identifies a row. It is null for any grouping other than the
     * three handled, and every row then shares the identifier null.
     */
    private Property groupingProperty;
    private Map<String, Property> propertyMap;
    private List<String> columnList;

    @Override
    public void setGrouping(BaseReportGrouping grouping) {
        super.setGrouping(grouping);
        // Maps the grouping to its AccountTotalsReport property. setGrouping must run before
        // compile, because fillMap and getIdentifier read the property that this step sets.
        if (BaseReportGrouping.StoreId.equals(grouping)) {
            groupingProperty = AccountTotalsReport.Properties.STORE_ID;
        } else if (BaseReportGrouping.TradingDay.equals(grouping)) {
            groupingProperty = AccountTotalsReport.Properties.TOTAL_DATE;
        } else if (BaseReportGrouping.SalesLocation.equals(grouping)) {
            groupingProperty = AccountTotalsReport.Properties.LOCATION;
        } else {
            groupingProperty = null;
        }
    }

    public void compile() {
        searcher = createSearcher();
        // The grouping must reach the searcher before the first search, because it decides the
        // location join and the extra group-by columns in the searcher's query.
        searcher.setGroupBy(this.getGrouping());
        searcher.getTradingDayFilter().setStart(getStartDate());
        searcher.getTradingDayFilter().setEnd(getEndDate());

        now = new MultiKeyMap();
        fillMap(now);
        // The same filter object is reused for all three searches, so each range must be set just
        // before its fillMap call.
        searcher.getTradingDayFilter().setStart(getPreviousStart());
        searcher.getTradingDayFilter().setEnd(getPreviousEnd());
        previous = new MultiKeyMap();
        fillMap(previous);
        searcher.getTradingDayFilter().setStart(getLastYearStart());
        searcher.getTradingDayFilter().setEnd(getLastYearEnd());
        lastYear = new MultiKeyMap();
        fillMap(lastYear);

        // Builds the column-to-property map that valueOf depends on, so values can be read after
        // compile.
        getPropertyMap();
    }

    protected BasePatronsByAccountTypeSearcher createSearcher() {
        searcher = new BasePatronsByAccountTypeSearcher();
        searcher.setQueryMods(CustomReportQueryPart.createModifiers(queryParts, this.getBaseReport(), this.subType));
        return searcher;
    }

    private void fillMap(MultiKeyMap map) {
        List<AccountTotalsReport> reports = searcher.search();
        Calendar cal = null;
        // cal only acts as a flag. It is non-null only when grouping by trading day while filling
        // an earlier period, and that is what turns on the date shift in getIdentifier.
        if (groupingProperty == AccountTotalsReport.Properties.TOTAL_DATE && map != now) cal = Calendar.getInstance();
        for (AccountTotalsReport report : reports) {
            map.put(getIdentifier(report, cal, map), report.getAccountType(), report);
        }
    }

    private Object getIdentifier(AccountTotalsReport report, Calendar cal, Map<Object, AccountTotalsReport> map) {
        if (groupingProperty != null) {
            // With no shift requested, the raw grouping value is the identifier. Otherwise the
            // date goes through DatedReportHelper: one year for the lastYear map, and one period
            // from getAdapter for the previous map.
            if (cal == null) {
                return report.getPropertyValue(groupingProperty);
            } else {
                Date date = (Date) report.getPropertyValue(groupingProperty);
                if (map == lastYear) {
                    return DatedReportHelper.moveForwardAYear(date);
                } else if (map == previous) {
                    return DatedReportHelper.moveForwardAPeriod(date, getAdapter());
                }
            }
        }
        // Reached when there is no grouping property, so all rows of a period collapse into one
        // identifier, null, per account type.
        return null;
    }

    @Override
    public Object getValue(Object rowId, String column) {
        // Example: with an account type labelled Dine and a property named totalPatrons, the
        // column Dine-Current-TotalPatrons resolves to that type, the now map, and that property.
        AccountType type = resolveAccountType(column);
        // contains is used rather than startsWith because the account type label comes first. A
        // column without any period prefix yields null.
        if (column.contains(CURRENT)) {
            return valueOf((AccountTotalsReport) now.get(rowId, type), column);
        } else if (column.contains(PREVIOUS)) {
            return valueOf((AccountTotalsReport) previous.get(rowId, type), column);
        } else if (column.contains(LAST_YEAR)) {
            return valueOf((AccountTotalsReport) lastYear.get(rowId, type), column);
        }
        return null;
    }

    private AccountType resolveAccountType(String value) {
        // Returns the first type in AccountType.TYPES whose label starts the column name, or null
        // when none does.
        for (AccountType type : AccountType.TYPES) {
            if (value.startsWith(type.getLabel())) return type;
        }
        return null;
    }

    private Object valueOf(AccountTotalsReport report, String property) {
        // When no report exists for that row, type and period, the result is null rather than
        // zero. A column name missing from propertyMap throws instead.
        if (report != null) {
            Property prop = propertyMap.get(property);
            if (prop == null) throw new IllegalStateException("Unknown property");
            return report.getPropertyValue(prop);
        } else return null;
    }

    @Override
    public List<String> getDirectColumns() {
        // The list is built once and cached, so later calls return the same list object.
        if (columnList == null) {
            getPropertyMap();
            columnList = getExtraSelects();
            columnList.addAll(propertyMap.keySet());
        }
        return columnList;
    }

    private void getPropertyMap() {
        // Leaves out identity, versioning, count, day-part, store and date properties. It also
        // leaves out tax and adjustments, which the searcher always selects as 0.
        Set<Property> excludedProps = new HashSet<Property>();
        excludedProps.add(AccountTotalsReport.Properties.TOTAL_ADJUSTMENTS);
        excludedProps.add(AccountTotalsReport.Properties.ACCOUNT_STATE);
        excludedProps.add(AccountTotalsReport.Properties.ID);
        excludedProps.add(AccountTotalsReport.Properties.VERSION);
        excludedProps.add(AccountTotalsReport.Properties.STORE_ID);
        excludedProps.add(AccountTotalsReport.Properties.TOTAL_TAX);
        excludedProps.add(AccountTotalsReport.Properties.TOTAL_DATE);
        excludedProps.add(AccountTotalsReport.Properties.COUNT);
        excludedProps.add(AccountTotalsReport.Properties.DAY_PART);
        excludedProps.add(AccountTotalsReport.Properties.MOD_COUNT);

        propertyMap = new HashMap<String, Property>();
        // Every remaining property gets three keys, one for each period prefix, such as
        // Current-TotalPatrons.
        for (Property prop : AccountTotalsReport.Properties) {
            if (!excludedProps.contains(prop)) {
                String modWord = StringUtils.firstCharToUpperCase(prop.getName());
                propertyMap.put(CURRENT + modWord, prop);
                propertyMap.put(PREVIOUS + modWord, prop);
                propertyMap.put(LAST_YEAR + modWord, prop);
            }
        }
        // prefix every key with each account type label
        Map<String, Property> realMap = new HashMap<String, Property>();
        // The keys are copied because propertyMap is still read while realMap is filled. The final
        // map holds one entry per account type, per period, per property, each named
        // label-Period-Property.
        Set<String> keySet = new HashSet<String>(propertyMap.keySet());
        for (AccountType nextType : AccountType.TYPES) {
            for (String nextKey : keySet) {
                realMap.put(nextType.getLabel() + "-" + nextKey, propertyMap.get(nextKey));
            }
        }
        propertyMap = realMap;
    }

    public Set getRowIdentifiers() {
        // Takes the union of identifiers from all three periods, so a row appears even when only
        // an earlier period has data. That row's other cells then read as null.
        Set identifiers = new HashSet();
        addIdentifiers(identifiers, now);
        addIdentifiers(identifiers, previous);
        addIdentifiers(identifiers, lastYear);
        return identifiers;
    }

    private void addIdentifiers(Set idSet, MultiKeyMap map) {
        Set<MultiKey> keys = map.keySet();
        for (MultiKey entry : keys) {
            // Index 0 of each MultiKey is the row identifier, and index 1 is the account type.
            idSet.add(entry.getKey(0));
        }
    }

    public BaseReport getBaseReport() {
        return BaseReport.Patrons;
    }
}
