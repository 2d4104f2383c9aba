/*
 * Turns a saved report configuration into report output. A subclass supplies the searcher and the
 * provider. This class fills the searcher's filters from the config's saved values, then either
 * asks the provider for a Jasper print or tabulates its main report and its concatenated
 * subreports into titled CSV sections. setReportConfig must be called first, and the output paths
 * throw IllegalStateException otherwise. Filter controls are found by reflection over the
 * searcher's annotated filter-returning methods. They are cached per searcher class name in
 * ReportMakerSearchControls, and methodMap links each control back to the method whose filter it
 * sets.
 */
package melvefen.database.reports.maker;

import ar.com.fdvs.dj.domain.DJDataSource;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.Subreport;

import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.control.SearchFilterControl;
import au.com.melvefen.oquery.search.control.SearchFilterControlFactory;
import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportMaker;
import au.com.melvefen.reports.ReportOutput;
import au.com.melvefen.search.SearchFilterI;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.StringUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigFilter;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.reports.config.custom.CustomReportBuilder;
import melvefen.database.reports.config.custom.CustomReportProvider;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;
import melvefen.reports.dynamicjasper.reportbuilder.ReportProvider;
import melvefen.reports.impl.MelvefenReportTemplateProvider;

/**
 * Provides basic functionality for a {@link ReportMaker} that makes a report from
 * a {@link ReportConfig} object.
 * @param <S> the type of search filter
 * @param <P> the type of report provider
 */
public abstract class ConfigurableReportMaker<S, P extends ReportProvider> implements ReportMaker {
    
    /**
     * Caches the MakesReport annotation value, read lazily by getReportType.
     */
    private String myType = null;
    private ReportConfig config;
    
    /**
     * Maps each filter control to the no-argument searcher method that returns the filter it
     * configures; it stays null until getReportFilterControls first runs, and configureSearcher
     * relies on that call having filled it.
     */
    private Map<SearchFilterControl, Method> methodMap;

    public void setReportConfig(ReportConfig config) {
        this.config = config;
        // The config's type must equal this maker's MakesReport value, otherwise an
        // IllegalArgumentException is thrown.
        if(!getReportType().equals(config.getType())) {
            throw new IllegalArgumentException("Cannot apply Report Configuration - mismatch " + getReportType());
        }

        // Hands the config this maker's current filter controls and report properties to
        // synchronize against.
        config.synchronizeFilters(getReportFilterControls());
        config.synchronizeReportProperties(getReportProperties());
    }

    @Override
    public JasperPrint createJasperReport() {
        if(config == null) {
            throw new IllegalStateException("Must set the config before calling a report");
        }
        
        // A maker whose available outputs exclude PDF yields null rather than a print.
        if (!getAvailableOutput().contains(ReportOutput.PDF)) {
            return null;
        }

        S searcher = createSearchFilter();
        // The searcher is configured before the provider is built, so it already carries the saved
        // filter values when it is handed to createReportProvider.
        configureSearcher(searcher);

        P provider = createReportProvider(searcher);
        try {
            if (provider == null) { //If report is empty, provider will be null here.
                return null;
            }
            return provider.getReportPrint();
        } catch (JRException ex) {
            MelveFen.LOG.error("Cannot produce report for type " + getReportType(), ex);
        }
        
        return null;
    }

    @Override
    public String createCsv() {
        if(config == null) {
            throw new IllegalStateException("Must set the config before calling a report");
        }
        
        if(!getAvailableOutput().contains(ReportOutput.CSV)) {
            return null;
        }

        S searcher = createSearchFilter();
        configureSearcher(searcher);
        
        String csv = null;
        // Any failure during tabulation or conversion is logged, and null is returned instead of
        // partial CSV.
        try {
            List<Pair<String, ReportMakerUtility.TabulatedReport>> results = tabulateResults(searcher);
            csv = createCsv(results);
            
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot convert report to CSV", ex);
        } 
        
        return csv;
    }
    
