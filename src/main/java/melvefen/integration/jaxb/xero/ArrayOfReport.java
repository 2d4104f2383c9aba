/*
 * Binds ArrayOfReport: each repeated Report child element becomes one list entry, and JAXB reads
 * and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfReport", propOrder = { "report" })
public class ArrayOfReport {

    @XmlElement(name = "Report")
    protected List<Report> report;

    /**
     * The live list, created on first access.
     */
    public List<Report> getReport() {
        // With no setter, callers fill the returned list; no Report elements read means an empty
        // list rather than null.
        if (report == null) {
            report = new ArrayList<Report>();
        }
        return this.report;
    }

}
