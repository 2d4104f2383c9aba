/*
 * Holds a report's result grid as a Swing table model and derives per-series views of it. A master
 * model is sized with initData and filled cell by cell through setData. The copy constructor then
 * takes a row copy of a master, sorts it by the series' ordering keys and caps the visible row
 * count at the series limit. For inverted series it also formats, drops hidden columns and
 * transposes through the inner inverter. The rows field, not data.length, is what Swing sees as
 * the row count, so the limit and cullNulls work by moving it.
 */
package melvefen.database.reports.config.custom.compiler;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.IndexSorter;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import melvefen.database.reports.config.custom.CustomReportSeries;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public class CustomReportTableModel extends AbstractTableModel {

    private String[] names;
    private Object[][] data;
    private CustomReportSeries series = null;
    private int rows = -1;

    public CustomReportTableModel(String[] names) {
        this.names = names;
    }

    /**
     * Sorting runs before inversion, so inverted headers follow the series order. Inversion reads
     * every row in data, not just the limited count, and afterwards rows becomes the transposed
     * height.
     */
    public CustomReportTableModel(CustomReportSeries yourSeries, CustomReportTableModel model) {
        this.series = yourSeries;
        names = model.getColumnNames();
        data = model.copyData();
        adjustData();
        if (series.isInvertedTable()) {
            invertTable();
        }
    }

    /**
     * Copies only the outer array, so the row arrays are shared with the source model. Sorting the
     * copy leaves the source's row order alone, but in-place cell writes such as preFormatData
     * also show in the source.
     */
    Object[][] copyData() {
        Object[][] newData = new Object[data.length][];
        System.arraycopy(data, 0, newData, 0, data.length);
        return newData;
    }

    @Override
    public String getColumnName(int column) {
        return names[column];
    }

    /**
     * Returns -1 until initData or the copy constructor sets rows. After a limit it can be smaller
     * than data.length, which hides the trailing rows.
     */
    public int getRowCount() {
        return rows;
    }

    public int getColumnCount() {
        return names.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return data[rowIndex][columnIndex];
    }

    /**
     * Allocates a blank grid of numRows by the column count; this must precede any setData call.
     */
    void initData(int numRows) {
        this.data = new Object[numRows][names.length];
        rows = numRows;
    }

    /**
     * Price values are stored as their double value, so these columns hold plain Doubles for
     * sorting and formatting.
     */
    void setData(Object value, int row, int column) {
        if(value instanceof Price)
            this.data[row][column] = ((Price) value).doubleValue();
        else
            this.data[row][column] = value;
    }

    private void adjustData() {
        String order = series.getOrdering();
        if (!(order == null || order.isEmpty())) {
            List<String> splits = series.getOrderList();
            // Sorts by the last key first and the first key last. Because Arrays.sort on objects
            // is stable, earlier keys win: for keys [A, B] the table is sorted by B, then by A,
            // leaving A primary and B breaking ties.
            for (int i = splits.size() - 1; i >= 0; i--) {
                orderBy(series.getReport().getColumn(splits.get(i)));
            }
        }

        Integer limit = series.getLimit();
        if (!(limit == null || limit <= 0)) {
            // Only narrows the visible count; data keeps every row. With limit 10 and 25 rows,
            // rows is 10; with 4 rows it stays 4. A null or non-positive limit shows all rows.
            rows = Math.min(limit, data.length);
        } else {
            rows = data.length;
        }
    }

    private void orderBy(CustomReportColumn column) {
        if (column == null) return;

        // The position is looked up in the report's sequenced columns, the same index the stuffers
        // write to. A null column is ignored, and tables of zero or one row are not sorted.
        int columnIndex = series.getReport().getSequencedColumns().indexOf(column);
        IndexSorter sorter = new IndexSorter(columnIndex);
        if (data.length > 1) Arrays.sort(data, sorter);
    }

    public String[] getColumnNames() {
        return names;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Scans visible rows only and returns the class of the first non-null cell; a column that
        // is null in every visible row gives null.
        for(int i = 0; i < rows; i++) {
            if(data[i][columnIndex] != null) return data[i][columnIndex].getClass();
        }
        return null;
    }

    /**
     * Removes every row in which any listed column, matched by label against names, is null.
     */
    public void cullNulls(List<CustomReportColumn> removeIfNulls) {
        if(removeIfNulls == null || removeIfNulls.isEmpty()) return;
        int[] colIndex = new int[removeIfNulls.size()];
        int index = 0;
        for(CustomReportColumn col: removeIfNulls) {
            for(int i = 0; i< names.length; i++) {
                if(names[i].equals(col.getLabel())) {
                    colIndex[index] = i;
                    index++;
                    break;
                }
            }
        }
        List<Integer> rowsToRemove = new ArrayList<Integer>();
        for(int row = 0; row < data.length; row++) {
            for(int col = 0; col < removeIfNulls.size(); col++) {
                if(getValueAt(row, colIndex[col]) == null) {
                    rowsToRemove.add(row);
                    break;
                }
            }
        }
        int rowCount = data.length - rowsToRemove.size();
        if(rowCount == data.length) return;
        // When every row would go, the first row is kept so the table never ends up empty. For
        // example, three rows all null in a listed column leave only the original first row, with
        // rows set to 1.
        if(rowCount == 0) {
            Object[][] newData  = new Object[1][];
            newData[0] = data[0];
            data = newData;
            rows = 1;
            return;
        }

        if(!(rowsToRemove == null || rowsToRemove.isEmpty())) {
            Object[][] newData  = new Object[rowCount][];
            int currentIndex = 0;
            for(int i = 0; i < data.length; i++) {
                if(!rowsToRemove.contains(new Integer(i))) {
                    newData[currentIndex] = data[i];
                    currentIndex++;
                }
            }
            data = newData;
        }
        rows = data.length;
    }

    /*
        Transposes the table: the first column's values become the column headers
        and the remaining columns become rows.
     */
    private void invertTable() {
        CustomReportTableModelInverter inverter = new CustomReportTableModelInverter();
        inverter.invertTable();
    }

    class CustomReportTableModelInverter {

        /**
         * The steps run in this order because preFormatData and removeInvisibleColumns both index
         * by the report's column list, which only lines up with the grid before it is transposed.
         */
        void invertTable() {
            preFormatData();
            removeInvisibleColumns();

            // The first header is kept and each row's first cell becomes a header, so 2 rows by 4
            // columns give 3 headers.
            String[] newNames = new String[data.length+1];
            newNames[0] = CustomReportTableModel.this.names[0];
            for (int i = 0; i < data.length; i++) {
                newNames[i + 1] = String.valueOf(data[i][0]);
            }

            // Each remaining column becomes a row, led by the value
            // JasperReportHelper.runMaskedDBQuery returns for that column name; 4 columns give 3
            // new rows.
            Object[][] newData = new Object[names.length-1][data.length+1];
            for (int i = 0; i < names.length-1; i++) {
                newData[i][0] = JasperReportHelper.runMaskedDBQuery(PersistenceManager.getPersistenceDelegate(),
                        names[i + 1]);
            }

            names = newNames;

            // Cell (r, c+1) takes old cell (c, r+1) as a string, so null cells become the text
            // "null". With 2 old rows and 4 columns the result is 3 rows by 3 columns.
            for (int row = 0; row < newData.length; row++) {
                for (int col = 0; col < newData[row].length-1; col++) {
                    newData[row][col+1] = String.valueOf(data[col][row+1]);
                }
            }

            data = newData;
            rows = data.length;
        }

        /**
         * Drops columns whose report column is hidden, and takes names and data to be in report
         * column order. The new width comes from data[0], so at least one row is needed.
         */
        private void removeInvisibleColumns() {
            List<CustomReportColumn> columns = CustomReportTableModel.this.series.getReport().getColumns();
            Set<Integer> removes = new HashSet<Integer>();
            for(int i = 0; i< columns.size(); i++) {
                if(!columns.get(i).isVisible()) {
                    removes.add(i);
                }
            }
            if (removes.isEmpty()) return;
            String[] newNames = new String[CustomReportTableModel.this.names.length - removes.size()];
            Object[][] newData = new Object[CustomReportTableModel.this.data.length][CustomReportTableModel.this.data[0].length - removes.size()];
            // count is the number of hidden columns seen so far, and it shifts later columns left:
            // with column 2 hidden, old column 3 lands at index 2.
            int count = 0;
            for(int i = 0; i < columns.size(); i++) {
                if(removes.contains(i)) {
                    count++;
                    continue;
                }
                newNames[i - count] = CustomReportTableModel.this.names[i];
                for(int row = 0; row< CustomReportTableModel.this.data.length; row++) {
                    newData[row][i-count] = CustomReportTableModel.this.data[row][i];
                }
            }
            CustomReportTableModel.this.names = newNames;
            CustomReportTableModel.this.data = newData;
        }

        /**
         * Column 0 is skipped since its values become headers. Each visible column with a format
         * string has every cell replaced by formatted text with dollar signs stripped.
         */
        private void preFormatData() {
            List<CustomReportColumn> columns = CustomReportTableModel.this.series.getReport().getColumns();
            for(int col = 1; col < columns.size(); col++) {
                CustomReportColumn column = columns.get(col);
                if(column.isVisible()) {
                    if(!StringUtils.isEmpty(column.getFormat())) {
                        Format format = determineFormat(col, column.getFormat());
                        if(format != null) {
                            for(int row = 0; row < CustomReportTableModel.this.data.length; row++) {
                                CustomReportTableModel.this.data[row][col] = format.format(CustomReportTableModel.this.data[row][col]).replaceAll("\\$", "");
                            }
                        }
                    }
                }
            }
        }

        /**
         * The kind of format follows the first non-null cell: numbers get DecimalFormat and dates
         * get SimpleDateFormat. Anything else, an all-null column or an empty table yields null,
         * and the column is left unformatted.
         */
        private Format determineFormat(int col, String formatString) {
            if(CustomReportTableModel.this.data.length == 0) return null;
            Object value = CustomReportTableModel.this.data[0][col];
            if(value == null) {
                for(int i = 1; i < CustomReportTableModel.this.data.length; i++) {
                    value = CustomReportTableModel.this.data[i][col];
                    if(value != null) break;
                }
            }
            if(value instanceof Number) {
                return new DecimalFormat(formatString);
            } else if(value instanceof Date) {
                return new SimpleDateFormat(formatString);
            } else {
                return null;
            }
        }
    }
}
