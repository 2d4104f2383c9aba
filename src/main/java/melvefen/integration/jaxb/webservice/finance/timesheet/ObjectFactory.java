/*
 * Registers the timesheet bean types with JAXB and supplies empty TimesheetEvent and
 * TimesheetReport instances, plus a wrapper that emits a report as the TimeSheetReport element in
 * the timesheet namespace.
 */
package melvefen.integration.jaxb.webservice.finance.timesheet;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
    /**
     * This local name differs in case and namespace from the bean's own root name, timesheetReport
     * with no namespace, so the output tag depends on whether the report is wrapped first.
     */
    private final static QName _TimeSheetReport_QNAME = new
            QName("http://www.melvefen.com.au/xmlintegration/public/timesheet", "TimeSheetReport");
    public ObjectFactory()
    {
    }

    public TimesheetEvent createTimesheetEvent()
    {
        return new TimesheetEvent();
    }

    public TimesheetReport createTimesheetReport()
    {
        return new TimesheetReport();
    }

    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/timesheet", name = "TimeSheetReport")
    public JAXBElement<TimesheetReport> createTimeSheetReport(TimesheetReport value)
    {
        return new JAXBElement<TimesheetReport>(_TimeSheetReport_QNAME, TimesheetReport.class, null, value);
    }
}
