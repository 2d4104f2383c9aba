/*
 * Represents one clock event for a staff member, with every value held as an XML attribute rather
 * than a child element and mapped directly from the fields. Each field is a nullable object, so an
 * attribute missing from the input stays null and a null field is left out on output. The event
 * kind is bound through TimesheetEventType, whose @XmlEnumValue texts, Login and Logout, are the
 * only ones mapped to a constant.
 */
package melvefen.integration.jaxb.webservice.finance.timesheet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimesheetEvent")
public class TimesheetEvent
{
    @XmlAttribute(name = "clock_log_id")
    protected Long clockLogId;
    @XmlAttribute
    protected XMLGregorianCalendar date;
    @XmlAttribute(name = "department_id")
    protected Long departmentId;
    @XmlAttribute
    protected TimesheetEventType event;
    @XmlAttribute(name = "pay_rate")
    protected Double payRate;
    @XmlAttribute(name = "staff_id")
    protected String staffId;
    @XmlAttribute(name = "staff_name")
    protected String staffName;
    /**
     * As with date, only the calendar's set fields choose the lexical form; for example, hour 9,
     * minute 30 and second 0 with no date set print as 09:30:00.
     */
    @XmlAttribute
    protected XMLGregorianCalendar time;
    @XmlAttribute(name = "user_id")
    protected Long userId;

    public TimesheetEvent()
    {
    }

    public Long getClockLogId()
    {
        return clockLogId;
    }

    public void setClockLogId(Long value)
    {
        this.clockLogId = value;
    }

    public XMLGregorianCalendar getDate()
    {
        return date;
    }

    public void setDate(XMLGregorianCalendar value)
    {
        this.date = value;
    }

    public Long getDepartmentId()
    {
        return departmentId;
    }

    public void setDepartmentId(Long value)
    {
        this.departmentId = value;
    }

    public TimesheetEventType getEvent()
    {
        return event;
    }

    public void setEvent(TimesheetEventType value)
    {
        this.event = value;
    }

    public Double getPayRate()
    {
        return payRate;
    }

    public void setPayRate(Double value)
    {
        this.payRate = value;
    }

    public String getStaffId()
    {
        return staffId;
    }

    public void setStaffId(String value)
    {
        this.staffId = value;
    }

    public String getStaffName()
    {
        return staffName;
    }

    public void setStaffName(String value)
    {
        this.staffName = value;
    }

    public XMLGregorianCalendar getTime()
    {
        return time;
    }

    public void setTime(XMLGregorianCalendar value)
    {
        this.time = value;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setUserId(Long value)
    {
        this.userId = value;
    }
}
