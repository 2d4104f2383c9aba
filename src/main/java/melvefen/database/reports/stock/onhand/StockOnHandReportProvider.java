/*
 * Produces the stock-on-hand report from a raw SQL result rather than from persisted objects.
 * getDataSource runs the searcher's query and copies selected result columns into a Swing table
 * model in display order. Along the way it converts quantities into each row's measure unit and
 * divides two cost columns by the display quantity, then wraps the model for Jasper. getBuilder
 * creates a new layout on every call: three text columns, then currency columns, grand totals from
 * index 5 on, and, when Grouped is on, a group on the first column with its own totals. Both
 * methods depend on DISPLAY_COLUMNS and COLUMNS_TO_SHOW staying in step.
 */
package melvefen.database.reports.stock.onhand;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.persistence.PersistenceManager;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.config.Quantity;
import melvefen.database.queries.stock.StockOnHandQueries;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.PriceExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockOnHandReportProvider extends AbstractReportProvider {

    private StockOnHandSearcher searcher;
    public StockOnHandReportProvider(StockOnHandSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // The query runs as plain text with no bound parameters; each result row is indexed by
        // database column, not by display column.
        Object[][] results = PersistenceManager.getPersistenceDelegate().executeQuery(searcher.getQuery().toString(),null);
        // The model takes its row count from the results and its column count from the display
        // titles; the loop below overwrites every cell.
        TableModel model = new DefaultTableModel(results, StockOnHandQueries.Reports.DISPLAY_COLUMNS);

        // Maps each display column index to the index of its result column.
        int[] dbCols = StockOnHandQueries.Reports.COLUMNS_TO_SHOW;

        for(int col=0;col<model.getColumnCount();col++){
            for(int row=0;row<model.getRowCount();row++){
                int mappedCol = dbCols[col];
                Object value = results[row][mappedCol];
                // Result columns 6 and 8 are divided by the row's quantity in its display unit,
                // where result column 3 holds the measure container id and column 4 the raw
                // quantity. For example, a value of 12.0 with a display quantity of 4.0 becomes
                // 3.0. With double division, a display quantity of zero yields Infinity or NaN.
                if(mappedCol == 6 || mappedCol == 8) {

                    Long measureFk = (Long) results[row][3];
                    // The unit is looked up once per cell, so each row repeats the lookup for
                    // every converted column.
                    MeasureUnitContainer unitContainer = PersistenceManager.getByID(measureFk, MeasureUnitContainer.class);

                    double avgCost = (Double) value;
                    double qty = (Double) results[row][4];
                    double displayQty = new Quantity(unitContainer, qty, true).doubleValue();//quantity in the container's display unit

                    value = avgCost/displayQty;
                } else {
                    // Result column 5 is a quantity written as Quantity's text in the row's unit,
                    // so this cell holds a String.
                    if(mappedCol == 5){
                        Long measureFk = (Long) results[row][3];
                        MeasureUnitContainer unitContainer = PersistenceManager.getByID(measureFk, MeasureUnitContainer.class);
                        value = new Quantity(unitContainer,((Double) value).doubleValue(),true).toString();
                    }
                }
                model.setValueAt(value, row, col);
            }
        }
        return new JRTableModelDataSource(model);
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        // A new builder on each call, so the subtitle and grouping reflect the filter values at
        // the time of the call.
        MelveFenDefaultReportStyle style = new MelveFenMinimalistStyle();
        ReportBuilder builder = new ReportBuilder(style);
        builder.setTitle("Stock On Hand");

        StringBuilder SB = new StringBuilder();
        getHelper().appendSearchFilter(SB,"Stock Area",searcher.getAreaFilter());
        getHelper().appendSearchFilter(SB,"Stock Groups",searcher.getGroupFilter());
        builder.setSubtitle(SB.toString());

        String[] colTitles = StockOnHandQueries.Reports.DISPLAY_COLUMNS;
        for (int i = 0; i < colTitles.length; i++) {
            String colTitle = colTitles[i];
            SimpleColumn column = new SimpleColumn();
            column.setTitle(colTitle);
            column.setName(colTitle);
            builder.getReportBuilder().addColumn(column);
            ColumnProperty prop;
            // Columns from index 3 on are declared Double and formatted as currency; the first
            // three are declared String.
            if(i>2){
                prop = new ColumnProperty(colTitles[i], Double.class);
                column.setTextFormatter(NumberFormat.getCurrencyInstance());
                column.setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

                // Only columns from index 5 on get a report-wide SUM footer.
                if(i>4){
                    builder.getReportBuilder().addGlobalFooterVariable(column,DJCalculation.SUM, style.getFooterVariableStyle(),new PriceExpressionBuilder.DJPriceFormatter());
                }

            }else{
                prop = new ColumnProperty(colTitles[i], String.class);
            }

            column.setColumnProperty(prop);

        }

        // Boolean.TRUE.equals treats a null filter value as off.
        if(Boolean.TRUE.equals(searcher.getGroupedFilter().getSearchValue())){
            GroupBuilder groupBuilder = new GroupBuilder();
            // Groups on the first column and sums columns 5 and 6 per group; the searcher orders
            // rows by stock group when Grouped is on, so each group's rows arrive together.
            groupBuilder.setCriteriaColumn((PropertyColumn) builder.getReportBuilder().getColumn(0));
            groupBuilder.addFooterVariable(builder.getReportBuilder().getColumn(5),DJCalculation.SUM,style.getFooterVariableStyle(),new PriceExpressionBuilder.DJPriceFormatter());
            groupBuilder.addFooterVariable(builder.getReportBuilder().getColumn(6),DJCalculation.SUM,style.getFooterVariableStyle(),new PriceExpressionBuilder.DJPriceFormatter());
            builder.getReportBuilder().addGroup(groupBuilder.build());
        }

        return builder;
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }
}