    /**
     * Does the same setup as the output methods but returns the provider itself, so callers can
     * render or tabulate it; the result is null whenever createReportProvider returns null.
     */
    public P makeProvider() { 
        if(config == null) {
            throw new IllegalStateException("Must set the config before calling a report");
        }
        
        S searcher = createSearchFilter();
        configureSearcher(searcher);
        return createReportProvider(searcher);
    }

    /**
     * Writes each tabulated report in list order as its title, a CRLF, then its CSV body; entries
     * with a null report are skipped, and an empty list gives an empty string. For reports titled
     * A and B the result is A, CRLF, A's CSV, then B, CRLF, B's CSV, with no extra separator
     * beyond what convertToCsv emits.
     */
    public static String createCsv(List<Pair<String, ReportMakerUtility.TabulatedReport>> results) {
        StringBuilder SB = new StringBuilder();
        for (Pair<String, ReportMakerUtility.TabulatedReport> nextReport : results) {
            if (nextReport.value != null) {
                String output = ReportMakerUtility.convertToCsv(nextReport.value);
                SB.append(nextReport.key).append("\r\n");
                SB.append(output);
            }
        }
        
        return SB.toString();
    }

    /**
     * Gives the ability to sort the rows that have been pre-generated for a report.
     * By default the rows are returned unchanged.
     * @param toSort the array of rows to sort
     * @return the sorted rows
     */
    public Object[][] doSortRows(Object[][] toSort) {
        return toSort;
    }
    
    /**
     * Generates a search filter to use. This should be implemented by subclasses.
     * @return a search filter to use
     */
    protected abstract S createSearchFilter();

    /**
     * Builds a provider from the configured searcher and tabulates it with this maker as the
     * context.
     */
    protected List<Pair<String, ReportMakerUtility.TabulatedReport>> tabulateResults(S yourSearcher) throws BuilderException {
        return tabulateResults(createReportProvider(yourSearcher));
    }

    public List<Pair<String, ReportMakerUtility.TabulatedReport>> tabulateResults(P provider) throws BuilderException {
        return tabulateResults(provider, this);
    }

