/*
 * Root element for report entries over a date range: the entries become child elements, and the
 * fixed period and dates become attributes.
 */
package melvefen.integration.jaxb.report;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement
@XmlType(name = "SMReportList", propOrder = { "reports" })
public class SMReportList {
	// Each SMReport in the list is written as its own Reports element; no wrapper element encloses
	// them.
	@XmlElement(name = "Reports")
	private List<SMReport> reports;
	@XmlAttribute(name = "FixedPeriod")
	private String fixedPeriod;
	// Dates are written in XMLGregorianCalendar's lexical form; required marks them mandatory in a
	// generated schema.
	@XmlAttribute(name = "DateFrom", required = true)
	private XMLGregorianCalendar dateFrom;
	@XmlAttribute(name = "DateTo", required = true)
    private XMLGregorianCalendar dateTo;
	
	// Lazily created live list; callers add entries to it, as there is no setter.
	public List<SMReport> getReports() {
        if (reports == null) {
        	reports = new ArrayList<SMReport>();
        }
        return this.reports;
    }

	public String getFixedPeriod() {
		return fixedPeriod;
	}

	public void setFixedPeriod(String fixedPeriod) {
		this.fixedPeriod = fixedPeriod;
	}
	
	public XMLGregorianCalendar getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(XMLGregorianCalendar dateFrom) {
		this.dateFrom = dateFrom;
	}

	public XMLGregorianCalendar getDateTo() {
		return dateTo;
	}

	public void setDateTo(XMLGregorianCalendar dateTo) {
		this.dateTo = dateTo;
	}
}
