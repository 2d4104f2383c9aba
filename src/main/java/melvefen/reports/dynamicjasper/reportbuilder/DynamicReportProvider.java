package melvefen.reports.dynamicjasper.reportbuilder;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import melvefen.reports.dynamicjasper.ReportBuilder;

/**
 * Interface to be implemented internally and referenced by ReportView components.
 * Classes implementing this interface are required to provide
 * a <code>melvefen.reports.dynamicjasper.ReportBuilder</code> for the dynamic report.
 *
 */
public interface DynamicReportProvider extends ReportProvider
{
    /**
     * AbstractReportProvider pushes the title parameter into this builder before the report is
     * built.
     */
    ReportBuilder getBuilder() throws BuilderException;

}
