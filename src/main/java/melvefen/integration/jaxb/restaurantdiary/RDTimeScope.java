/*
 * Holds a from/to date pair as string attributes, and is Serializable.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDTimeScope")
public class RDTimeScope implements Serializable {

    /**
     * Dates stay as raw strings, so no format is enforced and the order of the two bounds is not
     * checked.
     */
    @XmlAttribute(name = "FromDate")
    protected String fromDate;
    /**
     * Null when absent, and then omitted on write.
     */
    @XmlAttribute(name = "ToDate")
    protected String toDate;

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String value) {
        this.fromDate = value;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String value) {
        this.toDate = value;
    }

}
