/*
 * Presents compiled KTS summaries as a table for charting, with one row per period label and one
 * column per KTS name after a leading period column. Every cell value is read from the compiler,
 * so compileResults must have run first for any names and summaries to exist.
 */
package melvefen.database.reports.kts;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class KTSReportChartTableModel extends AbstractTableModel {

    KTSReportCompiler compiler;

    public KTSReportChartTableModel(KTSReportCompiler comp) {
        this.compiler = comp;
    }

    @Override
    public int getRowCount() {
        return getPeriodList().size();
    }

    @Override
    public int getColumnCount() {
        // One column per KTS name found by the last compile, plus the period column.
        return compiler.getKTSNames().size() +1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        List<String> periodList = getPeriodList();
        if (columnIndex ==0){
            return periodList.get(rowIndex);
        }else {
            // Column 0 holds the period, so KTS names start at column 1; average time in minutes
            return compiler.getReport(compiler.getKTSNames().get(columnIndex-1), getPeriodList().get(rowIndex)).getAvgTime().doubleValue()/60000.0;
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0){
            return "period";
        }
        return compiler.getKTSNames().get(column -1);
    }


    /**
     * Rebuilt on every call, so the row count and cell lookups follow the searcher's current
     * period and date range.
     */
    private List<String> getPeriodList(){
        PeriodReportAdapter period = compiler.getSearcher().getPeriod();
        IRangedQuerySearchFilter<Date> dateFilter = compiler.getSearcher().getDateRangeFilter();
        List<String> periodStringList = new ArrayList<>();
        Date tempStart = dateFilter.getStart();
        Date tempEnd = dateFilter.getEnd();

        // A reversed range is swapped so that the inclusive bounds check below still works.
        if (tempEnd.before(tempStart)){
            Date swapper = tempStart;
            tempStart = tempEnd;
            tempEnd = swapper;
        }

        // Without a period the table has a single row labelled with the whole range, as start -
        // end in short date format.
        if (period == null){
            StringBuilder sb = new StringBuilder();
            sb.append(DateTimeUtils.getShortDateFormat().format(tempStart));
            sb.append(" - ");
            sb.append(DateTimeUtils.getShortDateFormat().format(tempEnd));
            periodStringList.add(sb.toString());
            return periodStringList;
        }

        List<Date> dateList = period.getDateList();

        // Sort according to date
        Collections.sort(dateList, new Comparator<Date>() {
            @Override
            public int compare(Date o1, Date o2) {
                return o1.compareTo(o2);
            }
        });
        for (Date d: dateList){
            // Both bounds are inclusive, so a date equal to the start or the end still gets a row.
            if (tempStart.compareTo(d) <=0 && tempEnd.compareTo(d) >=0){
                periodStringList.add(period.formatDateForDisplay(d));
            }
        }
        return periodStringList;
    }
}
