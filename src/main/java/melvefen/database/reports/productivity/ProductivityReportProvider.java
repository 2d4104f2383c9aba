/*
 * Turns the results of a ProductivityReportSearcher into a Jasper report made of several sections:
 * the detailed table, a summary by user and a summary by trading day. A ProductivityReportCompiler
 * built from the same searcher computes all three tables. getBuilder registers each table as a
 * table-model data source under a parameter name, then concatenates a sub-report that reads from
 * the same name. The split flag lives both here and in the compiler, and the two must agree,
 * because the parameter names and the number of detailed sub-reports both depend on it. buildData
 * has to run before any column or data accessor on the compiler is read.
 */
package melvefen.database.reports.productivity;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.constants.Rotation;
import ar.com.fdvs.dj.domain.constants.Stretching;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;

import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.reports.productivity.ProductivityReportCompiler;
import melvefen.database.searchers.reports.productivity.ProductivityReportSearcher;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.MelvefenSmallTextReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.GenericBiListTableModel;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class ProductivityReportProvider extends AbstractReportProvider{
    
    /**
     * Wraps the searcher so getBuilder can read its filters back when it writes the subtitle.
     */
    private SearcherDataSourceProvider searcherDataSourceProvider;
    /**
     * Package-private and used by every section, so it is the single source of column names and
     * row data for the report.
     */
    ProductivityReportCompiler compiler;
    /**
     * Each parameter name ties a data source registered by addParam to the sub-report concatenated
     * under the same name. When split, an index is appended, giving names such as "User Tables
     * Detailed0" and "User Tables Detailed1".
     */
    private static final String DATA_PATH = "User Tables Detailed";
    private static final String AVG_PATH = "User Tables Summary by Trading Day";
    private static final String USER_AVG_PATH = "User Tables Summary by User";
    /**
     * Starts as true, and the one-argument constructor keeps that value.
     */
    private boolean isSplitFlag = true;
    
    /**
     * Sets both this flag and the compiler's, so the groups the compiler produces match the
     * sub-report keys built in getBuilder.
     */
    public void setIsSpliteFlag(boolean isSpliteFlag) {
        this.isSplitFlag = isSpliteFlag;
        compiler.setIsSpliteFlag(isSpliteFlag);
    }
  
    public ProductivityReportProvider(final ProductivityReportSearcher fromTableState, boolean isSpliteFlag){
        this.isSplitFlag = isSpliteFlag;
            searcherDataSourceProvider = new SearcherDataSourceProvider<ProductivityReportSearcher>(fromTableState);
            compiler = new ProductivityReportCompiler(fromTableState);
            compiler.setIsSpliteFlag(isSpliteFlag);
    }

    /**
     * Leaves isSplitFlag at true and does not touch the compiler's own flag.
     */
    public ProductivityReportProvider(final ProductivityReportSearcher fromTableState){
        searcherDataSourceProvider = new SearcherDataSourceProvider<ProductivityReportSearcher>(fromTableState);
        compiler = new ProductivityReportCompiler(fromTableState);
    }
    
    /**
     * Supplies the searcher rows as beans straight from the compiler, independent of the table
     * models built in getBuilder.
     */
    @Override
    public JRRewindableDataSource getDataSource() {
        return new JRBeanCollectionDataSource(compiler.getSearcherData());
    }
    
    /**
     * Calls getBuilder every time, so each call rebuilds the compiler data and registers the
     * parameters again.
     */
    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

        /**
         * After buildData, registers the data parameters first, then the header and footer
         * parameters, then the subtitle, then the sub-reports that read those parameters.
         */
        @Override
    public ReportBuilder getBuilder() throws BuilderException {
      
            //sets up main report

            compiler.buildData();
            
            // When split, group i from 0 to getColumnNamesCount()-1 is registered as DATA_PATH+i.
            // Otherwise only group 0 is used, under the plain DATA_PATH.
            if(isSplitFlag) {
                for(int i = 0 ; i < compiler.getColumnNamesCount() ; i++){
                    addParam(DATA_PATH+i, new JRTableModelDataSource(new GenericBiListTableModel(compiler.getColumnNames(i), compiler.getData(i))));
                }
            } else {
                addParam(DATA_PATH, new JRTableModelDataSource(new GenericBiListTableModel(compiler.getColumnNames(0), compiler.getData(0))));
            }
            // add summary templates
            addParam(USER_AVG_PATH, new JRTableModelDataSource(new GenericBiListTableModel(compiler.getUserSummaryColumnNames(), compiler.getUserSummaryData())));
            
            addParam(AVG_PATH, new JRTableModelDataSource(new GenericBiListTableModel(compiler.getTradingDaySummaryColumnNames(), compiler.getTradingDaySummaryData())));

            ReportBuilder builder = new ReportBuilder(new MelvefenSmallTextReportStyle());
            // Merges the logo, header and footer template parameters into this provider's
            // parameters alongside the data sources.
            getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

            builder.setTitle("User Tables Report");
            // This is the same searcher given to the constructor, read back so the subtitle
            // reflects the filters actually applied.
            final ProductivityReportSearcher reportSearcher = ((ProductivityReportSearcher)searcherDataSourceProvider.getSearch());

            final IRangedQuerySearchFilter<Date> dateFilter = reportSearcher.getTradingDayDateRangeAdapter();
            final StringBuilder subTitle = new StringBuilder();
            // The date range goes first, then each labelled filter is appended in the order below.
            getHelper().appendDatedSubtitle(subTitle, dateFilter, null);
            getHelper().appendSearchFilter(subTitle, "User", reportSearcher.getUserSearchFilter());
            getHelper().appendSearchFilter(subTitle, "Permission Groups", reportSearcher.getGroupSearchFilter());
            getHelper().appendSearchFilter(subTitle, "Shift", reportSearcher.getShiftSearchFilter());
            getHelper().appendSearchFilter(subTitle, "Trading Day", reportSearcher.getTradingDayFilter());
            getHelper().appendSearchFilter(subTitle, "Sales Location", reportSearcher.getSalesLocationFilter());
            
            builder.setSubtitle(subTitle.toString());
            
            
            // The order here sets the page order: detailed groups first, then the per-user
            // summary, then the per-day summary. If any sub-report throws, the error is logged,
            // the later ones are skipped, and the builder is still returned with the sections
            // added so far.
            try {
                if (isSplitFlag) {
                    for (int index = 0; index < compiler.getColumnNamesCount(); index++) {
                        builder.getReportBuilder().addConcatenatedReport(generateMainReport(index), new ClassicLayoutManager(), DATA_PATH + index, 0, 10, false);
                    }
                } else {
                    builder.getReportBuilder().addConcatenatedReport(generateMainReport(0), new ClassicLayoutManager(), DATA_PATH, 0, 10, false);
                }
                
                 builder.getReportBuilder().addConcatenatedReport(generateUserAveragesReport(), new ClassicLayoutManager(), USER_AVG_PATH, 0, 10, false);
                
                builder.getReportBuilder().addConcatenatedReport(generateDayAveragesReport(), new ClassicLayoutManager(), AVG_PATH, 0, 10, false);
               

            } catch (DJBuilderException ex) {
                MelveFen.LOG.warn("Cannot build sub reports", ex);
            }
            // Lets a detail band break across pages, since one band can hold a whole concatenated
            // table.
            builder.getReportBuilder().setAllowDetailSplit(true);

            return builder;
    }

    /**
     * Every column is typed as String, and its property name equals the compiler's column name so
     * that it resolves against the table model registered under AVG_PATH.
     */
    private DynamicReport generateDayAveragesReport() {
        ReportBuilder dataSubReportBuilder = new ReportBuilder();
        for(String name: compiler.getTradingDaySummaryColumnNames()){
            ColumnProperty prop = new ColumnProperty(name, String.class);
            SimpleColumn column = new SimpleColumn();
            column.setColumnProperty(prop);
            column.setName(name);
            column.setTitle(name); 
            dataSubReportBuilder.getReportBuilder().addColumn(column);
        }

        return dataSubReportBuilder.buildJasperReport();
    }

    /**
     * Mirrors the per-day summary; the column names must match those of the table model under
     * USER_AVG_PATH.
     */
    private DynamicReport generateUserAveragesReport() {
        ReportBuilder dataSubReportBuilder = new ReportBuilder();
        for(String name: compiler.getUserSummaryColumnNames()){
            ColumnProperty prop = new ColumnProperty(name, String.class);
            SimpleColumn column = new SimpleColumn();
            column.setColumnProperty(prop);
            column.setName(name);
            column.setTitle(name); 
            dataSubReportBuilder.getReportBuilder().addColumn(column);
        }

        return dataSubReportBuilder.buildJasperReport();
    }

    private DynamicReport generateMainReport(int index) {
        ReportBuilder dataSubReportBuilder = new ReportBuilder(new MelvefenSmallTextReportStyle());
        // A new header style is made on each call, rotated to the right and given an 80-high
        // header, so narrow columns can still show long names.
        Style rotatedStyle = new MelveFenDefaultReportStyle().getColumnHeaderStyle();
        rotatedStyle.setStreching(Stretching.RELATIVE_TO_TALLEST_OBJECT);
        rotatedStyle.setStretchWithOverflow(false);
        rotatedStyle.setRotation(Rotation.RIGHT);
        dataSubReportBuilder.getReportBuilder().setHeaderHeight(80);
        for(String name: compiler.getColumnNames(index)){
            ColumnProperty prop = new ColumnProperty(name, String.class);
            SimpleColumn column = new SimpleColumn();
            column.setColumnProperty(prop);
            column.setName(name);
            column.setTitle(name);
            column.setHeaderStyle(rotatedStyle);
            column.setStyle(new MelvefenSmallTextReportStyle().getColumnDetailStyle());
            
            // Trading Day gets 45 and every other column gets 30, so a group of many narrow
            // columns fits across the page.
            if(name.equals("Trading Day")) {
                column.setWidth(45);
            } else {
                column.setWidth(30);
            }
            
            dataSubReportBuilder.getReportBuilder().addColumn(column);
        }
        // Turning off full page width keeps the fixed widths above instead of stretching the
        // columns to fill the page.
        dataSubReportBuilder.getReportBuilder().setUseFullPageWidth(false);
        return dataSubReportBuilder.getReportBuilder().build();
    }
    
     @Override
    protected String getAdditionalFooterText() {
        // The footer describes the trading-day date range read from the compiler's searcher, which
        // is the same searcher used for the subtitle.
        return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(((ProductivityReportSearcher) compiler.getSearcher()).getTradingDayDateRangeFilter());
    }


}
