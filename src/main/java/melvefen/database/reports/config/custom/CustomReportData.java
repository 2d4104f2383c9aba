/*
 * Pairs a custom report with a row cursor over a table model supplied later. The cursor starts at
 * -1, and reset sets it to 0. nextRow increments it and then reports whether it is still below the
 * model's row count, so the model must be set before nextRow is called.
 */
package melvefen.database.reports.config.custom;

import javax.swing.table.TableModel;

public class CustomReportData {

    private TableModel tableModel;
    private int row = -1;
    private final CustomReport report;

    public CustomReportData(CustomReport report) {
        this.report = report;
    }

    public int getRow() {
        return row;
    }

    public void reset() {
        row = 0;
    }

    public boolean nextRow() {

        row++;
        return (row < tableModel.getRowCount());

    }

    public CustomReport getCustomReport() {
        return this.report;
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableModel(TableModel model) {
        tableModel = model;
    }
}
