/*
 * Builds the landscape hourly sales Jasper report from the table data: a label column, a total
 * column and up to 24 rotated per-hour columns. The value type chooses sales or quantity for all
 * of them. getDataSource compiles or reuses the collations, getReport rebuilds the layout on every
 * call, and getBuilder builds it only when none exists yet. Column visibility comes from the table
 * data, so its init and updateColumnVisibility must have run before the report is built.
 */
package melvefen.database.reports.hourlysales;

import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.constants.Stretching;
import ar.com.fdvs.dj.domain.entities.columns.ExpressionColumn;

import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.reports.ReportProviderHelper;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.MelvefenSmallTextReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.ArrayResolverExpression;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class HourlySalesJasperReportProvider extends AbstractReportProvider
{
    private ReportBuilder builder;
    private JRRewindableDataSource datasource;
    private HourlySalesTableData data;
    
    public HourlySalesJasperReportProvider(HourlySalesTableData yourData)
    {
        data = yourData;         
    }
    
    @Override
    public JRRewindableDataSource getDataSource()
    {
        // Creates a fresh bean data source over the collation list on each call; the list itself
        // is compiled only on first access.
        datasource = new JRBeanCollectionDataSource(data.getReportList());
        return datasource;
    }
    
    @Override
    protected DynamicReport getReport() throws BuilderException
    {
        initBuilder();
        return builder.buildJasperReport();
    }

    private void initBuilder() throws ColumnBuilderException
    {
        this.builder = new ReportBuilder(new MelvefenSmallTextReportStyle(), ReportBuilder.TemplateFormat.A4Landscape);
        
        // The map returned for the logo header and footer template is merged into the provider's
        // report parameters.
        getParameters().putAll(this.builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        this.builder.setTitle("Hourly Sales");
        
        StringBuilder SB = new StringBuilder();
        getHelper().appendSearchFilter(SB, "Trading Day", data.getSearcher().getTradingDayFilter());
        getHelper().appendSearchFilter(SB, "Sales Location", data.getSearcher().getSalesLocationFilter());
        this.builder.setSubtitle(SB.toString());

        // Starts on the sales array; the quantity branch below switches it, so the per-hour
        // expressions read the array that matches the value type.
        String arrayName = HourlySalesCollation.Properties.SALES_DATA.getName();
       
        // Stays null for sales, which leaves the hour cells without a pattern; the quantity branch
        // sets one that shows at most one decimal place.
        String format = null;
        // Hour headers are rotated, so the header band is raised to 80 to fit titles such as 23:00
        // - 24:00 written vertically.
        Style rotatedStyle = new MelveFenDefaultReportStyle().getColumnHeaderStyle();
        rotatedStyle.setStreching(Stretching.RELATIVE_TO_TALLEST_OBJECT);
        rotatedStyle.setStretchWithOverflow(false);
        rotatedStyle.setRotation(Rotation.RIGHT);
        this.builder.getReportBuilder().setHeaderHeight(80);
        
        this.builder.addReportColumn(HourlySalesCollation.Properties.LABEL, data.getColumnLabel(), null);
        
        if (HourlySalesValueType.Sales.equals(data.getValueType()))
        {
            this.builder.addReportColumn(HourlySalesCollation.Properties.SALES_TOTAL, "Total Sales", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
            this.builder.addInvisibleField(HourlySalesCollation.Properties.SALES_DATA);
        }
        else
        {
            format = "#0.#"; 
            this.builder.addReportColumn(HourlySalesCollation.Properties.QTY_TOTAL, "Total Quantity", "0");
            this.builder.addInvisibleField(HourlySalesCollation.Properties.QTY_DATA);
            arrayName = HourlySalesCollation.Properties.QTY_DATA.getName();
        }        
        
        // Keys are hour indexes 0 to 23 mapped to column ids. An hour is skipped when it has no id
        // or the table data marks it hidden, for example a zero hour when zeroes are hidden.
        Map<Integer, Object> cols = data.getVisibleDataColumns();       
        
        Style colStyle = new MelvefenSmallTextReportStyle().getColumnDetailStyle();
       
        for (int i = 0; i < 24; i++)
        {
            Object columnId = cols.get(i);
            
            if (columnId == null || !data.isVisible(columnId)) continue;
            
            if (HourlySalesCollation.Properties.SALES_TOTAL.equals(columnId) 
                    || HourlySalesCollation.Properties.QTY_TOTAL.equals(columnId) ) continue;
            
            ExpressionColumn column = new ExpressionColumn();
            column.setColumnProperty(new ColumnProperty(String.valueOf(columnId), HourlySalesCollation.class));
            // Column i reads slot i of the chosen array, which keeps the column's hour title in
            // step with the collation's slot.
            column.setExpression(new ArrayResolverExpression(arrayName, i));
           
            column.setTitle(makeTitle(i));
            column.setHeaderStyle(rotatedStyle);
            column.setStyle(colStyle);
            column.setWidth(30);
            
            if (format != null)
            {
                column.setPattern(format);
            }            
                   
            this.builder.getReportBuilder().addColumn(column);            
        }
    }

    /**
     * Hour 9 gives 9:00 - 10:00, and hour 23 gives 23:00 - 24:00.
     */
    private String makeTitle(int index)
    {
        StringBuilder SB = new StringBuilder();
        SB.append(index).append(":00 - ").append(index + 1).append(":00");
        return SB.toString();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException
    {
        if (builder == null) initBuilder();
        return builder;
    }
    
    @Override
    protected String getAdditionalFooterText()
    {
        // Adds a footer note only when a trading day value is set; otherwise it returns null.
        if (data.getSearcher().getTradingDayFilter().hasSearchValue())
        {
            return "Sales in this report are being filtered based on " + ReportProviderHelper.describeSingleValueFilter(data.getSearcher().getTradingDayFilter());
        }
        else return null;
    }

}
