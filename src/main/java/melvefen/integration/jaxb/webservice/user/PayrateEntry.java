/*
 * One pay rate belonging to a user, held as two attributes: a department id and a rate. UserEntry
 * keeps any number of these in its payrates list. Both fields are wrappers and stay null when
 * their attribute is missing.
 */
package melvefen.integration.jaxb.webservice.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayrateEntry")
public class PayrateEntry {

    @XmlAttribute(name = "department_id")
    protected Long departmentId;
    @XmlAttribute
    protected Double payrate;

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long value) {
        this.departmentId = value;
    }

    public Double getPayrate() {
        return payrate;
    }

    public void setPayrate(Double value) {
        this.payrate = value;
    }

}
