/*
 * Fills a direct column of a table with values read from the base compiler that the column names
 * by its report key. Row n receives the value for the nth identifier in the set's iteration order.
 * Empty cells are then defaulted using the class of the values seen.
 */
package melvefen.database.reports.config.custom.compiler;

import java.util.Map;
import java.util.Set;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;

class DirectColumnStuffer extends CustomReportColumnStuffer {
    private DirectReportColumn column;

    @Override
    public void stuffColumn(CustomReportColumn customColumn, Map<String, BaseReportCompiler> compilers, Set<Object> identifiers, CustomReportTableModel model) {
        this.column = (DirectReportColumn) customColumn;
        int columnIndex = column.getReport().getSequencedColumns().indexOf(column);
        BaseReportCompiler compiler = compilers.get(column.getReportKey());
        int count = 0;
        // Starts as Double and ends up as the class of the last non-null value read.
        Class columnClazz = Double.class;
        // Omitting the group fetches one value with a null identifier and copies it into one row
        // per identifier; three identifiers give three identical cells.
        if(column.isOmitGroup()) {
            Object value = compiler.getValue(null, column.getBaseReportProperty());
            if(value != null) {
                columnClazz = value.getClass();
            }
            for(Object nextId: identifiers) {
                model.setData(value, count, columnIndex);
                count++;
            }
        } else {
            for(Object nextId: identifiers) {
                Object value = compiler.getValue(nextId, column.getBaseReportProperty());
                if(value != null) {
                    columnClazz = value.getClass();
                }
                model.setData(value, count, columnIndex);
                count++;
            }
        }
        checkColumnsForDefaultValue(column, model, columnClazz);
    }
}
