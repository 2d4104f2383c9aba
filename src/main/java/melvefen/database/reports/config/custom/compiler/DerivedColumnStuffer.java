/*
 * Fills a derived column of the master table by evaluating its operation row by row. The operator
 * comes from a factory bound to the report. The factory's row counter is pointed at the master
 * table and reset, so each getValue reads the current row. Missing values are then defaulted as
 * numbers.
 */
package melvefen.database.reports.config.custom.compiler;

import au.com.melvefen.operator.Operator;

import java.util.Map;
import java.util.Set;

import melvefen.database.reports.config.BaseReportCompiler;
import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportData;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.CustomReportOperatorFactory;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;

class DerivedColumnStuffer extends CustomReportColumnStuffer {
    private final CustomReportOperatorFactory opFactory;
    private DerivedReportColumn column;

    DerivedColumnStuffer(CustomReport report) {
        this.opFactory = new CustomReportOperatorFactory(report);
    }

    @Override
    public void stuffColumn(CustomReportColumn customColumn, Map<String, BaseReportCompiler> compilers, Set<Object> identifiers, CustomReportTableModel masterTable) {
        this.column = (DerivedReportColumn) customColumn;
        int columnIndex = column.getReport().getSequencedColumns().indexOf(column);
        Operator op = opFactory.createOperator(column.getOperation());
        // With no operator, no cells are written and only the default check runs.
        if(op != null) {
            CustomReportData data = opFactory.getRowCounter();
            data.setTableModel(masterTable);
            data.reset();
            // The do-while writes the current row before advancing, so row 0 is filled even when
            // nextRow reports no further rows.
            do {
                masterTable.setData(op.getValue(), data.getRow(), columnIndex);
            } while(data.nextRow());
        }
        checkColumnsForDefaultValue(column, masterTable, Number.class);
    }
}
