/*
 * Forms the root of a timesheet export, carrying the reporting period and business name as
 * attributes and nesting department and event lists as child elements, written departments first
 * and then events, as propOrder fixes. Both lists are created lazily by their getters and have no
 * setters, so callers fill them by adding to the list the getter returns. The root is named
 * timesheetReport in no namespace, overriding the package namespace for that element.
 */
package melvefen.integration.jaxb.webservice.finance.timesheet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "timesheetReport", namespace = "")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimesheetReport", propOrder = {"departments", "events"})
public class TimesheetReport
{
    protected List<TimesheetDepartment> departments;
    protected List<TimesheetEvent> events;
    // @XmlSchemaType date makes both period bounds print as xs:date values.
    @XmlAttribute(name = "from_date")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar fromDate;
    @XmlAttribute(name = "to_date")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar toDate;
    @XmlAttribute(name = "business_name")
    protected String businessName;

    public TimesheetReport()
    {
    }

    // Returns the live list and creates it empty on the first call, so the result is never null.
    public List<TimesheetEvent> getEvents()
    {
        if (events == null)
        {
            events = new ArrayList<TimesheetEvent>();
        }
        return this.events;
    }

    public XMLGregorianCalendar getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(XMLGregorianCalendar value)
    {
        this.fromDate = value;
    }

    public XMLGregorianCalendar getToDate()
    {
        return toDate;
    }

    public void setToDate(XMLGregorianCalendar value)
    {
        this.toDate = value;
    }

    public String getBusinessName()
    {
        return businessName;
    }

    public void setBusinessName(String value)
    {
        this.businessName = value;
    }

    public List<TimesheetDepartment> getDepartments()
    {
        if (departments == null)
        {
            departments = new ArrayList<TimesheetDepartment>();
        }
        return this.departments;
    }
}
