/*
 * Supplies a placeholder report with a fixed title and subtitle and no data rows, using an empty
 * Jasper data source. getBuilder writes the title text into the shared ReportBuilder and getReport
 * builds from that same builder, so the text is there only when getBuilder has run first on the
 * instance.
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

public class EmptyReportProvider extends AbstractReportProvider {
	
	/**
	 * One builder per provider, shared by getBuilder and getReport. It holds the title and
	 * subtitle between the two calls.
	 */
	private final ReportBuilder reportHelper = new ReportBuilder();

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		reportHelper.setTitle("Empty Report")
			.setSubtitle("There are no results for your selection");
		return reportHelper;
	}

	@Override
	public DynamicReport getReport() throws BuilderException {
		return reportHelper.buildJasperReport();
	}
	
	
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
	public JRRewindableDataSource getDataSource() {
		return new JREmptyDataSource();
	}

    @Override
    protected String getAdditionalFooterText() {
        // Null here means the report gets no extra footer text.
        return null;
    }

}
