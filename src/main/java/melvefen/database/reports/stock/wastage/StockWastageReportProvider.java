/*
 * Turns the rows of a wastage search into a Jasper table data source and builds a column layout to
 * match. getDataSource runs the searcher and copies chosen row cells into display order through
 * colIndex. Along the way it replaces nulls with 0.0 and renders quantity and value as text.
 * getBuilder sets the title and a subtitle from the searcher's date range and filters, then
 * declares one typed column per display heading. Both methods read the same searcher, so its
 * filters when each is called decide both the rows and the subtitle.
 */
package melvefen.database.reports.stock.wastage;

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
import melvefen.database.searchers.stock.wastage.StockWastageSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockWastageReportProvider extends AbstractReportProvider {

    private StockWastageSearcher searcher;

    // maps each display column to its index in the query result row
    private static final int[] colIndex = new int[]
    {
        1, 3, 4, 5, 6, 7,9,10
    };
    /**
     * Display index of "Stock ID", the last heading; getBuilder declares this column as Long
     * rather than String.
     */
    private static final int STOCK_ID_COL  = 7;

    public StockWastageReportProvider(StockWastageSearcher searcher){
        this.searcher = searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        List<ArrayObject> values = searcher.search();
        // Width comes from displayColumns (8) while the inner loop runs over colIndex (8); the two
        // arrays must stay the same length and order.
        Object[][] data = new Object[values.size()][StockWastageReportQuery.displayColumns.length];
        for(int i = 0;i<values.size();i++){
            Object[] thing = values.get(i).getArray();
            for(int j = 0;j<colIndex.length;j++){
                data[i][j] = thing[colIndex[j]];
                // Any null cell, in whatever column, becomes the Double 0.0, so the Number casts
                // below never see null.
                if (data[i][j] == null) {
                    data[i][j] = 0.0d;
                }
                // Display column 1 is the quantity; row cell 2 holds the stock item's display
                // measure unit container ID, which is loaded so the raw quantity is rendered with
                // its unit.
                if(j == 1){
                    MeasureUnitContainer unitContainer = null;                     
                    Long measureStringLink = (Long) thing[2];
                    unitContainer = PersistenceManager.getByID(measureStringLink,MeasureUnitContainer.class);

                    Quantity retval = null;
                    Number num = (Number) data[i][j];
                    retval = new Quantity(unitContainer, num.doubleValue(), true); 
                    data[i][j] = retval.toString();
                }
                // Display column 6 is the value ex tax, turned into a Price string with a second
                // argument of 0.
                if(j == 6){
                    Number num = (Number) data[i][j];                    
                    data[i][j] = new Price(num != null ? num.doubleValue() : 0.0d, 0d).toString();
                }                
            }
            
        }
        // The table model's column names are the same headings getBuilder gives its column
        // properties, which is how Jasper fields find their cells.
        DefaultTableModel model = new DefaultTableModel(data,StockWastageReportQuery.displayColumns);
        JRTableModelDataSource source = new JRTableModelDataSource(model);
        return source;
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Each call makes a fresh builder through getBuilder, so the layout always reflects the
        // searcher's current filters.
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
        
        builder.setTitle("Stock Wastage");
        // The subtitle starts as "start to end", using the string form of the range bounds; the
        // helper then appends the stock area and user filters.
        StringBuilder subtitle = new StringBuilder(searcher.getDateRangeFilter().getStart() + " to " + searcher.getDateRangeFilter().getEnd());                
        getHelper().appendSearchFilter(subtitle,"Stock Area",searcher.getStockAreaFilter());
        getHelper().appendSearchFilter(subtitle,"User",searcher.getUserSearchFilter());
        builder.setSubtitle(subtitle.toString());
        for(int i = 0;i<StockWastageReportQuery.displayColumns.length;i++){
            SimpleColumn column = new SimpleColumn();
            column.setName(StockWastageReportQuery.displayColumns[i]);
            column.setTitle(StockWastageReportQuery.displayColumns[i]);
            ColumnProperty prop;
            // Index 2 (Date) keeps the Date type and STOCK_ID_COL is Long; every other column is
            // String, including quantity and value, which getDataSource has already turned into
            // text.
            if(i == 2){
                prop = new ColumnProperty(StockWastageReportQuery.displayColumns[i], java.util.Date.class);
            }else if(i == STOCK_ID_COL){
                prop = new ColumnProperty(StockWastageReportQuery.displayColumns[i], Long.class);
            }else{
            prop = new ColumnProperty(StockWastageReportQuery.displayColumns[i], String.class);
            }
            column.setColumnProperty(prop);
            builder.getReportBuilder().addColumn(column);
        }
        return builder;

    }

    @Override
    protected String getAdditionalFooterText() {
        // No extra footer text for this report.
        return null;
    }
}
