/*
 * Runs a JasperReports report through its lifecycle. Subclasses supply loadReport to compile a
 * template and runReport to fill it, and generate ties the two together. The main report and its
 * subreports are compiled only once, and each call fills them again. The filled print is kept, and
 * getReport, addPagesToReport, getReportViewer and saveAsCSV each throw IllegalStateException
 * until it exists. Parameters set by addReportParam are merged with those of every subreport when
 * read, and each compiled subreport is passed in as a parameter named after it.
 */
package au.com.melvefen.reports;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.view.JRViewer;

public abstract class AbstractReport {
    /**
     * Filled result of the latest generate(); null until then, and checked by every output method
     * before use.
     */
    private volatile JasperPrint    print;
    private String                  fileName;
    private Map<String, Object>     reportParams = new HashMap<>();
    private List<AbstractReport>    subReports    = new ArrayList<>();
    private JasperReport            cachedReport;
    private List<JasperReport>      cachedSubReports;
    private JRViewer                viewer;

    public AbstractReport(String newFileName) {
        this.fileName = newFileName;
    }

    protected String getFileName() {
        return fileName;
    }
    protected void addReportParam(String key, Object value) {
        reportParams.put(key, value);
    }
    protected void clearReportParams() {
        reportParams.clear();
    }
    /**
     * Builds a fresh map on each call: own params first, then each subreport's merged params in
     * list order, so for a shared key the last subreport added overrides the parent's value.
     */
    protected Map<String, Object> getReportParams() {
        Map<String, Object> allParams = new HashMap<>();

        allParams.putAll(reportParams);
        
        for (AbstractReport report : getSubReports()) {
            allParams.putAll(report.getReportParams());
        }
        return allParams;
    }

    protected abstract JasperReport loadReport() throws JRException;

    /**
     * Derives a sibling template name by dropping the six-character .jrxml suffix and appending
     * the subreport name, e.g. sales.jrxml with Detail gives salesDetail.jrxml; any other suffix
     * throws IllegalStateException.
     */
    protected final String getSubReportFileName(String subReportName) {
        if(!fileName.endsWith(".jrxml")) {
            throw new IllegalStateException("Main report file name: '" + fileName + "' does not end with .jrxml");
        }
        String name = fileName.substring(0, fileName.length() - 6);
        name += subReportName + ".jrxml";
        return name;
    }

    protected final void addSubReport(AbstractReport toAdd) {
        subReports.add(toAdd);
    }
    protected final List<AbstractReport> getSubReports() {
        return subReports;
    }

    /**
     * Compiles the main template, then each subreport in list order; subreports added after this
     * first run are never compiled into the cache.
     */
    private void loadUpCachedReports() throws JRException {
        cachedReport = loadReport();
        cachedSubReports = new ArrayList<>();
        for (AbstractReport currentReport : getSubReports()) {
            JasperReport jasperSubRpt = currentReport.loadReport();
            cachedSubReports.add(jasperSubRpt);
        }
    }

    /**
     * Returns null until generate() has run at least once.
     */
    public JasperReport getJasperReport() {
        return cachedReport;
    }

    /**
     * Compilation happens only on the first call; later calls refill the same compiled templates
     * using the current params.
     */
    public void generate() throws JRException {
        if (cachedReport == null) {
            loadUpCachedReports();
        }
        // Each compiled subreport is stored as a parameter keyed by its report name so the main
        // template can reference it; repeated calls overwrite the same keys.
        for (JasperReport jasperSubRpt : cachedSubReports) {
            addReportParam(jasperSubRpt.getName(), jasperSubRpt);
        }

        // Cleared so getReportViewer builds a viewer over the new print instead of showing the
        // previous one.
        viewer = null;
        print = runReport(cachedReport);
    }

    protected abstract JasperPrint runReport(JasperReport report) throws JRException;

    public final JasperPrint getReport() {
        if (print == null) {
            throw new IllegalStateException("Cannot call getReport() until generate() it called");
        }
        return print;
    }

    /**
     * With a null target this returns this report's own print; otherwise it appends this report's
     * pages to printTo and returns that same, now modified, object.
     */
    public final JasperPrint addPagesToReport(JasperPrint printTo) {
        if (print == null) {
            throw new IllegalStateException("Cannot call addPagesToReport() until generate() it called");
        }
        if (printTo == null) {
            return getReport();
        }
        else {
            return addPagesToReport(printTo, print);
        }
    }


    /**
     * Appends the pages in their existing order, modifying target and returning it.
     */
    protected JasperPrint addPagesToReport(JasperPrint target, JasperPrint pagesToAdd) {
        Iterator pageIt = pagesToAdd.getPages().iterator();
        while (pageIt.hasNext()) {
            JRPrintPage page = (JRPrintPage)pageIt.next();
            target.addPage(page);
        }
        return target;
    }

    /**
     * The viewer is created lazily once per generate(), and the fit-width zoom is reapplied on
     * every call.
     */
    public final synchronized JPanel getReportViewer() {
        if (this.print == null) {
            throw new IllegalStateException("Cannot call getReportViewer() until generate() it called");
        }
        if (viewer == null) {
            viewer = new JRViewer(this.print);
        }
        viewer.setFitWidthZoomRatio();
        return viewer;
    }

    public final void saveAsCSV(String saveFileName) throws Exception {
        if (this.print == null) {
            throw new IllegalStateException("Cannot call saveAsCSV() until generate() it called");
        }

        JRCsvExporter export = new JRCsvExporter();
        export.setParameter(JRExporterParameter.JASPER_PRINT, this.print);
        export.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, saveFileName);
        // The file export separates rows with CR LF; the Writer overload keeps the exporter's own
        // delimiter.
        export.setParameter(JRCsvExporterParameter.RECORD_DELIMITER, "\r\n");
        export.exportReport();
    }

    public final void saveAsCSV(Writer out) throws Exception {
        if (this.print == null) {
            throw new IllegalStateException("Cannot call saveAsCSV() until generate() is called");
        }

        JRCsvExporter export = new JRCsvExporter();
        export.setParameter(JRExporterParameter.JASPER_PRINT, this.print);
        export.setParameter(JRExporterParameter.OUTPUT_WRITER, out);
        export.exportReport();
    }
}
