/*
 * Feeds a compiled custom report to the Jasper reporting layer. The compiler's master table model
 * becomes the main data source. Before the report is built, each series of the report and of every
 * nested sub-report compiler is registered as a parameter holding its own table data source, keyed
 * by series.getDataSource().
 */
package melvefen.database.reports.config.custom;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.config.custom.compiler.CustomReportCompiler;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class CustomReportProvider extends AbstractReportProvider {
    private final CustomReportCompiler compiler;

    public CustomReportProvider(CustomReportCompiler compiler) {
        this.compiler = compiler;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        return new JRTableModelDataSource(compiler.getMasterTableModel());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Series data is registered first; the builder's logo, header and footer parameters are
        // then merged into the same parameter map.
        addReportData(compiler);
        CustomReportBuilder builder = new CustomReportBuilder(compiler);
        try {
            builder.initReport();
            getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        } catch (DJBuilderException ex) {
            MelveFen.LOG.error("cannot compile custom report", ex);
        }
        return builder.buildJasperReport();
    }

    /**
     * Walks the compiler tree depth-first so that series in nested sub-reports get parameters too.
     */
    private void addReportData(CustomReportCompiler theCompiler) {
        for(CustomReportSeries series : theCompiler.getReport().getSeries()) {
            addParam(series.getDataSource(), new JRTableModelDataSource(theCompiler.getData(series)));
        }
        for(CustomReportCompiler subReportCompiler : theCompiler.getSubReportCompilers()) {
            addReportData(subReportCompiler);
        }
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        return new CustomReportBuilder(compiler);
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }

    public CustomReportCompiler getCompiler() {
        return compiler;
    }
}
