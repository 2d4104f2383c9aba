/*
 * Compiles the labour report from timesheet summaries. compile() creates the searcher, passes it
 * the grouping and date range, runs it, and folds the rows into per-row totals keyed by the
 * grouping value. setGrouping must run before compile(), because it chooses the property that
 * getIdentifier reads. Column names are "<department>-<property>" or "Total-<property>", built
 * once and then mapped to report properties. getValue reads only the totals map.
 */
package melvefen.database.reports.config.labour;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.departments.Department;
import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.reports.config.AbstractBaseReportCompiler;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class BaseLabourCompiler extends AbstractBaseReportCompiler {

    private BaseLabourSearcher searcher;

    private Map<String, Map<Object, TimesheetSummaryReport>> perDepartmentMap;
    private Map<Object, TimesheetSummaryReport> totals;
    private PropertiedObject.Property groupingProperty;
    private Map<String, PropertiedObject.Property> propertyMap;

    @Override
    public void compile() {
        // Order matters: createSearcher also stores the searcher, and grouping and dates must be
        // set before doSearch runs the query.
        searcher = createSearcher();
        searcher.setGroupBy(getGrouping());
        searcher.getTradingDayFilter().setStart(getStartDate());
        searcher.getTradingDayFilter().setEnd(getEndDate());

        doSearch();
    }

    private void doSearch() {
        List<TimesheetSummaryReport> reports = searcher.search();

        // An empty map is added for each active department label, so fillMaps can put into it
        // without a null check.
        perDepartmentMap = new HashMap<>();
        List<Department> depts = getActiveDepartments();
        for (Department department : depts) {
            if (!perDepartmentMap.containsKey(department.getLabel())) {
                perDepartmentMap.put(department.getLabel(), new HashMap<>());
            }
        }

        totals = new HashMap<>();

        fillMaps(reports);
    }

    private void fillMaps(List<TimesheetSummaryReport> reports) {
        for (TimesheetSummaryReport report : reports) {
            // With no grouping property the id is null, so every report adds into one total row
            // keyed by null.
            Object id = getIdentifier(report);
            perDepartmentMap.get(report.getDepartment().getLabel()).put(id, report);
            if (!totals.containsKey(id)) {
                totals.put(id, new TimesheetSummaryReport());
            }
            // Reports with the same id from different departments are summed into one
            // TimesheetSummaryReport.
            totals.get(id).addReport(report);
        }
    }

    private Object getIdentifier(TimesheetSummaryReport report) {
        if (groupingProperty != null) {
            return report.getPropertyValue(groupingProperty);
        } else {
            return null;
        }
    }

    @Override
    protected BaseLabourSearcher createSearcher() {
        searcher = new BaseLabourSearcher();
        searcher.setQueryMods(CustomReportQueryPart.createModifiers(queryParts, getBaseReport(), subType));
        return searcher;
    }

    @Override
    public void setGrouping(BaseReportGrouping grouping) {
        super.setGrouping(grouping);
        if (BaseReportGrouping.StoreId.equals(grouping)) {
            this.groupingProperty = TimesheetSummaryReport.Properties.STORE_ID;
        } else if (BaseReportGrouping.TradingDay.equals(grouping)) {
            this.groupingProperty = TimesheetSummaryReport.Properties.REPORT_DATE;
        } else if (BaseReportGrouping.SalesLocation.equals(grouping)) {
            throw new IllegalArgumentException("Labour report cannot be grouped to SalesLocation - Not implemented");
        } else {
            groupingProperty = null;
        }
    }

    @Override
    public Object getValue(Object rowId, String column) {
        // Fills propertyMap on first use.
        getPropertyMap();
        PropertiedObject.Property prop = propertyMap.get(column);
        if (prop != null) {
            // The value comes from the row's summed report. An unknown column or missing row gives
            // null.
            TimesheetSummaryReport report = totals.get(rowId);
            if (report != null) {
                return report.getPropertyValue(prop);
            }
        }
        return null;
    }

    @Override
    public List<String> getDirectColumns() {
        getPropertyMap();
        List<String> cols = getExtraSelects();
        // Extra selects and property columns are sorted together, so the extra selects do not stay
        // first.
        cols.addAll(new ArrayList(propertyMap.keySet()));
        Collections.sort(cols);
        return cols;
    }

    private List<Department> getActiveDepartments() {
        return PersistenceManager.getObjectList(Department.class, Query.select(Department.class).active(Department.class).toString());
    }

    private void getPropertyMap() {
        if (propertyMap == null) {
            propertyMap = new HashMap<>();
            // Identifying and bookkeeping properties are removed, and the derived total hours and
            // average pay are added.
            Set<PropertiedObject.Property> inc = new HashSet<>(TimesheetSummaryReport.Properties.getPropertySet());
            inc.remove(TimesheetSummaryReport.Properties.ID);
            inc.remove(((TimesheetSummaryReport.Props) TimesheetSummaryReport.Properties).VERSION);
            inc.remove(TimesheetSummaryReport.Properties.STORE_ID);
            inc.remove(TimesheetSummaryReport.Properties.DEPARTMENT);
            inc.remove(TimesheetSummaryReport.Properties.PAYRATE);
            inc.remove(TimesheetSummaryReport.Properties.REPORT_DATE);
            inc.remove(TimesheetSummaryReport.Properties.USER);
            inc.remove(TimesheetSummaryReport.Properties.MOD_COUNT);
            inc.add(TimesheetSummaryReport.Properties.TOTAL_HOURS);
            inc.add(TimesheetSummaryReport.Properties.AVERAGE_PAY);
            for (Department nextDept : getActiveDepartments()) {
                for (PropertiedObject.Property nextKey : inc) {
                    // The key uses the department's string form, not its label, joined to the
                    // property name.
                    propertyMap.put(nextDept+"-"+nextKey.getName(), nextKey);
                }
            }
            for (PropertiedObject.Property nextKey : inc) {
                propertyMap.put("Total-"+nextKey.getName(), nextKey);
            }
        }
    }

    @Override
    public Set getRowIdentifiers() {
        // This is the live key set of a HashMap, so row order is not defined.
        return totals.keySet();
    }

    @Override
    public BaseReport getBaseReport() {
        return BaseReport.Labour;
    }
}