    /**
     * Only a provider that is both a DataSourceProvider and an AbstractReportProvider, or an
     * MelvefenReportTemplateProvider, can be tabulated. Any other provider, a null provider, or a
     * null builder gives an empty list.
     */
    public static List<Pair<String, ReportMakerUtility.TabulatedReport>> tabulateResults(ReportProvider provider,
            final ConfigurableReportMaker configurableReportMaker) throws BuilderException {
        if (provider == null) {
            return Collections.emptyList();
        }

        List<Pair<String, ReportMakerUtility.TabulatedReport>> dataList = new ArrayList<Pair<String, ReportMakerUtility.TabulatedReport>>();

        ReportBuilder repBuilder = null;
        // Both types are needed here: the builder comes from AbstractReportProvider, and the main
        // data is read through DataSourceProvider by the cast below.
        if ((provider instanceof DataSourceProvider) &&  (provider instanceof AbstractReportProvider)) {
            repBuilder = ((AbstractReportProvider) provider).getBuilder();
        } else if ((provider instanceof MelvefenReportTemplateProvider)) {
            repBuilder = ((MelvefenReportTemplateProvider) provider).getBuilder();
        } else {
            MelveFen.LOG.warn("Cannot auto-create tabular data, please implement.");
            return Collections.emptyList();
        }

        if (repBuilder == null) {
            return Collections.emptyList();
        }
        
        // A custom builder is initialized before building; if that fails, the error is logged and
        // building continues.
        if (repBuilder instanceof CustomReportBuilder) {
            try {
                ((CustomReportBuilder) repBuilder).initReport();
            } catch (Exception ex) {
                MelveFen.LOG.error("Can't initialize the custom report builder!", ex);
            }
        }

        DynamicReport dynamicReport = repBuilder.buildJasperReport();
        // The main report is tabulated from the provider's own data source.
        ReportMakerUtility.TabulatedReport tabulatedReport = ReportMakerUtility.tabulateDataSource((DataSourceProvider) provider, dynamicReport, repBuilder, configurableReportMaker);

        // Concatenated reports are the subreports appended to the main report, and each one is
        // tabulated separately below.
        List subReports = repBuilder.getReportBuilder().getConcatenatedReports();

        // The main report is added only if it has at least one column, titled with the built
        // report's title; a report with no columns is left out, but its subreports are still
        // examined.
        if (!tabulatedReport.getMetaData().getColumnMetaData().isEmpty()) {
            Pair<String, ReportMakerUtility.TabulatedReport> pair =  new Pair(dynamicReport.getTitle(), tabulatedReport);
            dataList.add(pair);
        }

        if ((subReports == null) || subReports.isEmpty()) {
            return dataList;
        }
        
        
        for (int i = 0; i < subReports.size(); i++) {
            final Subreport subreport = (Subreport) subReports.get(i);
            DynamicReport subDr = subreport.getDynamicReport();
            if (subDr != null) {
                // Each subreport gets its own data source provider, which resolves the data only
                // when tabulation asks for it.
                ReportMakerUtility.TabulatedReport tabulatedSubReport = ReportMakerUtility.tabulateDataSource(new DataSourceProvider() {
                    @Override
                    public JRRewindableDataSource getDataSource() {
                        // A subreport without its own data source reuses the main data source.
                        DJDataSource djsource = subreport.getDatasource();
                        if (djsource == null) {
                            return ((DataSourceProvider) provider).getDataSource();
                        } else {
                            // Otherwise the data source expression is used as a key into the
                            // provider's parameters, and the value found is adapted according to
                            // its type.
                            Object dataSource = provider.getParameters().get(djsource.getDataSourceExpression());
                            if (dataSource instanceof JRRewindableDataSource) {
                                
                                //moves the cursor to the beginning of the data source
                                JRRewindableDataSource jrw = (JRRewindableDataSource) dataSource;
                                try {
                                    // Rewinding makes reading start at the first record even if
                                    // the source was consumed before; if rewinding fails, the main
                                    // data source is used instead.
                                    jrw.moveFirst();
                                } catch(Exception e) {
                                    return ((DataSourceProvider) provider).getDataSource();
                                }
                                
                                return (JRRewindableDataSource) dataSource;
                            } else if (dataSource instanceof TableModel) {
                                if (((TableModel) dataSource).getRowCount() == 0) {
                                    //an empty table falls back to the main data source
                                    return ((DataSourceProvider) provider).getDataSource();
                                }
                                return new JRTableModelDataSource((TableModel) dataSource);
                            } else {
                                // For any other value, a custom provider's compiler supplies a
                                // table for the expression; otherwise the value is treated as a
                                // bean collection.
                                if (provider instanceof CustomReportProvider) {
                                    return new JRTableModelDataSource(((CustomReportProvider) provider).getCompiler().getDataFor(djsource.getDataSourceExpression()));
                                } else {
                                    JRBeanCollectionDataSource jrBeanDS = new JRBeanCollectionDataSource((java.util.Collection) dataSource);
                                    if (!jrBeanDS.next()) { //This will check for collections of size zero.
                                        return ((DataSourceProvider) provider).getDataSource();
                                    }
                                    return jrBeanDS;
                                }
                            }
                        }
                    }
                }, subDr, repBuilder, configurableReportMaker);

                // A subreport is skipped when its tabulation is null or has no columns.
                if ((tabulatedSubReport != null) && !tabulatedSubReport.getMetaData().getColumnMetaData().isEmpty()) {
                    // An empty subreport title falls back to the data source expression, so that
                    // expression becomes the section heading in the CSV.
                    String title = StringUtils.isEmpty(subDr.getTitle()) ? subreport.getDatasource().getDataSourceExpression() : subDr.getTitle();
                    dataList.add(new Pair(title, tabulatedSubReport));
                }
            }

        }

        return dataList;
    }
    
    protected abstract P createReportProvider(S searcher);

    @Override
    public TableModel createTableModel() {
        // This class produces no table model output.
        return null;
    }
    
