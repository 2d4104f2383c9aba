/*
 * Pairs a report configuration with its recipients and a cron schedule attribute. The recipients
 * come first as repeated text elements, followed by the configuration as one nested element, in
 * the order set by propOrder. The class has no root annotation, so marshalling it on its own needs
 * a JAXBElement wrapper.
 */
package melvefen.integration.jaxb.smreport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "SMReportSchedule",
        propOrder = {
                "recipients",
                "reportConfig"
        }
)
public class SMReportSchedule {

    // Each string becomes one recipients element. The getter creates the list on first use.
    protected List<String> recipients;
    // Marked required for the schema, but without validation JAXB still leaves this null if the
    // element is missing from the input.
    @XmlElement(required = true)
    protected SMReportConfig reportConfig;
    // Kept as plain text; nothing here parses or checks the cron expression.
    @XmlAttribute(name = "cronSchedule")
    protected String cronSchedule;

    public SMReportSchedule() {
    }

    public List<String> getRecipients() {
        if(recipients == null) {
            recipients = new ArrayList();
        }
        return this.recipients;
    }

    public SMReportConfig getReportConfig() {
        return reportConfig;
    }

    public void setReportConfig(SMReportConfig value) {
        this.reportConfig = value;
    }

    public String getCronSchedule() {
        return cronSchedule;
    }

    public void setCronSchedule(String value) {
        this.cronSchedule = value;
    }
}
