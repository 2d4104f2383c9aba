/*
 * Turns adjustment search results into a seven-column Jasper table report. getDataSource runs the
 * searcher and copies chosen positions of each result row into a grid, rendering quantity and
 * value as text. It wraps the grid in a table-model source keyed by displayColumns. getBuilder
 * declares its columns under those same names, so the two must stay in step; the searcher's date,
 * stock area and user filters also feed the subtitle.
 */
package melvefen.database.reports.stock.adjustment;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.ArrayObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;
import melvefen.database.searchers.stock.adjustment.StockAdjustmentSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockAdjustmentReportProvider extends AbstractReportProvider {

    private StockAdjustmentSearcher searcher;

    /**
     * These are result-row positions copied, in order, into the seven display columns. In
     * doQuery's select order they are item name, quantity, date, user, stock area, reason and
     * usage value, skipping the ID, the display-unit link and the creation date. The length must
     * equal displayColumns.length: a longer array overruns the row, and a shorter one leaves
     * nulls.
     */
    private static final int[] colIndex = new int[]{1, 3,4,5,6,7, 9};

    public StockAdjustmentReportProvider(StockAdjustmentSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        List<ArrayObject> values = searcher.search();
        Object[][] data = new Object[values.size()][StockAdjustmentReportQuery.displayColumns.length];

        for(int i = 0; i < values.size(); i++){
            Object[] thing = values.get(i).getArray();

                for (int j = 0; j < colIndex.length; j++){
                    data[i][j] = thing[colIndex[j]];
                    // Every null cell, text columns included, becomes 0.0 before formatting, which
                    // also keeps the Number casts below from meeting null.
                    if(data[i][j] == null)data[i][j] = 0.0;
                    incredibleDumbAndUnsustainableHack:
                    {
                        // For the quantity column, position 2 holds the stock item's display
                        // measure-unit ID, which is loaded and used to render the raw amount as a
                        // unit-aware Quantity string.
                        if(j == 1){
                            MeasureUnitContainer unitContainer = null;
                            Long measureStringLink = (Long) thing[2];
                            unitContainer = (MeasureUnitContainer) PersistenceManager.getByID(measureStringLink, MeasureUnitContainer.class);
                            Quantity retval = null;
                            Number num = (Number) data[i][j];
                            retval = new Quantity(unitContainer, num.doubleValue(), true);
                            data[i][j] = retval.toString();
                        }
                        // The value column becomes Price text, matching the String type getBuilder
                        // gives it.
                        if(j == 6){
                            Number num = (Number) data[i][j];
                            data[i][j] = new Price((num != null ? num.doubleValue() : 0), 0).toString();
                        }
                    }
                }
        }

        // displayColumns names the model's columns, which JRTableModelDataSource matches by name
        // against the columns added in getBuilder.
        DefaultTableModel model = new DefaultTableModel(data, StockAdjustmentReportQuery.displayColumns);

        JRTableModelDataSource source = new JRTableModelDataSource(model);
        return (JRRewindableDataSource) source;
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
        builder.setTitle("Stock On Hand Adjustments");
        // Start and end are concatenated as they are, so an unset bound shows as "null". The
        // helper then appends the stock area and user filters.
        StringBuilder subtitle = new StringBuilder(searcher.getDateRangeFilter().getStart() + " to " + searcher.getDateRangeFilter().getEnd());
        getHelper().appendSearchFilter(subtitle, "Stock Area", searcher.getStockAreaFilter());
        getHelper().appendSearchFilter(subtitle, "User", searcher.getUserSearchFilter());
        builder.setSubtitle(subtitle.toString());

        for (int i = 0; i < StockAdjustmentReportQuery.displayColumns.length; i++) {
            SimpleColumn column = new SimpleColumn();
            column.setName(StockAdjustmentReportQuery.displayColumns[i]);
            column.setTitle(StockAdjustmentReportQuery.displayColumns[i]);

            ColumnProperty prop;
            // Only index 2, the Date column, is typed Date. The rest are typed String, which the
            // quantity and value cells are after formatting.
            if (i == 2) {
                prop = new ColumnProperty(StockAdjustmentReportQuery.displayColumns[i], Date.class);
            } else {
                prop = new ColumnProperty(StockAdjustmentReportQuery.displayColumns[i], String.class);
            }
            column.setColumnProperty(prop);
            builder.getReportBuilder().addColumn(column);
        }

        return builder;
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }

}
