/*
 * Fills a report from a collection of beans held in printData, wrapping them in a
 * JRBeanCollectionDataSource together with the merged report parameters. A configuration property
 * can override the template path given to the constructor. Templates load through ReportLoader
 * relative to the concrete subclass.
 */
package au.com.melvefen.reports;

import au.com.melvefen.util.StringUtils;

import java.util.Arrays;
import java.util.Collection;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;

public abstract class PrintDataReport extends AbstractReport {
    private Collection printData;

    public PrintDataReport(String newFileName, String property) {
        super(getReportFilePath(newFileName, property));
    }

    public Collection getPrintData() {
        return printData;
    }
    public void setPrintData(Collection newPrintData) {
        this.printData = newPrintData;
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so later changes to the array's
     * elements show up in the data.
     */
    public void setPrintData(PrintData[] newPrintData) {
        setPrintData(Arrays.asList(newPrintData));
    }

    /**
     * Returns the default when property is empty; otherwise it returns the value configured under
     * the Config group if that is non-empty, and the default if not.
     */
    private static String getReportFilePath(String defaultVal, String property) {
        if (StringUtils.isEmpty(property)) {
            return defaultVal;
        }
        ReportProperty v = ReportProperty.find(ReportGroup.Config, property);
        if (!StringUtils.isEmpty(v.getValue())) {
            return v.getValue();
        }
        return defaultVal;
    }
    @Override
    protected JasperReport loadReport() throws JRException {
        return ReportLoader.loadReport(getClass(), getFileName());
    }

    public JRDataSource getDatasource() {
        return new JRBeanCollectionDataSource(printData);
    }
    @Override
    protected JasperPrint runReport(JasperReport report) throws JRException {
        JRBeanCollectionDataSource data = new JRBeanCollectionDataSource(printData);
        JasperPrint print = JasperFillManager.fillReport(report, getReportParams(), data);
        return print;
    }
}
