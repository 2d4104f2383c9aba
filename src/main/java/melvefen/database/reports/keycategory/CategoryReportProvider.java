/*
 * Turns a category searcher into a printable category sales report. The constructor wraps the
 * searcher in a data source provider and then builds the column layout once. getReport compiles
 * that layout into a report on its first call and rewrites the subtitle from the searcher's
 * current date and category filter on every call. getDataSource feeds rows from the same searcher.
 */
package melvefen.database.reports.keycategory;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.reports.CategorySalesReport;
import melvefen.database.searchers.reports.CategoryReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class CategoryReportProvider extends AbstractReportProvider {
    
    private ReportBuilder builder;
    private DynamicReport report;
    private final CategoryReportSearcher searcher;
    private final SearcherDataSourceProvider<CategoryReportSearcher> dataSourceProvider;
    
    public CategoryReportProvider(CategoryReportSearcher newSearcher) throws ColumnBuilderException{
        this.searcher = newSearcher;
        this.dataSourceProvider = new SearcherDataSourceProvider<>(searcher);
        initBuilder();   
    }
    
    private void initBuilder() throws ColumnBuilderException {
        builder = new ReportBuilder();
        builder.setTitle("Key Category Report");
        
        // Add the property reports's columns:
        builder.addReportColumns(new ArrayList<PropertiedObject.Property>() {
            {
                add(CategorySalesReport.Properties.INVENTORY_CATEGORY_NAME);
                add(CategorySalesReport.Properties.QUANTITY_SOLD);
                add(CategorySalesReport.Properties.SALES_VALUE);
                add(CategorySalesReport.Properties.PERC_OF_SALES_STR);
            }
        }, "Category", "Quantity Sold", "Sales Value", "% of Total Sales");
        
        // Quantity shows as a whole number, and sales value shows as the localized dollar sign
        // followed by two decimals, so 12.5 shows as that sign then 12.50.
        builder.getPropertyColumn(CategorySalesReport.Properties.QUANTITY_SOLD).setPattern("0");
        builder.getPropertyColumn(CategorySalesReport.Properties.SALES_VALUE).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

        builder.getReportBuilder().setGrandTotalLegend("Total");
        // Both footer variables sum their column over the whole report and print beside the Total
        // legend.
        builder.getReportBuilder().addGlobalFooterVariable(
                builder.getPropertyColumn(
                CategorySalesReport.Properties.QUANTITY_SOLD), DJCalculation.SUM);
        builder.getReportBuilder().addGlobalFooterVariable(
                builder.getPropertyColumn(
                CategorySalesReport.Properties.SALES_VALUE),
                DJCalculation.SUM);
        
        // Add the business logo, details header and footer
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
    }
    
    @Override
    public ReportBuilder getBuilder() throws BuilderException{
        if (builder == null){
            initBuilder();
        }
        return builder;
    }
    
    @Override
    protected DynamicReport getReport() throws BuilderException{
        // The report is compiled only once, so builder changes made after the first call do not
        // reach the cached report.
        if (report == null){
            report = builder.buildJasperReport();            
        }
        // The subtitle is the displayable date with the category filter appended by the helper. It
        // is rebuilt on every call so that a changed searcher shows up.
        StringBuilder SB = new StringBuilder(searcher.getDisplayableDate());
        getHelper().appendSearchFilter(SB, "Category", searcher.getCategoryNameFilter() );
        report.setSubtitle(SB.toString());
        return report;
    }
    
    @Override
    public JRRewindableDataSource getDataSource(){
        return dataSourceProvider.getDataSource();
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }
}
