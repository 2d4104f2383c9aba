/*
 * Converts per-item stock usage rows into a Jasper table data source and builds a DynamicJasper
 * layout for them. getDataSource runs the searcher, copies eleven result positions per row into
 * display order, turns nulls into 0.0 and scales the two percentage columns to fractions.
 * getBuilder titles the report, puts the date range, area and group filters in the subtitle, and
 * declares a column per StockUsageReportQuery.displayColumns label, with formats chosen by index.
 * The indexes in both methods line up with that label array, so reordering it means changing both.
 */
package melvefen.database.reports.stock.usage;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.ArrayObject;

import java.text.NumberFormat;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockUsageReportProvider extends AbstractReportProvider {

    private StockUsageReportSearcher searcher;
    /**
     * Result positions in display order, following the select order of
     * StockUsageReportQuery.doQuery: group name (3), item name (0), usage, sold, pre-prod and
     * wasted (6 to 9), waste percent (10), yield loss and its percent (13, 14), adjusted (11) and
     * cost (12).
     */
    private static final int[] colIndex = { 3, 0, 6, 7, 8, 9, 10, 13, 14, 11, 12};

    public StockUsageReportProvider(StockUsageReportSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        
        List<ArrayObject> values = searcher.search();
        Object data[][] = new Object[values.size()][StockUsageReportQuery.displayColumns.length];
        
        for (int i = 0; i < values.size(); i++) {
            Object[] thing = values.get(i).getArray();
            for(int j = 0; j < colIndex.length; j++) {
                data[i][j] = thing[colIndex[j]];
                if(data[i][j] == null) {
                    // A NULL aggregate returned by the database, such as a percentage with no
                    // usage total behind it, is shown as 0.
                    data[i][j] = 0.0;
                }
                if(j == 6 || j == 8) {
                    // Waste % and Yield Loss % arrive multiplied by 100 from SQL; dividing gives
                    // the fraction the percent formatter expects. For example, 5 wasted of 20 used
                    // comes back as 25, becomes 0.25 and prints as 25%. The cast requires the
                    // value to be a Double.
                    data[i][j] = (Double) data[i][j] / 100;
                }
               
            }
        }

        DefaultTableModel model = new DefaultTableModel(data, StockUsageReportQuery.displayColumns);
        JRTableModelDataSource source = new JRTableModelDataSource(model);
        return source;
        
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        
        ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
        builder.setTitle("Stock Usage");
        StringBuilder subtitle = new StringBuilder(searcher.getDateRangeFilter().getStart() + " to " + searcher.getDateRangeFilter().getEnd());
        getHelper().appendSearchFilter(subtitle, "Stock Area", searcher.getAreaFilter());
        getHelper().appendSearchFilter(subtitle, "Stock Group", searcher.getGroupFilter());


        
        builder.setSubtitle(subtitle.toString());
        
        for (int i = 0; i < StockUsageReportQuery.displayColumns.length; i++) {
            SimpleColumn column = new SimpleColumn();
            column.setName(StockUsageReportQuery.displayColumns[i]);
            column.setTitle(StockUsageReportQuery.displayColumns[i]);
            ColumnProperty prop;
            // The first two columns, group and item name, are text; the rest are numbers.
            if(i > 1) {
                prop = new ColumnProperty(StockUsageReportQuery.displayColumns[i], Double.class);
            } else {
                prop = new ColumnProperty(StockUsageReportQuery.displayColumns[i], String.class);
            }
            column.setColumnProperty(prop);
            
            if (i == 6 || i == 8) {
                // Columns 7 and 10 get a currency formatter and a pattern of the localized
                // dollar-sign literal followed by 0.00, giving two decimal places.
                column.setTextFormatter(NumberFormat.getPercentInstance());
            }else if(i == 7 || i == 10) {
                column.setTextFormatter(NumberFormat.getCurrencyInstance());
                column.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
            }
            
            builder.getReportBuilder().addColumn(column);
        }
        return builder;
    }
    
    
    @Override
    protected String getAdditionalFooterText() {
        return null;
    }

}
