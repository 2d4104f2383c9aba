/*
 * Registers the report configuration types of this package with JAXB and hands out new, empty
 * instances of each type, one factory method per type; no method here sets any field.
 */
package melvefen.integration.jaxb.smreport;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks for a class marked this way when it builds a context from the package name.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public SMReportConfig createSMReportConfig() {
        return new SMReportConfig();
    }

    public SMReportFilter createSMReportFilter() {
        return new SMReportFilter();
    }

    public SMReportRowAction createSMReportRowAction() {
        return new SMReportRowAction();
    }

    public SMReportConfigList createSMReportConfigList() {
        return new SMReportConfigList();
    }

    public SMReportSchedule createSMReportSchedule() {
        return new SMReportSchedule();
    }

    public SMReportFilterOptions createSMReportFilterOptions() {
        return new SMReportFilterOptions();
    }
}
