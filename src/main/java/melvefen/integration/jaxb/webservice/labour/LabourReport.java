/*
 * Top-level labour report covering a date range and holding one LabourDepartmentReport per
 * department. It is written as the labourReport element in no namespace. The departments list is
 * built lazily by its getter and has no setter, so entries are added through the returned list.
 */
package melvefen.integration.jaxb.webservice.labour;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlRootElement(name = "labourReport", namespace = "")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabourReport", propOrder = {"dateFrom",
        "dateTo",
        "departments"})
public class LabourReport
{
    protected List<LabourDepartmentReport> departments;
    @XmlAttribute(name = "dateFrom")
    protected XMLGregorianCalendar dateFrom;
    // Because it lacks @XmlAttribute, under field access this bound becomes a child element rather
    // than an attribute like dateFrom.
    @XmlSchemaType(name = "dateTo")
    protected XMLGregorianCalendar dateTo;

    public LabourReport()
    {
    }

    public XMLGregorianCalendar getDateFrom()
    {
        return dateFrom;
    }

    public void setDateFrom(XMLGregorianCalendar value)
    {
        this.dateFrom = value;
    }

    public XMLGregorianCalendar getDateTo()
    {
        return dateTo;
    }

    public void setDateTo(XMLGregorianCalendar value)
    {
        this.dateTo = value;
    }

    public List<LabourDepartmentReport> getDepartments()
    {
        if (departments == null)
        {
            departments = new ArrayList<LabourDepartmentReport>();
        }
        return this.departments;
    }
}
