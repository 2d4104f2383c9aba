/*
 * Carries one filter choice as two attributes, an id and a label, with no child elements; JAXB
 * sets both fields directly.
 */
package melvefen.integration.jaxb.smreport;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SMReportFilterOptions")
public class SMReportFilterOptions {

    /**
     * An attribute left null is omitted when marshalled, so an option can be written with only a
     * label.
     */
    @XmlAttribute(name = "id")
    protected String id;
    @XmlAttribute(name = "label")
    protected String label;

    public SMReportFilterOptions() {
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }
}
