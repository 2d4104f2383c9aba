/*
 * Turns a DynamicJasper report definition supplied by a subclass into a filled JasperPrint.
 * getReportPrint first copies any title parameter onto the builder, then takes the subclass's data
 * source and report and works on a copy of the shared parameter map, adding a "user" name and an
 * "additional-footer" entry. That copy is used both to compile the report with a
 * ClassicLayoutManager and to fill it from the data source. Callers are expected to fill the
 * parameter map with addParam before asking for the print. The class also holds a busy flag, an
 * interrupt check and helpers for building two-column sub-reports and hiding columns.
 */
package melvefen.reports.dynamicjasper.reportbuilder;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.ColumnProperty;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import au.com.melvefen.application.GuiApp;
import au.com.melvefen.thread.ThreadValidating;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import melvefen.MelveFen;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.config.custom.JasperReportHelper;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.scheduler.AutoSender;

/**
 * Base report provider. Subclasses supply the dynamic report, its builder and the datasource;
 * this class compiles and fills the report using the collected parameters.
 */
public abstract class AbstractReportProvider implements DynamicReportProvider, DataSourceProvider, ThreadValidating
{
   public static final String SALES_FILTER_DESCRIPTION         = "Sales in this report are being filtered based on ";
   /**
    * One mutable map shared by every caller of addParam; putting the same key twice keeps only the
    * last value.
    */
   private final Map<String, Object>         params   = new HashMap<String, Object>();
   private       boolean                     busy;
   private       ReportProviderHelper        helper;

    /**
     * Returns the live map rather than a copy, so callers can change parameters directly.
     */
    public  Map<String, Object> getParameters()        { return params; }
    public  void addParam( String param, Object value ){ params.put( param, value ); }

    /**
     * Returns null, not an empty print, when the data source is a JREmptyDataSource or getReport
     * gives null, so callers must check the result. A BuilderException from any step is rethrown
     * wrapped in a JRException.
     */
    public  JasperPrint getReportPrint() throws JRException
    {
        try
        {
            // Runs before getReport so the builder already carries the title when the report is
            // requested.
            initTitle();
            JRRewindableDataSource datasource = getDataSource();
            if( datasource == null )
                throw new NullPointerException( "Datasource has not been set for this state.  Set the datasource before calling init" );
            if( datasource instanceof JREmptyDataSource )
            {
                MelveFen.LOG.warn( "No datasource for jasper report. Perhaps no search values have been set?" );
                return null; 
            }

            DynamicReport report = getReport();
            if( report == null )
            {
               MelveFen.LOG.warn( "getReport() returned null" );
               return null;
            }

            // The fill-time entries below go into this copy only, so they never accumulate in the
            // shared map between calls.
            Map<String, Object> currentParams = new HashMap<>( getParameters() ); // params object refresh

            // A "user" value supplied by the caller takes priority; the security lookup runs only
            // when the key is absent.
            if ( ! currentParams.containsKey( "user" ) )
            {
                String userName = null;
                try 
                {
                    // Any exception along this call chain is swallowed, so the user name can
                    // simply be missing from the report.
                    userName = GuiApp.getAppComplex().getApplicationSecurity().getUser().getName();
                }
                catch( Exception ex ){}  // the user lookup may fail; the report is printed without a user name

                if( userName != null )
                    currentParams.put( "user", userName );
            }

            // A null footer becomes an empty string, so the "additional-footer" parameter is
            // always present as a String.
            String additionalFooterText = getAdditionalFooterText();
            if( additionalFooterText == null )
                additionalFooterText = "";

            currentParams.put( "additional-footer", additionalFooterText );

            JasperReport compiledReport = DynamicJasperHelper.generateJasperReport( report,
                                                                                    new ClassicLayoutManager(),
                                                                                    currentParams );
            return JasperFillManager.fillReport( compiledReport, currentParams, datasource );
        }
        catch( BuilderException djEx )
        {
            throw new JRException( "Dynamic jasper exception building dynamic report", djEx );
        }
    }

    /**
     * The title is taken from the OM_TITLE_PARAM entry through toString(); when that entry is
     * absent, the builder is left unchanged.
     */
    private void initTitle() throws BuilderException
    {
        Object title = getParameters().get( OM_TITLE_PARAM );
        if( title != null )
            getBuilder().setTitle( title.toString() );
    }

    // to be implemented by derived classes
    abstract protected DynamicReport getReport() throws BuilderException;
    abstract public ReportBuilder getBuilder() throws BuilderException;
    abstract protected String getAdditionalFooterText();
    /**
     * Passes the runtime subclass, not this base class, to the auto sender.
     */
    protected void sendEmailReport()
    {
        AutoSender.getInstance().doAutoSend( getClass() );
    }

    @Override
    public boolean isBusy()
    {
        return busy;
    }

    @Override
    public void setBusy( boolean busy )
    {
        this.busy = busy;
    }

    /**
     * Uses isInterrupted, which leaves the thread's interrupt flag set while the exception is
     * thrown.
     */
    @Override
    public void validateThreadState()
    {
        if( Thread.currentThread().isInterrupted() )
            throw new IllegalStateException( "ReportProvider - Thread is interrupted by another thread! " );
    }

    /**
     * Only the first and last names become String-typed columns, left- and right-aligned. For
     * example, [A, B, C] gives A on the left and C on the right, and B is skipped. A single name
     * is both first and last, so it is added once, left-aligned. An empty list adds no columns.
     */
    public ReportBuilder createSubReportBuilder( String title,
                                                 boolean detailSplit,
                                                 boolean ignorePagination,
                                                 List<String> columnNames )
    {
        ReportBuilder subReportBuilder = new ReportBuilder();
        subReportBuilder.getReportBuilder().setAllowDetailSplit( detailSplit );
        subReportBuilder.getReportBuilder().setIgnorePagination( false );
        subReportBuilder.setTitle( title );
        int size = columnNames.size();
        int iPosition = 0;
        for( String name : columnNames )
        {
            // only the first (left aligned) and the last (right aligned) columns are added
            if( iPosition == 0 || iPosition == size - 1 )
            {
                ColumnProperty prop = new ColumnProperty( name, String.class );
                SimpleColumn column = new SimpleColumn();
                column.setColumnProperty( prop );
                column.setName( name );
                column.setTitle( name );
                if( iPosition == 0 )
                {
                    column.setHeaderStyle( JasperReportHelper.leftAlignStyle( subReportBuilder.getStyles().getColumnHeaderStyle() ) );
                    column.setStyle( JasperReportHelper.leftAlignStyle( subReportBuilder.getStyles().getColumnDetailStyle() ) );
                }
                else
                {
                    column.setHeaderStyle( JasperReportHelper.rightAlignStyle( subReportBuilder.getStyles().getColumnHeaderStyle() ) );
                    column.setStyle( JasperReportHelper.rightAlignStyle( subReportBuilder.getStyles().getColumnDetailStyle() ) );
                }
                subReportBuilder.getReportBuilder().addColumn( column );
            }
            iPosition++;
        }
        return subReportBuilder;
    }

    /**
     * The column stays in the report; only its width and header title are emptied.
     */
    public void hideColumnName(PropertyColumn column) {
        Integer WIDTH_ZERO = 0;
        String TITLE_EMPTY = "";
        column.setWidth(WIDTH_ZERO);
        column.setTitle(TITLE_EMPTY);
    }

    /**
     * The helper is created lazily on first use, without synchronization.
     */
    protected ReportProviderHelper getHelper()
    {
        if( helper == null )
            helper = new ReportProviderHelper();

        return helper;
    }

}
