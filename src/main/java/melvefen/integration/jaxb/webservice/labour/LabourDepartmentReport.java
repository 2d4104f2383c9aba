/*
 * Groups one department's labour figures: id and label are written as attributes, and the per-date
 * reports are written as repeated reports child elements, all mapped through the fields.
 */
package melvefen.integration.jaxb.webservice.labour;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabourDepartmentReport", propOrder = {"reports"})
public class LabourDepartmentReport
{
    // A primitive long, so it is 0 when the attribute is absent and is always written, even if it
    // was never set.
    @XmlAttribute(name = "id")
    protected long id;
    @XmlAttribute(name = "label")
    protected String label;
    protected List<LabourDateReport> reports;

    public LabourDepartmentReport()
    {
    }

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        this.label = value;
    }

    // Creates the list on first access, so callers add entries through the returned list.
    public List<LabourDateReport> getReports()
    {
        if (reports == null)
        {
            reports = new ArrayList<LabourDateReport>();
        }
        return this.reports;
    }
}
