/*
 * Carries a department's id and label as XML attributes read and written through the fields.
 */
package melvefen.integration.jaxb.webservice.finance.timesheet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimesheetDepartment")
public class TimesheetDepartment {

    /**
     * A boxed Long, so an absent id reads as null rather than 0, and a null id writes no
     * attribute.
     */
    @XmlAttribute(name = "id")
    protected Long id;
    @XmlAttribute(name = "label")
    protected String label;

    public Long getId() {
        return id;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
