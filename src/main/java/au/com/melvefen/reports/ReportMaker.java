/*
 * Contract for a report producer: it builds the report as a JasperPrint, a Swing table model or
 * CSV text, and exposes its filter controls, type, supported outputs, properties and provider
 * class.
 */
package au.com.melvefen.reports;

import au.com.melvefen.oquery.search.control.SearchFilterControl;

import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JasperPrint;

import melvefen.database.config.report.ReportProperty;

public interface ReportMaker {
    JasperPrint createJasperReport();
    TableModel createTableModel();
    List<SearchFilterControl> getReportFilterControls();
    String getReportType();
    Set<ReportOutput> getAvailableOutput();
    List<ReportProperty> getReportProperties();
    Class getProvider();
    String createCsv();
}