    @Override
    public List<SearchFilterControl> getReportFilterControls() {
        // Controls are built once per maker instance, and later calls reuse methodMap.
        if (methodMap == null) {
            methodMap = new HashMap<>();

            SearchFilterControlFactory factory = new SearchFilterControlFactory();
            // A searcher is created here only so its class can be inspected.
            S searcher = createSearchFilter();

            // If this searcher class was scanned before, the cached map is adopted as this maker's
            // methodMap, so both makers share the same map and the same control objects.
            if (ReportMakerSearchControls.containsSearcher(searcher.getClass().getName())) {
                methodMap = ReportMakerSearchControls.getSearchControlMap(searcher.getClass().getName());
                return new ArrayList<>(methodMap.keySet());
            }
            Method[] methods = searcher.getClass().getMethods();
            for (Method nextMethod : methods) {
                // A method qualifies only if it returns a SearchFilterI subtype, carries
                // FilterConfig without ignore set, and is neither synthetic nor a bridge; the last
                // test keeps covariant overrides from being registered twice.
                if (SearchFilterI.class.isAssignableFrom(nextMethod.getReturnType())) {
                    FilterConfig filterConfig = nextMethod.getAnnotation(FilterConfig.class);
                    if (filterConfig != null && !filterConfig.ignore()) {
                        if (!nextMethod.isSynthetic() && !nextMethod.isBridge()) {
                            methodMap.put(factory.createFilterControl(filterConfig), nextMethod);
                        }
                    }
                }
            }

            // The map is cached only if no entry for this class name exists yet.
            ReportMakerSearchControls.addSearcherControlMap(searcher.getClass().getName(), methodMap);
        }

        // A new list is returned on each call, so callers can change it without touching
        // methodMap; its order follows HashMap iteration and is not specified.
        return new ArrayList<>(methodMap.keySet());
    }

    @Override
    public String getReportType() {
        if(myType == null) {
            // The concrete class must carry MakesReport; the value is cached after the first read.
            myType = ((MakesReport)this.getClass().getAnnotation(MakesReport.class)).value();
        }
        return myType;
    }

    @Override
    public Class getProvider() {
        // Reads the second type argument, P, from the direct generic superclass; this works only
        // when the concrete class extends ConfigurableReportMaker directly with explicit type
        // arguments, and otherwise the cast fails.
        Class clazz = this.getClass();
        ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        Type t = type.getActualTypeArguments()[1];
        return (Class) t;
    }

    public ReportConfig getReportConfig() {
        return config;
    }

    /**
     * Applies the configured filter values to the search filters of the searcher
     * that belong to the controls returned from {@link ReportMaker#getReportFilterControls()}
     * @param theSearcher the search filter to configure
     */
    protected void configureSearcher(S theSearcher) {
        if(config == null) {
            throw new IllegalStateException("Must set the config before calling a report");
        }
        
        // Called for its side effect of filling methodMap before the map is iterated.
        getReportFilterControls();
        for(SearchFilterControl control : methodMap.keySet()) {
            // A control with no saved value gets null, and that null is still passed to
            // parseAndSetValue.
            String value = retrieveFilterValueFor(control.getName());
            // If the reflective call fails, the filter is null and that control is skipped.
            SearchFilterI filter = getSearchFilter(methodMap.get(control), theSearcher);
            if(filter != null) {
                control.parseAndSetValue(value, filter);
            }
        }
    }
    
    protected String retrieveFilterValueFor(String filterName) {
        if(config == null) {
            return null;
        }
        
        // Filter names are matched exactly and the first match wins; if nothing matches, null is
        // returned.
        for(ReportConfigFilter filter : config.getFilters()) {
            if(filterName.equals(filter.getFilterName())) {
                return filter.getSearchValue();
            }
        }
        
        return null;
    }
    
    private SearchFilterI getSearchFilter(Method toCall, S searcher) {
        try {
            // Invokes the no-argument getter on the searcher to obtain the filter object that the
            // control then sets.
            return (SearchFilterI) toCall.invoke(searcher);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot retrieve filter from searcher", ex);
        }
        return null;
    }
    
    @Override
    public Set<ReportOutput> getAvailableOutput() {
        // Every output is offered by default, and subclasses can override this to drop PDF or CSV.
        return ReportOutput.all;
    }
    
    @Override
    public List<ReportProperty> getReportProperties() {
        // There are no extra report properties by default.
        return Collections.emptyList();
    }
}
