/*
 * Supplies a report that tells the user a report could not be built, with no data rows. getBuilder
 * sets the title and subtitle on the shared ReportBuilder and getReport builds from that builder,
 * so getBuilder must be called first for the text to appear.
 */
package melvefen.reports.impl;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.JasperPrint;

import melvefen.MelveFen;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ErrorReportProvider extends AbstractReportProvider {
	
	private final ReportBuilder reportHelper = new ReportBuilder();
	

	@Override
	public JRRewindableDataSource getDataSource() {
		return new JREmptyDataSource();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		reportHelper.setTitle("Report Error")
			.setSubtitle("An error occurred building the report.  The report could not be displayed.");
		return reportHelper;
	}

	@Override
	public DynamicReport getReport() throws BuilderException {
		return reportHelper.buildJasperReport();
	}
	
	
	/**
	 * Static path for callers that need a ready print. Any failure while building or filling is
	 * logged and rethrown as an unchecked exception, so callers need no checked-exception
	 * handling.
	 */
	public static JasperPrint getJasperPrint() {
		try {
			return DynamicJasperHelper.generateJasperPrint
					(new ErrorReportProvider().getReport(), new ClassicLayoutManager(), new JREmptyDataSource());
		} catch (Exception ex) {
			MelveFen.LOG.error("Should not have an error in the error report builder");
			throw new RuntimeException(ex);
		}
	}

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }

}
