/*
 * Contract for a report compiler. Callers configure it through the setters and the two apply
 * methods, then call `compile`, and then read results with `getValue` using the row identifiers
 * from `getRowIdentifiers` and column names.
 */
package melvefen.database.reports.config;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public interface BaseReportCompiler {

    BaseReport getBaseReport();

    void setSubType(String value);

    void setPeriod(PeriodReportAdapter adapter);

    void setDate(Date reportDate);

    void setGrouping(BaseReportGrouping grouping);

    void compile();

    Object getValue(Object rowId, String column);

    Set getRowIdentifiers();

    List<String> getDirectColumns();

    void applyQueryPart(List<CustomReportQueryPart> custFields);

    void applyColumnRestriction(Collection<String> reqCols);
}
